/*
 * Part of the mart server stand-in in stubs/ (see MartServer.java): the DI (data intelligence)
 * server that the mart reaches for the DI configuration and the DI jobs: validateUser, getSystems,
 * getAllJobs, addJob, getJobDetails, updateJob, deleteJob, runJobById, cancelJob, getLogByJobId
 * and getCatalogReportByIds.
 *
 * A job is kept as the JSON object that the console reads: jobId a number, every other value a
 * string (the flags "true"/"false", scheduleJobOn as yyyy-MM-dd HH:mm:ss). The DI systems that
 * jobs export to are in mart-data.json ("diSystems"). Running a job stands in for the harvest: it
 * marks the run and writes the job's log lines, one for each model of its catalogs that it
 * exports.
 */
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DIServices {

	/** The jobs by id, in the order they were added. */
	public static final Map<Long, Map<String, Object>> jobs = new LinkedHashMap<>();
	/** Each job's log lines, by job id. */
	public static final Map<Long, List<String>> logs = new LinkedHashMap<>();

	/** The schedule as the job forms send it: the date, then H:m:s with optional milliseconds. */
	private static final Pattern SCHEDULE = Pattern
			.compile("(\\d{4}-\\d{2}-\\d{2}) (\\d{1,2}):(\\d{1,2}):(\\d{1,2})(\\.\\d+)?");

	static String now() {
		return MartServer.TIMESTAMP.format(new Date());
	}

	static Map<String, Object> job(MartServer.Request request) throws MartServer.Failure {
		return job(request.param("jobId"));
	}

	static Map<String, Object> job(String jobId) throws MartServer.Failure {
		String id = jobId.trim();
		Map<String, Object> job = id.matches("\\d+") ? jobs.get(Long.valueOf(id)) : null;
		if (job == null) {
			throw new MartServer.Failure(40, "The job " + id + " does not exist.");
		}
		return job;
	}

	static String schedule(String text) throws MartServer.Failure {
		Matcher matcher = SCHEDULE.matcher(text.trim());
		if (!matcher.matches()) {
			throw new MartServer.Failure(41, "Invalid schedule " + text + "; expected yyyy-MM-dd HH:mm:ss.");
		}
		return String.format("%s %02d:%02d:%02d", matcher.group(1), Integer.parseInt(matcher.group(2)),
				Integer.parseInt(matcher.group(3)), Integer.parseInt(matcher.group(4)));
	}

	/** The catalog ids that the job forms send, "3,7"; each must be an entry of the mart. */
	static List<String> catalogIds(String text) throws MartServer.Failure {
		List<String> ids = new ArrayList<>();
		for (String id : text.split(",")) {
			if (!id.trim().isEmpty()) {
				ids.add(CatalogServices.id(CatalogServices.entry(id.trim())));
			}
		}
		if (ids.isEmpty()) {
			throw new MartServer.Failure(42, "A job needs at least one catalog.");
		}
		return ids;
	}

	/** The models and templates among the catalog entries, which a job exports. */
	static List<Map<String, Object>> models(String catalogIds) {
		List<Map<String, Object>> models = new ArrayList<>();
		for (String id : catalogIds.split(",")) {
			Map<String, Object> entry = CatalogServices.catalogs.get(id.trim());
			if (entry != null && ("D".equals(CatalogServices.type(entry)) || "T".equals(CatalogServices.type(entry)))) {
				models.add(entry);
			}
		}
		return models;
	}

	/** The names of the entry's containers from the mart down, joined with "/". */
	static String path(Map<String, Object> entry) {
		String path = "";
		for (Map<String, Object> at = CatalogServices.catalogs.get((String) entry.get("entryparent")); at != null;
				at = CatalogServices.catalogs.get((String) at.get("entryparent"))) {
			path = at.get("entryname") + (path.isEmpty() ? "" : "/" + path);
		}
		return path;
	}

	/** Sets the job's values from what the add and manage job forms send. */
	static void fill(Map<String, Object> job, MartServer.Request request) throws MartServer.Failure {
		String name = request.param("jobName").trim();
		if (name.isEmpty()) {
			throw new MartServer.Failure(43, "A job needs a name.");
		}
		String system = request.param("systemName").trim();
		if (system.isEmpty()) {
			throw new MartServer.Failure(44, "A job needs a DI system.");
		}
		String schedule = schedule(request.param("scheduleJobOn"));
		job.put("jobName", name);
		job.put("systemName", system);
		job.put("environmentName", request.param("environmentName", ""));
		job.put("importOption", request.param("importOption", "UPDATE_APPEND"));
		job.put("doVersion", request.param("version", "false"));
		job.put("catalogIds", String.join(",", catalogIds(request.param("modelName"))));
		job.put("scheduleJobOn", schedule);
		job.put("jobInterval", request.param("jobInterval", "Once"));
		job.put("notifyMe", request.param("notifyMe", "false"));
		job.put("notificationEmail", request.param("notificationEmail", ""));
		job.put("ccList", request.param("ccList", ""));
		job.put("exportNSM", request.param("exportNSM", "false"));
		job.put("exportDV", request.param("exportDV", "false"));
		job.put("jobState", "Scheduled");
		job.put("nextRunTime", schedule);
		job.put("modifiedBy", request.param("modifiedBy", request.session.user));
		job.put("modifiedDateTime", now());
	}

	/** Stands in for the harvest: exports the job's models to its DI system and logs each step. */
	static void run(Map<String, Object> job) {
		Long id = (Long) job.get("jobId");
		List<String> log = logs.computeIfAbsent(id, key -> new ArrayList<>());
		String started = now();
		log.add(started + " Job '" + job.get("jobName") + "' started: system '" + job.get("systemName")
				+ "', environment '" + job.get("environmentName") + "', import option " + job.get("importOption") + ".");
		List<Map<String, Object>> models = models((String) job.get("catalogIds"));
		for (Map<String, Object> model : models) {
			log.add(now() + " Exported " + ("T".equals(CatalogServices.type(model)) ? "template " : "model ")
					+ path(model) + "/" + model.get("entryname") + ".");
		}
		if ("true".equals(job.get("exportNSM"))) {
			log.add(now() + " Exported the naming standards of " + models.size() + " model(s).");
		}
		log.add(now() + " Job '" + job.get("jobName") + "' completed: " + models.size() + " model(s) exported.");
		job.put("lastRunTime", started);
		job.put("lastRunJobStatus", "Completed");
	}

	public static void register() {
		MartServer.onReset(() -> {
			jobs.clear();
			logs.clear();
		});

		// The DI server's check of the user that the DI configuration names: a user of the mart,
		// with its password.
		MartServer.register("validateUser", request -> {
			Map<String, Object> user = MartServer.users.get(request.param("userName").trim().toLowerCase());
			boolean valid = user != null && request.param("password").equals(user.get("password"));
			return Json.write(Json.obj("Output", Json.obj("statusMessage",
					valid ? "Authenticated Successfully" : "Invalid user name or password.")));
		});
		MartServer.register("getSystems", request -> Json.write(Json.obj("getSystems", MartServer.dataList("diSystems"))));
		MartServer.register("getAllJobs", request -> Json.write(Json.obj("getAllJobs", new ArrayList<>(jobs.values()))));
		MartServer.register("getJobDetails", request -> Json.write(Json.obj("getJobDetails", job(request))));
		MartServer.register("addJob", request -> {
			Long id = Long.valueOf(MartServer.newId());
			Map<String, Object> job = Json.obj("jobId", id, "createdBy", request.param("createdBy", request.session.user),
					"createdDateTime", now(), "lastRunTime", "", "lastRunJobStatus", "", "jobLogView", "");
			fill(job, request);
			jobs.put(id, job);
			return Json.write(Json.obj("addJob", job));
		});
		MartServer.register("updateJob", request -> {
			Map<String, Object> job = job(request);
			Map<String, Object> changed = new LinkedHashMap<>(job);
			fill(changed, request);
			job.putAll(changed);
			return Json.write(Json.obj("updateJob", job));
		});
		MartServer.register("deleteJob", request -> {
			Map<String, Object> job = job(request);
			jobs.remove(job.get("jobId"));
			logs.remove(job.get("jobId"));
			return "true";
		});
		// Runs the jobs of a comma-separated id list, "3,17", now.
		MartServer.register("runJobById", request -> {
			List<Map<String, Object>> run = new ArrayList<>();
			for (String id : request.param("jobId").split(",")) {
				run.add(job(id));
			}
			for (Map<String, Object> job : run) {
				run(job);
			}
			return "true";
		});
		MartServer.register("cancelJob", request -> {
			Map<String, Object> job = job(request);
			if ("Cancelled".equals(job.get("jobState"))) {
				throw new MartServer.Failure(45, "The job \"" + job.get("jobName") + "\" is already cancelled.");
			}
			job.put("jobState", "Cancelled");
			job.put("nextRunTime", "");
			logs.computeIfAbsent((Long) job.get("jobId"), key -> new ArrayList<>())
					.add(now() + " Job '" + job.get("jobName") + "' cancelled by " + request.session.user + ".");
			return "true";
		});
		// The log text, Base64 encoded so that its line breaks survive the reply.
		MartServer.register("getLogByJobId", request -> {
			List<String> log = logs.getOrDefault(job(request).get("jobId"), new ArrayList<>());
			return Json.write(Json.obj("getLogs",
					Base64.getEncoder().encodeToString(String.join("\n", log).getBytes(StandardCharsets.UTF_8))));
		});
		// The models and templates among the catalog ids, with the path of their library.
		MartServer.register("getCatalogReportByIds", request -> {
			List<Object> report = new ArrayList<>();
			for (Map<String, Object> model : models(request.param("catalogIds"))) {
				report.add(Json.obj("catalogName", model.get("entryname"), "catalogPath", path(model)));
			}
			return Json.write(Json.obj("getReportByCatalogIds", report, "getCount", report.size()));
		});
	}
}
