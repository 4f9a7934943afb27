package com.quarazo.client.services.nsmFileManagement;

import com.quarazo.client.exception.ERwinException;
import com.extjs.gxt.ui.client.data.ModelData;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.HashSet;
import java.util.List;

/**
 * This service is designed for NSMFILE management
 */
@RemoteServiceRelativePath("nsmFileManagement")
public interface NSMFileManagementService extends RemoteService {

	/**
	 * Adds an NSM file to Mart
	 * 
	 * @param name
	 * @param description
	 * @param author
	 * @param notes
	 * @return
	 * @throws ERwinException
	 */
	String addFile(String name, String description, String author, String notes)
			throws ERwinException;

	/**
	 * Deletes the NSM file from Mart
	 * 
	 * @param nsmfilename
	 * @return
	 * @throws ERwinException
	 */
	String deleteFile(String nsmfilename) throws ERwinException;

	/**
	 * Gets all the NSM files from Mart
	 * 
	 * @return
	 * @throws ERwinException
	 */
	String getAllFiles() throws ERwinException;

	/**
	 * Updates the NSM file
	 * 
	 * @param oldname
	 * @param name
	 * @param description
	 * @param author
	 * @param notes
	 * @return
	 * @throws ERwinException
	 */
	String updateFile(String oldname, String name, String description,
			String author, String notes) throws ERwinException;

	/**
	 * Apply the NSM file
	 * 
	 * @param transformationOnly
	 * @param filename
	 * @param relOnly
	 * @return
	 * @throws ERwinException
	 */
	String applyNSM(String transformationOnly, String filename, String relOnly)
			throws ERwinException;

	/**
	 * Gets the generated report for the applied lines
	 * 
	 * @return
	 * @throws ERwinException
	 */
	String generateReport() throws ERwinException;

	/**
	 * Writes the all the NSM data to the file
	 * 
	 * @param nsmData
	 * @return
	 * @throws ERwinException
	 */
	String writeNSMFile(ModelData nsmData) throws ERwinException;

	/**
	 * Writes the all the report data to the file
	 * 
	 * @param reportName
	 * @return
	 * @throws ERwinException
	 */
	String writeReportFile(String reportName) throws ERwinException;

	/**
	 * loads the NSMDetails grid
	 * 
	 * @param nsmFile
	 * @return
	 * @throws ERwinException
	 */
	List<ModelData> loadNSMDetailsGrid(String nsmFile) throws ERwinException;

	/**
	 * Gets the unique NSM Words
	 * 
	 * @param nsmFileName
	 * @return
	 * @throws ERwinException
	 */
	HashSet<String> getUniqueNSMWords(String nsmFileName) throws ERwinException;
}
