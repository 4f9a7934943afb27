/*
 * A modal window that hosts an NSMCatalogPanel for one NSM record. The constructor stores the
 * record and builds the panel, passing this window to it, which offers the record and the catalog
 * id set through getters. When the window renders, onRender sets the heading, minimum size and
 * FitLayout and adds the panel, so it fills the window.
 */
package com.quarazo.client.framework.nsmFileManagement;

import com.quarazo.client.Utils.StringConstants;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.user.client.Element;

import java.util.HashSet;

/**
 * Window to display catalog search panel for selecting nsm
 */
public class NSMFileManagementCatalogWindow extends Window {

    private NSMCatalogPanel catalogPanel = null;
    
    private HashSet<String> selectedCatalogIds = null;
    
    private ModelData selectedNSMModelData = null;
    
    

    public NSMFileManagementCatalogWindow(ModelData modelData) { 
    	this.selectedNSMModelData = modelData;
    	// The panel is built here, before rendering, so onRender only has to add an existing
    	// component.
    	catalogPanel = new NSMCatalogPanel(this);
    }

	public HashSet<String> getSelectedCatalogIds() {
		return selectedCatalogIds;
	}

	public ModelData getSelectedNSMModelData() {
		return selectedNSMModelData;
	}

    @Override
    protected void onRender(Element parent, int index) {
	super.onRender(parent, index);
	setHeadingHtml(StringConstants.INSTANCE.catalogDisplay());
	setModal(true);
	setBodyBorder(false);
	setBorders(false);
	setHeaderVisible(true);
	setLayoutOnChange(true);
	setMinHeight(250);
	setMinWidth(530);
	// With FitLayout and a single child, the catalog panel takes the whole window body, never less
	// than 530 by 250 pixels.
	setLayout(new FitLayout());
	setExpanded(true);
	setMaximizable(true);
	add(catalogPanel);
    } 
}
