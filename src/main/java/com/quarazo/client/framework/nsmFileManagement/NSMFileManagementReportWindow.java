/*
 * A modal, maximizable window that shows the given NSMReportDataGrid and fills its body through a
 * FitLayout. The heading, size limits and layout are set in onRender, and the grid is added there
 * after super.onRender, so none of this takes effect before the window first renders.
 */
package com.quarazo.client.framework.nsmFileManagement;

import com.quarazo.client.Utils.StringConstants;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.user.client.Element;

public class NSMFileManagementReportWindow extends Window {

	NSMReportDataGrid reportDataGrid = null;

	public NSMFileManagementReportWindow(NSMReportDataGrid reportDataGrid) {
		this.reportDataGrid = reportDataGrid;
	}

	@Override
	protected void onRender(Element parent, int index) {
		super.onRender(parent, index);		
				
		setHeadingHtml(StringConstants.INSTANCE.nsmDisplay());
		
		setModal(true);
		setBodyBorder(false);
		setBorders(false);
		setHeaderVisible(true);
		setLayoutOnChange(true);
		setMinHeight(250);
		setMinWidth(530);
		setLayout(new FitLayout());
		setExpanded(true);
		setMaximizable(true);		
		add(this.reportDataGrid);
	}
}
