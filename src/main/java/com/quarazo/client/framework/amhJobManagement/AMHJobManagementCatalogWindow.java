/*
 * Modal pop-up that hosts an AMHCatalogPanel for either the add-job form or the manage-job form
 * and passes the panel's result back to that form. Each constructor stores one form and takes that
 * form's selected-id set before it creates the panel, because the panel's constructor reads both
 * through this window. setHiddenValue forwards the comma-separated ids to whichever form is set.
 */
package com.quarazo.client.framework.amhJobManagement;

import com.quarazo.client.Utils.StringConstants;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.user.client.Element;

import java.util.HashSet;

public class AMHJobManagementCatalogWindow extends Window {

	/** 
	 * catalogPanel
	 * catalog popup catalog panel 
	 */
	private AMHCatalogPanel catalogPanel = null;
	
	private AMHJobManagementAddJobForm parentAddForm = null;
	
	private AMHJobManagementManageJobForm parentManageForm = null;
	
	/**
	 * Shared with the owning form and the catalog panel; the panel's Apply clears it and fills it
	 * again.
	 */
	private HashSet<String> selectedCatalogIds = null;
	
	/**
	 * CatalogWindow Constructor
	 */
	public AMHJobManagementCatalogWindow(AMHJobManagementAddJobForm parent) {
		super();
		
		this.parentAddForm = parent;
		this.selectedCatalogIds = parent.getSelectedCatalogIds();
		
		// create catalog tree control
		catalogPanel = new AMHCatalogPanel(this);
	}
	
    public AMHJobManagementCatalogWindow(AMHJobManagementManageJobForm parent) {
		super();
		
		this.parentManageForm = parent;
		this.selectedCatalogIds = parent.getSelectedCatalogIds();
		
		// create catalog tree control
		catalogPanel = new AMHCatalogPanel(this);
	}

	public HashSet<String> getSelectedCatalogIds() {
		return this.selectedCatalogIds;
	}	
		
	public AMHJobManagementManageJobForm  getManageJobForm(){
		return parentManageForm;
	}
	
	public AMHJobManagementAddJobForm  getAddJobForm(){
		return parentAddForm;
	}
	
	public void setHiddenValue(String catalogIds) {
		if (parentAddForm != null) {
			parentAddForm.setHiddenValue(catalogIds);
		}
		
		if (parentManageForm != null) {
			parentManageForm.setHiddenValue(catalogIds);
		}
	}

	/**
	 * onRender Override
	 */
	@Override
	protected void onRender(Element parent, int index) {

		// Window settings and the panel are applied at render time, so the panel built in the
		// constructor is added only when the window is first rendered.
		super.onRender(parent, index);

		setHeadingHtml(StringConstants.INSTANCE.catalogDisplay());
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
		add(catalogPanel);
	}
}
