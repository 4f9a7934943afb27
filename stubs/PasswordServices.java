/*
 * Part of the mart server stand-in in stubs/ (see MartServer.java): passwords, password/*. The
 * stand-in sends no mail: a message that the mart would e-mail (a new password) goes to the
 * outbox below and is printed on the stand-in's console.
 */
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PasswordServices {

	/** The mails that the mart has sent: {to, user, text}. */
	public static final List<Map<String, Object>> outbox = new ArrayList<>();
	private static final SecureRandom RANDOM = new SecureRandom();

	/** A new password that the console's own rule accepts: a digit, a lower and an upper case letter. */
	static String newPassword() {
		String lower = "abcdefghijkmnpqrstuvwxyz";
		String upper = "ABCDEFGHJKLMNPQRSTUVWXYZ";
		String digits = "23456789";
		StringBuilder password = new StringBuilder();
		for (int i = 0; i < 3; i++) {
			password.append(upper.charAt(RANDOM.nextInt(upper.length())));
			password.append(lower.charAt(RANDOM.nextInt(lower.length())));
			password.append(digits.charAt(RANDOM.nextInt(digits.length())));
		}
		return password.toString();
	}

	/** Gives the user a new password and mails it to the user's e-mail address. */
	static void mailNewPassword(Map<String, Object> user) {
		String password = newPassword();
		user.put("password", password);
		String text = "Your new mart password is " + password;
		outbox.add(Json.obj("to", user.get("email"), "user", user.get("name"), "text", text));
		System.out.println("Mail to " + user.get("email") + " (" + user.get("name") + "): " + text);
	}

	public static void register() {
		// Forgot password, from the login screen: the user name and its e-mail address must match.
		MartServer.registerOpen("password/recover", request -> {
			Map<String, Object> user = MartServer.users.get(request.param("userName").toLowerCase());
			String email = request.param("eMailId");
			if (user == null || email.isEmpty() || !email.equalsIgnoreCase(String.valueOf(user.get("email")))) {
				throw new MartServer.Failure(20, "The user name and e-mail address do not match a mart user.");
			}
			mailNewPassword(user);
			return "true";
		});
		// Change password, from the header: the current password must be right.
		MartServer.register("password/change", request -> {
			Map<String, Object> user = MartServer.users.get(request.param("userName").toLowerCase());
			if (user == null || !request.param("password").equals(user.get("password"))) {
				throw new MartServer.Failure(21, "The current password is incorrect.");
			}
			user.put("password", request.param("newPassword"));
			return "true";
		});
		// Reset a user's password, from user management: a new one is mailed to the user.
		MartServer.register("password/reset", request -> {
			Map<String, Object> user = MartServer.users.get(request.param("userName").toLowerCase());
			if (user == null) {
				throw new MartServer.Failure(22, "No such user: " + request.param("userName"));
			}
			if (String.valueOf(user.getOrDefault("email", "")).isEmpty()) {
				throw new MartServer.Failure(23, "The user has no e-mail address to send a new password to.");
			}
			mailNewPassword(user);
			return "Success";
		});
		MartServer.onReset(outbox::clear);
	}
}
