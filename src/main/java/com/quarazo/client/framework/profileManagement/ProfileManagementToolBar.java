/*
 * Builds a toolbar with add, delete and refresh buttons for profile management, each followed by a
 * separator, with labels and tooltips taken from the shared string constants. All three buttons
 * share one selection listener. It decides what to do from the clicked button's label, then
 * dispatches the matching profile-management init event through the global GXT Dispatcher. Any
 * exception thrown while building is shown through ExceptionAlert and does not leave the
 * constructor.
 */
package com.quarazo.client.framework.profileManagement;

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

public class ProfileManagementToolBar extends ToolBar {

	public ProfileManagementToolBar() {

		try {

			final Button addProfile = new Button(
					StringConstants.INSTANCE.addProfile(),
					AbstractImagePrototype.create(Resource.INSTANCE
							.user_add()));

			final Button deleteProfile = new Button(
					StringConstants.INSTANCE.deleteProfile(),
					AbstractImagePrototype.create(Resource.INSTANCE
							.user_delete()));

			final Button refreshProfile = new Button(
					StringConstants.INSTANCE.refreshProfile(),
					AbstractImagePrototype.create(Resource.INSTANCE
							.refresh()));

			addProfile.setToolTip(StringConstants.INSTANCE
					.tooltip_addProfile());
			deleteProfile.setToolTip(StringConstants.INSTANCE
					.tooltip_removeProfile());
			refreshProfile.setToolTip(StringConstants.INSTANCE
					.tooltip_refresh());

			// The order of the add calls is the left-to-right order on the toolbar, with a
			// separator placed after each button.
			add(addProfile);
			add(new SeparatorToolItem());
			add(deleteProfile);
			add(new SeparatorToolItem());
			add(refreshProfile);
			add(new SeparatorToolItem());

			// The three buttons share this listener, so the branch taken depends only on the
			// clicked button's HTML label; a label that matches none of the compared strings
			// dispatches nothing.
			SelectionListener<ButtonEvent> handler = new SelectionListener<ButtonEvent>() {
				@Override
				public void componentSelected(ButtonEvent ce) {

					String title = ce.getButton().getHtml();

					if (title == StringConstants.INSTANCE
							.addProfile()) {
						final Dispatcher dispatcher = Dispatcher.get();
						dispatcher
								.dispatch(new AppEvent(
										CustomEvents.ProfileManagementAddProfileInit));
					} else if (title == StringConstants.INSTANCE
							.deleteProfile()) {
						final Dispatcher dispatcher = Dispatcher.get();
						dispatcher
								.dispatch(new AppEvent(
										CustomEvents.ProfileManagementDeleteProfileInit));
					} else if (title == StringConstants.INSTANCE
							.refresh()) {
						final Dispatcher dispatcher = Dispatcher.get();
						dispatcher
								.dispatch(new AppEvent(
										CustomEvents.ProfileManagementRefreshProfileInit));
					}
				}
			};
			addProfile.addSelectionListener(handler);
			deleteProfile.addSelectionListener(handler);
			refreshProfile.addSelectionListener(handler);
		} catch (Exception exception) {
			// Building stops where the failure happened, so the toolbar may hold only the buttons
			// added before the exception.
			ExceptionAlert.alert(exception);
		}
	}
}
