/*
 * Builds a toolbar with a save button and a refresh button, separated by a divider. One shared
 * selection listener tells the buttons apart by their label text and dispatches OptionSaveChanges
 * or OptionRefresh through the GXT dispatcher. Any construction error is reported through
 * ExceptionAlert.
 */
package com.quarazo.client.framework.martOptionCentre;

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

public class MartOptionToolBar extends ToolBar {
	
	public MartOptionToolBar(){
		try{
		Button saveOptions = new Button(
				StringConstants.INSTANCE.save_options(),
				AbstractImagePrototype.create(Resource.INSTANCE
						.save_options()));
		
		Button refreshoption = new Button(
						StringConstants.INSTANCE.refresh_option(),
						AbstractImagePrototype.create(Resource.INSTANCE
														.refresh()));
	  	
		saveOptions.setToolTip(StringConstants.INSTANCE.tooltip_saveOptions());
		refreshoption.setToolTip(StringConstants.INSTANCE.tooltip_refresh());
		
		
		
		add(saveOptions);
		
		add(new SeparatorToolItem());
		add(refreshoption);
		
		SelectionListener<ButtonEvent> handler = new SelectionListener<ButtonEvent>() {
			public void componentSelected(ButtonEvent ce) {
				// The button is identified by its current label rather than by reference, so the
				// handler depends on the label strings below.
				String title = ce.getButton().getHtml();
				
				// The save button also matches its starred label (save_optionsStar), so
				// relabelling it with the star still dispatches a save. The comparisons ignore
				// case; a label that matches neither string dispatches nothing.
				if (title.compareToIgnoreCase(StringConstants.INSTANCE.save_options()) == 0
						|| title.compareToIgnoreCase(StringConstants.INSTANCE.save_optionsStar()) == 0) {
					
					Dispatcher dispatcher = Dispatcher.get();
					dispatcher.dispatch(new AppEvent(CustomEvents.OptionSaveChanges));
				} else if (title.compareToIgnoreCase(StringConstants.INSTANCE.refresh_option()) == 0) {
					Dispatcher dispatcher = Dispatcher.get();
					dispatcher.dispatch(new AppEvent(CustomEvents.OptionRefresh));
				}
				
			}
		};
		
		// Both buttons share the one handler, so adding a button means adding a label branch
		// inside it.
		saveOptions.addSelectionListener(handler);
		refreshoption.addSelectionListener(handler);
		}catch(Exception e){
			ExceptionAlert.alert(e);
		}
	}
	

}
