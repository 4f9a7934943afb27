/*
 * Builds a toolbar of six labelled buttons with icons (add, delete, export, apply, report,
 * download report), each followed by a separator, and routes their clicks to the Dispatcher. One
 * shared listener picks the event from the clicked button's text: add, delete, apply, report and
 * export send NSMFileManagementAddFileInit, DeleteFileInit, ApplyNSMInit, ReportInit and
 * DownloadInit, and download report sends ReportDownloadInit. An exception during construction is
 * shown through ExceptionAlert, and the toolbar keeps only what was added before it.
 */
package com.quarazo.client.framework.nsmFileManagement;

import com.quarazo.client.Utils.Resource;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.events.CustomEvents;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

public class NSMFileManagementToolBar extends ToolBar {

	public NSMFileManagementToolBar() {
		try {
			Button addFile = new Button(
					StringConstants.INSTANCE.addFile(),
					AbstractImagePrototype.create(Resource.INSTANCE.add_file()));
			Button deleteFile = new Button(
					StringConstants.INSTANCE.deleteFile(),
					AbstractImagePrototype.create(Resource.INSTANCE
							.delete_file()));
			Button applyFile = new Button(
					StringConstants.INSTANCE.applyFile(),
					AbstractImagePrototype.create(Resource.INSTANCE.apply_nsm()));

			Button nsmReport = new Button(StringConstants.INSTANCE.nsmReport(),
					AbstractImagePrototype.create(Resource.INSTANCE
							.view_report()));

			// The export button uses the same download icon as the download-report button.
			Button nsmExport = new Button(StringConstants.INSTANCE.exportNSM(),
					AbstractImagePrototype.create(Resource.INSTANCE
							.download_file()));

			Button downloadReport = new Button(StringConstants.INSTANCE
					.downloadReport(), AbstractImagePrototype
					.create(Resource.INSTANCE.download_file()));

			addFile.setToolTip(StringConstants.INSTANCE
					.tooltip_addFile());
			deleteFile.setToolTip(StringConstants.INSTANCE
					.tooltip_deleteFile());
			applyFile.setToolTip(StringConstants.INSTANCE
					.tooltip_applyNSM());
			nsmReport.setToolTip(StringConstants.INSTANCE
					.tooltip_nsmReport());
			nsmExport.setToolTip(StringConstants.INSTANCE
					.tooltip_exportNSM());

			downloadReport.setToolTip(StringConstants.INSTANCE
					.tooltip_downloadReport());

			// The add order sets the on-screen order, which differs from the declaration order:
			// export comes before apply.
			add(addFile);
			add(new SeparatorToolItem());

			add(deleteFile);
			add(new SeparatorToolItem());

			add(nsmExport);
			add(new SeparatorToolItem());
	
			add(applyFile);
			add(new SeparatorToolItem());
			
			add(nsmReport);
			add(new SeparatorToolItem());

			add(downloadReport);
			add(new SeparatorToolItem());
			/*
			 * Creating common selection listener for all tool bar buttons.
			 */
			SelectionListener<ButtonEvent> handler = new SelectionListener<ButtonEvent>() {
				@Override
				public void componentSelected(ButtonEvent ce) {
					// The button text is compared with each label using ==, that is by reference
					// rather than with equals; the first matching branch dispatches its event, and
					// text that matches no label dispatches nothing.
					String title = ce.getButton().getHtml();

					if (title == StringConstants.INSTANCE.addFile()) {
						final Dispatcher dispatcher = Dispatcher.get();
						dispatcher.dispatch(new AppEvent(
								CustomEvents.NSMFileManagementAddFileInit));
					}

					else if (title == StringConstants.INSTANCE.deleteFile()) {
						final Dispatcher dispatcher = Dispatcher.get();
						dispatcher
								.dispatch(new AppEvent(
										CustomEvents.NSMFileManagementDeleteFileInit));

					}

					else if (title == StringConstants.INSTANCE.applyFile()) {
						final Dispatcher dispatcher = Dispatcher.get();
						dispatcher
								.dispatch(new AppEvent(
										CustomEvents.NSMFileManagementApplyNSMInit));
					}

					else if (title == StringConstants.INSTANCE.nsmReport()) {
						final Dispatcher dispatcher = Dispatcher.get();
						dispatcher
								.dispatch(new AppEvent(
										CustomEvents.NSMFileManagementReportInit));
					}

					else if (title == StringConstants.INSTANCE.exportNSM()) {
						// The export button is routed to NSMFileManagementDownloadInit, not to an
						// event named for export.
						final Dispatcher dispatcher = Dispatcher.get();
						dispatcher
								.dispatch(new AppEvent(
										CustomEvents.NSMFileManagementDownloadInit));
					}

					else if (title == StringConstants.INSTANCE.downloadReport()) {
						final Dispatcher dispatcher = Dispatcher.get();
						dispatcher
								.dispatch(new AppEvent(
										CustomEvents.NSMFileManagementReportDownloadInit));
					}
				}
			};
			// All six buttons share the one handler, so a new button also needs its own branch
			// above, keyed on its label.
			addFile.addSelectionListener(handler);
			deleteFile.addSelectionListener(handler);
			applyFile.addSelectionListener(handler);
			nsmReport.addSelectionListener(handler);
			nsmExport.addSelectionListener(handler);
			downloadReport.addSelectionListener(handler);
							
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}
}
