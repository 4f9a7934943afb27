/*
 * Fit-layout content panel with a white bordered body and vertical auto-scroll. Its header shows
 * only when heading text is given, an optional toolbar goes on top, and setup errors go to
 * ExceptionAlert.
 */
package com.quarazo.client.framework.catalogmanagement;

import com.quarazo.client.exception.ExceptionAlert;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;

public class CatalogManagementDataPanel extends ContentPanel
{
	
	public CatalogManagementDataPanel(String sHeadText, CatalogManagementToolBar catalogToolbar)
	{
		super(new FitLayout());
		
		try 
		{
			setFrame(false);
			if((null == sHeadText) || (true == sHeadText.isEmpty()))
			{
				setHeaderVisible(false);
			}
			else
			{
				setHeaderVisible(true);
				setHeadingHtml(sHeadText);
			}
			setBodyStyle("background-color: white; border: 1px solid #A0A0A0");
			setScrollMode(Style.Scroll.AUTOY);
			
			if(null != catalogToolbar)
			{
				setTopComponent(catalogToolbar);
			}
		}
		catch (Exception e) 
		{
			ExceptionAlert.alert(e);
		}
	}

	public CatalogManagementDataPanel(String sHeadText)
	{
		this(sHeadText, null);
	}
	
	public CatalogManagementDataPanel()
	{
		// An empty heading means this panel has no visible header.
		this("", null);
	}
}
