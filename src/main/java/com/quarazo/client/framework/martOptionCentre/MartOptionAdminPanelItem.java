/*
 * A fixed header panel for the mart option centre: the constructor sets a fit layout, heading,
 * tooltip and style, and turns off every collapse behaviour. Each component event it receives goes
 * to the base handler first, then click events to onClick, then dispatches
 * DisplayMartOptionCentre.
 */
package com.quarazo.client.framework.martOptionCentre;

import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.events.CustomEvents;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.user.client.Event;

public class MartOptionAdminPanelItem extends ContentPanel {
	
	public MartOptionAdminPanelItem(){
		try{
		setLayout(new FitLayout());
	    setHeadingHtml(StringConstants.INSTANCE.martOptionCentre());
		setStyleName("ca-gray-head");
		setAnimCollapse(false);
		setTitle(StringConstants.INSTANCE.tooltip_martOptionCentre());
		setHideCollapseTool(true);
		setCollapsible(false);
		setTitleCollapse(false);	    
		}catch(Exception e){
			// Errors are shown through ExceptionAlert instead of being thrown, so the panel may be
			// left only partly configured.
			ExceptionAlert.alert(e);
		}
	}
	
	@Override
	public void onComponentEvent(ComponentEvent ce) {
			try{
		  super.onComponentEvent(ce);			  
	      if (ce.getEventTypeInt() == Event.ONCLICK){
	        onClick(ce);
	      }
	      // This dispatch runs for every event type that reaches this method, not only for the
	      // click routed above.
	      Dispatcher dispatcher = Dispatcher.get();
	      dispatcher.dispatch(new AppEvent(CustomEvents.DisplayMartOptionCentre));
			}catch(Exception e){
				ExceptionAlert.alert(e);
			}
	 }
}
