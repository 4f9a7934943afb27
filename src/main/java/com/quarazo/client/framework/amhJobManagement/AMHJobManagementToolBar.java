/*
 * Builds the job-management toolbar: seven labelled, iconed buttons with tooltips, laid out with
 * separators and wired to one shared listener. When a button is clicked, the listener reads the
 * button's label, picks the matching application event and sends it through the global Dispatcher,
 * so other code handles the actual job work. Everything happens in the constructor, inside one try
 * block that reports failures through an alert.
 */
package com.quarazo.client.framework.amhJobManagement;

import com.quarazo.client.Utils.Resource;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.events.CustomEvents;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

/**
 * This class instantiates an object of tool bar for the Center panel in AMH Job Management Screen
 *
 */
public class AMHJobManagementToolBar extends ToolBar {


	public AMHJobManagementToolBar()
	{		
		try{
		// Each button's localized label also serves as the key the shared handler uses to decide
		// which event to send.
		Button addJob=new Button(StringConstants.INSTANCE.addJob(),AbstractImagePrototype.create(Resource.INSTANCE.add_job()));
		Button deleteJob=new Button(StringConstants.INSTANCE.deleteJob(),AbstractImagePrototype.create(Resource.INSTANCE.delete_job()));
		Button runJob=new Button(StringConstants.INSTANCE.runJob(),AbstractImagePrototype.create(Resource.INSTANCE.run_job()));	
		Button manageJob=new Button(StringConstants.INSTANCE.manageJob(),AbstractImagePrototype.create(Resource.INSTANCE.manage_job()));


		Button cancelJob=new Button(StringConstants.INSTANCE.cancelJob(),AbstractImagePrototype.create(Resource.INSTANCE.cancel_job()));
		Button refreshJob=new Button(StringConstants.INSTANCE.refreshJob(),AbstractImagePrototype.create(Resource.INSTANCE.refresh_job()));
		Button viewLog=new Button(StringConstants.INSTANCE.viewLog(),AbstractImagePrototype.create(Resource.INSTANCE.view_log()));
		
		addJob.setToolTip(StringConstants.INSTANCE.tooltip_addJob());
		deleteJob.setToolTip(StringConstants.INSTANCE.tooltip_removeJob());
		runJob.setToolTip(StringConstants.INSTANCE.tooltip_runJob());
		manageJob.setToolTip(StringConstants.INSTANCE.tooltip_manageJob());
		cancelJob.setToolTip(StringConstants.INSTANCE.tooltip_cancelJob());
		refreshJob.setToolTip(StringConstants.INSTANCE.tooltip_refreshJob());
		viewLog.setToolTip(StringConstants.INSTANCE.tooltip_viewLog());
	
		
		// Buttons go on the bar in this order with a separator between each pair; runJob is
		// created third but placed last, so reordering the bar means moving these add calls, not
		// the constructors.
		add(addJob);
		add(new SeparatorToolItem());
		add(deleteJob);
		add(new SeparatorToolItem());		
		add(manageJob);
		add(new SeparatorToolItem());	
		add(cancelJob);
		add(new SeparatorToolItem());	
		add(refreshJob);
		add(new SeparatorToolItem());
		add(viewLog);
		add(new SeparatorToolItem());
		add(runJob);		
		// A single listener serves all seven buttons and tells them apart only by label.
		SelectionListener<ButtonEvent> handler=new SelectionListener<ButtonEvent>(){

			@Override
			public void componentSelected(ButtonEvent ce) {
				// The label text is compared with the same StringConstants values used when the
				// buttons were built; a label that matches none of the branches sends no event.
				String title=ce.getButton().getHtml();
				if(title==StringConstants.INSTANCE.addJob())
				{
					Dispatcher dispatcher = Dispatcher.get();
					dispatcher.dispatch(new AppEvent(CustomEvents.AMHJobManagementAddJobInit));
				}
				
				else if(title==StringConstants.INSTANCE.deleteJob())
				{
					Dispatcher dispatcher = Dispatcher.get();
					dispatcher.dispatch(new AppEvent(CustomEvents.AMHJobManagementDeleteJobInit));
				}
				else if(title==StringConstants.INSTANCE.runJob())
				{
					Dispatcher dispatcher = Dispatcher.get();
					dispatcher.dispatch(new AppEvent(CustomEvents.AMHJobManagementRunJobInit));
				}
				else if(title==StringConstants.INSTANCE.manageJob())
				{
					Dispatcher dispatcher = Dispatcher.get();
					dispatcher.dispatch(new AppEvent(CustomEvents.AMHJobManagementManageJobInit));
				}
				else if(title==StringConstants.INSTANCE.cancelJob())
				{
					Dispatcher dispatcher = Dispatcher.get();
					dispatcher.dispatch(new AppEvent(CustomEvents.AMHJobManagementCancelJobInit));
				}
				else if(title==StringConstants.INSTANCE.refreshJob())
				{
					// Refresh sends the event that redisplays the management screen rather than a
					// job-specific init event.
					Dispatcher dispatcher = Dispatcher.get();
					dispatcher.dispatch(new AppEvent(CustomEvents.DisplayAMHJobManagement));
				}else if(title== StringConstants.INSTANCE.viewLog()){
					Dispatcher dispatcher = Dispatcher.get();
					dispatcher.dispatch(new AppEvent(CustomEvents.AMHJobManagementGetJobLogsInit));
				}



			}

		};
		
		// A button missing from these calls would still appear on the bar but do nothing when
		// clicked.
		addJob.addSelectionListener(handler);
		deleteJob.addSelectionListener(handler);
		runJob.addSelectionListener(handler);
		manageJob.addSelectionListener(handler);
		cancelJob.addSelectionListener(handler);
		refreshJob.addSelectionListener(handler);
		viewLog.addSelectionListener(handler);
		
		}catch(Exception e){
			// If construction fails, the error is shown in an alert and the toolbar keeps whatever
			// items were added before the failure.
			ExceptionAlert.alert(e);
		}
	}
}
