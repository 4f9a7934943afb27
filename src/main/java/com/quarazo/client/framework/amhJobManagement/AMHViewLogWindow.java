package com.quarazo.client.framework.amhJobManagement;

import com.quarazo.client.Utils.Resource;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.mvc.events.CustomEvents;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.TextArea;

/**
 * This Class instantiates a dialog box with Text area to display the job logs view
 * 
 */
public class AMHViewLogWindow extends Window {

	//AMH Logs
	String jobLogs= null;
	//Text area where the value will be set to show the job logs
	TextArea logArea = new TextArea();

	//Initializes the dialog window with a text area containing the job logs
	public AMHViewLogWindow(String jobLogs)
	{
		this.jobLogs = jobLogs;
		// The text is set before render so the area already holds the logs when the window is
		// first shown.
		logArea.setText(jobLogs);
	}

	//Adds a Content panel into the window
	@Override
	protected void onRender(Element parent, int pos) 
	{
		// As with the catalog window, the content panel and toolbar are built only on first
		// render.
		super.onRender(parent, pos);

		setHeadingHtml(StringConstants.INSTANCE.amhLogs());
		setModal(true);
		setBodyBorder(false);
		setBorders(false);
		setHeaderVisible(true);
		setLayoutOnChange(true);
		setMinHeight(250);
		setMinWidth(530);
		setLayout(new FitLayout());
		setExpanded(true);
		setMaximizable(true);
		add(getContentPanel());
	}

	//This method instantiates a content panel and add a toolbar and a text area to it
	private ContentPanel getContentPanel() 
	{
		ContentPanel contentPanel = new ContentPanel();
		contentPanel.setHeaderVisible(false);
		contentPanel.setLayout(new FitLayout());	
		contentPanel.setTopComponent(fillToolBar());
		// Read-only keeps the text equal to the logs passed in, so a download sends exactly what
		// was received.
		logArea.setReadOnly(true);
		// Full width and height let the text area fill the content panel under the toolbar.
		logArea.setWidth("100%");
		logArea.setHeight("100%");
		contentPanel.add(logArea);
		return contentPanel;
	}

	//This method adds a Download button in the toolbar
	private ToolBar fillToolBar() {

		ToolBar toolBar= new ToolBar();
		// The single Download button is pushed to the right end of the toolbar.
		toolBar.setAlignment(Style.HorizontalAlignment.RIGHT);

		Button downloadReport = new Button(StringConstants.INSTANCE.download(),AbstractImagePrototype.create(Resource.INSTANCE.download_file()));
		SelectionListener<ButtonEvent> handler=new SelectionListener<ButtonEvent>(){

			@Override
			public void componentSelected(ButtonEvent ce) {
				String title=ce.getButton().getHtml();
				// The clicked button is identified by its label, the same way as in the job
				// toolbar.
				if(title==StringConstants.INSTANCE.download())
				{
					Dispatcher dispatcher = Dispatcher.get();
					// The current log text travels as the event's data, so the download handler
					// needs no other reference to this window.
					dispatcher.dispatch(new AppEvent(CustomEvents.AMHJobManagementViewLogDownloadInit,logArea.getText()));

				}

			}

		};
		downloadReport.addSelectionListener(handler);
		toolBar.add(downloadReport);
		return toolBar;
	}
	

}
