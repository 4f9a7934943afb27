/*
 * Shows a static home page whose last line carries a version string, and opens the index help page
 * on request. The constructor draws the page once with the localized version constant. It then
 * asks HomePageService asynchronously for the latest mart server version, and either callback
 * rewrites versionNo and re-renders the same Html widget in place. homePage must be assigned
 * before getVersionInfo runs, because both callbacks write into it.
 */
package com.quarazo.client.framework.home;

import com.quarazo.client.Utils.HelpResource;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.framework.DataPanelBaseI;
import com.quarazo.client.services.homepagemanagement.HomePageService;
import com.quarazo.client.services.homepagemanagement.HomePageServiceAsync;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Landing page for the home view. It shows fixed markup with the mart server's version, and opens
 * the index help page on request.
 */
public class HomeDataPanel extends ContentPanel  implements DataPanelBaseI {

	/**
	 * Starts as the localized constant so the first render has text; the service callbacks
	 * overwrite it before each re-render.
	 */
	String versionNo=StringConstants.INSTANCE.VersionNumber();
	private Html homePage = null;
	public HomeDataPanel() {
		super(new FitLayout());
		try {
			setFrame(false);
			setHeaderVisible(false);
			addStyleName("ca-blue");
			LayoutContainer container = new LayoutContainer();
			homePage = this.createMartHomePage();
			container.add(homePage);
			add(container);
			getVersionInfo();
			} catch (Exception e) {
			ExceptionAlert.alert(e);
			}
		
	}
	
	/**
	 * Builds a new Html widget with centered heading markup and versionNo appended last. The
	 * callbacks use it only for its markup, so setting versionNo and calling this is how the page
	 * is refreshed.
	 */
	Html createMartHomePage(){
		Html htmlContainer = new Html();
		
		String htmlcontent = 
			"<HTML>"+
			"<BR><BR><BR><BR><BR>" +
			"<h1 style='text-align:center'><font size='8' face='arial' color='#191970' >Examplesoft Mart Administrator</font></H>" +
			"<BR><BR>"+
			"<h6 style='text-align:center'>Click here to go to <A href='https://www.examplesoft.example' target='_blank'>Examplesoft </A>home page" +			   
							"<BR><BR>" +
							"<BR><BR>" +
							"<BR><BR>" +
							"<BR><BR>" +
							"<BR><BR>" +
							"<BR><BR>" +
							"<BR><BR>" +
							"<BR><BR>" +
							"<BR><BR>" +
							"<BR><BR>" +
							"<BR><BR>" +
			"<BR><BR>" +
			"<BR><BR>" +
			"<BR><BR>" +
			"<BR><BR>" +
			"<BR><BR>" +
			"<BR><BR>" +
			"<BR><BR>" +
			"<BR><BR>" +
			"<BR><BR>" +
			
			"<h6 style='text-align:center'>" + versionNo;
			
		htmlcontent = htmlcontent + "     </HTML>";
		
		htmlContainer.setHtml(htmlcontent);
		return htmlContainer;
	}

	@Override
	public void onHelp(AppEvent event) {
		 // Opens the help page under the module base URL in a window named help, so repeated
		 // requests reuse that one window.
		 String html = HelpResource.index();
		    String moduleBase = GWT.getModuleBaseURL();
		    String htmllink = moduleBase + html;
		    Window.open(htmllink, "help", "");
	}
	
	private void getVersionInfo(){
		HomePageServiceAsync homeManagementService = GWT.create (HomePageService.class);
		try {
	        homeManagementService.getLatestMartServerVersionInformation(
	                new AsyncCallback<String>() {

	                    public void onFailure (Throwable caught) {
	                    	// A failed call empties the version line and redraws the page without
	                    	// it.
	                    	versionNo = "";
	                    	homePage.setHtml(createMartHomePage().getHtml());
	                    }

						@Override
						public void onSuccess(String result) {
							versionNo = result;
							homePage.setHtml(createMartHomePage().getHtml());

						}
	                });
	    }
	    catch (Exception e) {
	    	// If the call cannot be issued at all, only versionNo is cleared; the page is not
	    	// redrawn and keeps the constant drawn at construction.
	    	versionNo = "";
	    }
	}
}
