/*
 * A frameless, headerless content panel with the user management toolbar at the top. `onHelp`
 * builds the help page URL from the module base URL and opens it in a browser window named "help".
 */
package com.quarazo.client.framework.usermanagement;

import com.quarazo.client.Utils.HelpResource;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.framework.DataPanelBaseI;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Window;

public class UserManagementDataPanel extends ContentPanel implements DataPanelBaseI 
{
	private final UserManagementToolBar toolBar = new UserManagementToolBar() ;
	
	public UserManagementDataPanel()
	{
		super(new FitLayout());
		
		try
	    {
			setFrame(false);
			setHeaderVisible(false);
			setTopComponent(toolBar);
	    }
	    catch (Exception e)
	    {
	      ExceptionAlert.alert(e);
	    }
	}
	
	public void onHelp(AppEvent event)
	{
		String html = HelpResource.user_management();
		String moduleBase = GWT.getModuleBaseURL();
		String htmllink = moduleBase + html;
		// Using a named target means repeated help requests load into the same browser window.
		Window.open(htmllink, "help","");
	}
	
	public UserManagementToolBar getToolBar()
	{
	    return toolBar;
	}
}
