/*
 * Part of the mart server stand-in in stubs/ (see MartServer.java): the mart's options (the
 * settings screen and the DI configuration), mart/getoptions, mart/setoptions, mart/getoption,
 * mart/setoption, and the deletion of its log, mart/deletelogs and mart/clearlogs.
 */
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OptionServices {

	/** The mart's options by key; every value is text ("true"/"false" for a flag). */
	public static final Map<String, String> options = new LinkedHashMap<>();

	/**
	 * The options that an initialized mart starts with: nothing configured yet, neither default
	 * password nor SMTP chosen, and the built-in Modeler profile (id 3, the id that the console
	 * takes for Modeler) as the model creator's default profile.
	 */
	static void setDefaults() {
		options.put("ProfileOfCreator", "3");
		options.put("USE_DEFAULT_PASSWORD", "false");
		options.put("DEFAULT_PASSWORD", "");
		options.put("USE_SMTP_SETTINGS", "false");
		options.put("SMTP_HOST_NAME", "");
		options.put("ADMIN_EMAIL", "");
		options.put("SMTP_PORT_NUMBER", "");
		options.put("SMTP_USER_NAME", "");
		options.put("SMTP_PASSWORD", "");
		options.put("SMTP_AUTHENTICATED", "false");
		options.put("NO_REPLY_EMAIL", "");
		options.put("USE_SMTP_TLS", "false");
		options.put("USER_SESSION_TIMEOUT", "");
		options.put("MARTSERVER_USESSL", "false");
		options.put("AMH_SERVER_NAME", "");
		options.put("AMH_PORT", "");
		options.put("AMH_APPLICATION_NAME", "");
		options.put("AMH_ENABLE_SSL", "false");
		options.put("AMH_USER_NAME", "");
		options.put("AMH_PASSWORD", "");
		options.put("AMH_TIMEOUT", "");
	}

	/** {root:[{"O_Key":key,"O_Value":value},...]} for the given keys. */
	static String optionList(String root, Iterable<String> keys) {
		List<Object> list = new ArrayList<>();
		for (String key : keys) {
			list.add(Json.obj("O_Key", key, "O_Value", options.get(key)));
		}
		return Json.write(Json.obj(root, list));
	}

	/** A date of the form yyyy-MM-dd, as the log screen sends it. */
	static LocalDate date(MartServer.Request request, String name) throws MartServer.Failure {
		try {
			return LocalDate.parse(request.param(name));
		} catch (DateTimeParseException e) {
			throw new MartServer.Failure(400, "Invalid date " + request.param(name) + "; expected yyyy-MM-dd.");
		}
	}

	public static void register() {
		MartServer.onInitialize(administrator -> setDefaults());
		MartServer.onReset(options::clear);

		MartServer.register("mart/getoptions", request -> optionList("getMartOptions", options.keySet()));
		// Stores every option it is sent: {"setMartOptions":[{"O_Key":...,"O_Value":...},...]}.
		MartServer.register("mart/setoptions", request -> {
			Object sent = Json.parse(request.param("updateJSON"));
			Object list = sent instanceof Map ? MartServer.castMap(sent).get("setMartOptions") : null;
			if (!(list instanceof List)) {
				throw new MartServer.Failure(400, "Invalid option list.");
			}
			Map<String, String> received = new LinkedHashMap<>();
			for (Object item : (List<?>) list) {
				Map<String, Object> option = item instanceof Map ? MartServer.castMap(item) : null;
				if (option == null || option.get("O_Key") == null) {
					throw new MartServer.Failure(400, "Invalid option list.");
				}
				received.put(String.valueOf(option.get("O_Key")), String.valueOf(option.get("O_Value")));
			}
			options.putAll(received);
			return "true";
		});
		MartServer.register("mart/getoption", request -> {
			String key = request.param("key");
			return optionList("getMartOption", options.containsKey(key) ? List.of(key) : List.of());
		});
		MartServer.register("mart/setoption", request -> {
			options.put(request.param("key"), request.param("value", ""));
			return "true";
		});

		// Removes the log entries dated from the start day to the end day, both included.
		MartServer.register("mart/deletelogs", request -> {
			LocalDate start = date(request, "startDate");
			LocalDate end = date(request, "endDate");
			MartServer.log.removeIf(entry -> {
				LocalDate day = LocalDate.parse(String.valueOf(entry.get("date")).substring(0, 10));
				return !day.isBefore(start) && !day.isAfter(end);
			});
			return "true";
		});
		MartServer.register("mart/clearlogs", request -> {
			MartServer.log.clear();
			return "true";
		});
	}
}
