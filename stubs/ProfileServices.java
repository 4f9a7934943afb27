/*
 * Part of the mart server stand-in in stubs/ (see MartServer.java): the mart's profiles and their
 * privileges, profile/*. The privilege tree (actions, securables and the actions that an action
 * needs) is the mart's own data, under "privileges" in mart-data.json; the profiles are made by
 * initialization (the administrator's profile, with every privilege, and the data file's built-in
 * ones) and through these services, and kept in memory.
 */
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProfileServices {

	/** A profile: its id, name, description (or null) and its actions on each securable. */
	public static class Profile {
		public String id = String.valueOf(MartServer.newId());
		public final String name;
		public String description;
		/** Securable name to the names of the actions granted on it. */
		public final Map<String, List<String>> privileges = new LinkedHashMap<>();

		Profile(String name, String description) {
			this.name = name;
			this.description = description;
		}
	}

	/** The mart's profiles by name, in the order they were made. */
	public static final Map<String, Profile> profiles = new LinkedHashMap<>();

	static Map<String, Object> tree() {
		return MartServer.castMap(MartServer.data.get("privileges"));
	}

	@SuppressWarnings("unchecked")
	static List<Object> treeList(String key) {
		Object value = tree().get(key);
		return value == null ? new ArrayList<>() : (List<Object>) value;
	}

	/** The actions that the securable offers, or null when the mart has no such securable. */
	@SuppressWarnings("unchecked")
	static List<Object> actionsOf(String securable) {
		for (Object entry : treeList("securables")) {
			List<Object> fields = (List<Object>) entry;
			if (securable.equals(fields.get(0))) {
				return (List<Object>) fields.get(4);
			}
		}
		return null;
	}

	static Profile find(String name) throws MartServer.Failure {
		Profile profile = profiles.get(name);
		if (profile == null) {
			throw new MartServer.Failure(404, "The profile " + name + " does not exist.");
		}
		return profile;
	}

	/** A name for a new profile (or a renamed one): not empty, not in use. */
	static String newName(String name) throws MartServer.Failure {
		String trimmed = name.trim();
		if (trimmed.isEmpty()) {
			throw new MartServer.Failure(400, "A profile needs a name.");
		}
		if (profiles.containsKey(trimmed)) {
			throw new MartServer.Failure(409, "A profile named " + trimmed + " already exists.");
		}
		return trimmed;
	}

	/** Grants the actions on the securable, each once, refusing what the tree does not offer. */
	static void grant(Profile profile, String securable, List<Object> actions) throws MartServer.Failure {
		List<Object> offered = actionsOf(securable);
		if (offered == null) {
			throw new MartServer.Failure(400, "The mart has no securable " + securable + ".");
		}
		for (Object action : actions) {
			if (!offered.contains(action)) {
				throw new MartServer.Failure(400, "The securable " + securable + " has no action " + action + ".");
			}
			List<String> granted = profile.privileges.computeIfAbsent(securable, key -> new ArrayList<>());
			if (!granted.contains(action)) {
				granted.add((String) action);
			}
		}
	}

	/** The description as the console sends it: backslash and double quote come as tags. */
	static String description(Object value) {
		if (value == null) {
			return null;
		}
		return value.toString().replace("@BSLASH@", "\\").replace("@DQUOTE@", "\"");
	}

	@SuppressWarnings("unchecked")
	static void createInitialProfiles(String administrator) {
		try {
			Map<String, Object> admin = MartServer.castMap(tree().get("administratorProfile"));
			Profile all = new Profile((String) admin.get("name"), (String) admin.get("description"));
			all.id = (String) admin.get("id");
			for (Object entry : treeList("securables")) {
				List<Object> fields = (List<Object>) entry;
				grant(all, (String) fields.get(0), (List<Object>) fields.get(4));
			}
			profiles.put(all.name, all);
			for (Object entry : treeList("profiles")) {
				Map<String, Object> builtIn = MartServer.castMap(entry);
				Profile profile = new Profile((String) builtIn.get("name"), (String) builtIn.get("description"));
				profile.id = (String) builtIn.get("id");
				for (Map.Entry<String, Object> privilege : MartServer.castMap(builtIn.get("privileges")).entrySet()) {
					grant(profile, privilege.getKey(), (List<Object>) privilege.getValue());
				}
				profiles.put(profile.name, profile);
			}
		} catch (MartServer.Failure failure) {
			throw new IllegalStateException("mart-data.json: " + failure.getMessage());
		}
	}

	@SuppressWarnings("unchecked")
	public static void register() {
		MartServer.onReset(profiles::clear);
		MartServer.onInitialize(ProfileServices::createInitialProfiles);

		// {"ProfileList":[[{"P_Name":"Admin"},{"P_Id":"1"}],...]}: one row for each profile, a
		// field a cell.
		MartServer.register("profile/list", request -> {
			List<Object> rows = new ArrayList<>();
			for (Profile profile : profiles.values()) {
				List<Object> row = new ArrayList<>();
				row.add(Json.obj("P_Name", profile.name));
				row.add(Json.obj("P_Id", profile.id));
				rows.add(row);
			}
			return Json.write(Json.obj("ProfileList", rows));
		});

		// [{"P_Name":..,"P_Desc":..,"PrivilegeList":[[securable,[action,...]],...]}]
		MartServer.register("profile/details", request -> {
			Profile profile = find(request.param("name"));
			List<Object> privilegeList = new ArrayList<>();
			for (Map.Entry<String, List<String>> privilege : profile.privileges.entrySet()) {
				List<Object> pair = new ArrayList<>();
				pair.add(privilege.getKey());
				pair.add(privilege.getValue());
				privilegeList.add(pair);
			}
			List<Object> reply = new ArrayList<>();
			reply.add(Json.obj("P_Name", profile.name, "P_Desc", profile.description, "PrivilegeList", privilegeList));
			return Json.write(reply);
		});

		// [{"ActionsList":[[action, display name],...]},
		// {"SecurablesList":[[name, display name, parent or null, parent's display name, [action,...]],...]},
		// {"DependencyList":[[securable.action, the securable.action that it needs],...]}]
		MartServer.register("profile/metadata", request -> {
			List<Object> reply = new ArrayList<>();
			reply.add(Json.obj("ActionsList", treeList("actions")));
			reply.add(Json.obj("SecurablesList", treeList("securables")));
			reply.add(Json.obj("DependencyList", treeList("dependencies")));
			return Json.write(reply);
		});

		// A new profile with no privileges.
		MartServer.register("profile/create", request -> {
			Profile profile = new Profile(newName(request.param("name")), null);
			profiles.put(profile.name, profile);
			return "true";
		});

		// A new profile with the description and privileges of an existing one.
		MartServer.register("profile/clone", request -> {
			Profile parent = find(request.param("parentProfilename"));
			Profile profile = new Profile(newName(request.param("name")), parent.description);
			for (Map.Entry<String, List<String>> privilege : parent.privileges.entrySet()) {
				profile.privileges.put(privilege.getKey(), new ArrayList<>(privilege.getValue()));
			}
			profiles.put(profile.name, profile);
			return "true";
		});

		// updateJSON: [{"P_Name":..,"P_NewName":.. (only when renamed),"P_Desc":..,
		// "PrivilegeList":[[securable,[action,...]],...]}]; the list replaces the profile's
		// privileges.
		MartServer.register("profile/update", request -> {
			Object parsed = Json.parse(request.param("updateJSON"));
			Map<String, Object> update = MartServer.castMap(((List<Object>) parsed).get(0));
			Profile old = find((String) update.get("P_Name"));
			String name = old.name;
			Object newName = update.get("P_NewName");
			if (newName != null && !old.name.equals(newName)) {
				name = newName((String) newName);
			}
			Profile profile = new Profile(name, description(update.get("P_Desc")));
			profile.id = old.id;
			for (Object entry : (List<Object>) update.get("PrivilegeList")) {
				List<Object> pair = (List<Object>) entry;
				grant(profile, (String) pair.get(0), (List<Object>) pair.get(1));
			}
			Map<String, Profile> renamed = new LinkedHashMap<>();
			for (Profile each : profiles.values()) {
				renamed.put(each == old ? profile.name : each.name, each == old ? profile : each);
			}
			profiles.clear();
			profiles.putAll(renamed);
			return "true";
		});

		MartServer.register("profile/delete", request -> {
			profiles.remove(find(request.param("name")).name);
			return "true";
		});
	}
}
