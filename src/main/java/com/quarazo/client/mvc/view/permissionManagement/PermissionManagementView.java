/*
 * Drives the permission-management screen by routing each incoming event type to a handler. onInit
 * places a PermissionsMainPanel inside the DataPanel carried by the event and keeps it in mPanel,
 * which the catalog and refresh handlers later update. Pending permission changes live in the
 * shared PermissionsModel.INSTANCE, and the handlers add, remove, discard or submit them there.
 * Some handlers dispatch further events through the GXT Dispatcher that come back into this view:
 * removing changes triggers a refresh, and a catalog refresh first clears the catalog selection.
 * Refresh handling expects onInit to have set mPanel already.
 */
package com.quarazo.client.mvc.view.permissionManagement;

import com.quarazo.client.Utils.DataSubmitListener;
import com.quarazo.client.Utils.ERwinMessageBox;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.Utils.permissionManagement.PermissionStringConstants;
import com.quarazo.client.exception.ERwinException;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.framework.DataPanel;
import com.quarazo.client.framework.permissionManagement.PermissionsMainPanel;
import com.quarazo.client.framework.permissionManagement.PermissionsReviewChanges;
import com.quarazo.client.mvc.controller.permissionManagement.PermissionManagementController;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.events.permissionsManagement.RefreshEventData;
import com.quarazo.client.mvc.model.permissionManagement.CatalogData;
import com.quarazo.client.mvc.model.permissionManagement.PermissionChangeData;
import com.quarazo.client.mvc.model.permissionManagement.PermissionChangeRequest;
import com.quarazo.client.mvc.model.permissionManagement.PermissionChanges;
import com.quarazo.client.mvc.model.permissionManagement.PermissionsModel;
import com.quarazo.client.mvc.view.ViewI;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.widget.Info;

import java.util.List;

public class PermissionManagementView extends ViewI {

    /**
     * Set only by onInit; while it is null, catalog selection events are ignored.
     */
    PermissionsMainPanel mPanel = null;

    public PermissionManagementView(PermissionManagementController controller) {
        super(controller);
    }

    @Override
    protected void handleEvent(AppEvent event) {
        EventType eventType = event.getType();
        // Event types not listed below fall through and are ignored.
        if (eventType.equals(CustomEvents.DisplayPermissionManagementInit)) {
            onInit(event);
        } else if (eventType.equals(CustomEvents.PermissionManagementCatalogSelectionChange)) {
            onCatalogSelectionChange(event);
        } else if (eventType.equals(CustomEvents.PermissionManagementChangeProfileAssignment)) {
            onChangeAssignment(event);
        } else if (eventType.equals(CustomEvents.PermissionManagementRefresh)) {
            onRefresh(event);
        } else if (eventType.equals(CustomEvents.PermissionManagementRemoveChange)) {
            onRemoveChange(event);
        } else if (eventType.equals(CustomEvents.PermissionManagementSubmit)) {
            onSubmit(event);
        }
    }

    private void onCatalogSelectionChange(AppEvent event) {
        if (mPanel != null) {
            // A null payload means the selection was cleared rather than changed.
            if (event.getData() != null) {
                mPanel.catalogSelected((CatalogData) event.getData());
            } else {
                mPanel.catalogDeselected();
            }
        }

    }

    private void onChangeAssignment(AppEvent event) {
        // The payload must be a PermissionChangeRequest; it only updates the shared change set,
        // and this handler redraws nothing.
        PermissionsModel.INSTANCE.getPermissionChanges().addChange((PermissionChangeRequest) event.getData());
    }

    @Override
    protected void onError(AppEvent event) {

    }

    @Override
    protected void onInit(AppEvent event) {
        // Any failure, such as a payload that is not a DataPanel, is shown through ExceptionAlert
        // instead of propagating to the dispatcher.
        try {
            DataPanel dataPanel = (DataPanel) event.getData();
            mPanel = new PermissionsMainPanel();
            dataPanel.add(mPanel);
            // layout is called after the add so the container re-renders with the new child.
            dataPanel.layout();
        } catch (Exception e) {
            ExceptionAlert.alert(e);
        }
    }

    private void onRefresh(AppEvent event) {
        final RefreshEventData data = (RefreshEventData) event.getData();

        // Only a catalog refresh discards pending changes and clears the selection; other
        // refreshes keep them.
        if (data.refreshCatalog) {
            Listener<MessageBoxEvent> listener = new Listener<MessageBoxEvent>() {

                @Override
                public void handleEvent(MessageBoxEvent event) {
                    String buttonId = event.getButtonClicked().getItemId();
                    // Only the button with item id "yes" proceeds; any other choice leaves the
                    // pending changes and the panel untouched.
                    if ("yes".equals(buttonId)) {
                        PermissionsModel.INSTANCE.getPermissionChanges().removeChanges();
                        Dispatcher dispatcher = Dispatcher.get();
                        // A null payload comes back into onCatalogSelectionChange, which calls
                        // catalogDeselected before the panel refreshes.
                        dispatcher.dispatch(new AppEvent(CustomEvents.PermissionManagementCatalogSelectionChange, null));
                        mPanel.onRefresh(data);
                    }
                }
            };

            // Pending changes would be discarded by a catalog refresh, so ask first
            if (PermissionsModel.INSTANCE.getPermissionChanges().hasChanges()) {
                ERwinMessageBox.confirm(StringConstants.INSTANCE.refresh(), PermissionStringConstants.INSTANCE.refreshWarning(), listener);
            } else {
                // With nothing pending there is nothing to lose, so the selection is cleared and
                // the panel refreshed without asking.
                Dispatcher dispatcher = Dispatcher.get();
                dispatcher.dispatch(new AppEvent(CustomEvents.PermissionManagementCatalogSelectionChange, null));
                mPanel.onRefresh(data);
            }
        } else {
            mPanel.onRefresh(data);
        }

    }

    private void onRemoveChange(AppEvent event) {
        // The payload is cast unchecked to a list of PermissionChangeData.
        List<PermissionChangeData> permissionChanges = (List<PermissionChangeData>) event.getData();
        PermissionsModel.INSTANCE.getPermissionChanges().removeChanges(permissionChanges);

        Dispatcher dispatcher = Dispatcher.get();
        // Re-dispatching a refresh makes onRefresh redraw the panel without the removed changes;
        // the flags it uses come from these constructor arguments.
        dispatcher.dispatch(new AppEvent(CustomEvents.PermissionManagementRefresh, new RefreshEventData(false, false, true, true)));
    }

    private void onSubmit(AppEvent event) {
        // An empty change set never reaches submitChanges; the user gets a no-changes alert
        // instead.
        if (PermissionsModel.INSTANCE.getPermissionChanges().hasChanges()) {
            DataSubmitListener listener = new DataSubmitListener() {

                @Override
                protected void handleFailure(Throwable caught) {
                    if (caught instanceof ERwinException) {
                        ERwinException erwExp = (ERwinException) caught;
                        // Only this error code gets the specific message; any other failure falls
                        // through to the generic alert below.
                        if (erwExp.getErrorCode().equals(PermissionChanges.PERMISSION_SUBMIT_DATA_ERROR)) {
                            ERwinMessageBox.alert(PermissionStringConstants.INSTANCE.submitFailedTitle(), PermissionStringConstants.INSTANCE.submitFailed(),
                                    new Listener<MessageBoxEvent>() {

                                        @Override
                                        public void handleEvent(MessageBoxEvent be) {
                                            // The review dialog opens only after the user closes
                                            // the failure alert.
                                            PermissionsReviewChanges reviewChanges = new PermissionsReviewChanges();
                                            reviewChanges.show();
                                        }
                                    });
                            // Returning here stops the generic exception alert from also
                            // appearing.
                            return;
                        }
                    }

                    ExceptionAlert.alert(caught);
                }

                @Override
                public void onSuccess() {
                    // The base listener's success handling runs before the confirmation toast.
                    super.onSuccess();
                    Info.display(PermissionStringConstants.INSTANCE.submitSuccessfulTitle(), PermissionStringConstants.INSTANCE.submitSuccessful(), "");
                }
            };

            PermissionsModel.INSTANCE.getPermissionChanges().submitChanges(listener);
        } else {
            // With a null listener, closing this alert triggers nothing further.
            ERwinMessageBox.alert(PermissionStringConstants.INSTANCE.submitFailedTitle(), PermissionStringConstants.INSTANCE.noChangesToSubmit(), null);
        }
    }
}
