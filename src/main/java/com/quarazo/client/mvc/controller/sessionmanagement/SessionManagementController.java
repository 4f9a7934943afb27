/*
 * Routes session management events to a single SessionManagementView. The constructor registers
 * each type listed in s_ksSessionEvents, initialize() creates the view, and handleEvent passes
 * every event it receives to that view unchanged, so the view decides what each event means. The
 * onInit and onError hooks feed into the same path. Any exception raised while creating the view
 * or forwarding an event is shown through ExceptionAlert instead of propagating.
 */
package com.quarazo.client.mvc.controller.sessionmanagement;

import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.controller.ControllerI;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.view.sessionmanagement.SessionManagementView;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.mvc.AppEvent;

public class SessionManagementController extends ControllerI
{

    private SessionManagementView m_wSessionManagementView = null;

    /**
     * Adding a type to this array is enough to have its events reach the view, because handleEvent
     * does no per-type branching.
     */
    private static final EventType[] s_ksSessionEvents =
    { CustomEvents.DisplaySessionManagementInit,
            CustomEvents.DisplaySessionManagementRefresh,
            CustomEvents.SessionManagement_LoadDetailsComplete,
            CustomEvents.SessionManagement_LoadLocksComplete,
            CustomEvents.SessionManagement_LoadError,
            CustomEvents.SessionManagement_NetworkError,
            CustomEvents.SessionManagement_DeleteSession,
            CustomEvents.SessionManagement_SelectionChange,
            CustomEvents.SessionManagement_DeleteSession };

    public SessionManagementController()
    {
        for (EventType event : s_ksSessionEvents)
        {
            registerEventTypes(event);
        }
    }

    public void handleEvent(AppEvent event)
    {
        try
        {
            forwardToView(m_wSessionManagementView, event);
        }
        catch (Exception e)
        {
            ExceptionAlert.alert(e);
        }
    }

    public void initialize()
    {
        try
        {
            super.initialize();
            m_wSessionManagementView = new SessionManagementView(this);
        }
        catch (Exception e)
        {
            ExceptionAlert.alert(e);
        }
    }

    @Override
    protected void onError(AppEvent event)
    {
        handleEvent(event);
    }

    @Override
    protected void onInit(AppEvent event)
    {
        handleEvent(event);
    }

}
