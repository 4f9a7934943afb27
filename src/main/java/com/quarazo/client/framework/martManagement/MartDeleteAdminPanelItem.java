/*
 * A fixed, non-collapsible content panel with a fit layout, headed and titled with the localized
 * delete-mart strings. Each component event it receives first goes through the base handling and
 * the click handling, and then dispatches MartDeleteInit through the Dispatcher. Errors during
 * construction or event handling are shown through ExceptionAlert.
 */
package com.quarazo.client.framework.martManagement;

import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.events.CustomEvents;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;

public class MartDeleteAdminPanelItem extends ContentPanel {

	public MartDeleteAdminPanelItem()
	{
		try 
		{   
			setLayout(new FitLayout());
			
			setHeadingHtml(StringConstants.INSTANCE.deleteMart());
			setStyleName("ca-gray-head");
			
			setAnimCollapse(false);
			setTitle(StringConstants.INSTANCE.tooltip_deleteMart());
			
			// The header stays fixed: there is no collapse tool, and clicking the title does not
			// collapse the panel.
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

		   //  handle click's
		   if (Events.OnClick.getEventCode() == ce.getEventTypeInt())
		   { 
			    //  Handle click's
			    onClick(ce);
		   }
		   
		   // This sits outside the click check, so MartDeleteInit is dispatched for every event
		   // that reaches this method, not only clicks.
		   Dispatcher dispatcher = Dispatcher.get();
		   dispatcher.dispatch(new AppEvent(CustomEvents.MartDeleteInit));
		} 
		catch (Exception e) 
		{        		
			ExceptionAlert.alert(e);
		}
		    
	}

}
