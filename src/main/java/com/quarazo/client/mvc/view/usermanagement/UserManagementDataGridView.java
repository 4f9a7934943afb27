/*
 * Builds and drives a user management grid as a GXT MVC view. On the init event it builds a
 * three-column grid, binds it to the model's list store and starts loading. After that it handles
 * dispatched events for add, modify, delete, reset password, refresh and group search. Reset
 * password and delete work through the current selection one item at a time: each step acts on the
 * first selected item, and a completion or error event starts the next step until the selection is
 * empty. The single `progress` field holds whichever wait box is open, and the grid, panel and
 * model stay null until the init event has run.
 */
package com.quarazo.client.mvc.view.usermanagement;

import com.quarazo.client.Utils.DataConstants;
import com.quarazo.client.Utils.ERwinMessageBox;
import com.quarazo.client.Utils.EmailValidator;
import com.quarazo.client.Utils.Resource;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.Utils.UsernameServerTypeValidator;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.framework.DataPanel;
import com.quarazo.client.framework.usermanagement.UserManagementAddUserForm;
import com.quarazo.client.framework.usermanagement.UserManagementDataGrid;
import com.quarazo.client.framework.usermanagement.UserManagementDataPanel;
import com.quarazo.client.framework.usermanagement.UserManagementGroupGridView;
import com.quarazo.client.framework.usermanagement.UserManagementToolBar;
import com.quarazo.client.mvc.controller.usermanagement.UserManagementDataGridController;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.model.usermanagement.UserManagementGroupModel;
import com.quarazo.client.mvc.model.usermanagement.UserManagementModel;
import com.quarazo.client.mvc.model.usermanagement.UserManagementModelDataFormatter;
import com.quarazo.client.mvc.view.ViewI;
import com.quarazo.client.services.usermanagement.UserManagementService;
import com.quarazo.client.services.usermanagement.UserManagementServiceAsync;
import com.extjs.gxt.ui.client.data.BaseListLoadConfig;
import com.extjs.gxt.ui.client.data.ListLoadConfig;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.Record;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Image;

import java.util.ArrayList;
import java.util.List;

public class UserManagementDataGridView extends ViewI {
	
	private UserManagementModel userManagementModel = null;	
	private UserManagementDataGrid userDataGrid = null;
	private UserManagementDataPanel userManagementDataPanel = null;
	/**
	 * Whichever wait box was opened last; each operation that starts overwrites it, and the
	 * matching completion handler closes it, so two operations running at once share one
	 * reference.
	 */
	private MessageBox progress =null;
	
	public UserManagementDataGridView(UserManagementDataGridController userManagementDataGridController) {
		super(userManagementDataGridController);
	}
	
	@Override
	protected void handleEvent(AppEvent event) {
		// Matches the type by equality against each known event and calls one private handler; any
		// type not listed is ignored.
		EventType eventType = event.getType();
		if (eventType.equals(CustomEvents.DisplayUserManagementInit)) {
			onInit(event);
		} else if (eventType.equals(CustomEvents.UserManagementDataLoadComplete)) {
			onUserManagementDataLoadComplete(event);
		} else if (eventType.equals(CustomEvents.UserManagementAddUserInit)) {
			onUserManagementAddUserInit(event);
		} else if (eventType.equals(CustomEvents.UserManagementAddUserSave)) {
			onUserManagementAddUserSave(event);
		} else if (eventType.equals(CustomEvents.UserManagementAddUserSaveComplete)) {
			onUserManagementAddUserSaveComplete(event);
		} else if (eventType.equals(CustomEvents.UserManagementAddUserCancel)) {
			onUserManagementAddUserCancel(event);
		} else if (eventType.equals(CustomEvents.UserManagementModifyUserInit)) {
			onUserManagementModifyUserInit(event);
		} else if (eventType.equals(CustomEvents.UserManagementModifyUserComplete)) {
			onUserManagementModifyUserComplete(event);
		} else if (eventType.equals(CustomEvents.UserManagementModifyUserSave)) {
			onUserManagementModifyUserSave(event);
		} else if (eventType.equals(CustomEvents.UserManagementModifyUserCancel)) {
			onUserManagementModifyUserCancel(event);
		}else if (eventType.equals(CustomEvents.UserManagementDeleteUserInit)) {
			onUserManagementDeleteUserInit(event);
		}else if (eventType.equals(CustomEvents.UserManagementDeleteUserComplete)) {
			onUserManagementDeleteUserComplete(event);
		}else if (eventType.equals(CustomEvents.UserManagementDeleteUserError)) {
			onUserManagementDeleteUserError(event);
		}else if (eventType.equals(CustomEvents.UserManagementRefreshInit)) {
			onUserManagementRefreshInit(event);
		}else if (eventType.equals(CustomEvents.UserManagementResetPasswordInit)) {
			onUserManagementResetPasswordInit(event);
		}else if (eventType.equals(CustomEvents.UserManagementResetPasswordFail)) {
			onUserManagementResetPasswordFail(event);
		}else if (eventType.equals(CustomEvents.UserManagementResetPasswordComplete)) {
			onUserManagementResetPasswordComplete(event);
		}else if (eventType.equals(CustomEvents.UserManagementGroupSearchInit)) {
			onUserManagementGroupSearchInit(event);
		}else if (eventType.equals(CustomEvents.UserManagementGroupSearchComplete)) {
			onUserManagementGroupSearchComplete(event);
		}else if (eventType.equals(CustomEvents.Error)) {
			onError(event);
		}
	}
	

	/**
	 * Starts a batch reset for the selected users by sending the first selected row; an empty
	 * selection opens no wait box and sends nothing.
	 */
	private void onUserManagementResetPasswordInit(AppEvent event) {
		try {			
			ModelData currentUserDetails = null;
			List<ModelData> resetList = userDataGrid.getSelectionModel().getSelectedItems();
			int count = resetList.size();
			if(count > 0){				
				progress = ERwinMessageBox.wait(StringConstants.INSTANCE.resetPassword(), StringConstants.INSTANCE.ResetPasswordProgress(), StringConstants.INSTANCE.ResettingProgress());
				currentUserDetails=resetList.get(0);				
				resetPassword((String)currentUserDetails.get("Username"),(String)currentUserDetails.get("EMailId"));
			}
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
		
	}

	/**
	 * Runs after the user dismisses the result alert of one reset, by which time that row has been
	 * deselected. The selection shrinks by one each round: with three rows selected there are
	 * three reset calls, then the fourth pass finds it empty and closes the wait box.
	 */
	private void onUserManagementResetPasswordComplete(AppEvent event) {
		try {
			List<ModelData> resetList = userDataGrid.getSelectionModel().getSelectedItems();
			int count = resetList.size();
			if(count == 0){
				progress.close();						
			}else{
				ModelData currentUserDetails=resetList.get(0);				
				resetPassword((String)currentUserDetails.get("Username"),(String)currentUserDetails.get("EMailId"));				
			}
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}
	
	/**
	 * Drops the first selected row from the selection so a failed user is not retried, then
	 * continues the batch through the completion handler.
	 */
	private void onUserManagementResetPasswordFail(AppEvent event) {
		try {
			List<ModelData> resetList = userDataGrid.getSelectionModel().getSelectedItems();			
			int count = resetList.size();
			if(count != 0){					
				userDataGrid.getSelectionModel().deselect(resetList.remove(0));
			}
			onUserManagementResetPasswordComplete(event);
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}		
	}
	
	

	/**
	 * Calls the reset service asynchronously. On success it deselects the first selected row,
	 * which is taken to be the one just sent. It chooses the message by comparing the result with
	 * "SuccessWDP" ignoring case, and dispatches the completion event only when the alert is
	 * closed, so the user sees every result before the next request goes out.
	 */
	private void resetPassword(String userName, String eMailId) {
		final UserManagementServiceAsync userManagementService = GWT.create(UserManagementService.class);
		try {
			userManagementService.resetUserPassword(userName,eMailId,new AsyncCallback<String>() {				
				public void onFailure(Throwable caught) {
					// Dispatched before the alert so that the next user in the batch is handled.
					Dispatcher.get().dispatch(CustomEvents.UserManagementResetPasswordFail);
					ExceptionAlert.alert(caught);
				}
				public void onSuccess(String result) {
					ModelData item = userDataGrid.getSelectionModel().getSelectedItems().get(0);
					userDataGrid.getSelectionModel().deselect(item);
					String messageIdentifier = null;
					if(result.equalsIgnoreCase("SuccessWDP"))
						messageIdentifier = StringConstants.INSTANCE.message_ResetPasswordChangedToDefault();
					else
						messageIdentifier = StringConstants.INSTANCE.message_ResetPasswordSentToEmailId();
					ERwinMessageBox.alert(StringConstants.INSTANCE.resetPassword(), messageIdentifier, new Listener<MessageBoxEvent>() {
						@Override
						public void handleEvent(MessageBoxEvent be) {
							Dispatcher.get().dispatch(CustomEvents.UserManagementResetPasswordComplete);							
						}
					});		
				}
			});
		} catch (Exception e) {
			// A synchronous failure while making the call sends the application to the login panel
			// rather than showing an alert.
			Dispatcher.get().dispatch(CustomEvents.LoginPanelInit);
		}
	}

	/**
	 * Expects the event data to be the DataPanel that will host the grid; a different type makes
	 * the cast throw, which is caught and alerted.
	 */
	protected void onInit(AppEvent event) {
		try {
			progress = ERwinMessageBox.wait(StringConstants.INSTANCE.userManagement(), StringConstants.INSTANCE.loadingUsersProgress(), StringConstants.INSTANCE.loadingProgress());
			
			List<ColumnConfig> columns = new ArrayList<ColumnConfig>();
			ColumnConfig columnUsername = new ColumnConfig("Username", StringConstants.INSTANCE.username(), 250);
			ColumnConfig columnEmailId = new ColumnConfig("EMailId", StringConstants.INSTANCE.emailId(), 150);
			ColumnConfig columnUserType = new ColumnConfig("UserType", StringConstants.INSTANCE.Type(), 90);
					
			columnUsername.setRenderer(getUsernameCellRenderer());
			columnUserType.setRenderer(getUserTypeCellRenderer());
			
			columns.add(columnUsername);
			columns.add(columnEmailId);
			columns.add(columnUserType);				
			ColumnModel colModel = new ColumnModel(columns);
			
			userManagementDataPanel = new UserManagementDataPanel();
			
			userDataGrid = new UserManagementDataGrid(colModel);						

			// The reset password button is enabled only when every selected row has the server
			// user type. UserType is stored as a Double and compared through intValue. An empty
			// selection skips the loop and leaves the button enabled.
			userDataGrid.getSelectionModel().addSelectionChangedListener(new SelectionChangedListener<ModelData>() {
				
				public void selectionChanged(SelectionChangedEvent<ModelData> se) {					
					boolean enableResetPassword = true;
					List<ModelData> selectedItems =  se.getSelection(); 
					for (int index = 0; index < selectedItems.size(); index++ ) {
						Double userType = (Double) selectedItems.get(index).get("UserType");
						if(userType.intValue() != DataConstants.USERTYPE_SERVER.intValue()){
							enableResetPassword = false;
							break;
						}
					}
					userManagementDataPanel.getToolBar().EnableResetPasswordButton(enableResetPassword);
				}
			});
			
			userDataGrid.setColumnTextCellEditor(1, new UsernameServerTypeValidator());
			userDataGrid.setColumnTextCellEditor(2, new EmailValidator());
			
			userManagementModel = new UserManagementModel();
			
			userManagementDataPanel.add(userDataGrid);			
			DataPanel dataPanel = (DataPanel) event.getData();
			dataPanel.add(userManagementDataPanel);			
			// The grid is bound to the model's store before loading starts, so the loaded rows
			// appear in the visible grid.
			ListStore<ModelData> store = userManagementModel.getUserManagementList();
			userDataGrid.setGridStore(store);
			
			// Loading is asynchronous; the wait box opened above is closed in
			// onUserManagementDataLoadComplete.
			userManagementModel.loadUserManagementList();
			
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}
	
	/**
	 * Error events are accepted here but cause no action in this view.
	 */
	protected void onError(AppEvent event) {
	}
	
	/**
	 * Lays out the parent container once the rows have arrived so the grid is sized to its data;
	 * the parent must be a LayoutContainer or the cast throws.
	 */
	private void onUserManagementDataLoadComplete(AppEvent event) {
		try {
			LayoutContainer panel = (LayoutContainer)userManagementDataPanel.getParent();
			panel.layout();
			progress.close();
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}		
	}
	
	/**
	 * Asks for confirmation only when at least one row is selected; otherwise the event does
	 * nothing.
	 */
	private void onUserManagementDeleteUserInit(AppEvent event) {
		try {
			List<ModelData> deleteList = userDataGrid.getSelectionModel().getSelectedItems();
			int count = deleteList.size();
			if(count > 0)
				confirmDeleteUser();			
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}		
	}
	
	/**
	 * Continues a delete batch: deleteUser removes whatever row is first in the selection at this
	 * moment, or closes the wait box when none is left.
	 */
	private void onUserManagementDeleteUserComplete(AppEvent event) {
		try {
			List<ModelData> deleteList = userDataGrid.getSelectionModel().getSelectedItems();
			int count = deleteList.size();
			if(count == 0){
				progress.close();				
			}
			deleteUser();
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}
	
	/**
	 * Drops the failed row from the selection so it is skipped, then continues with the next one
	 * as on success.
	 */
	private void onUserManagementDeleteUserError(AppEvent event) {
		try {
			List<ModelData> deleteList = userDataGrid.getSelectionModel().getSelectedItems();			
			int count = deleteList.size();
			if(count != 0){					
				userDataGrid.getSelectionModel().deselect(deleteList.remove(0));
			}
			onUserManagementDeleteUserComplete(event);
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}		
	}
	
	/**
	 * A "yes" opens the wait box and sends the edited row to the model. Any other button calls
	 * rejectChanges, which reverts every pending edit in the store and not just the username.
	 */
	private void confirmModifyUsername(final ListStore<ModelData> store,final ModelData userData){
		Listener<MessageBoxEvent> listener = new Listener<MessageBoxEvent>() {
			public void handleEvent(MessageBoxEvent event) {
				String buttonId = event.getButtonClicked().getItemId();
				if ("yes".equals(buttonId)) {
					 progress = ERwinMessageBox.wait(StringConstants.INSTANCE.modifyUser(), StringConstants.INSTANCE.modifyUserProgress(), StringConstants.INSTANCE.ModifyingProgress());
					 userManagementModel.modifyUserManagementItem(userData);					
				} else {
					store.rejectChanges();
				}
			}
		};
		ERwinMessageBox.confirm(StringConstants.INSTANCE.modifyUser(),StringConstants.INSTANCE.message_confirmModifyUsername(),listener);
	}
	
	/**
	 * Only "yes" starts the batch, by opening the wait box and deleting the first selected row;
	 * any other button leaves the selection and grid as they were.
	 */
	private void confirmDeleteUser(){
		Listener<MessageBoxEvent> listener = new Listener<MessageBoxEvent>() {
			public void handleEvent(MessageBoxEvent event) {
				String buttonId = event.getButtonClicked().getItemId();
				if ("yes".equals(buttonId)) {	
					progress = ERwinMessageBox.wait(StringConstants.INSTANCE.deleteUser(), StringConstants.INSTANCE.deleteUserProgress(), StringConstants.INSTANCE.deletingProgress());					 
					deleteUser();
				} 
			}
		};
		ERwinMessageBox.confirm(StringConstants.INSTANCE.deleteUser(), StringConstants.INSTANCE.message_confirmDeleteUser(), listener);
	}

	/**
	 * Handles one row per call. An empty selection closes the wait box and ends the batch, so this
	 * also serves as the stop condition.
	 */
	private void deleteUser() {
		
		try {
			List<ModelData> deleteList = userDataGrid.getSelectionModel().getSelectedItems();
			int count = deleteList.size();
			if(count != 0){
				ModelData  userData = deleteList.get(0);
				userManagementModel.deleteUserManagementItem(userData);			
			}else{
				progress.close();
			}
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}		
	}
	
	/**
	 * Only shows the form; the entered data comes back later through the UserManagementAddUserSave
	 * event.
	 */
	private void onUserManagementAddUserInit(AppEvent event) {
		try {
			UserManagementAddUserForm userForm = new UserManagementAddUserForm();
			userForm.show();			
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}		
		
	}
	
	private void onUserManagementAddUserSave(AppEvent event) {
		try {
			progress = ERwinMessageBox.wait(StringConstants.INSTANCE.addUser(), StringConstants.INSTANCE.addUserProgress(), StringConstants.INSTANCE.addingProgress());
			// The event data must be the ModelData of the new user built by the form.
			ModelData  userData = (ModelData)event.getData();
			userManagementModel.addUserManagementItem(userData);
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}		
	}
	
	private void onUserManagementAddUserSaveComplete(AppEvent event) {
		try {
			progress.close();					
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}		
	}
	
	/**
	 * Cancel also closes the wait box, using the same shared field as save completion.
	 */
	private void onUserManagementAddUserCancel(AppEvent event) {
		try {
			progress.close();					
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}		
	}
	
	/**
	 * Runs when a cell edit starts, with a GridEvent as data. Columns 0 and 3 are left alone. For
	 * other columns, a row whose type is not server loses the editor on column 1. The toolbar is
	 * disabled unless the edit is on column 1 of such a row. Example: a server user edited in
	 * column 2 disables the toolbar; a non-server user edited in column 1 keeps it enabled.
	 */
	private void onUserManagementModifyUserInit(AppEvent event) {
		try {
			@SuppressWarnings({ "rawtypes", "unchecked" })
			GridEvent<ModelData> gridEvent = (GridEvent) event.getData();
			if(gridEvent != null){		
				boolean disableToolbar =true;
				if(gridEvent.getColIndex() != 0 && gridEvent.getColIndex() != 3){
					ModelData modelData = userManagementModel.getUserManagementList().getAt(gridEvent.getRowIndex());
					Double userType =  (Double)modelData.get("UserType");				
					// The int is widened to double for the comparison, so this equals an integer
					// test on the type code.
					if(!(userType.intValue() == DataConstants.USERTYPE_SERVER.doubleValue())){
						userDataGrid.removeColumnCellEditor(1);
						if(gridEvent.getColIndex() == 1){ 
							disableToolbar =false;
						}
					}
					// A disabled toolbar stays that way until the save or cancel handler calls
					// enable.
					if(disableToolbar){
						UserManagementToolBar toolBar = userManagementDataPanel.getToolBar();
						toolBar.disable();
					}
				}
			}			
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	private void onUserManagementModifyUserComplete(AppEvent event) {
		try {
			progress.close();					
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}		
	}
	
	/**
	 * Acts only when exactly one record is modified. A changed Username needs confirmation first;
	 * other changes are saved at once. With zero or several modified records nothing is sent, yet
	 * the toolbar is re-enabled in every case.
	 */
	private void onUserManagementModifyUserSave(AppEvent event) {
		try {
			ListStore<ModelData> store = userDataGrid.getStore();
			List<Record> newRecords = store.getModifiedRecords();
			int count = newRecords.size();
			if(count == 1){
				ModelData  userData = newRecords.get(0).getModel();
				if(newRecords.get(0).isModified("Username")){
					confirmModifyUsername(store, userData);
				}else{
					progress = ERwinMessageBox.wait(StringConstants.INSTANCE.modifyUser(),StringConstants.INSTANCE.modifyUserProgress(), StringConstants.INSTANCE.ModifyingProgress());
					userManagementModel.modifyUserManagementItem(userData);
				}
			}
			UserManagementToolBar toolBar = userManagementDataPanel.getToolBar();
			toolBar.enable();					
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}		
	}
	
	/**
	 * Reverts every pending edit in the store and re-enables the toolbar disabled at edit start.
	 */
	private void onUserManagementModifyUserCancel(AppEvent event) {
		try {
			ListStore<ModelData> store = userDataGrid.getStore();
			store.rejectChanges();	
			UserManagementToolBar toolBar = userManagementDataPanel.getToolBar();
			toolBar.enable();
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}		
	}
	
	/**
	 * Reloads into the same store bound at init; the load-complete event closes this wait box.
	 */
	private void onUserManagementRefreshInit(AppEvent event) {
		try {
			progress = ERwinMessageBox.wait(StringConstants.INSTANCE.refresh(), StringConstants.INSTANCE.loadingUsersProgress(), StringConstants.INSTANCE.loadingProgress());
			userManagementModel.loadUserManagementList();
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}		
	}
	
	/**
	 * Expects a UserManagementGroupGridView as the event data. Each search creates a new group
	 * model and puts its store into the view's grid, keeping the current column model. The search
	 * text is placed in the load config under "Wildchar", and a new config is created when the
	 * store has none. The load runs asynchronously, and UserManagementGroupSearchComplete closes
	 * the wait box.
	 */
	private void onUserManagementGroupSearchInit(AppEvent event) {
		try {
			progress = ERwinMessageBox.wait(StringConstants.INSTANCE.groupFind(), StringConstants.INSTANCE.findingGroupProgress(), StringConstants.INSTANCE.findingProgress());
			UserManagementGroupGridView listView = (UserManagementGroupGridView)event.getData();
			UserManagementGroupModel groupSearchModel = new UserManagementGroupModel();
			ListStore<ModelData> store = groupSearchModel.getUserManagementGroupsList();
			listView.getGrid().reconfigure(store, listView.getGrid().getColumnModel());			
			ListLoadConfig loadConfig = store.getLoadConfig();
			if (loadConfig == null) {
				loadConfig =  new BaseListLoadConfig();
			}
			loadConfig.set("Wildchar", listView.getSearchWildcard()); 
			store.getLoader().load(loadConfig);
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}		
	}

	private void onUserManagementGroupSearchComplete(AppEvent event) {
		try {
			progress.close();
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}
	
	/**
	 * Only rows of the group type pass through the formatter; all others show the stored username
	 * as it is.
	 */
	private GridCellRenderer<ModelData> getUsernameCellRenderer(){
		return new GridCellRenderer<ModelData>() {
			@Override
			public Object render(ModelData model, String property,
					ColumnData config, int rowIndex, int colIndex,
					ListStore<ModelData> store,
					Grid<ModelData> grid) {
				String username = (String)model.get(property);
				if(((Double)model.get("UserType")).intValue() == DataConstants.USERTYPE_GROUP.intValue())
					username =  UserManagementModelDataFormatter.INSTANCE.getUserFormattedName(username,property);
				return username;
			}
		};
		
	}
	
	/**
	 * Picks the windows user icon, the group icon, or the plain user icon for every other type
	 * code, and sets the tooltip from the formatter using the numeric type value.
	 */
	private GridCellRenderer<ModelData> getUserTypeCellRenderer(){
		return new GridCellRenderer<ModelData>() {
			@Override
			public Object render(ModelData model, String property,
					ColumnData config, int rowIndex, int colIndex,
					ListStore<ModelData> store,
					Grid<ModelData> grid) {
				Double userType =  (Double)model.get(property);
				Image icon = null;
				if(userType.intValue() == DataConstants.USERTYPE_WINDOWS.doubleValue()){
					icon = AbstractImagePrototype.create(Resource.INSTANCE.windows_user()).createImage();
					icon.setTitle(UserManagementModelDataFormatter.INSTANCE.getUserFormattedName(userType,property));
				}else if(userType.intValue() == DataConstants.USERTYPE_GROUP.doubleValue()){
					icon = AbstractImagePrototype.create(Resource.INSTANCE.group()).createImage();
					icon.setTitle(UserManagementModelDataFormatter.INSTANCE.getUserFormattedName(userType,property));
				}else {
					icon = AbstractImagePrototype.create(Resource.INSTANCE.user()).createImage();
					icon.setTitle(UserManagementModelDataFormatter.INSTANCE.getUserFormattedName(userType,property));
				}				
				return icon;
			}
		};
		
	}
	
	

}
