/*
 * Part of the mart server stand-in in stubs/ (see MartServer.java): the mart's own services,
 * mart/*.
 */
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class MartServices {

	/**
	 * A typed wild card as a pattern, ignoring case: % or * stands for any text, _ or ? for one
	 * character, and the pattern matches from the start of a name ("MART" finds MART_DATA).
	 */
	static Pattern wildCardPattern(String wildCard) {
		StringBuilder regex = new StringBuilder();
		for (char c : wildCard.trim().toCharArray()) {
			if (c == '%' || c == '*') {
				regex.append(".*");
			} else if (c == '_' || c == '?') {
				regex.append('.');
			} else {
				regex.append(Pattern.quote(String.valueOf(c)));
			}
		}
		return Pattern.compile(regex + ".*", Pattern.CASE_INSENSITIVE);
	}

	/** The data file's names under the key that match the typed wild card. */
	static List<Object> matching(String key, String field, String wildCard) {
		Pattern pattern = wildCardPattern(wildCard);
		List<Object> found = new ArrayList<>();
		for (Object name : MartServer.dataList(key)) {
			if (pattern.matcher(name.toString()).matches()) {
				found.add(Json.obj(field, name));
			}
		}
		return found;
	}

	public static void register() {
		MartServer.registerOpen("mart/isMartInitialized",
				request -> Json.write(Json.obj("isMartInitialized", MartServer.initialized)));
		MartServer.registerOpen("mart/getMartDBMSType",
				request -> Json.write(Json.obj("getMartDBMSType", MartServer.data.get("dbmsType"))));
		MartServer.registerOpen("mart/getMartRoles",
				request -> Json.write(Json.obj("getMartRoles", matching("roles", "MartRole", request.param("wildCard", "")))));
		MartServer.registerOpen("mart/getTablespaces", request -> Json
				.write(Json.obj("getTablespaces", matching("tablespaces", "Tablespace", request.param("wildCard", "")))));
		// Empties the mart: every user, profile, catalog and the rest go, and it is no longer
		// initialized.
		MartServer.register("mart/delete", request -> {
			MartServer.reset();
			return "true";
		});
		// Creates the mart with its first administrator, a server user (userType 0).
		MartServer.registerOpen("mart/Initialize", request -> {
			if (MartServer.initialized) {
				throw new MartServer.Failure(3, "The mart is already initialized.");
			}
			String name = request.param("username");
			MartServer.users.put(name.toLowerCase(), Json.obj("id", MartServer.newId(), "name", name,
					"password", request.param("password"), "email", request.param("eMailId", ""), "type",
					Integer.parseInt(request.param("userType", "0"))));
			MartServer.settings.put("martRole", request.param("martRole", ""));
			MartServer.settings.put("tableTablespace", request.param("tableTablespace", ""));
			MartServer.settings.put("indexTablespace", request.param("indexTablespace", ""));
			MartServer.initialized = true;
			MartServer.initialize(name);
			return "true";
		});
	}
}
