/*
 * Builds a tool bar with a save button and a refresh button, separated by a divider, that share
 * one selection listener. The listener tells the buttons apart by their current label text. It
 * turns a press into a dispatched application event: AMHConfigurationUserValidation for save and
 * AMHConfigurationRefresh for refresh. Controllers registered for those events do the actual work.
 */
package com.quarazo.client.framework.amhConfiguration;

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

public class AMHConfigurationToolBar extends ToolBar {
	/**
	 * Creates the save and refresh buttons of the AMH configuration tool bar.
	 */
	public AMHConfigurationToolBar() {
		try {
			final Button saveOptions = new Button(StringConstants.INSTANCE.save_options(),							AbstractImagePrototype.create(Resource.INSTANCE.save_options()));
			final Button refreshoption = new Button(StringConstants.INSTANCE.refresh_option(),							AbstractImagePrototype.create(Resource.INSTANCE.refresh()));
			
			saveOptions.setToolTip(StringConstants.INSTANCE.tooltip_saveOptions());
			refreshoption.setToolTip(StringConstants.INSTANCE.tooltip_refresh());
			
			add(saveOptions);
			add(new SeparatorToolItem());
			add(refreshoption);
			
			// One handler serves both buttons. It matches the button's HTML label against the
			// localized strings without regard to case, so a label equal to none of them
			// dispatches nothing.
			SelectionListener<ButtonEvent> handler = new SelectionListener<ButtonEvent>() {
				@Override
				public void componentSelected(ButtonEvent ce) {
					String title = ce.getButton().getHtml();
					// Save also matches the starred save label, so the button still triggers
					// validation when its text is that variant.
					if (title.compareToIgnoreCase(StringConstants.INSTANCE.save_options()) == 0 || 
							title.compareToIgnoreCase(StringConstants.INSTANCE.save_optionsStar()) == 0) {
						Dispatcher dispatcher = Dispatcher.get();
						dispatcher.dispatch(new AppEvent(CustomEvents.AMHConfigurationUserValidation));
					} else if (title.compareToIgnoreCase(StringConstants.INSTANCE.refresh_option()) == 0) {
						Dispatcher dispatcher = Dispatcher.get();
						dispatcher.dispatch(new AppEvent(CustomEvents.AMHConfigurationRefresh));
					}
				}
			};
			
			saveOptions.addSelectionListener(handler);
			refreshoption.addSelectionListener(handler);
			
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}
}
