/*
 * Part of the mart server stand-in in stubs/ (see MartServer.java): the mart's users and the
 * directory groups, user/* and ldapGroup/*. The users live in MartServer.users (shared with
 * logging in), keyed by lower-case name; each is {id, name, password, email, type}, with type a
 * number: 0 a server user, 1 a Windows user, 2 a directory group.
 */
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class UserServices {

	/** A user as the console reads it: {UserId, Username, EMailId, UserType}. */
	static Map<String, Object> details(Map<String, Object> user) {
		return Json.obj("UserId", user.get("id"), "Username", user.get("name"), "EMailId", user.get("email"),
				"UserType", user.get("type"));
	}

	static int userType(MartServer.Request request) throws MartServer.Failure {
		String type = request.param("userType");
		if (!type.matches("[012]")) {
			throw new MartServer.Failure(400, "Unknown user type " + type);
		}
		return Integer.parseInt(type);
	}

	/**
	 * The data file's directory groups whose name (the value of the first part of the group's
	 * distinguished name, "Modelers" in CN=Modelers,OU=Groups,...) matches the typed wild card
	 * (see MartServices.wildCardPattern).
	 */
	static List<Object> groups(String wildCard) {
		Pattern pattern = MartServices.wildCardPattern(wildCard);
		List<Object> found = new ArrayList<>();
		for (Object entry : MartServer.dataList("directoryGroups")) {
			Map<String, Object> group = MartServer.castMap(entry);
			String dn = (String) group.get("GroupDN");
			String name = dn.split(",")[0].replaceFirst("^[^=]*=", "");
			if (pattern.matcher(name).matches()) {
				found.add(Json.obj("GroupDN", dn, "GroupUFN", group.get("GroupUFN")));
			}
		}
		return found;
	}

	public static void register() {
		MartServer.register("user/getAllUserDetails", request -> {
			List<Object> all = new ArrayList<>();
			for (Map<String, Object> user : MartServer.users.values()) {
				all.add(details(user));
			}
			return Json.write(Json.obj("getAllUserDetails", all));
		});
		// A new user has no password until one is reset (password/reset).
		MartServer.register("user/createUser", request -> {
			String name = request.param("username");
			if (name.trim().isEmpty()) {
				throw new MartServer.Failure(400, "The user name is empty.");
			}
			if (MartServer.users.containsKey(name.toLowerCase())) {
				throw new MartServer.Failure(4, "The user " + name + " already exists.");
			}
			Map<String, Object> user = Json.obj("id", MartServer.newId(), "name", name, "password", null, "email",
					request.param("eMailId", ""), "type", userType(request));
			MartServer.users.put(name.toLowerCase(), user);
			List<Object> created = new ArrayList<>();
			created.add(details(user));
			return Json.write(Json.obj("createUser", created));
		});
		// Changes the name, e-mail and type of the user with the id.
		MartServer.register("user/modifyUser", request -> {
			long id = Long.parseLong(request.param("userId"));
			Map<String, Object> user = null;
			for (Map<String, Object> each : MartServer.users.values()) {
				if (((Number) each.get("id")).longValue() == id) {
					user = each;
				}
			}
			if (user == null) {
				throw new MartServer.Failure(5, "No user has the id " + id + ".");
			}
			String name = request.param("username");
			String key = name.toLowerCase();
			Map<String, Object> other = MartServer.users.get(key);
			if (other != null && other != user) {
				throw new MartServer.Failure(4, "The user " + name + " already exists.");
			}
			int type = userType(request);
			String oldKey = ((String) user.get("name")).toLowerCase();
			user.put("name", name);
			user.put("email", request.param("eMailId", ""));
			user.put("type", type);
			if (!oldKey.equals(key)) {
				MartServer.users.remove(oldKey);
				MartServer.users.put(key, user);
			}
			return "true";
		});
		MartServer.register("user/deleteUser", request -> {
			String name = request.param("username");
			if (MartServer.users.remove(name.toLowerCase()) == null) {
				throw new MartServer.Failure(5, "No user is named " + name + ".");
			}
			return "true";
		});
		MartServer.register("ldapGroup/getLdapGroups",
				request -> Json.write(Json.obj("getLdapGroups", groups(request.param("wildCard", "")))));
	}
}
