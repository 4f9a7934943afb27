/*
 * Defines the menu entry panel that opens NSM file management. The constructor gives it a fixed
 * heading and title and turns off collapsing. The component-event override passes clicks to
 * onClick and dispatches DisplayNSMFileManagement through the global Dispatcher. Exceptions in
 * either step are caught and shown through ExceptionAlert instead of being thrown.
 */
package com.quarazo.client.framework.nsmFileManagement;

import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.events.CustomEvents;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.user.client.Event;

/**
 * Defines NSMFileManagementAdminPanel menu item
 */
public class NSMFileManagementAdminPanelItem extends ContentPanel
{

	public NSMFileManagementAdminPanelItem()
	{
		try {

		
		setLayout(new FitLayout());
		setHeadingHtml("NSM File Management");
		setStyleName("ca-gray-head");
		setAnimCollapse(false);
		setTitle("NSM File Management");
		setHideCollapseTool(true);
		setCollapsible(false);
		setTitleCollapse(false);
		} catch (Exception e) {
			// Present critical error
			ExceptionAlert.alert(e);
		}
		
	}

	/**
	 * Called when user selects Administrative panel menu item
	 */
	@Override
	public void onComponentEvent(ComponentEvent ce)
	{
		try {

		// The base handling runs first, before the click check and the dispatch.
		super.onComponentEvent(ce);
		
		if (ce.getEventTypeInt() == Event.ONCLICK)
		{
			onClick(ce);
		}
		// Show the admin panel
		Dispatcher.get().dispatch(new AppEvent(CustomEvents.DisplayNSMFileManagement));
		} catch (Exception e) {
			// Present critical error
			ExceptionAlert.alert(e);
		}
	}
}
