/*
 * Form panel preset with no frame or header, a fit layout, vertical auto-scroll and right-aligned
 * buttons.
 */
package com.quarazo.client.framework.catalogmanagement;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;

public class CatalogManagementFormPanel extends FormPanel
{
	public CatalogManagementFormPanel()
	{
		setFrame(false);		
		setHeaderVisible(false);
		setLayout(new FitLayout());
		setScrollMode(Style.Scroll.AUTOY);
		setButtonAlign(Style.HorizontalAlignment.RIGHT);
		setVisible(true);
	}
	
}
