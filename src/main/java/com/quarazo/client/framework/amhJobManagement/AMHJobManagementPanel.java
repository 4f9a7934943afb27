package com.quarazo.client.framework.amhJobManagement;

import com.quarazo.client.Utils.HelpResource;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.framework.DataPanelBaseI;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Window;

//Center panel for the AMH Job Management Screen
/**
 * This class instantiates an object of the center panel in AMH Job Management Screen
 *
 */
public class AMHJobManagementPanel extends ContentPanel implements
DataPanelBaseI {

	//Tool bar for the center panel
	private AMHJobManagementToolBar amhJobManagementToolBar  = new AMHJobManagementToolBar();


	/**
	 * FitLayout makes the single child fill the panel, and the toolbar sits above it as the top
	 * component.
	 */
	public AMHJobManagementPanel()
	{
		super(new FitLayout());
		try{
		setFrame(false);
		this.setHeaderVisible(false);
		setTopComponent(amhJobManagementToolBar);
		}catch(Exception e){
			ExceptionAlert.alert(e);
		}

	}



	//Opens the help page in a new browser window
	@Override
	public void onHelp(AppEvent event) 
	{
		// The help page path is relative to the module base URL.
		String html=HelpResource.dm_connect_di();
		String moduleBase = GWT.getModuleBaseURL(); 
		String htmllink=moduleBase+html;
		// The window name "help" means repeated clicks reuse the same browser window instead of
		// opening new ones.
		Window.open(htmllink ,"help","") ;

	}


}
