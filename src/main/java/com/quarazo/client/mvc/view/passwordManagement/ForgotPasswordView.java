/*
 * Shows the forgot-password screen. When a ForgotPassword event reaches handleEvent, onInit makes
 * a new ForgotPasswordPanel the only content of the page's root panel, replacing whatever screen
 * was there.
 */
package com.quarazo.client.mvc.view.passwordManagement;

import com.quarazo.client.framework.passwordManagement.ForgotPasswordPanel;
import com.quarazo.client.mvc.controller.passwordManagement.ForgotPasswordController;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.view.ViewI;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.google.gwt.user.client.ui.RootPanel;

public class ForgotPasswordView extends ViewI {

    public ForgotPasswordView(ForgotPasswordController forgotPasswordcontroller) {
        super(forgotPasswordcontroller);
    }

    @Override
    protected void onInit(AppEvent event) {
        // Unlike the change-password view, no event data is read, so the panel starts empty.
        ForgotPasswordPanel dataPanel = new ForgotPasswordPanel();
        RootPanel.get().setStyleName("x-viewport");
        // Clearing first removes the previous screen before the new panel is added.
        RootPanel.get().clear();
        RootPanel.get().add(dataPanel);
    }

    protected void onError(AppEvent event) {

    }

    protected void handleEvent(AppEvent event) {
        EventType eventType = event.getType();
        if (eventType == CustomEvents.ForgotPassword) {
            onInit(event);
        }
    }
}
