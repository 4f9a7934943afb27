package com.quarazo.client.services.nsmFileManagement;

import com.extjs.gxt.ui.client.data.ModelData;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.HashSet;
import java.util.List;

public interface NSMFileManagementServiceAsync {

	void addFile(String Name, String description, String author, String Notes,
			AsyncCallback<String> callback);

	void deleteFile(String selectedName, AsyncCallback<String> callback);

	void getAllFiles(AsyncCallback<String> callback);

	/**
	 * GWT matches arguments by position, so newValue is sent as the server's oldname and Name as
	 * the new name.
	 */
	void updateFile(String newValue, String Name, String Descriptions,
			String author, String Notes, AsyncCallback<String> callback);

	void applyNSM(String transformationOnly, String nsmFile, String relOnly,
			AsyncCallback<String> callback);

	void generateReport(AsyncCallback<String> callback);

	void writeNSMFile(ModelData rowData, AsyncCallback<String> callback);

	void writeReportFile(String reportName, AsyncCallback<String> callback);

	void loadNSMDetailsGrid(String nsmFile,
			AsyncCallback<List<ModelData>> callback);

	/**
	 * The callback type must stay HashSet<String> to match the server's declared return type.
	 */
	void getUniqueNSMWords(String nsmFileName,
			AsyncCallback<HashSet<String>> callback);
}
