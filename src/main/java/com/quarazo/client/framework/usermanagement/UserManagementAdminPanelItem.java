/*
 * A fixed, non-collapsible header panel that opens the user management view. Every component event
 * that reaches it, after normal handling and click routing, dispatches `DisplayUserManagement`.
 * Exceptions from setup or event handling are shown through `ExceptionAlert` and not thrown.
 */
package com.quarazo.client.framework.usermanagement;

import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.events.CustomEvents;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.user.client.Event;

public class UserManagementAdminPanelItem extends ContentPanel {

	public UserManagementAdminPanelItem() {
		try
	    {
	      setLayout(new FitLayout());
	      setHeadingHtml(StringConstants.INSTANCE.userManagement());
	  	  setStyleName("ca-gray-head");
	      setAnimCollapse(false);
	      setTitle(StringConstants.INSTANCE.tooltip_userManagement());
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
	    
	      int eventType = ce.getEventTypeInt();

	      switch (eventType)
	      {
	        case Event.ONCLICK:
	          onClick(ce);
	          break;
	        
	      }
	      
	      // Sits outside the switch, so it fires for every event type delivered here, not only
	      // clicks.
	      Dispatcher dispatcher = Dispatcher.get();
	      dispatcher.dispatch(new AppEvent(CustomEvents.DisplayUserManagement));  
	    }
	    catch (Exception e)
	    {
	      ExceptionAlert.alert(e);
	    }
	  }
	
}
