package com.quarazo.server.nsmFileManagement;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

/**
 * Takes the NSM file that the add form posts (multipart: "nsmName" and "fileUpload"), stores it
 * in a folder of its own under the temp directory, where the mart server reads it, and answers
 * with two lines: a status, then the stored file's absolute path.
 */
public class FileUploadServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		Part upload = request.getPart("fileUpload");
		if (upload == null || upload.getSubmittedFileName() == null || upload.getSubmittedFileName().isEmpty()) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No file was uploaded");
			return;
		}
		// Browsers may send the client's full path; only the file's own name is kept.
		String name = new File(upload.getSubmittedFileName().replace('\\', '/')).getName();
		File folder = Files.createTempDirectory("nsm").toFile();
		File stored = new File(folder, name);
		try (InputStream in = upload.getInputStream()) {
			Files.copy(in, stored.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		response.setContentType("text/plain; charset=UTF-8");
		response.setHeader("X-Content-Type-Options", "nosniff");
		response.getWriter().write("File uploaded\n" + stored.getAbsolutePath() + "\n");
	}
}
