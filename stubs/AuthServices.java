/*
 * Part of the mart server stand-in in stubs/ (see MartServer.java): logging in and out,
 * authenticate/*.
 */
import java.util.Date;
import java.util.Map;

public class AuthServices {

	public static void register() {
		MartServer.registerOpen("authenticate/login", request -> {
			if (!MartServer.initialized) {
				throw new MartServer.Failure(1, "The mart is not initialized.");
			}
			String name = request.param("username");
			Map<String, Object> user = MartServer.users.get(name.toLowerCase());
			boolean windows = "true".equals(request.param("isWindowsAuthentication", "false"));
			if (user == null || (!windows && !request.param("password").equals(user.get("password")))) {
				throw new MartServer.Failure(2, "Invalid user name or password.");
			}
			MartServer.Session session = MartServer.startSession((String) user.get("name"), request.machine);
			MartServer.setSessionCookie(session);
			return String.valueOf(session.id);
		});
		MartServer.register("authenticate/logout", request -> {
			request.session.status = "Closed";
			request.session.end = new Date();
			return "true";
		});
		MartServer.register("authenticate/IsSessionValid", request -> "true");
	}
}
