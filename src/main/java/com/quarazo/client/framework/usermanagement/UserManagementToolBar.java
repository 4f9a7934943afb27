/*
 * Toolbar with add user, delete user, reset password and refresh buttons, with separators between
 * them. One shared selection listener matches the clicked button's label against StringConstants
 * and dispatches the matching Init event through the Dispatcher. The reset password button is kept
 * in a field so that EnableResetPasswordButton can enable or disable it later. Any exception
 * during construction is shown in an alert, and the toolbar keeps whatever was added before the
 * failure.
 */
package com.quarazo.client.framework.usermanagement;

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

public class UserManagementToolBar extends ToolBar {

	/**
	 * Assigned in the constructor; EnableResetPasswordButton requires it to be non-null.
	 */
	private Button resetPassword = null;

	public UserManagementToolBar() {
		try {
			// create the four buttons, icons and tooltips
			Button addUser = new Button(StringConstants.INSTANCE.addUser(),
					AbstractImagePrototype.create(Resource.INSTANCE.user_add()));
			Button deleteUser = new Button(
					StringConstants.INSTANCE.deleteUser(),
					AbstractImagePrototype.create(Resource.INSTANCE
							.user_delete()));
			resetPassword = new Button(StringConstants.INSTANCE.resetPassword(),
					AbstractImagePrototype.create(Resource.INSTANCE
							.reset_password()));
			Button refresh = new Button(StringConstants.INSTANCE.refresh(),
					AbstractImagePrototype.create(Resource.INSTANCE.refresh()));

			addUser.setToolTip(StringConstants.INSTANCE.tooltip_addUser());
			deleteUser.setToolTip(StringConstants.INSTANCE
					.tooltip_deleteUser());
			resetPassword.setToolTip(StringConstants.INSTANCE
					.tooltip_resetPassword());
			refresh.setToolTip(StringConstants.INSTANCE.tooltip_refresh());

			// Display order is add, delete, reset password, refresh, each pair separated by a
			// SeparatorToolItem.
			add(addUser);
			add(new SeparatorToolItem());
			add(deleteUser);
			add(new SeparatorToolItem());
			add(resetPassword);
			add(new SeparatorToolItem());
			add(refresh);

			// dispatch the event matching the clicked button's title
			SelectionListener<ButtonEvent> handler = new SelectionListener<ButtonEvent>() {

				public void componentSelected(ButtonEvent ce) {
					// The label is the button's HTML, which the constructor set from the same
					// StringConstants calls used in the comparisons below.
					String title = ce.getButton().getHtml();
					// Matching uses reference equality, so it depends on getHtml returning the
					// same String instance passed to the Button constructor and on StringConstants
					// returning that instance on each call.
					if (title == StringConstants.INSTANCE.addUser()) {
						Dispatcher dispatcher = Dispatcher.get();
						dispatcher.dispatch(new AppEvent(
								CustomEvents.UserManagementAddUserInit));
					} else if (title == StringConstants.INSTANCE.deleteUser()) {
						Dispatcher dispatcher = Dispatcher.get();
						dispatcher.dispatch(new AppEvent(
								CustomEvents.UserManagementDeleteUserInit));
					} else if (title == StringConstants.INSTANCE
							.resetPassword()) {
						Dispatcher dispatcher = Dispatcher.get();
						dispatcher
								.dispatch(new AppEvent(
										CustomEvents.UserManagementResetPasswordInit));
					} else if (title == StringConstants.INSTANCE.refresh()) {
						Dispatcher dispatcher = Dispatcher.get();
						dispatcher.dispatch(new AppEvent(
								CustomEvents.UserManagementRefreshInit));
					}
				}
			};

			// All four buttons share the one handler, which tells them apart only by label.
			addUser.addSelectionListener(handler);
			deleteUser.addSelectionListener(handler);
			resetPassword.addSelectionListener(handler);
			refresh.addSelectionListener(handler);
		} catch (Exception e) {
			// Construction errors are alerted instead of thrown, so the toolbar may be left partly
			// built.
			ExceptionAlert.alert(e);
		}
	}

	/**
	 * Toggles only the reset password button; the other buttons have no fields and cannot be
	 * toggled here.
	 */
	public void EnableResetPasswordButton(boolean enable) {
		if (enable)
			resetPassword.enable();
		else
			resetPassword.disable();
	}
}
