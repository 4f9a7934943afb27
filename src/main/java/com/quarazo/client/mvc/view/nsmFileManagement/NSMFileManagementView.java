/*
 * Drives the NSM file-management screen as an event-driven view: handleEvent routes each
 * CustomEvents type to a handler, and most actions come in pairs, an Init or Save handler that
 * opens a wait box and calls NSMFileManagementModel, and a Complete handler that closes that box
 * and refreshes widgets. The shared progress field holds whichever wait box was opened last, so
 * each Complete handler relies on its opener having run first. The file grid's selection picks the
 * file to apply, delete, download or edit. The edit grid pages that file's word list from memory,
 * 25 rows per page, and saving an edit rewrites the whole list as comma-separated lines into the
 * file's fileBinary property.
 */
package com.quarazo.client.mvc.view.nsmFileManagement;

import com.quarazo.client.Utils.ERwinMessageBox;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.framework.DataPanel;
import com.quarazo.client.framework.nsmFileManagement.NSMFileManagementAddFileForm;
import com.quarazo.client.framework.nsmFileManagement.NSMFileManagementAdminPanel;
import com.quarazo.client.framework.nsmFileManagement.NSMFileManagementCatalogWindow;
import com.quarazo.client.framework.nsmFileManagement.NSMFileManagementDataGrid;
import com.quarazo.client.framework.nsmFileManagement.NSMFileManagementReportWindow;
import com.quarazo.client.framework.nsmFileManagement.NSMReportDataGrid;
import com.quarazo.client.mvc.controller.nsmFileManagement.NSMFileManagementController;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.model.nsmFileManagement.NSMFileManagementModel;
import com.quarazo.client.mvc.view.ViewI;
import com.extjs.gxt.ui.client.data.BasePagingLoader;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.extjs.gxt.ui.client.data.PagingLoader;
import com.extjs.gxt.ui.client.data.PagingModelMemoryProxy;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.Record;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.toolbar.PagingToolBar;
import com.google.gwt.core.client.GWT;
import com.google.gwt.http.client.URL;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.Window;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;

public class NSMFileManagementView extends ViewI {

	private NSMFileManagementAdminPanel filePanel = null;
	private NSMFileManagementModel fileManagementModel = null;
	private NSMFileManagementDataGrid fileDataGrid = null;
	private NSMReportDataGrid reportDataGrid = null;
	private PagingToolBar toolBar = null;
	private PagingModelMemoryProxy proxy = null;
	private PagingLoader<PagingLoadResult<ModelData>> loader = null;
	private ListStore<ModelData> listStore = null;
	/**
	 * Add-file dialog created by the add-file init handler; the save path and the overwrite
	 * confirmation hide it, so the save handlers expect it to be set already.
	 */
	NSMFileManagementAddFileForm fileForm = null;
	/**
	 * Row of the last edit-grid cell reported by the modify-init event; the modify-save handler
	 * reads it to find the row it changes.
	 */
	private int rowIndex;
	/**
	 * Set only when the edited column is not the first one, so it keeps its previous value after
	 * an edit in column 0.
	 */
	private int colIndex;

	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public int getColIndex() {
		return colIndex;
	}

	public void setColIndex(int colIndex) {
		this.colIndex = colIndex;
	}

	/**
	 * Wait box shared by every long-running action; each Complete or Error handler closes whatever
	 * box this field holds at that moment.
	 */
	private MessageBox progress = null;
	final DateTimeFormat dateFormat = DateTimeFormat.getFormat("yyyy-MM-dd hh:mm:ss");

	public NSMFileManagementView(NSMFileManagementController nsmController) {
		super(nsmController);
	}

	@Override
	protected void onInit(AppEvent event) {
		try {
			progress = ERwinMessageBox.wait(StringConstants.INSTANCE.nsmFileManagement(),
					StringConstants.INSTANCE.loadingFilesProgress(), StringConstants.INSTANCE.loadingProgress());

			fileManagementModel = new NSMFileManagementModel();
			List<ColumnConfig> columns = new ArrayList<ColumnConfig>();
			ColumnConfig columnNSMName = new ColumnConfig("name",
					StringConstants.INSTANCE.nsmName(), 160);
			ColumnConfig columnFileName = new ColumnConfig("fileName",
					StringConstants.INSTANCE.fileName(), 160);
			columnFileName.setHidden(true);
			columns.add(columnNSMName);
			// Shows the HTML-escaped name both as the cell text and as its tooltip, so long names
			// can be read on hover; a null value is returned unchanged.
			columnNSMName.setRenderer(new GridCellRenderer<ModelData>() {
				public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
						ListStore<ModelData> store, Grid<ModelData> grid) {
					Object raw = model.get(property);
					String value = raw != null ? raw.toString() : null;
					if (value != null) {
						String escaped = SafeHtmlUtils.htmlEscape(value);
						StringBuilder html = new StringBuilder();
						html.append("<span title='");
						html.append(escaped);
						html.append("' >");
						html.append(escaped);
						html.append("</span>");
						value = html.toString();
					}
					return value;
				}
			});
			ColumnModel columnModel = new ColumnModel(columns);

			fileDataGrid = new NSMFileManagementDataGrid(columnModel);
			filePanel = new NSMFileManagementAdminPanel(fileManagementModel, fileDataGrid);

			// The init event must carry the DataPanel the screen is placed in; any other type
			// fails the cast and is reported through ExceptionAlert.
			DataPanel dataPanel = (DataPanel) event.getData();
			dataPanel.add(filePanel);
			fileManagementModel.getUsernameItemProxy();
			toolBar = filePanel.getPageToolBar();

		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	@Override
	protected void onError(AppEvent event) {
		final Object eventData = event.getData();
		if ((null != eventData) && (eventData instanceof Throwable)) {
			ExceptionAlert.alert((Throwable) eventData);
		}
	}

	private void onNSMFileManagementAddFileInit(AppEvent event) {
		try {
			fileForm = new NSMFileManagementAddFileForm();
			fileForm.show();
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	/**
	 * Compares the new file's name with each row of the file grid, ignoring case, and stops at the
	 * first match. A match asks whether to overwrite; otherwise the file is stamped with the
	 * current user and sent to the model, and the matching Complete event closes the wait box.
	 */
	private void onNSMFileManagementAddFileSave(AppEvent event) {
		try {
			ModelData fileData = (ModelData) event.getData();
			ListStore<ModelData> store = fileDataGrid.getStore();
			boolean isNameExist = false;
			ModelData tobeUpdatedNSM = null;
			for (int c = 0; c < store.getCount(); c++) {
				// Rows without a name are skipped. A new file with no name throws here once a
				// named row is met, and that error goes to ExceptionAlert.
				if ((store.getAt(c).get("name") != null)
						&& store.getAt(c).get("name").toString()
								.equalsIgnoreCase(fileData.get("name").toString())) {
					isNameExist = true;
					tobeUpdatedNSM = store.getAt(c);
					break;
				}
			}
			/*-------- NSM Confirmation Alert--------*/
			if (isNameExist) {
				confirmNSMFileModify(fileData, tobeUpdatedNSM);

			} else {
				fileForm.hide();
				progress = ERwinMessageBox.wait(StringConstants.INSTANCE.addFile(),
						StringConstants.INSTANCE.addFileProgress(), StringConstants.INSTANCE.addingProgress());
				fileData.set("modifiedBy", fileManagementModel.getUserName());
				fileManagementModel.addFileManagementItem(fileData);
			}
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	private void onNSMFileManagementAddFileSaveComplete(AppEvent event) {
		try {
			progress.close();
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	/**
	 * Builds a fresh report grid each time it is called, binds it to the model's report store,
	 * asks the model to fill that store, and shows it in its own window.
	 */
	private void onNSMFileManagementReportInit(AppEvent event) {
		try {
			List<ColumnConfig> columns = new ArrayList<ColumnConfig>();
			ColumnConfig columnNSMName = new ColumnConfig("name",
					StringConstants.INSTANCE.nsmName(), 160);
			ColumnConfig columnFileName = new ColumnConfig("fileName",
					StringConstants.INSTANCE.fileName(), 160);
			columnFileName.setHidden(true);
			ColumnConfig columnCatalogName = new ColumnConfig("catalogName",
					StringConstants.INSTANCE.catalogName(), 360);
			ColumnConfig columnModifiedBy = new ColumnConfig("modifiedBy",
					StringConstants.INSTANCE.modifiedBy(), 160);
			ColumnConfig columnModifiedOn = new ColumnConfig("modifiedOn",
					StringConstants.INSTANCE.modifiedOn(), 160);

			columnCatalogName.setRenderer(new GridCellRenderer<ModelData>() {
				public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
						ListStore<ModelData> store, Grid<ModelData> grid) {
					Object raw = model.get(property);
					String value = raw != null ? raw.toString() : null;
					if (value != null) {
						String escaped = SafeHtmlUtils.htmlEscape(value);
						StringBuilder html = new StringBuilder();
						html.append("<span title='");
						html.append(escaped);
						html.append("' >");
						html.append(escaped);
						html.append("</span>");
						value = html.toString();
					}
					return value;
				}
			});
			// The name column reuses the same escaping tooltip renderer as the catalog column.
			columnNSMName.setRenderer(columnCatalogName.getRenderer());
			columns.add(columnNSMName);
			columns.add(columnCatalogName);
			columns.add(columnModifiedBy);
			columns.add(columnModifiedOn);
			ColumnModel columnModel = new ColumnModel(columns);

			reportDataGrid = new NSMReportDataGrid(columnModel);
			ListStore<ModelData> reportStore = fileManagementModel.getReportList();
			reportDataGrid.setGridStore(reportStore);
			fileManagementModel.loadReportList();

			NSMFileManagementReportWindow fileManagementReportWindow = new NSMFileManagementReportWindow(reportDataGrid);
			fileManagementReportWindow.show();
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	/**
	 * Exactly one selected file opens the catalog window for it; no selection or several
	 * selections both give the same error alert.
	 */
	private void onNSMFileManagementApplyNSMInit(AppEvent event) {
		try {
			List<ModelData> selectedNSMs = fileDataGrid.getSelectionModel().getSelectedItems();
			int count = selectedNSMs.size();
			if (count == 1) {
				NSMFileManagementCatalogWindow catalogWindow = new NSMFileManagementCatalogWindow(
						fileDataGrid.getSelectionModel().getSelectedItem());
				catalogWindow.show();
			} else if ((count == 0) || (count > 1)) {
				ERwinMessageBox.alert("Error", "No file selected. Please select one NSM file to apply.", null);
			}
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	private void onNSMFileManagementApplyNSMComplete(AppEvent event) {
		try {
			// The event data is the file chosen in the catalog window; it is stamped with the
			// current user before the model applies it.
			ModelData modelData = (ModelData) event.getData();
			modelData.set("modifiedBy", fileManagementModel.getUserName());
			fileManagementModel.applyNSMFileManagementItem(modelData);
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	private void onFileManagementDataLoadComplete(AppEvent event) {
		try {

			// The parent panel is laid out again after the list loads, and the pager stays
			// disabled until a file's words are loaded.
			LayoutContainer panel = (LayoutContainer) filePanel.getParent();
			panel.layout();
			toolBar.disable();
			progress.close();
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	/**
	 * Any non-empty selection leads to the confirmation dialog; the deletion itself happens only
	 * when the user presses Yes.
	 */
	private void onNSMFileManagementDeleteFile(AppEvent event) {
		try {
			List<ModelData> deleteList = fileDataGrid.getSelectionModel().getSelectedItems();
			int count = deleteList.size();
			if (count != 0) {
				confirmDeleteFile();
			} else if (count == 0) {
				ERwinMessageBox.alert("Error", "No file selected. Please select one NSM file to delete.", null);
			}
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	private void confirmDeleteFile() {
		Listener<MessageBoxEvent> listener = new Listener<MessageBoxEvent>() {
			@Override
			public void handleEvent(MessageBoxEvent event) {
				// Only the button whose item id is "yes" acts; closing the dialog any other way
				// deletes nothing and opens no wait box.
				String buttonId = event.getButtonClicked().getItemId();
				if ("yes".equals(buttonId)) {
					progress = ERwinMessageBox.wait(StringConstants.INSTANCE.deleteFile(),
							StringConstants.INSTANCE.deleteFileProgress(), StringConstants.INSTANCE.deletingProgress());
					deleteFile();
				}
			}
		};
		ERwinMessageBox.confirm(StringConstants.INSTANCE.deleteFile(),
				StringConstants.INSTANCE.message_confirmDeleteFile(), listener);
	}

	private void deleteFile() {

		try {
			// The selection is read again at confirmation time, and only its first item is passed
			// to the model, so with three files selected just one is deleted.
			List<ModelData> deleteList = fileDataGrid.getSelectionModel().getSelectedItems();
			int count = deleteList.size();
			if (count != 0) {
				fileManagementModel.deleteFileManagementItem(deleteList.get(0));
			}
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	/**
	 * A non-null file starts loading its word grid and the unique-word set taken from its
	 * fileBinary text; a null file clears the edit grid and resets and disables the pager.
	 */
	private void onNSMFileManagementLoadFile(AppEvent event) {
		try {
			ModelData modelData = (ModelData) event.getData();
			if (modelData != null) {
				progress = ERwinMessageBox.wait(StringConstants.INSTANCE.nsmGlossary(),
						StringConstants.INSTANCE.loadingGlossary(), StringConstants.INSTANCE.loadingProgress());
				fileManagementModel.loadNSMDetailsGrid(modelData);

				fileManagementModel.getUniqueNSMWords((String) modelData.get("fileBinary"));
				toolBar.enable();
			} else {
				filePanel.getEditDataGrid().getStore().removeAll();
				toolBar.clear();
				toolBar.disable();
			}
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	/**
	 * Replaces the edit grid's store with a new in-memory paging store over the model's word list.
	 * The old store is emptied first, sorting stays on the client, and the pager is bound before
	 * the first page of 25 rows loads.
	 */
	private void onNSMFileManagementLoadComplete(AppEvent event) {
		try {
			progress.close();
			listStore = filePanel.getEditGridStore();
			listStore.removeAll();
			proxy = new PagingModelMemoryProxy(fileManagementModel.getNSMModelData());

			loader = new BasePagingLoader<PagingLoadResult<ModelData>>(proxy);

			loader.setRemoteSort(false);

			listStore = new ListStore<ModelData>(loader);

			toolBar.bind(loader);

			loader.load(0, 25);

			filePanel.getEditDataGrid().setGridStore(listStore);

		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	private void onNSMFileManagementDeleteFileComplete(AppEvent event) {
		try {

			toolBar.clear();
			toolBar.disable();
			filePanel.getEditDataGrid().getStore().removeAll();
			progress.close();
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	/**
	 * Records where an edit-grid cell edit began, so the modify-save handler can find the same row
	 * later.
	 */
	private void onNSMFileManagementModifyNSMInit(AppEvent event) {
		try {
			try {
				@SuppressWarnings("unchecked")
				GridEvent<ModelData> gridEvent = event.getData();
				if (gridEvent != null) {
					setRowIndex(gridEvent.getRowIndex());
					// editing any column other than the first removes the first column's editor
					if (gridEvent.getColIndex() != 0) {
						setColIndex(gridEvent.getColIndex());
						filePanel.getEditDataGrid().removeColumnCellEditor(0);
					}
				}
			}

			catch (Exception e) {
				ExceptionAlert.alert(e);
			}
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	/**
	 * Applies one edit-grid change to the model's full word list, rebuilds the file text from that
	 * list, and sends it to the model. When the panel holds data the row at the computed index is
	 * removed; otherwise the edited row is added or replaced after a duplicate-word check.
	 */
	private void onNSMFileManagementModifyNSMSave(AppEvent event) {
		try {
			progress = ERwinMessageBox.wait(StringConstants.INSTANCE.updateFile(),
					StringConstants.INSTANCE.updateFileProgress(), StringConstants.INSTANCE.ModifyingProgress());
			ModelData nsmModelData = fileDataGrid.getSelectionModel().getSelectedItem();

			ListStore<ModelData> store = filePanel.getEditDataGrid().getStore();
			StringBuffer recordSB = new StringBuffer();
			// Converts the page-relative row into a position in the full list. On page 3 with 25
			// rows per page and row 4 this gives (3 - 1) * 25 + 4 = 54; on page 1 the product
			// equals the page size, so the row index is used as is.
			int pageSize = filePanel.getPageToolBar().getPageSize();
			int index = ((filePanel.getPageToolBar().getActivePage() * pageSize) > pageSize)
					? ((filePanel.getPageToolBar().getActivePage() - 1) * pageSize + getRowIndex()) : getRowIndex();
			// Duplicates are checked by the word's upper-cased form, so "Acct" and "ACCT" count as
			// the same word.
			HashSet<String> uniqueWordsSet = fileManagementModel.getUniqueWords();
			List<ModelData> listStoreObject = fileManagementModel.getNSMModelData();
			if (filePanel.getData() == null) {
				ModelData rowData = store.getAt(getRowIndex());

				if (filePanel.isAddButton() == true) {
/*----------Duplicate Words are not allowed-----------*/
					if (uniqueWordsSet.contains(rowData.get("word").toString().toUpperCase())) {
						progress.close();
						ERwinMessageBox.alert("Error", "Duplicate word/words are not being allowed.", null);
					} else {
						listStoreObject.add(rowData);
					}
				} else {
/*----------Validation for entered word same as current modified word at the word field cell-----------*/
					if (listStoreObject.get(index).get("word").toString().toUpperCase()
							.equals(rowData.get("word").toString().toUpperCase())) {

						listStoreObject.set(index, rowData);
					} else {
/*----------Duplicate Words are not allowed-----------*/
						if (uniqueWordsSet
								.contains(rowData.get("word").toString().toUpperCase())) {
							progress.close();
							ERwinMessageBox.alert("Error", "Duplicate word/words are not being allowed.", null);
						} else {
							listStoreObject.set(index, rowData);
						}
					}
				}
			} else {
				// Removal is guarded by the list size, so an index past the end removes nothing.
				if ((filePanel.getData() != null) && (listStoreObject.size() > (index))) {
					listStoreObject.remove(index);
				}
			}

			// Each row with a non-blank word and abbreviation becomes one line of nine
			// comma-separated fields. Boolean-like columns pass through convert, so true becomes
			// "X" and false or empty becomes a single space.
			ListIterator<ModelData> iterator = listStoreObject.listIterator();

			while (iterator.hasNext()) {

				ModelData modelData = iterator.next();
// Handling the Null cases for StoreObject.
				if (!convert(modelData.get("word")).trim().isEmpty()
						&& !convert(modelData.get("abbreviation")).trim()
								.isEmpty()) {
					recordSB.append(modelData.get("word") + ","
							+ modelData.get("abbreviation") + ","
							+ convert(modelData.get("altAbbreviation")) + ","
							+ convert(modelData.get("p")) + ","
							+ convert(modelData.get("m1")) + ","
							+ convert(modelData.get("m2")) + ","
							+ convert(modelData.get("c")) + ","
							+ convert(modelData.get("definition")) + ","
							+ convert(modelData.get("other")));
					recordSB.append("\n");
				}
			}
			// Resets the panel's delete marker and add flag so the next edit starts as a plain
			// modification.
			filePanel.setData(null);
			filePanel.setAddButton(false);
			nsmModelData.set("fileBinary", recordSB.toString());

			// The model is called only when the edit grid reports zero or one modified records.
			List<Record> newRecords = store.getModifiedRecords();
			int count = newRecords.size();
			if ((count == 1) || (count == 0)) {
				nsmModelData.set("modifiedBy", fileManagementModel.getUserName());
				fileManagementModel.modifyFileManagementItem(nsmModelData, store);
			}

		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	private void onNSMFileManagementModifyNSMCancel(AppEvent event) {
	}

	/**
	 * Rebinds the pager to a new in-memory store only when the model holds file text after the
	 * save. The pager is refreshed and the wait box closed in either case.
	 */
	private void onNSMFileManagementModifyNSMSaveComplete(AppEvent event) {
		try {
			if (fileManagementModel.getFileBinaryData() != null) {
				proxy = new PagingModelMemoryProxy(fileManagementModel.getNSMModelData());

				loader = new BasePagingLoader<PagingLoadResult<ModelData>>(proxy);

				loader.setRemoteSort(false);

				listStore = new ListStore<ModelData>(loader);

				toolBar.bind(loader);

				loader.load(0, 25);

				filePanel.getEditDataGrid().setGridStore(listStore);
			}
			toolBar.refresh();
			progress.close();
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	/**
	 * Needs exactly one selected file; the model then writes it out and raises the
	 * download-complete event. Errors here are printed to the stack trace, not alerted.
	 */
	private void onNSMFileManagementDownloadInit(AppEvent event) {
		try {
			List<ModelData> selectedNSMs = fileDataGrid.getSelectionModel().getSelectedItems();
			int count = selectedNSMs.size();
			if (count == 1) {
				ModelData modelData = fileDataGrid.getSelectionModel().getSelectedItem();
				fileManagementModel.writeNSMFile(modelData);

			} else if ((count == 0) || (count > 1)) {
				ERwinMessageBox.alert("Error", "No file selected. Please select one NSM file to download.", null);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onNSMFileManagementDownloadComplete(AppEvent event) {
		try {
			String filePath = fileManagementModel.getDownloadFile();
			// Only the part after the last backslash or slash is sent as the download name, so
			// "C:\dir\a.nsm" and "/tmp/a.nsm" become "a.nsm". With neither, lastIndexOf returns -1
			// and the whole path is used.
			String url = GWT.getModuleBaseURL() + "downloadService?name="
					+ URL.encodeQueryString(filePath.substring(Math.max(filePath.lastIndexOf("\\"), filePath.lastIndexOf("/")) + 1));
			// Opens the download in a new browser window without status bar, toolbar, menu bar or
			// location bar.
			Window.open(url, "_blank", "status=0,toolbar=0,menubar=0,location=0");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void handleEvent(AppEvent event) {
		EventType eventType = event.getType();
		if (eventType.equals(CustomEvents.DisplayNSMFileManagementInit)) {
			onInit(event);
		} else if (eventType.equals(CustomEvents.NSMFileManagementDataLoadComplete)) {
			onFileManagementDataLoadComplete(event);
		} else if (eventType.equals(CustomEvents.NSMFileManagementAddFileInit)) {
			onNSMFileManagementAddFileInit(event);
		} else if (eventType.equals(CustomEvents.NSMFileManagementApplyNSMInit)) {
			onNSMFileManagementApplyNSMInit(event);
		} else if (eventType.equals(CustomEvents.NSMFileManagementApplyNSMComplete)) {
			onNSMFileManagementApplyNSMComplete(event);
		} else if (eventType.equals(CustomEvents.NSMFileManagementAddFileSave)) {
			onNSMFileManagementAddFileSave(event);
		} else if (eventType.equals(CustomEvents.NSMFileManagementAddFileSaveComplete)) {
			onNSMFileManagementAddFileSaveComplete(event);
		} else if (eventType.equals(CustomEvents.NSMFileManagementDeleteFileInit)) {
			onNSMFileManagementDeleteFile(event);
		} else if (eventType.equals(CustomEvents.NSMFileManagementDeleteFileComplete)) {
			onNSMFileManagementDeleteFileComplete(event);
		} else if (eventType.equals(CustomEvents.NSMDetailsLoadInit)) {
			onNSMFileManagementLoadFile(event);
		} else if (eventType.equals(CustomEvents.NSMDetailsLoadComplete)) {
			onNSMFileManagementLoadComplete(event);
		} else if (eventType.equals(CustomEvents.NSMFileManagementModifyNSMInit)) {
			onNSMFileManagementModifyNSMInit(event);
		} else if (eventType.equals(CustomEvents.NSMFileManagementModifyNSMSave)) {
			onNSMFileManagementModifyNSMSave(event);
		} else if (eventType.equals(CustomEvents.NSMFileManagementModifyNSMSaveComplete)) {
			onNSMFileManagementModifyNSMSaveComplete(event);
		} else if (eventType.equals(CustomEvents.NSMFileManagementModifyNSMCancel)) {
			onNSMFileManagementModifyNSMCancel(event);
		} else if (eventType.equals(CustomEvents.NSMFileManagementReportInit)) {
			onNSMFileManagementReportInit(event);
		} else if (eventType.equals(CustomEvents.NSMFileManagementReportComplete)) {
		} else if (eventType.equals(CustomEvents.NSMFileManagementDownloadInit)) {
			onNSMFileManagementDownloadInit(event);
		} else if (eventType.equals(CustomEvents.NSMFileManagementDownloadComplete)) {
			onNSMFileManagementDownloadComplete(event);
		} else if (eventType.equals(CustomEvents.NSMFileManagementReportDownloadInit)) {
			onNSMFileManagementReportDownloadInit(event);
		} else if (eventType.equals(CustomEvents.NSMFileManagementReportDownloadComplete)) {
			onNSMFileManagementReportDownloadComplete(event);
		} else if (eventType.equals(CustomEvents.NSMFileManagementError)) {
			onNSMFileManagementError(event);
		}
	}

	/**
	 * Closes any open wait box so a failed server call does not leave the screen blocked.
	 */
	private void onNSMFileManagementError(AppEvent event) {
		if (progress != null) {
			progress.close();
		}
	}

	/**
	 * Builds the same download URL as the file download from the last path segment of the report
	 * file's path.
	 */
	private void onNSMFileManagementReportDownloadComplete(AppEvent event) {
		try {
			String filePath = fileManagementModel.getDownloadFile();
			String url = GWT.getModuleBaseURL() + "downloadService?name="
					+ filePath.substring(Math.max(filePath.lastIndexOf("\\"), filePath.lastIndexOf("/")) + 1);
			Window.open(url, "_blank", "status=0,toolbar=0,menubar=0,location=0");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the model to produce the report file; the report-download-complete event then opens it.
	 */
	private void onNSMFileManagementReportDownloadInit(AppEvent event) {
		fileManagementModel.getDownloadReport();
	}

	/**
	 * Maps one column value to the text written into a file line: null, blank and "false" give a
	 * single space, "true" gives "X" regardless of case, and any other value is trimmed. For
	 * example " abc " becomes "abc".
	 */
	public String convert(Object column) {
		String returnVal = " ";
		if (column != null) {
			if (column.toString().trim().equalsIgnoreCase("true")) {
				returnVal = "X";
			} else if (column.toString().trim().equalsIgnoreCase("false")) {
				returnVal = " ";
			} else if (!column.toString().trim().equalsIgnoreCase("")) {
				returnVal = column.toString().trim();
			} else {
				returnVal = " ";
			}
		}
		return returnVal;
	}

	/**
	 * Asks whether an existing file with the same name should be overwritten. On Yes the existing
	 * row takes the new file's path and name, is stamped with the current user, and is sent to the
	 * model. On No nothing happens and the add form stays open so the name can be changed.
	 */
	private void confirmNSMFileModify(final ModelData fileData, final ModelData tobeUpdatedNSM) {

		Listener<MessageBoxEvent> listener = new Listener<MessageBoxEvent>() {

			@Override
			public void handleEvent(MessageBoxEvent event) {
				String buttonId = event.getButtonClicked().getItemId();
				if ("yes".equals(buttonId)) {
					fileForm.hide();
					progress = ERwinMessageBox.wait(StringConstants.INSTANCE.addFile(),
							StringConstants.INSTANCE.addFileProgress(), StringConstants.INSTANCE.addingProgress());
					fileData.set("modifiedBy", fileManagementModel.getUserName());
					if (tobeUpdatedNSM != null) {
						// The edit grid and pager are cleared first, since they may be showing the
						// words of the file being overwritten.
						filePanel.getEditDataGrid().getStore().removeAll();
						toolBar.clear();
						toolBar.disable();
						tobeUpdatedNSM.set("absoluteFilePath",
								fileData.get("absoluteFilePath"));
						tobeUpdatedNSM.set("name", fileData.get("name"));
						tobeUpdatedNSM.set("modifiedBy", fileManagementModel.getUserName());
						fileManagementModel.updateNSMFile(tobeUpdatedNSM);
					}
				}
			}
		};
		ERwinMessageBox.confirm("Confirmation", "The nsm file already exists with the given name. <br/><br/> Click <b>Yes</b> to overwrite / <b>No</b> to update nsm name ",
				listener);
	}
}
