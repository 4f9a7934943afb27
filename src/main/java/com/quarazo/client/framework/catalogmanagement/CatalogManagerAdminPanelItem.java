/*
 * Fixed, non-collapsible content panel headed with the localized catalog management title. The
 * base panel handles each component event first, clicks then go to onClick, and finally a
 * DisplayCatalogManagement event is dispatched. Exceptions are shown through ExceptionAlert.
 */
package com.quarazo.client.framework.catalogmanagement;

import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.events.CustomEvents;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.user.client.Event;

public class CatalogManagerAdminPanelItem extends ContentPanel
{
	public CatalogManagerAdminPanelItem()
	{
		try 
		{
			setLayout(new FitLayout());
			setHeadingHtml(StringConstants.INSTANCE.catalogManagement());
			setStyleName("ca-gray-head");
			setAnimCollapse(false);
			
			setTitle(StringConstants.INSTANCE.catalogManagement());
			
			setHideCollapseTool(true);
			setCollapsible(false);
			setTitleCollapse(false);
		}
		catch (Exception e) 
		{
			ExceptionAlert.alert(e);
		}
	}

	@Override
	public void onComponentEvent(ComponentEvent ce)
	{
	    try
	    {
	    	super.onComponentEvent(ce);

	    	// The dispatch follows the switch rather than sitting in the click case, so it fires
	    	// for every component event this panel receives, not only clicks.
	    	switch (ce.getEventTypeInt())
            {
            // If the selection panel is clicked on
            case Event.ONCLICK:
            	onClick(ce);
    	    	break;
            }
    				
	    	// Request display of catalog management
	    	Dispatcher.get().dispatch(new AppEvent(CustomEvents.DisplayCatalogManagement));
        } 
        catch (Exception e)
        {
        	ExceptionAlert.alert(e);
        }
	}
}
