/*
 * Manages NSM files for GWT RPC clients and parses their CSV content locally. The CRUD, apply and
 * report methods forward parameters to remote services through the ServiceManagement singleton
 * with the current HTTP request and return the reply string. The parsing methods accept CSV text
 * either plain or Base64-encoded, split it into rows and columns, and keep the first row for each
 * upper-cased first column. The write methods put content into new files in the default temp
 * directory, the same directory DownloadServlet reads from, and return their canonical paths.
 */
package com.quarazo.server.nsmFileManagement;

import com.quarazo.client.exception.ERwinException;
import com.quarazo.client.framework.nsmFileManagement.NSM;
import com.quarazo.client.services.nsmFileManagement.NSMFileManagementService;
import com.quarazo.server.Utils.ServiceManagement;
import com.extjs.gxt.ui.client.data.ModelData;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import com.googlecode.gwt.crypto.bouncycastle.util.encoders.Base64;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * This class is meant to perform various operation required for NSM File Management
 * 
 *
 */
public class NSMFileManagementServiceImpl extends RemoteServiceServlet
		implements NSMFileManagementService {

	/* (non-Javadoc)
	 * @see com.quarazo.client.services.nsmFileManagement.NSMFileManagementService#addFile(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public String addFile(String nsmName, String fileName, String filePath,
			String modifiedBy) throws ERwinException {

		try
		{
			// The service name has no "mart/" prefix, and the file path is sent under the key
			// "absoluteFilePath".
			String serviceName = "addFile";

			Map<String, String> params = new HashMap<String, String>();
			params.put("name", nsmName);
			params.put("fileName", fileName);
			params.put("absoluteFilePath", filePath);
			params.put("modifiedBy", modifiedBy);

			return ServiceManagement.INSTANCE().ServicePOST(serviceName, params, getThreadLocalRequest());
		}
		catch(Exception ex)
		{
			throw new ERwinException();
		}
	}

	/* (non-Javadoc)
	 * @see com.quarazo.client.services.nsmFileManagement.NSMFileManagementService#deleteFile(java.lang.String)
	 */
	@Override
	public String deleteFile(String fileId) throws ERwinException {

		try
		{
			String serviceName = "deleteFile";

			Map<String, String> params = new HashMap<String, String>();
			params.put("id", fileId);

			return ServiceManagement.INSTANCE().ServicePOST(serviceName, params, getThreadLocalRequest());
		}
		catch(Exception ex)
		{
			throw new ERwinException(ex);
		}
	}

	/* (non-Javadoc)
	 * @see com.quarazo.client.services.nsmFileManagement.NSMFileManagementService#getAllFiles()
	 */
	@Override
	public String getAllFiles() throws ERwinException {
		try
		{
			String serviceName = "getAllFiles";

			return ServiceManagement.INSTANCE().ServiceGET(serviceName, getThreadLocalRequest());
		}
		catch(Exception ex)
		{
			throw new ERwinException(ex);
		}
	}

	/* (non-Javadoc)
	 * @see com.quarazo.client.services.nsmFileManagement.NSMFileManagementService#updateFile(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public String updateFile(String id, String nsmName, String fileName,
			String filePath, String modifiedBy) throws ERwinException {
		try
		{
			String serviceName = "updateFile";

			Map<String, String> params = new HashMap<String, String>();
			params.put("id", id);
			params.put("name", nsmName);
			params.put("fileName", fileName);
			params.put("absoluteFilePath", filePath);
			params.put("modifiedBy", modifiedBy);

			return ServiceManagement.INSTANCE().ServicePOST(serviceName, params, getThreadLocalRequest());
		}
		catch(Exception ex)
		{
			throw new ERwinException();
		}
	}

	/* (non-Javadoc)
	 * @see com.quarazo.client.services.nsmFileManagement.NSMFileManagementService#applyNSM(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public String applyNSM(String id, String catalogIds, String modifiedBy) throws ERwinException {
		try
		{
			String serviceName = "applyNSM";

			Map<String, String> params = new HashMap<String, String>();
			params.put("id", id);
			// catalogIds is sent as one string, unsplit, so the list format is whatever the caller
			// built.
			params.put("catalogIds", catalogIds);
			params.put("modifiedBy", modifiedBy);

			return ServiceManagement.INSTANCE().ServicePOST(serviceName, params, getThreadLocalRequest());
		}
		catch(Exception ex)
		{
			throw new ERwinException();
		}
	}

	/* (non-Javadoc)
	 * @see com.quarazo.client.services.nsmFileManagement.NSMFileManagementService#generateReport()
	 */
	@Override
	public String generateReport() throws ERwinException {
		try
		{
			String serviceName = "generateNSMReport";

			// The report comes back as the raw reply string, with no processing here.
			return ServiceManagement.INSTANCE().ServiceGET(serviceName, getThreadLocalRequest());
		}
		catch(Exception ex)
		{
			throw new ERwinException(ex);
		}
	}

	/* (non-Javadoc)
	 * @see com.quarazo.client.services.nsmFileManagement.NSMFileManagementService#loadNSMDetailsGrid(java.lang.String)
	 */
	@Override
	public List<ModelData> loadNSMDetailsGrid(String fileBinary)
			throws ERwinException {
		String nsmData = null;
		// A non-null value that is empty or contains a comma is taken as plain CSV; anything else,
		// including null, goes to Base64 decoding. A one-row file with no comma, such as a lone
		// word, is therefore decoded as Base64.
		if(fileBinary != null && (fileBinary.isEmpty() || fileBinary.contains(","))) {
			nsmData = fileBinary;
		}else {
			byte[] byteArray = Base64.decode(fileBinary);
			nsmData = new String(byteArray, StandardCharsets.UTF_8);
		}
		List<ModelData> nsmModelData = new ArrayList<ModelData>();
		if(nsmData != null) {
			HashSet<String> uniqueWordsSet = new HashSet<String>();
			// Rows are split on "\n" only, so CRLF input leaves "\r" on the last column; the trim
			// calls below remove it from columns 3 to 8.
			String[] rows = nsmData.split("\n");
			for(String row : rows) {
				String[] columns = row.split(",");
				// The word is recorded before the column count is checked. A row with fewer than
				// three columns therefore still blocks any later row with the same word, in any
				// letter case.
				if(!uniqueWordsSet.contains(columns[0].toUpperCase())) {
					uniqueWordsSet.add(columns[0].toUpperCase());
					List<String> list = new ArrayList<String>();
					for(String column : columns) {
						list.add(column);
					}
					if(list.size() >= 3) {
						// String.split drops trailing empty fields, so "Cust,CUST,C,x,,X,," gives
						// six columns. That row yields p and m2 true, m1 and c false, and empty
						// definition and extra.
						boolean p = (list.size() > 3 && list.get(3) != null && list.get(3).trim().equalsIgnoreCase("X"));
						boolean m1 = (list.size() > 4 && list.get(4) != null && list.get(4).trim().equalsIgnoreCase("X"));
						boolean m2 = (list.size() > 5 && list.get(5) != null && list.get(5).trim().equalsIgnoreCase("X"));
						boolean c = (list.size() > 6 && list.get(6) != null && list.get(6).trim().equalsIgnoreCase("X"));
						// Columns 0 to 2 go into the NSM unchanged and untrimmed, while definition
						// and extra are trimmed and default to an empty string.
						String definition = ((list.size() > 7 && list.get(7) != null && !list.get(7).trim().equalsIgnoreCase("")) ? list.get(7).trim() : "");
						String extra = ((list.size() > 8 && list.get(8) != null && !list.get(8).trim().equalsIgnoreCase("")) ? list.get(8).trim() : "");
						nsmModelData.add(new NSM(list.get(0), list.get(1), list.get(2), p, m1, m2, c, definition, extra));
					}
				}
			}
		}
		return nsmModelData;
	}

	/* (non-Javadoc)
	 * @see com.quarazo.client.services.nsmFileManagement.NSMFileManagementService#getUniqueNSMWords(java.lang.String)
	 */
	@Override
	public HashSet<String> getUniqueNSMWords(String fileBinary)
			throws ERwinException {
		String nsmData = null;
		// This uses the same plain-or-Base64 rule and the same upper-cased first column as
		// loadNSMDetailsGrid, but every row counts, whatever its column count.
		if(fileBinary != null && (fileBinary.isEmpty() || fileBinary.contains(","))) {
			nsmData = fileBinary;
		}else {
			byte[] byteArray = Base64.decode(fileBinary);
			nsmData = new String(byteArray, StandardCharsets.UTF_8);
		}
		HashSet<String> uniqueWordsSet = new HashSet<String>();
		if(nsmData != null) {
			String[] rows = nsmData.split("\n");
			for(String row : rows) {
				String[] columns = row.split(",");
				if(!uniqueWordsSet.contains(columns[0].toUpperCase())) {
					uniqueWordsSet.add(columns[0].toUpperCase());
				}
			}
		}
		return uniqueWordsSet;
	}

	/**
	 * Writes the NSM file content of the model to a temporary CSV file.
	 *
	 * @param modelData model holding "name" and "fileBinary" (plain CSV or Base64)
	 * @return canonical path of the written file; a failure is rethrown as ERwinException
	 * @exception ERwinException
	 */
	@Override
	public String writeNSMFile(ModelData modelData) throws ERwinException {
		File tempFile = null;
		String fileName = "";
		try {
			String fileBinary = modelData.get("fileBinary");
			String name = modelData.get("name");
			String nsmData = null;
			byte[] byteArray;
			// Plain CSV is stored as its UTF-8 bytes; otherwise the decoded Base64 bytes are
			// written exactly.
			if(fileBinary != null && (fileBinary.isEmpty() || fileBinary.contains(","))) {
				byteArray = fileBinary.getBytes(StandardCharsets.UTF_8);
			}else {
				byteArray = Base64.decode(fileBinary);
			}
			// createTempFile needs a prefix of at least three characters. A one-character name
			// such as "A" gives the prefix "A_", which fails and is rethrown as ERwinException; a
			// null name gives the prefix "null_".
			tempFile = File.createTempFile(name + "_", ".csv");
			FileUtils.writeByteArrayToFile(tempFile, byteArray);
			fileName = tempFile.getCanonicalPath();
		}catch(Exception e) {
			throw new ERwinException(e);
		}
		return fileName;
	}

	/**
	 * Writes the report, with double quotes removed, to a temporary CSV file.
	 *
	 * @param reportData report content
	 * @return canonical path of the written file; a failure is rethrown as ERwinException
	 * @exception ERwinException
	 */
	@Override
	public String writeReportFile(String reportData) throws ERwinException {
		File tempFile = null;
		String fileName = "";
		try {
			// Every double quote is removed, not only enclosing ones, so a field "a""b" becomes
			// ab.
			String nsmData = reportData.replace("\"","");
			tempFile = File.createTempFile("nsm_report_", ".csv");
			// FileWriter writes with the platform default charset, whereas writeNSMFile writes the
			// bytes it was given. A null reportData fails at replace and is rethrown as
			// ERwinException.
			BufferedWriter bw = new BufferedWriter(new FileWriter(tempFile));
			bw.write(nsmData);
			bw.close();
			fileName = tempFile.getCanonicalPath();
		}catch(Exception e) {
			throw new ERwinException(e);
		}
		return fileName;
	}

}
