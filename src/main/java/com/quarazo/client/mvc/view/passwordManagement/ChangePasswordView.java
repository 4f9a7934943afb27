/*
 * Shows the change-password screen. When a ChangePassword event reaches handleEvent, onInit builds
 * a ChangePasswordPanel and gives it the user name carried as the event's data. It then makes that
 * panel the only content of the page's root panel.
 */
package com.quarazo.client.mvc.view.passwordManagement;

import com.quarazo.client.framework.passwordManagement.ChangePasswordPanel;
import com.quarazo.client.mvc.controller.passwordManagement.ChangePasswordController;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.view.ViewI;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.google.gwt.user.client.ui.RootPanel;

public class ChangePasswordView extends ViewI {

    public ChangePasswordView(ChangePasswordController changePasswordcontroller) {
        super(changePasswordcontroller);
    }

    @Override
    protected void onInit(AppEvent event) {
        ChangePasswordPanel dataPanel = new ChangePasswordPanel();
        // The event data must be a String or the cast throws; a null value is passed on to the
        // panel unchanged.
        String userName = (String) event.getData();
        dataPanel.setUserName(userName);
        RootPanel.get().setStyleName("x-viewport");
        // The root panel is cleared before the add so the new panel replaces the previous screen
        // instead of stacking under it.
        RootPanel.get().clear();
        RootPanel.get().add(dataPanel);
    }

    protected void onError(AppEvent event) {

    }

    protected void handleEvent(AppEvent event) {
        EventType eventType = event.getType();
        // Event types are compared by reference, and any other type is ignored.
        if (eventType == CustomEvents.ChangePassword) {
            onInit(event);
        }
    }
}
