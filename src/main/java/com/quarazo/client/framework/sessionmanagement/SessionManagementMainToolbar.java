/*
 * Toolbar holding a delete-session button and a refresh button for the session management view.
 * Delete asks for confirmation in a message box and dispatches SessionManagement_DeleteSession
 * only when the yes button is clicked, while refresh dispatches DisplaySessionManagementRefresh at
 * once. The constructor ends with Reset, so delete starts disabled and refresh enabled, and
 * callers then switch them with the Enable methods. A menu item can be linked with
 * SetDeleteSessionMenuItem so that it triggers the same confirmation and follows the delete
 * button's enabled state.
 */
package com.quarazo.client.framework.sessionmanagement;

import com.quarazo.client.Utils.ERwinMessageBox;
import com.quarazo.client.Utils.Resource;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.mvc.events.CustomEvents;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

/**
 * Session Management Tool Bar
 */
public class SessionManagementMainToolbar extends ToolBar {
	private Button deleteSession = null;
	private Button refreshSession = null;
	/**
	 * Null until SetDeleteSessionMenuItem is called; only the last linked item is stored and
	 * updated by EnableDeleteSession.
	 */
	private MenuItem deleteSessionMenuItem = null;

	public SessionManagementMainToolbar() {
		super();
		// Create delete session button, asking for confirmation before dispatching
		deleteSession = new Button(StringConstants.INSTANCE.Session_DeleteSession(), AbstractImagePrototype.create(Resource.INSTANCE.delete()));
		deleteSession.setToolTip(StringConstants.INSTANCE.Session_Tooltip_DeleteSession());
		SelectionListener<ButtonEvent> handler_delete = new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				Listener<MessageBoxEvent> listener = new Listener<MessageBoxEvent>() {
					@Override
					public void handleEvent(MessageBoxEvent event) {
						String buttonId = event.getButtonClicked().getItemId();
						// The message box buttons are matched by item id, and any id other than
						// yes leads to no dispatch.
						if ("yes".equalsIgnoreCase(buttonId)) {
							Dispatcher.get().dispatch(CustomEvents.SessionManagement_DeleteSession);
						}
					}
				};
				ERwinMessageBox.confirm(StringConstants.INSTANCE.Session_Tooltip_DeleteSession(), StringConstants.INSTANCE.Session_WarningMessage_DeleteSession(), listener);
			}
		};
		deleteSession.addSelectionListener(handler_delete);
		this.add(deleteSession);

		// Refresh session button
		refreshSession = new Button(StringConstants.INSTANCE.refresh(), AbstractImagePrototype.create(Resource.INSTANCE.refresh()));
		refreshSession.setToolTip(StringConstants.INSTANCE.Session_Tooltip_Refresh());
		SelectionListener<ButtonEvent> handler_refresh = new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				Dispatcher.get().dispatch(CustomEvents.DisplaySessionManagementRefresh);
			}
		};
		refreshSession.addSelectionListener(handler_refresh);
		this.add(refreshSession);

		// Runs last, after both buttons exist, so enable_button has real buttons to work on.
		Reset();
	}

	/**
	 * Reset state
	 */
	public void Reset() {
		EnableDeleteSession(false);
		EnableRefreshSession(true);
	}

	
	/**
	 * Enable or disable delete button
	 * 
	 * @param bIsEnabled
	 */
	public void EnableDeleteSession(boolean bIsEnabled) {
		enable_button(deleteSession, bIsEnabled);
		if (deleteSessionMenuItem != null) {
			deleteSessionMenuItem.setEnabled(bIsEnabled);
		}
	}

	/**
	 * Makes a menu item do what the delete button does, and be enabled while the button is.
	 * 
	 * @param item
	 */
	public void SetDeleteSessionMenuItem(MenuItem item) {
		deleteSessionMenuItem = item;
		// The item starts from the button's current enabled state, because EnableDeleteSession
		// only updates it on later calls.
		item.setEnabled(deleteSession.isEnabled());
		item.addSelectionListener(new SelectionListener<MenuEvent>() {
			@Override
			public void componentSelected(MenuEvent ce) {
				// Fires Select on the button itself, so the menu item reuses the button's
				// confirmation listener and needs no copy of it.
				deleteSession.fireEvent(Events.Select, new ButtonEvent(deleteSession));
			}
		});
	}
	
	/**
	 * Enable or disable refresh button
	 * 
	 * @param bIsEnabled
	 */
	public void EnableRefreshSession(boolean bIsEnabled) {
		enable_button(refreshSession, bIsEnabled);
	}

	/**
	 * Helper method to enable or disable a button
	 * 
	 * @param button
	 * @param bIsEnabled
	 */
	protected static void enable_button(Button button, boolean bIsEnabled) {
		// A null button is ignored; disabling also turns off its event handling and text
		// selection, and enabling turns both back on.
		if (button != null) {
			if (bIsEnabled) {
				button.enable();
				button.enableEvents(true);
				button.disableTextSelection(false);
			} else {
				button.disable();
				button.enableEvents(false);
				button.disableTextSelection(true);
			}
		}
	}
}
