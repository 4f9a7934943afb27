/*
 * Async twin of NSMFileManagementService, matched by method name and argument position with the
 * callback last. Most results are String; loadNSMDetailsGrid and getUniqueNSMWords instead carry a
 * List<ModelData> and a HashSet<String>, so their callbacks are typed to match.
 */
package com.quarazo.client.services.nsmFileManagement;

import com.extjs.gxt.ui.client.data.ModelData;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.HashSet;
import java.util.List;

public interface NSMFileManagementServiceAsync {

	void addFile(String nsmName, String fileName, String filePath, String modifiedBy,
			AsyncCallback<String> callback);

	void deleteFile(String fileId, AsyncCallback<String> callback);

	void getAllFiles(AsyncCallback<String> callback);

	void updateFile(String id, String nsmName, String fileName,
			String filePath, String modifiedBy, AsyncCallback<String> callback);

	void applyNSM(String id, String catalogIds, String modifiedBy,
			AsyncCallback<String> callback);

	void generateReport(AsyncCallback<String> callback);

	/**
	 * Named rowData here but nsmData on the server; only position and type must agree.
	 */
	void writeNSMFile(ModelData rowData, AsyncCallback<String> callback);

	void writeReportFile(String reportData, AsyncCallback<String> callback);

	void loadNSMDetailsGrid(String fileBinary,
			AsyncCallback<List<ModelData>> callback);

	void getUniqueNSMWords(String fileBinary,
			AsyncCallback<HashSet<String>> callback);
}
