/*
 * Part of the mart server stand-in in stubs/ (see MartServer.java): the mart's NSM files (naming
 * standard word lists in CSV: word, abbreviation, alternate abbreviation, the P, M1, M2 and C
 * flags, definition, other) and the catalogs they are applied to: getAllFiles, addFile,
 * updateFile, deleteFile, applyNSM, generateNSMReport.
 *
 * addFile and updateFile read the CSV at the absolute path that they are given (the console
 * stores the upload, or writes the edited words, on this same machine) and keep its bytes. A file
 * goes out as {id, name, fileName, absoluteFilePath, fileBinary}, fileBinary the content in
 * Base64. A catalog that a file is applied to holds the file's id in its "entrynid" field (see
 * CatalogServices); who applied it and when is kept here.
 */
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NSMServices {

	/** An NSM file that the mart holds. */
	static class NSMFile {
		final int id;
		String name;
		String fileName;
		String absoluteFilePath;
		byte[] content;

		NSMFile(int id) {
			this.id = id;
		}

		Map<String, Object> row() {
			return Json.obj("id", id, "name", name, "fileName", fileName, "absoluteFilePath", absoluteFilePath,
					"fileBinary", Base64.getEncoder().encodeToString(content));
		}
	}

	/** The NSM files by id, in the order they were added. */
	static final Map<Integer, NSMFile> files = new LinkedHashMap<>();
	/** For each catalog that a file is applied to, by catalog id: {modifiedBy, modifiedOn}. */
	static final Map<String, Map<String, Object>> applied = new LinkedHashMap<>();

	static NSMFile file(String id) throws MartServer.Failure {
		NSMFile file = id.matches("\\d{1,9}") ? files.get(Integer.valueOf(id)) : null;
		if (file == null) {
			throw new MartServer.Failure(60, "The NSM file " + id + " does not exist.");
		}
		return file;
	}

	/** Sets the file's name and content from the request, refusing an empty or taken name. */
	static void fill(NSMFile file, MartServer.Request request) throws MartServer.Failure {
		String name = request.param("name").trim();
		if (name.isEmpty()) {
			throw new MartServer.Failure(61, "The name of an NSM file cannot be empty.");
		}
		for (NSMFile other : files.values()) {
			if (other != file && other.name.equalsIgnoreCase(name)) {
				throw new MartServer.Failure(62, "An NSM file named \"" + name + "\" already exists.");
			}
		}
		String path = request.param("absoluteFilePath");
		byte[] content;
		try {
			content = Files.readAllBytes(Paths.get(path));
		} catch (Exception e) {
			throw new MartServer.Failure(63, "The NSM file " + path + " cannot be read.");
		}
		file.name = name;
		file.fileName = request.param("fileName", "");
		file.absoluteFilePath = path;
		file.content = content;
	}

	static String modifiedBy(MartServer.Request request) {
		String by = request.param("modifiedBy", "");
		return by.isEmpty() ? request.session.user : by;
	}

	/** The catalog's path from the mart down, "Mart / Finance / General Ledger". */
	static String path(Map<String, Object> entry) {
		String path = (String) entry.get("entryname");
		for (Object parent = entry.get("entryparent"); CatalogServices.catalogs.containsKey(parent);
				parent = CatalogServices.catalogs.get(parent).get("entryparent")) {
			path = CatalogServices.catalogs.get(parent).get("entryname") + " / " + path;
		}
		return path;
	}

	static List<Object> rows(NSMFile file) {
		List<Object> rows = new ArrayList<>();
		rows.add(file.row());
		return rows;
	}

	public static void register() {
		MartServer.onReset(() -> {
			files.clear();
			applied.clear();
		});

		MartServer.register("getAllFiles", request -> {
			List<Object> all = new ArrayList<>();
			for (NSMFile file : files.values()) {
				all.add(file.row());
			}
			return Json.write(Json.obj("getAllFiles", all));
		});
		MartServer.register("addFile", request -> {
			NSMFile file = new NSMFile(MartServer.newId());
			fill(file, request);
			files.put(file.id, file);
			return Json.write(Json.obj("addFile", rows(file)));
		});
		MartServer.register("updateFile", request -> {
			NSMFile file = file(request.param("id"));
			fill(file, request);
			return Json.write(Json.obj("updateFile", rows(file)));
		});
		// The catalogs that the file was applied to no longer have an NSM file.
		MartServer.register("deleteFile", request -> {
			NSMFile file = file(request.param("id"));
			files.remove(file.id);
			for (Map<String, Object> entry : CatalogServices.catalogs.values()) {
				if (String.valueOf(file.id).equals(entry.get("entrynid"))) {
					entry.remove("entrynid");
					applied.remove(entry.get("entryid"));
				}
			}
			return Json.write(Json.obj("deleteFile", rows(file)));
		});
		// catalogIds: the catalogs that the file applies to from now on, comma separated ("0" for
		// none); a catalog that had it and is not named loses it. A catalog has one NSM file.
		MartServer.register("applyNSM", request -> {
			NSMFile file = file(request.param("id"));
			List<String> ids = new ArrayList<>(Arrays.asList(request.param("catalogIds").split(",")));
			ids.removeIf(id -> id.trim().isEmpty() || id.trim().equals("0"));
			for (int i = 0; i < ids.size(); i++) {
				ids.set(i, ids.get(i).trim());
				CatalogServices.entry(ids.get(i));
			}
			String nid = String.valueOf(file.id);
			for (Map<String, Object> entry : CatalogServices.catalogs.values()) {
				if (nid.equals(entry.get("entrynid")) && !ids.contains(entry.get("entryid"))) {
					entry.remove("entrynid");
					applied.remove(entry.get("entryid"));
				}
			}
			String by = modifiedBy(request);
			String on = MartServer.TIMESTAMP.format(new Date());
			for (String id : ids) {
				CatalogServices.catalogs.get(id).put("entrynid", nid);
				applied.put(id, Json.obj("modifiedBy", by, "modifiedOn", on));
			}
			return Json.write(Json.obj("applyNSM", ids));
		});
		// One row for each catalog that has an NSM file, in the catalog's order.
		MartServer.register("generateNSMReport", request -> {
			List<Object> report = new ArrayList<>();
			for (Map<String, Object> entry : CatalogServices.catalogs.values()) {
				Object nid = entry.get("entrynid");
				NSMFile file = nid == null ? null : files.get(Integer.valueOf(nid.toString()));
				if (file != null) {
					Map<String, Object> how = applied.get(entry.get("entryid"));
					report.add(Json.obj("name", file.name, "fileName", file.fileName, "catalogName", path(entry),
							"modifiedBy", how.get("modifiedBy"), "modifiedOn", how.get("modifiedOn")));
				}
			}
			return Json.write(Json.obj("generateReport", report));
		});
	}
}
