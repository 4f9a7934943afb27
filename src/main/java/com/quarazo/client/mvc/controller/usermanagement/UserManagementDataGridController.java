package com.quarazo.client.mvc.controller.usermanagement;

import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.controller.ControllerI;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.view.usermanagement.UserManagementDataGridView;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.mvc.AppEvent;

/**
 * This class is the user management controller class and is responsible for processing the user management events.
 * Each handled event is forwarded to the user management grid view.
 */
public class UserManagementDataGridController extends ControllerI
{

    /**
     * Assigned only in initialize(). It stays null if super.initialize() or the view constructor
     * throws.
     */
    private UserManagementDataGridView userManagementGridView;

    /**
     * Every type tested in handleEvent is registered here. A type added to the dispatch chain
     * below needs a matching registration here, and a type registered here but not tested below is
     * ignored.
     */
    public UserManagementDataGridController()
    {
        registerEventTypes(CustomEvents.DisplayUserManagementInit);
        registerEventTypes(CustomEvents.UserManagementDataLoadComplete);
        registerEventTypes(CustomEvents.UserManagementAddUserInit);
        registerEventTypes(CustomEvents.UserManagementAddUserSave);
        registerEventTypes(CustomEvents.UserManagementAddUserSaveComplete);
        registerEventTypes(CustomEvents.UserManagementAddUserCancel);
        registerEventTypes(CustomEvents.UserManagementModifyUserInit);
        registerEventTypes(CustomEvents.UserManagementModifyUserComplete);
        registerEventTypes(CustomEvents.UserManagementModifyUserSave);
        registerEventTypes(CustomEvents.UserManagementModifyUserCancel);
        registerEventTypes(CustomEvents.UserManagementDeleteUserInit);
        registerEventTypes(CustomEvents.UserManagementDeleteUserComplete);
        registerEventTypes(CustomEvents.UserManagementDeleteUserError);
        registerEventTypes(CustomEvents.UserManagementRefreshInit);
        registerEventTypes(CustomEvents.UserManagementResetPasswordInit);
        registerEventTypes(CustomEvents.UserManagementResetPasswordFail);
        registerEventTypes(CustomEvents.UserManagementResetPasswordComplete);
        registerEventTypes(CustomEvents.UserManagementGroupSearchInit);
        registerEventTypes(CustomEvents.UserManagementGroupSearchComplete);
        registerEventTypes(CustomEvents.Error);
    }

    public void handleEvent(AppEvent event)
    {
        // Each registered type is matched in this chain. A type that matches no branch falls
        // through and nothing happens.
        EventType eventType = event.getType();
        
        // The init event takes the overridden onInit, which forwards to the view like the other
        // handlers.
        if (eventType.equals(CustomEvents.DisplayUserManagementInit))
        {
            onInit(event);
        }
        else if (eventType.equals(CustomEvents.UserManagementDataLoadComplete))
        {
            onUserManagementDataLoadComplete(event);
        }
        else if (eventType.equals(CustomEvents.UserManagementAddUserInit))
        {
            onUserManagementAddUserInit(event);
        }
        else if (eventType.equals(CustomEvents.UserManagementAddUserSave))
        {
            onUserManagementAddUserSave(event);
        }
        else if (eventType.equals(CustomEvents.UserManagementAddUserSaveComplete))
        {
            onUserManagementAddUserSaveComplete(event);
        }
        else if (eventType.equals(CustomEvents.UserManagementAddUserCancel))
        {
            onUserManagementAddUserCancel(event);
        }
        else if (eventType.equals(CustomEvents.UserManagementModifyUserInit))
        {
            onUserManagementModifyUserInit(event);
        }
        else if (eventType.equals(CustomEvents.UserManagementModifyUserComplete))
        {
            onUserManagementModifyUserComplete(event);
        }
        else if (eventType.equals(CustomEvents.UserManagementModifyUserSave))
        {
            onUserManagementModifyUserSave(event);
        }
        else if (eventType.equals(CustomEvents.UserManagementModifyUserCancel))
        {
            onUserManagementModifyUserCancel(event);
        }
        else if (eventType.equals(CustomEvents.UserManagementDeleteUserInit))
        {
            onUserManagementDeleteUserInit(event);
        }
        else if (eventType.equals(CustomEvents.UserManagementDeleteUserComplete))
        {
            onUserManagementDeleteUserComplete(event);
        }
        else if (eventType.equals(CustomEvents.UserManagementDeleteUserError))
        {
            onUserManagementDeleteUserError(event);
        }
        else if (eventType.equals(CustomEvents.UserManagementRefreshInit))
        {
            onUserManagementRefreshInit(event);
        }
        else if (eventType.equals(CustomEvents.UserManagementResetPasswordInit))
        {
            // Reset password init, fail and complete all share one handler, which forwards the
            // event unchanged. The view has to check the type itself.
            onUserManagementResetPassword(event);
        }
        else if (eventType.equals(CustomEvents.UserManagementResetPasswordFail))
        {
            onUserManagementResetPassword(event);
        }
        else if (eventType.equals(CustomEvents.UserManagementResetPasswordComplete))
        {
            onUserManagementResetPassword(event);
        }
        else if (eventType.equals(CustomEvents.UserManagementGroupSearchInit))
        {
            onUserManagementGroupSearchInit(event);
        }
        else if (eventType.equals(CustomEvents.UserManagementGroupSearchComplete))
        {
            onUserManagementGroupSearchComplete(event);
        }
        else if (eventType.equals(CustomEvents.Error))
        {
            // onError is empty, so Error events registered by this controller stop here and never
            // reach the grid view.
            onError(event);
        }
    }

    public void initialize()
    {
        try
        {
            super.initialize();
            // If super.initialize() throws, this line is skipped and the view stays null. The
            // alert is then the only sign of failure.
            userManagementGridView = new UserManagementDataGridView(this);
        }
        catch (Exception e)
        {
            ExceptionAlert.alert(e);
        }
    }

    /**
     * Handles DisplayUserManagementInit. Like every handler below, it forwards the event and
     * catches any exception so it does not propagate out of handleEvent.
     */
    @Override
    protected void onInit(AppEvent event)
    {
        try
        {
            // A null view here means initialize() failed earlier. Any resulting exception is shown
            // through ExceptionAlert.
            forwardToView(userManagementGridView, event);
        }
        catch (Exception e)
        {
            ExceptionAlert.alert(e);
        }
    }

    /**
     * Deliberately has no body. Error events end here for this controller.
     */
    @Override
    protected void onError(AppEvent event)
    {
    }

    /**
     * Forwards the data load complete event so the view can populate its widgets
     * 
     * @param event
     *            UserManagementDataLoadComplete
     */
    private void onUserManagementDataLoadComplete(AppEvent event)
    {
        try
        {
            // Every private handler below uses this same forward-and-alert pattern. Only the event
            // type that selects it differs.
            forwardToView(userManagementGridView, event);
        }
        catch (Exception e)
        {
            ExceptionAlert.alert(e);
        }
    }

    /**
     * Forwards the UserManagementDeleteUserInit event to the view to delete a user
     * 
     * @param event
     *            DeleteUserInit
     */
    private void onUserManagementDeleteUserInit(AppEvent event)
    {
        try
        {
            forwardToView(userManagementGridView, event);
        }
        catch (Exception e)
        {
            ExceptionAlert.alert(e);
        }
    }

    /**
     * Forwards the UserManagementDeleteUserComplete event to the view
     * 
     * @param event
     *            DeleteUserComplete
     */
    private void onUserManagementDeleteUserComplete(AppEvent event)
    {
        try
        {
            forwardToView(userManagementGridView, event);
        }
        catch (Exception e)
        {
            ExceptionAlert.alert(e);
        }
    }

    /**
     * Forwards the UserManagementDeleteUserError event to the view
     * 
     * @param event
     *            DeleteUserError
     */
    private void onUserManagementDeleteUserError(AppEvent event)
    {
        try
        {
            forwardToView(userManagementGridView, event);
        }
        catch (Exception e)
        {
            ExceptionAlert.alert(e);
        }
    }

    /**
     * Forwards the reset password init, fail and complete events to the view
     * 
     * @param event
     */
    private void onUserManagementResetPassword(AppEvent event)
    {
        try
        {
            // One method serves three event types, so nothing here depends on which of them
            // arrived.
            forwardToView(userManagementGridView, event);
        }
        catch (Exception e)
        {
            ExceptionAlert.alert(e);
        }
    }

    /**
     * Forwards the UserManagement addUserInit event to the view to add a user
     * 
     * @param event
     */
    private void onUserManagementAddUserInit(AppEvent event)
    {
        try
        {
            forwardToView(userManagementGridView, event);
        }
        catch (Exception e)
        {
            ExceptionAlert.alert(e);
        }
    }

    /**
     * Forwards the UserManagement AddUserSave event to the view to save a new user
     * 
     * @param event
     */
    private void onUserManagementAddUserSave(AppEvent event)
    {
        try
        {
            forwardToView(userManagementGridView, event);
        }
        catch (Exception e)
        {
            ExceptionAlert.alert(e);
        }
    }

    /**
     * Forwards the UserManagement AddUser SaveComplete event to the view
     * 
     * @param event
     */
    private void onUserManagementAddUserSaveComplete(AppEvent event)
    {
        try
        {
            forwardToView(userManagementGridView, event);
        }
        catch (Exception e)
        {
            ExceptionAlert.alert(e);
        }
    }

    /**
     * Forwards the UserManagement addUserCancel event to the view to cancel adding a user
     * 
     * @param event
     */
    private void onUserManagementAddUserCancel(AppEvent event)
    {
        try
        {
            forwardToView(userManagementGridView, event);
        }
        catch (Exception e)
        {
            ExceptionAlert.alert(e);
        }
    }

    /**
     * Forwards the UserManagement modifyUserInit event to the view to initiate the modification of a user
     * 
     * @param event
     */
    private void onUserManagementModifyUserInit(AppEvent event)
    {
        try
        {
            forwardToView(userManagementGridView, event);
        }
        catch (Exception e)
        {
            ExceptionAlert.alert(e);
        }
    }

    /**
     * Forwards the UserManagement modifyUser Complete event to the view
     * 
     * @param event
     *            modifyUserComplete
     */
    private void onUserManagementModifyUserComplete(AppEvent event)
    {
        try
        {
            forwardToView(userManagementGridView, event);
        }
        catch (Exception e)
        {
            ExceptionAlert.alert(e);
        }
    }

    /**
     * Forwards the UserManagement modifyUserSave event to the view to save the modification of a user
     * 
     * @param event
     */
    private void onUserManagementModifyUserSave(AppEvent event)
    {
        try
        {
            forwardToView(userManagementGridView, event);
        }
        catch (Exception e)
        {
            ExceptionAlert.alert(e);
        }
    }

    /**
     * Forwards the UserManagement modifyUserCancel event to the view
     * 
     * @param event
     */
    private void onUserManagementModifyUserCancel(AppEvent event)
    {
        try
        {
            forwardToView(userManagementGridView, event);
        }
        catch (Exception e)
        {
            ExceptionAlert.alert(e);
        }
    }

    /**
     * Forwards the refresh event to the view to refresh the grid
     * 
     * @param event
     */
    private void onUserManagementRefreshInit(AppEvent event)
    {
        try
        {
            forwardToView(userManagementGridView, event);
        }
        catch (Exception e)
        {
            ExceptionAlert.alert(e);
        }
    }

    /**
     * Forwards the UserManagement groupSearchInit event to the view.
     * 
     * @param event
     *            groupSearchInit
     */
    private void onUserManagementGroupSearchInit(AppEvent event)
    {
        try
        {
            forwardToView(userManagementGridView, event);
        }
        catch (Exception e)
        {
            ExceptionAlert.alert(e);
        }
    }

    /**
     * Forwards the UserManagement groupSearch Complete event to the view
     * 
     * @param event
     *            groupSearchComplete
     */
    private void onUserManagementGroupSearchComplete(AppEvent event)
    {
        try
        {
            forwardToView(userManagementGridView, event);
        }
        catch (Exception e)
        {
            ExceptionAlert.alert(e);
        }
    }
}
