/*
 * Part of the mart server stand-in in stubs/ (see MartServer.java): the mart's catalog (the mart,
 * its libraries, models, templates and their versions), catalog/*, and the locks that sessions
 * hold on catalog entries (lockCatalogs, lockModel, updateLock, unlock).
 *
 * An entry is kept as the JSON object that the console reads, every value a string: entryid,
 * entryparent ("0" for the mart), entrytype (M mart, L library, D model, T template, V version,
 * K marked version), entryname, entrydescription, entryishidden, entrycreatedon, entrycreatedby,
 * entryversion, entryisversioning, entryschemasignature; other areas may add fields (entrynid,
 * the NSM file applied to the catalog), which go out with it. The mart starts, when it is
 * initialized, with the catalog in mart-data.json ("catalog": what modelling clients saved).
 */
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class CatalogServices {

	/** The mart's id; the mart's own container is "0". */
	public static final String MART_ID = "1";

	/** The catalog entries by id, in the order they were made. */
	public static final Map<String, Map<String, Object>> catalogs = new LinkedHashMap<>();

	/** A lock that a session holds on a catalog entry. */
	public static class Lock {
		public final String id;
		public final String catalogId;
		public final MartServer.Session session;
		/** E existence, S shared, U update, X exclusive. */
		public String type;
		public String isolation;
		/**
		 * For an existence lock on a container: the lock on the entry inside it that it was taken
		 * for, and goes with; null for a lock taken on the entry itself.
		 */
		public String causeId;
		public final Date time = new Date();

		Lock(String id, String catalogId, MartServer.Session session, String type, String isolation, String causeId) {
			this.id = id;
			this.catalogId = catalogId;
			this.session = session;
			this.type = type;
			this.isolation = isolation;
			this.causeId = causeId;
		}
	}

	/** Every lock held, by lock id. */
	public static final Map<String, Lock> locks = new LinkedHashMap<>();

	/** The locks that a session holds. */
	public static List<Lock> locksOf(MartServer.Session session) {
		List<Lock> held = new ArrayList<>();
		for (Lock lock : locks.values()) {
			if (lock.session == session) {
				held.add(lock);
			}
		}
		return held;
	}

	/** Releases a lock and the locks taken for it; false when there is no such lock. */
	public static boolean release(String lockId) {
		if (locks.remove(lockId) == null) {
			return false;
		}
		for (Lock lock : new ArrayList<>(locks.values())) {
			if (lockId.equals(lock.causeId)) {
				release(lock.id);
			}
		}
		return true;
	}

	static String lockLabel(String type) {
		switch (type) {
		case "E": return "Existence Lock";
		case "S": return "Shared Lock";
		case "U": return "Update Lock";
		case "X": return "Exclusive Lock";
		default: return "No Lock";
		}
	}

	/** Whether a lock of one type keeps another session from taking a lock of the other type. */
	static boolean conflicts(String held, String wanted) {
		String pair = held + wanted;
		return pair.equals("SX") || pair.equals("XS") || pair.equals("UU") || pair.equals("UX") || pair.equals("XU")
				|| pair.equals("XX");
	}

	/** A lock of another session on the entry that is one of the types, or null. */
	static Lock otherLock(String catalogId, MartServer.Session session, String types) {
		for (Lock lock : locks.values()) {
			if (lock.catalogId.equals(catalogId) && lock.session != session && types.contains(lock.type)) {
				return lock;
			}
		}
		return null;
	}

	/** A lock of another session on the entry or anything inside it that is one of the types, or null. */
	static Lock otherLockInside(String catalogId, MartServer.Session session, String types) {
		Lock lock = otherLock(catalogId, session, types);
		for (Map<String, Object> child : children(catalogId)) {
			if (lock == null) {
				lock = otherLockInside(id(child), session, types);
			}
		}
		return lock;
	}

	/** The reply for an action refused because of a lock: a lock record whose lock id is 0. */
	static String refused(Lock lock) {
		return "0," + lock.type + ",N," + lock.isolation;
	}

	static String id(Map<String, Object> entry) {
		return (String) entry.get("entryid");
	}

	static String type(Map<String, Object> entry) {
		return (String) entry.get("entrytype");
	}

	static boolean hidden(Map<String, Object> entry) {
		return "Y".equals(entry.get("entryishidden"));
	}

	static boolean isVersion(Map<String, Object> entry) {
		return "V".equals(type(entry)) || "K".equals(type(entry));
	}

	static List<Map<String, Object>> children(String parentId) {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> entry : catalogs.values()) {
			if (parentId.equals(entry.get("entryparent"))) {
				found.add(entry);
			}
		}
		return found;
	}

	static Map<String, Object> entry(String id) throws MartServer.Failure {
		Map<String, Object> entry = catalogs.get(id);
		if (entry == null) {
			throw new MartServer.Failure(20, "The catalog entry " + id + " does not exist.");
		}
		return entry;
	}

	/** Whether the entry is the other one or inside it. */
	static boolean within(String id, String otherId) {
		for (String at = id; at != null && !at.equals("0"); at = (String) catalogs.get(at).get("entryparent")) {
			if (at.equals(otherId)) {
				return true;
			}
		}
		return false;
	}

	/** Refuses a name that is empty, or that another entry of the kind already has in the container. */
	static void checkName(String name, String type, String containerId, String selfId) throws MartServer.Failure {
		if (name.trim().isEmpty()) {
			throw new MartServer.Failure(21, "The name of a catalog entry cannot be empty.");
		}
		if ("V".equals(type)) {
			return;
		}
		for (Map<String, Object> sibling : children(containerId)) {
			if (!id(sibling).equals(selfId) && type.equals(type(sibling)) && name.equalsIgnoreCase((String) sibling.get("entryname"))) {
				throw new MartServer.Failure(22, "\"" + catalogs.get(containerId).get("entryname")
						+ "\" already holds an entry named \"" + name + "\".");
			}
		}
	}

	static Map<String, Object> newEntry(String id, String parent, String type, String name, String description,
			String createdOn, String createdBy, String version, String isVersioning, String schemaSignature,
			String isHidden) {
		Map<String, Object> entry = Json.obj("entryid", id, "entryparent", parent, "entrytype", type, "entryname", name,
				"entrydescription", description, "entryishidden", isHidden, "entrycreatedon", createdOn,
				"entrycreatedby", createdBy, "entryversion", version, "entryisversioning", isVersioning,
				"entryschemasignature", schemaSignature);
		catalogs.put(id, entry);
		return entry;
	}

	static String text(Map<String, Object> from, String key, String fallback) {
		Object value = from.get(key);
		return value == null ? fallback : value.toString();
	}

	/** Adds the data file's entries under the parent, and everything they hold. */
	@SuppressWarnings("unchecked")
	static void load(String parentId, List<Object> items) {
		for (Object item : items) {
			Map<String, Object> from = (Map<String, Object>) item;
			String id = String.valueOf(MartServer.newId());
			newEntry(id, parentId, text(from, "type", "L"), text(from, "name", ""), text(from, "description", ""),
					text(from, "createdOn", MartServer.TIMESTAMP.format(new Date())), text(from, "createdBy", ""),
					text(from, "version", "0"), text(from, "isVersioning", "N"), text(from, "schemaSignature", ""),
					text(from, "hidden", "N"));
			load(id, from.get("children") == null ? new ArrayList<>() : (List<Object>) from.get("children"));
		}
	}

	/**
	 * The entry with what it holds, for the tree services: children are given under M, L, D and
	 * T; versions only when asked for, and never hidden ones; only entries that the filter keeps.
	 */
	static Map<String, Object> tree(Map<String, Object> entry, boolean versions, Predicate<String> keep) {
		Map<String, Object> node = new LinkedHashMap<>(entry);
		if (!isVersion(entry)) {
			List<Object> nodes = new ArrayList<>();
			for (Map<String, Object> child : children(id(entry))) {
				if ((!isVersion(child) || (versions && !hidden(child))) && keep.test(id(child))) {
					nodes.add(tree(child, versions, keep));
				}
			}
			node.put("children", nodes);
		}
		return node;
	}

	/** Locks the entry for the session, and its containers with existence locks: one lock record each. */
	static String lock(List<String> ids, String type, String isolation, MartServer.Session session) {
		for (int i = 0; i < ids.size(); i++) {
			String wanted = i == 0 ? type : "E";
			for (Lock lock : locks.values()) {
				if (lock.catalogId.equals(ids.get(i)) && lock.session != session && conflicts(lock.type, wanted)) {
					return refused(lock);
				}
			}
		}
		List<String> records = new ArrayList<>();
		String causeId = null;
		for (int i = 0; i < ids.size(); i++) {
			String wanted = i == 0 ? type : "E";
			Lock own = null;
			for (Lock lock : locks.values()) {
				if (lock.catalogId.equals(ids.get(i)) && lock.session == session) {
					own = lock;
				}
			}
			String before = own == null ? "N" : own.type;
			if (own == null) {
				own = new Lock(String.valueOf(MartServer.newId()), ids.get(i), session, wanted, isolation, causeId);
				locks.put(own.id, own);
			} else if (i == 0) {
				own.type = wanted;
				own.isolation = isolation;
				own.causeId = null;
			}
			if (i == 0) {
				causeId = own.id;
			}
			records.add(own.id + "," + own.type + "," + before + "," + own.isolation);
		}
		return String.join(";", records);
	}

	public static void register() {
		MartServer.onReset(() -> {
			catalogs.clear();
			locks.clear();
		});
		MartServer.onInitialize(administrator -> {
			Map<String, Object> mart = MartServer.data.containsKey("catalog")
					? MartServer.castMap(MartServer.data.get("catalog")) : new LinkedHashMap<>();
			String now = MartServer.TIMESTAMP.format(new Date());
			newEntry(MART_ID, "0", "M", text(mart, "name", "Mart"), text(mart, "description", ""), now, administrator,
					"0", "N", "", "N");
			load(MART_ID, castList(mart.get("children")));
		});

		MartServer.register("catalog/isOpenAuthorized", request -> "true");
		MartServer.register("catalog/JSON/getAllCatalogs", request -> {
			boolean versions = "true".equals(request.param("getVersions", "false"));
			List<Object> roots = new ArrayList<>();
			if (catalogs.containsKey(MART_ID)) {
				roots.add(tree(catalogs.get(MART_ID), versions, id -> true));
			}
			return Json.write(Json.obj("getAllCatalogs", roots));
		});
		MartServer.register("catalog/JSON/getCatalog",
				request -> Json.write(Json.obj("getCatalog", List.of(entry(request.param("id"))))));
		// The entries in a container, hidden versions too (the console keeps those apart); "0"
		// gives the mart.
		MartServer.register("catalog/getChildCatalogs",
				request -> Json.write(Json.obj("getChildCatalogs", children(request.param("id")))));
		// Libraries, models and templates whose name holds the text (ignoring case), in the
		// mart's tree with their containers.
		MartServer.register("catalog/JSON/searchCatalogs", request -> {
			String text = request.param("filterString").trim().toLowerCase();
			List<String> keep = new ArrayList<>();
			for (Map<String, Object> entry : catalogs.values()) {
				String type = type(entry);
				if (("L".equals(type) || "D".equals(type) || "T".equals(type))
						&& ((String) entry.get("entryname")).toLowerCase().contains(text)) {
					for (String at = id(entry); !at.equals("0"); at = (String) catalogs.get(at).get("entryparent")) {
						keep.add(at);
					}
				}
			}
			List<Object> roots = new ArrayList<>();
			if (catalogs.containsKey(MART_ID)) {
				roots.add(tree(catalogs.get(MART_ID), false, keep::contains));
			}
			return Json.write(Json.obj("searchCatalogs", roots));
		});

		// Makes a library under the mart or a library, or marks a version of a model or template
		// (K); answers with the new entry's id.
		MartServer.register("catalog/create", request -> {
			String type = request.param("type");
			Map<String, Object> container = entry(request.param("containerId"));
			String containerType = type(container);
			boolean fits = "L".equals(type) ? "M".equals(containerType) || "L".equals(containerType)
					: "K".equals(type) && ("D".equals(containerType) || "T".equals(containerType));
			if (!fits) {
				throw new MartServer.Failure(23, "A catalog entry of type " + type + " cannot be made in \""
						+ container.get("entryname") + "\".");
			}
			String name = request.param("name").trim();
			checkName(name, type, id(container), null);
			Lock lock = otherLock(id(container), request.session, "X");
			if (lock != null) {
				return refused(lock);
			}
			String isHidden = request.param("isHidden", "N");
			String id = String.valueOf(MartServer.newId());
			newEntry(id, id(container), type, name, request.param("description", ""),
					MartServer.TIMESTAMP.format(new Date()), request.session.user, request.param("version", "0"), "N",
					request.param("schemaSignature", ""), "Y".equalsIgnoreCase(isHidden) ? "Y" : "N");
			return id;
		});
		// Renames an entry or changes its description, hides or unhides a version, turns a
		// model's versioning on or off (off keeps only its latest version); answers with its id.
		MartServer.register("catalog/update", request -> {
			Map<String, Object> entry = entry(request.param("id"));
			Lock lock = otherLock(id(entry), request.session, "SUX");
			if (lock != null) {
				return refused(lock);
			}
			String name = request.params.get("name");
			if (name != null && !isVersion(entry)) {
				name = name.trim();
				checkName(name, type(entry), (String) entry.get("entryparent"), id(entry));
			}
			String isHidden = request.params.get("isHidden");
			if (isHidden != null && !isVersion(entry)) {
				throw new MartServer.Failure(24, "Only versions can be hidden.");
			}
			String isVersioning = request.params.get("isVersioning");
			if (isVersioning != null && !"D".equals(type(entry)) && !"T".equals(type(entry))) {
				throw new MartServer.Failure(25, "Only models and templates keep versions.");
			}
			if (name != null && !"V".equals(type(entry))) {
				entry.put("entryname", name);
			}
			if (request.params.containsKey("description")) {
				entry.put("entrydescription", request.params.get("description"));
			}
			if (isHidden != null) {
				entry.put("entryishidden", "Y".equalsIgnoreCase(isHidden) ? "Y" : "N");
			}
			if (isVersioning != null) {
				boolean on = "Y".equalsIgnoreCase(isVersioning);
				if (!on && "Y".equals(entry.get("entryisversioning"))) {
					Map<String, Object> latest = null;
					for (Map<String, Object> version : children(id(entry))) {
						if ("V".equals(type(version)) && (latest == null || Integer.parseInt((String) version.get("entryversion"))
								> Integer.parseInt((String) latest.get("entryversion")))) {
							latest = version;
						}
					}
					for (Map<String, Object> version : children(id(entry))) {
						if (version != latest) {
							remove(id(version));
						}
					}
				}
				entry.put("entryisversioning", on ? "Y" : "N");
			}
			return id(entry);
		});
		// Deletes an entry and all that it holds (not the mart); answers with its id.
		MartServer.register("catalog/delete", request -> {
			Map<String, Object> entry = entry(request.param("id"));
			if ("M".equals(type(entry))) {
				throw new MartServer.Failure(26, "The mart cannot be deleted here.");
			}
			Lock lock = otherLockInside(id(entry), request.session, "ESUX");
			if (lock != null) {
				return refused(lock);
			}
			remove(id(entry));
			return id(entry);
		});
		// Moves (actionType M) or copies (D) a library, model or template, with what it holds,
		// into a library or the mart (ownerId); answers {"Response": the moved entry's or the
		// copy's id}, or "0" when a lock of another session is in the way.
		MartServer.register("catalog/JSON/modelmove", request -> {
			Map<String, Object> source = entry(request.param("id"));
			Map<String, Object> target = entry(request.param("ownerId"));
			boolean move = "M".equalsIgnoreCase(request.param("actionType"));
			if ("M".equals(type(source)) || isVersion(source)) {
				throw new MartServer.Failure(27, "Only libraries, models and templates can be moved or copied.");
			}
			if (!"M".equals(type(target)) && !"L".equals(type(target))) {
				throw new MartServer.Failure(28, "Catalog entries can be moved or copied only into a library or the mart.");
			}
			if (within(id(target), id(source))) {
				throw new MartServer.Failure(29, "A catalog entry cannot be moved or copied into itself.");
			}
			if (move && id(target).equals(source.get("entryparent"))) {
				throw new MartServer.Failure(30, "\"" + source.get("entryname") + "\" is already in \""
						+ target.get("entryname") + "\".");
			}
			checkName((String) source.get("entryname"), type(source), id(target), move ? id(source) : null);
			Lock lock = move ? otherLockInside(id(source), request.session, "SUX") : null;
			if (lock == null) {
				lock = otherLock(id(target), request.session, "X");
			}
			if (lock != null) {
				return Json.write(Json.obj("Response", "0"));
			}
			if (move) {
				source.put("entryparent", id(target));
				return Json.write(Json.obj("Response", id(source)));
			}
			return Json.write(Json.obj("Response", copy(source, id(target))));
		});

		// The locks on an entry: each a list of one-field objects, LockId, Session, Lock, Time,
		// SessionId, in that order.
		MartServer.register("catalog/JSON/getCatalogLocks", request -> {
			String id = entry(request.param("id")).get("entryid").toString();
			List<Object> found = new ArrayList<>();
			for (Lock lock : locks.values()) {
				if (lock.catalogId.equals(id)) {
					found.add(List.of(Json.obj("LockId", lock.id), Json.obj("Session", lock.session.user),
							Json.obj("Lock", lockLabel(lock.type)), Json.obj("Time", MartServer.TIMESTAMP.format(lock.time)),
							Json.obj("SessionId", String.valueOf(lock.session.id))));
				}
			}
			return Json.write(Json.obj("getCatalogLocks", found));
		});
		// Locks the first entry of catalogIds with lockTypes, and the entries after it (its
		// containers) with existence locks. Answers a record "lockId,type,type held before,
		// isolation" for each, separated by ";", or one record with lock id 0 when a lock of
		// another session is in the way.
		MartServer.register("lockCatalogs", request -> {
			List<String> ids = new ArrayList<>();
			for (String id : request.param("catalogIds").split(",")) {
				ids.add(entry(id.trim()).get("entryid").toString());
			}
			return lock(ids, lockType(request.param("lockTypes")), request.param("isolationType", "C"), request.session);
		});
		// Locks a model given by its path of names from the mart ("Finance/General Ledger"), as
		// lockCatalogs does.
		MartServer.register("lockModel", request -> {
			Map<String, Object> at = entry(MART_ID);
			for (String name : request.param("modelPath").split("/")) {
				if (name.isEmpty() || name.equals(at.get("entryname")) && "M".equals(type(at))) {
					continue;
				}
				Map<String, Object> next = null;
				for (Map<String, Object> child : children(id(at))) {
					if (name.equals(child.get("entryname")) && !isVersion(child)) {
						next = child;
					}
				}
				if (next == null) {
					throw new MartServer.Failure(31, "There is no catalog entry " + request.param("modelPath") + ".");
				}
				at = next;
			}
			List<String> ids = new ArrayList<>();
			for (String id = id(at); !id.equals("0"); id = (String) catalogs.get(id).get("entryparent")) {
				ids.add(id);
			}
			return lock(ids, lockType(request.param("lockTypes")), "C", request.session);
		});
		// Changes a lock's type (lockType) or isolation (lockIsolationType); answers its record.
		MartServer.register("updateLock", request -> {
			Lock lock = locks.get(request.param("lockId"));
			if (lock == null) {
				throw new MartServer.Failure(32, "There is no lock " + request.param("lockId") + ".");
			}
			String type = request.param("lockType", "");
			if (!type.isEmpty()) {
				type = lockType(type);
				for (Lock other : locks.values()) {
					if (other.catalogId.equals(lock.catalogId) && other.session != lock.session && conflicts(other.type, type)) {
						return refused(other);
					}
				}
			}
			String before = lock.type;
			if (!type.isEmpty()) {
				lock.type = type;
			}
			if (!request.param("lockIsolationType", "").isEmpty()) {
				lock.isolation = request.param("lockIsolationType");
			}
			return lock.id + "," + lock.type + "," + before + "," + lock.isolation;
		});
		// Releases the locks (lockId, comma-separated), with the locks taken for them; answers 0
		// for each.
		MartServer.register("unlock", request -> {
			List<String> results = new ArrayList<>();
			for (String id : request.param("lockId").split(",")) {
				release(id.trim());
				results.add("0");
			}
			return String.join(",", results);
		});
	}

	static String lockType(String type) throws MartServer.Failure {
		String upper = type.trim().toUpperCase();
		if (!List.of("E", "S", "U", "X").contains(upper)) {
			throw new MartServer.Failure(33, "Unknown lock type " + type + ".");
		}
		return upper;
	}

	/** Removes an entry, what it holds and the locks on them. */
	static void remove(String id) {
		for (Map<String, Object> child : children(id)) {
			remove(id(child));
		}
		catalogs.remove(id);
		for (Lock lock : new ArrayList<>(locks.values())) {
			if (lock.catalogId.equals(id)) {
				release(lock.id);
			}
		}
	}

	/** Copies an entry and what it holds into the container; returns the copy's id. */
	static String copy(Map<String, Object> source, String containerId) {
		String id = String.valueOf(MartServer.newId());
		Map<String, Object> copy = new LinkedHashMap<>(source);
		copy.put("entryid", id);
		copy.put("entryparent", containerId);
		List<Map<String, Object>> inside = children(id(source));
		catalogs.put(id, copy);
		for (Map<String, Object> child : inside) {
			copy(child, id);
		}
		return id;
	}

	@SuppressWarnings("unchecked")
	static List<Object> castList(Object value) {
		return value == null ? new ArrayList<>() : (List<Object>) value;
	}
}
