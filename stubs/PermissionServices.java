/*
 * Part of the mart server stand-in in stubs/ (see MartServer.java): the profiles that users hold
 * on catalog entries, permissions/*. An assignment ties a user (one of MartServer.users), a
 * profile (one of ProfileServices.profiles) and a catalog entry (one of CatalogServices.catalogs)
 * together; it holds them themselves, so a renamed user keeps it, and it goes when any of them is
 * deleted. The initialized mart gives its first administrator the administrator's profile on the
 * mart; the rest is made through permissions/update and kept in memory.
 */
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PermissionServices {

	/** A profile that a user holds on a catalog entry. */
	static class Assignment {
		final Map<String, Object> user;
		final ProfileServices.Profile profile;
		final Map<String, Object> catalog;

		Assignment(Map<String, Object> user, ProfileServices.Profile profile, Map<String, Object> catalog) {
			this.user = user;
			this.profile = profile;
			this.catalog = catalog;
		}

		/** Whether the user, the profile and the catalog entry are all still in the mart. */
		boolean live() {
			return MartServer.users.get(((String) user.get("name")).toLowerCase()) == user
					&& ProfileServices.profiles.get(profile.name) == profile
					&& CatalogServices.catalogs.get(CatalogServices.id(catalog)) == catalog;
		}

		boolean is(Map<String, Object> user, ProfileServices.Profile profile, Map<String, Object> catalog) {
			return this.user == user && this.profile == profile && this.catalog == catalog;
		}
	}

	/** The assignments, in the order they were made. */
	static final List<Assignment> assignments = new ArrayList<>();

	/** The assignments whose user, profile and catalog entry are still in the mart. */
	static List<Assignment> live() {
		assignments.removeIf(assignment -> !assignment.live());
		return assignments;
	}

	static Map<String, Object> user(String name) throws MartServer.Failure {
		Map<String, Object> user = MartServer.users.get(name.toLowerCase());
		if (user == null) {
			throw new MartServer.Failure(5, "No user is named " + name + ".");
		}
		return user;
	}

	/** The names of the profiles that the user holds on the catalog entry itself. */
	static List<Object> profilesOf(Map<String, Object> user, Map<String, Object> catalog) {
		List<Object> names = new ArrayList<>();
		for (Assignment assignment : live()) {
			if (assignment.user == user && assignment.catalog == catalog) {
				names.add(assignment.profile.name);
			}
		}
		return names;
	}

	/**
	 * Reads the JSON that the console builds by hand, whose keys are not quoted
	 * ({updateProfileAssignments:[{catalogId:5,profileName:"P",...}]}): quotes every name that
	 * stands outside a string, then reads it as JSON.
	 */
	static Object parseLenient(String text) {
		StringBuilder json = new StringBuilder();
		boolean inString = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (inString) {
				json.append(c);
				if (c == '\\' && i + 1 < text.length()) {
					json.append(text.charAt(++i));
				} else if (c == '"') {
					inString = false;
				}
			} else if (c == '"') {
				inString = true;
				json.append(c);
			} else if (Character.isLetter(c) || c == '_' || c == '$') {
				int end = i;
				while (end < text.length() && (Character.isLetterOrDigit(text.charAt(end)) || text.charAt(end) == '_'
						|| text.charAt(end) == '$')) {
					end++;
				}
				String word = text.substring(i, end);
				int next = end;
				while (next < text.length() && Character.isWhitespace(text.charAt(next))) {
					next++;
				}
				boolean key = next < text.length() && text.charAt(next) == ':';
				json.append(key ? "\"" + word + "\"" : word);
				i = end - 1;
			} else {
				json.append(c);
			}
		}
		return Json.parse(json.toString());
	}

	@SuppressWarnings("unchecked")
	public static void register() {
		MartServer.onReset(assignments::clear);
		MartServer.onInitialize(administrator -> {
			String name = (String) MartServer.castMap(ProfileServices.tree().get("administratorProfile")).get("name");
			assignments.add(new Assignment(MartServer.users.get(administrator.toLowerCase()),
					ProfileServices.profiles.get(name), CatalogServices.catalogs.get(CatalogServices.MART_ID)));
		});

		// {"getAssignmentsForCatalog":[{"profileName":..,"userName":..,"userType":0}]}: the
		// profiles held on the catalog entry itself, with the users that hold them.
		MartServer.register("permissions/getAssignmentsForCatalog", request -> {
			Map<String, Object> catalog = CatalogServices.entry(request.param("catalogId"));
			List<Object> found = new ArrayList<>();
			for (Assignment assignment : live()) {
				if (assignment.catalog == catalog) {
					found.add(Json.obj("profileName", assignment.profile.name, "userName", assignment.user.get("name"),
							"userType", assignment.user.get("type")));
				}
			}
			return Json.write(Json.obj("getAssignmentsForCatalog", found));
		});

		// {"getProfileAssignmentForUserOnCatalog":[{"id":2,"name":..,"type":"L","pList":[..]}]}:
		// the entries in the catalog entry (0: the mart itself), versions left out, each with the
		// profiles that the user holds on it directly.
		MartServer.register("permissions/getProfileAssignmentForUserOnCatalog", request -> {
			Map<String, Object> user = user(request.param("userName"));
			String catalogId = request.param("catalogId");
			if (!catalogId.equals("0")) {
				catalogId = CatalogServices.id(CatalogServices.entry(catalogId));
			}
			List<Object> found = new ArrayList<>();
			for (Map<String, Object> child : CatalogServices.children(catalogId)) {
				if (!CatalogServices.isVersion(child)) {
					found.add(Json.obj("id", Long.parseLong(CatalogServices.id(child)), "name", child.get("entryname"),
							"type", CatalogServices.type(child), "pList", profilesOf(user, child)));
				}
			}
			return Json.write(Json.obj("getProfileAssignmentForUserOnCatalog", found));
		});

		// updateJSON: {updateProfileAssignments:[{catalogId:1,profileName:"P",userName:"U",
		// change:"assign" or "unassign"},...]}. Either every change is made, or none: a change
		// naming a user, profile or catalog entry that the mart does not have is refused with
		// error 256, whose message lists the refused changes, each with its status.
		MartServer.register("permissions/update", request -> {
			Map<String, Object> update = MartServer.castMap(parseLenient(request.param("updateJSON")));
			List<Object> changes = (List<Object>) update.get("updateProfileAssignments");
			List<Object> refused = new ArrayList<>();
			List<Runnable> work = new ArrayList<>();
			for (Object entry : changes) {
				Map<String, Object> change = MartServer.castMap(entry);
				String userName = String.valueOf(change.get("userName"));
				String profileName = String.valueOf(change.get("profileName"));
				Object catalogId = change.get("catalogId");
				String kind = String.valueOf(change.get("change"));
				Map<String, Object> user = MartServer.users.get(userName.toLowerCase());
				ProfileServices.Profile profile = ProfileServices.profiles.get(profileName);
				Map<String, Object> catalog = catalogId instanceof Number
						? CatalogServices.catalogs.get(String.valueOf(((Number) catalogId).longValue())) : null;
				String status = null;
				if (user == null) {
					status = "No user is named " + userName + ".";
				} else if (profile == null) {
					status = "The profile " + profileName + " does not exist.";
				} else if (catalog == null) {
					status = "The catalog entry " + catalogId + " does not exist.";
				} else if (!kind.equals("assign") && !kind.equals("unassign")) {
					status = "Unknown change " + kind + ".";
				}
				if (status != null) {
					refused.add(Json.obj("catalogId", catalogId, "profileName", profileName, "userName", userName,
							"change", kind, "status", status));
				} else if (kind.equals("assign")) {
					work.add(() -> {
						if (live().stream().noneMatch(held -> held.is(user, profile, catalog))) {
							assignments.add(new Assignment(user, profile, catalog));
						}
					});
				} else {
					work.add(() -> assignments.removeIf(held -> held.is(user, profile, catalog)));
				}
			}
			if (!refused.isEmpty()) {
				throw new MartServer.Failure(256, Json.write(Json.obj("updateProfileAssignments", refused)));
			}
			for (Runnable step : work) {
				step.run();
			}
			return "true";
		});
	}
}
