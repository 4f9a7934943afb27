/*
 * Part of the mart server stand-in in stubs/ (see MartServer.java): the mart's sessions,
 * sessions/*. A session is what authenticate/login starts.
 */
public class SessionServices {

	public static void register() {
		MartServer.register("sessions/activeSessionsCount", request -> {
			long active = MartServer.sessions.values().stream().filter(MartServer.Session::isActive).count();
			return Json.write(Json.obj("activeSessionsCount", active));
		});
	}
}
