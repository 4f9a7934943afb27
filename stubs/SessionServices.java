/*
 * Part of the mart server stand-in in stubs/ (see MartServer.java): the mart's sessions,
 * sessions/*. A session is what authenticate/login starts; it is Active until its user logs out
 * (Closed) or an administrator ends it (Disconnect), and then answers no more calls. The locks
 * that a session holds on catalog entries (CatalogServices.locks) stay with it until they are
 * released. The stand-in knows nothing of idle sessions, so none is ever Inactive.
 */
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SessionServices {

	/** The id of the mart's user with the name, or "0" when the user no longer exists. */
	static String userId(String name) {
		Map<String, Object> user = MartServer.users.get(name.toLowerCase());
		return user == null ? "0" : String.valueOf(user.get("id"));
	}

	/** A session as the session tree reads it; details are its start time and (status). */
	static Map<String, Object> sessionNode(MartServer.Session session) {
		return Json.obj("id", String.valueOf(session.id), "type", "session", "details",
				MartServer.TIMESTAMP.format(session.start) + " (" + session.status + ")", "owner", session.user,
				"username", session.user, "host", session.machine);
	}

	/** A lock as the lock grid reads it. */
	static Map<String, Object> lockRecord(CatalogServices.Lock lock) {
		Map<String, Object> entry = CatalogServices.catalogs.get(lock.catalogId);
		List<String> path = new ArrayList<>();
		for (String at = lock.catalogId; at != null && !at.equals("0"); at = (String) CatalogServices.catalogs.get(at).get("entryparent")) {
			path.add(0, (String) CatalogServices.catalogs.get(at).get("entryname"));
		}
		return Json.obj("lockid", lock.id, "locktype", CatalogServices.lockLabel(lock.type), "lockISO", lock.isolation,
				"catalogid", lock.catalogId, "catalogtype", entry.get("entrytype"), "catalogname", entry.get("entryname"),
				"catalogpath", String.join("/", path));
	}

	public static void register() {
		MartServer.register("sessions/activeSessionsCount", request -> {
			long active = MartServer.sessions.values().stream().filter(MartServer.Session::isActive).count();
			return Json.write(Json.obj("activeSessionsCount", active));
		});
		// Every session, ended ones too, under its user, in the order that they started.
		MartServer.register("sessions/jsonsessions", request -> {
			List<Object> users = new ArrayList<>();
			Map<String, List<Object>> sessionsOf = new LinkedHashMap<>();
			for (MartServer.Session session : MartServer.sessions.values()) {
				List<Object> children = sessionsOf.get(session.user.toLowerCase());
				if (children == null) {
					children = new ArrayList<>();
					sessionsOf.put(session.user.toLowerCase(), children);
					users.add(Json.obj("id", userId(session.user), "type", "user", "details", session.user, "owner",
							session.user, "username", session.user, "children", children));
				}
				children.add(sessionNode(session));
			}
			return Json.write(Json.obj("getJSONSessions", users));
		});
		// The locks of a session (sessionId), or of every session of a user (userId).
		MartServer.register("sessions/jsonlocks", request -> {
			String sessionId = request.params.get("sessionId");
			String user = null;
			if (sessionId == null) {
				String id = request.param("userId");
				for (Map<String, Object> each : MartServer.users.values()) {
					if (String.valueOf(each.get("id")).equals(id)) {
						user = (String) each.get("name");
					}
				}
			}
			List<Object> found = new ArrayList<>();
			for (CatalogServices.Lock lock : CatalogServices.locks.values()) {
				if (sessionId != null ? String.valueOf(lock.session.id).equals(sessionId)
						: user != null && lock.session.user.equalsIgnoreCase(user)) {
					found.add(lockRecord(lock));
				}
			}
			return Json.write(Json.obj("getJSONLocks", found));
		});
		// Ends a session: its next call is answered as one without a session.
		MartServer.register("sessions/deleteMartAdminSession", request -> {
			String id = request.param("sessionid");
			for (MartServer.Session session : MartServer.sessions.values()) {
				if (String.valueOf(session.id).equals(id)) {
					if (session.isActive()) {
						session.status = "Disconnect";
						session.end = new Date();
					}
					return "true";
				}
			}
			throw new MartServer.Failure(40, "There is no session " + id + ".");
		});
	}
}
