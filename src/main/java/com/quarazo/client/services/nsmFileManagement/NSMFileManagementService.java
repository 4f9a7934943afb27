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
	 * @param nsmName
	 * @param fileName
	 * @param filePath
	 * @param modifiedBy
	 * @return
	 * @throws ERwinException
	 */
	String addFile(String nsmName, String fileName, String filePath, String modifiedBy)
			throws ERwinException;

	/**
	 * Deletes the NSM file from Mart
	 * 
	 * @param fileId
	 * @return
	 * @throws ERwinException
	 */
	String deleteFile(String fileId) throws ERwinException;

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
	 * @param id
	 * @param nsmName
	 * @param fileName
	 * @param filePath
	 * @param modifiedBy
	 * @return
	 * @throws ERwinException
	 */
	String updateFile(String id, String nsmName, String fileName,
			String filePath, String modifiedBy) throws ERwinException;

	/**
	 * Apply the NSM file
	 * 
	 * @param id
	 * @param catalogIds
	 * @param modifiedBy
	 * @return
	 * @throws ERwinException
	 */
	String applyNSM(String id, String catalogIds, String modifiedBy)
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
	 * @param reportData
	 * @return
	 * @throws ERwinException
	 */
	String writeReportFile(String reportData) throws ERwinException;

	/**
	 * loads the NSMDetails grid
	 * 
	 * @param fileBinary
	 * @return
	 * @throws ERwinException
	 */
	List<ModelData> loadNSMDetailsGrid(String fileBinary) throws ERwinException;

	/**
	 * Gets the unique NSM Words
	 * 
	 * @param fileBinary
	 * @return
	 * @throws ERwinException
	 */
	HashSet<String> getUniqueNSMWords(String fileBinary) throws ERwinException;
}
