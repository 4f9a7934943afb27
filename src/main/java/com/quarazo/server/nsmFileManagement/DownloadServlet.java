/*
 * Streams a named file from the JVM temp directory back to the browser as an attachment. doGet
 * builds the path from the "name" request parameter and refuses anything whose canonical path
 * escapes that directory. It then sets download headers and copies the bytes in 1024-byte chunks
 * to the response. Errors become a 500 only when no output has been sent yet.
 */
package com.quarazo.server.nsmFileManagement;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The Class DownloadServlet.
 */
public class DownloadServlet extends HttpServlet {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		FileInputStream fileInputStream = null;
		try {
			String tempFilePath = System.getProperty("java.io.tmpdir") + File.separator + request.getParameter("name");
			File tempFile = new File(tempFilePath);
			// refuse names that resolve outside the temp directory
			String tempDirPath = new File(System.getProperty("java.io.tmpdir")).getCanonicalPath();
			if(!tempFile.getCanonicalPath().startsWith(tempDirPath + File.separator)) {
				response.sendError(HttpServletResponse.SC_FORBIDDEN);
				return;
			}
			response.setContentType("application/download");
			response.setHeader("Content-disposition","attachment;filename=\"" + tempFile.getName() + "\""); 

			fileInputStream = new FileInputStream(tempFile);

			@SuppressWarnings({ "resource", "static-access" })
			DataInputStream in = new DataInputStream(fileInputStream);

			int length = 0;


			// A file reported as at most 1024 bytes is read into one buffer sized by available().
			// The loop below then continues from the same stream position, so it writes only what
			// that single read left unread.
			if(fileInputStream.available() <= 1024) {

				byte[] bbuf = new byte[fileInputStream.available()];
				fileInputStream.read(bbuf);
				response.getOutputStream().write(bbuf);

			}
			byte[] bbuf = new byte[1024];

			while ((in != null) && ((length = in.read(bbuf)) != -1))
			{
				/**writing the file to the response stream **/
				response.getOutputStream().write(bbuf, 0, length);

			}
		}
		catch (Exception e) {
			e.printStackTrace();
			// Once the response is committed its status can no longer change, so the error code is
			// sent only before that point.
			if(!response.isCommitted()) {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
		finally {
			if(fileInputStream != null) {
				fileInputStream.close();
			}
		}
	}
}
