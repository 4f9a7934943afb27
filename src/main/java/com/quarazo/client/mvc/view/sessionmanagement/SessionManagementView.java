package com.quarazo.client.mvc.view.sessionmanagement;

import com.quarazo.client.Utils.ERwinMessageBox;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.framework.DataPanel;
import com.quarazo.client.framework.sessionmanagement.SessionManagementProfilePanel;
import com.quarazo.client.mvc.controller.sessionmanagement.SessionManagementController;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.model.sessionmanagement.SessionDetails;
import com.quarazo.client.mvc.model.sessionmanagement.SessionLockDetails;
import com.quarazo.client.mvc.model.sessionmanagement.SessionManagementModel;
import com.quarazo.client.mvc.view.ViewI;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.MessageBox;

/**
 * SessionManagementView
 * This is the Session Management View class which handles various actions from controller and 
 * renders the UI accordingly
 *
 */
public class SessionManagementView extends ViewI
{
	//Local variables
	private SessionManagementProfilePanel 	m_wSessionManagementPanel 	= null ;
	private MessageBox						m_wSessionManagementProgressBar = null;
	/**
	 * True while the progress box from BeginToWait is showing, and false once StopWaiting has
	 * closed it.
	 */
	private boolean 						m_wSessionManagementWaitStatus 	= false ;
	
	/**
	 * Constructor <class>SessionManagementView</class>
	 * @param	controller - Session management controller
	 */
	@SuppressWarnings("unchecked")
	public SessionManagementView(SessionManagementController Controller) 
	{
		super(Controller) ;
	}
	
	/**
	 * Method to handle the particular event raised from controller
	 * 
	 * @param AppEvent e
	 * 		This parameter would hold the event raised and associated data
	 */
	@Override
	protected void handleEvent(AppEvent e) 
	{
		EventType eType = e.getType();
		
		if(eType.equals(CustomEvents.DisplaySessionManagementInit))
		{
			onInit(e) ;
		}
		else if (eType.equals(CustomEvents.DisplaySessionManagementRefresh))
		{
			onRefresh(e) ;
		}
		else if(eType.equals(CustomEvents.SessionManagement_LoadDetailsComplete))
		{
			LoadSessionDetailsComplete(e) ;
		}
		else if(eType.equals(CustomEvents.SessionManagement_LoadLocksComplete))
		{
			LoadLocksComplete(e) ;
		}
		else if(eType.equals(CustomEvents.SessionManagement_SelectionChange))
		{
			OnSelectionChange(e) ;
		}
		else if(eType.equals(CustomEvents.SessionManagement_DeleteSession))
		{
			DeleteSelectedSession(e) ;
		}
		else
		{
			// Any event type not matched above is handled as an error.
			onError(e);
		}
	}
	
	@Override
	protected void onError(AppEvent e) 
	{
		// Reset the panel and close any open wait box before the alert, so the screen is left
		// without stale data or a stuck progress box. Only a Throwable payload raises an alert,
		// and any other data is ignored.
		ClearSessionWidget();
		StopWaiting() ;
		DoLayout();
		
		Object wObject = e.getData();
		if (wObject != null)
		{
			if (wObject instanceof Throwable)
			{
				Throwable wThrowable = (Throwable) wObject;
				ExceptionAlert.alert(wThrowable);
			}
		}
	}
	
	/************************************************** +
	 *					Display Session Management View Methods					*
	 * ************************************************/
	/**
	 * onInit
	 * This method initializes the Session management panel which displays the Session details
	 * as well as the lock details
	 * 
	 * @param AppEvent e
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onInit(AppEvent e) 
	{
		try
		{
			//Get the content panel
			DataPanel wContentPanel = ((DataPanel)e.getData()) ;
			
			//Add new Session Management panel
			m_wSessionManagementPanel = new SessionManagementProfilePanel();
			// The panel must be created and attached before loading starts, because the completion
			// handler binds into this field and DoLayout needs it to have a parent.
			wContentPanel.add(m_wSessionManagementPanel);
			
			//Render the session management panel with needed details
			BeginToWait() ;
			LoadAllSessionDetails();
		}
		catch(Exception Excep)
		{
		}
	}
	
	/**
	 * onRefresh
	 * This method refreshes the session management panel with the necessary session and 
	 * lock details as and when invoked
	 * 
	 * @param AppEvent e
	 */
	@SuppressWarnings("unchecked")
	protected void onRefresh(AppEvent e)
	{
		//Clear whatever is already there in the panel
		ClearSessionWidget();
		
		//Refresh the session management panel data with the session details
		BeginToWait() ;
		LoadAllSessionDetails();
	}
	
	/**
	 * OnSelectionChange
	 * This controller function has been invoked upon the selection change in the session 
	 * management tree grid
	 * 
	 * @param AppEvent e
	 * 		This parameter gives the event details and additional data
	 */
	protected void OnSelectionChange(AppEvent e)
	{
		m_wSessionManagementPanel.UpdateSessionDetails();
		SessionDetails wItem = m_wSessionManagementPanel.GetSelectedSessionItem();
		if (wItem == null)
		{
			return;
		}
		
		if (wItem.getType().equalsIgnoreCase(SessionManagementModel.Session_TreeNodeValue_Type_Session))
		{
			//check if valid session
			int nIsValidSession = SessionManagementModel.IsSessionValid(wItem.getId());
			// Only a positive result from IsSessionValid counts as a live session. Zero or a
			// negative result leaves the delete option hidden and loads no locks.
			if (nIsValidSession > 0)
			{
				//show the session delete option in the toolbar
				//for others this option should be hidden
				this.m_wSessionManagementPanel.m_wToolbar.EnableDeleteSession(true);
				
				//current session (of the currently logged in user) to be hidden
				if(e.getData() != null)
				{
					String sCurrentSessionId = e.getData().toString();
					if(wItem.getId().equalsIgnoreCase(sCurrentSessionId)) {
						this.m_wSessionManagementPanel.m_wToolbar.EnableDeleteSession(false);
					}
				}
				//load locks for this session
				LoadLocksForSession(wItem.getId());
			}
			else
			{
				this.m_wSessionManagementPanel.m_wToolbar.EnableDeleteSession(false);
			}
		}
		else
		{
			//For user level nodes
			if (wItem.getType().equalsIgnoreCase(SessionManagementModel.Session_TreeNodeValue_Type_User))
			{
				LoadLocksForUser(wItem.getId());
			}
			//hide the delete session option for all user item, whether valid or not
			this.m_wSessionManagementPanel.m_wToolbar.EnableDeleteSession(false);
		}
	}
	
	
	/**
	 * DeleteSelectedSession
	 * This controller method would be invoked when the session delete is clicked from the toolbar
	 * to delete the currently selected session
	 * 
	 * @param AppEvent e
	 * 		This parameter contains the event data details corresponding to the event raised as well 
	 * 		as the associated data
	 */
	protected void DeleteSelectedSession(AppEvent e)
	{
		//Make sure an item is selected
		SessionDetails wSelectionSession = m_wSessionManagementPanel.GetSelectedSessionItem();
		
		// When nothing is selected, no wait box is opened and no delete request is sent.
		if (wSelectionSession != null)
		{
			//Initiate the session delete
			BeginToWait() ;
			SessionManagementModel.DeleteSession(wSelectionSession.getId());
		}
	}	

	/**
	 * LoadSessionDetailsComplete
	 * This handler is invoked when the session details are loaded completely
	 * 
	 * @param AppEvent e
	 * 		This parameter contains the event data details corresponding to the event raised as well 
	 * 		as the associated data
	 */
	private void LoadSessionDetailsComplete(AppEvent e)
	{
		// The payload is expected to be non-null here, because toString is called on it directly.
		m_wSessionManagementPanel.BindSessionTree(e.getData().toString());
		StopWaiting() ;
		DoLayout();
	}

	/**
	 * LoadLocksComplete
	 * This handler is invoked when the lock details are loaded completely
	 * 
	 * @param AppEvent e
	 * 		This parameter contains the event data details corresponding to the event raised as well 
	 * 		as the associated data
	 */
	private void LoadLocksComplete(AppEvent e)
	{
		// A null payload still binds an empty store, so locks from the previous selection are
		// cleared and the wait box is closed.
		if (e.getData() != null) {
			ListStore<SessionLockDetails> wListStore = SessionManagementModel.RetrieveLockResponse(e.getData().toString());
			m_wSessionManagementPanel.BindGridData(wListStore);
		}
		else {
			m_wSessionManagementPanel.BindGridData(new ListStore<SessionLockDetails>());
		}
		
		StopWaiting() ;
		DoLayout();
	}
	
	/**
	 * LoadLocksForSession
	 * This private method has been invoked to retrieve locks for the given session id
	 * 
	 * @param sessionid
	 * 		This parameters accepts the session id using which the locks need to be loaded
	 */
	private void LoadLocksForSession(String sessionid)
	{
		//Show the progress bar and load lock details
		BeginToWait();
		SessionManagementModel.LoadLocksForSession(sessionid);
	}
	
	/**
	 * LoadLocksForUser
	 * This private method has been invoked to retrieve locks for the given userId
	 * 
	 * @param userId
	 * 		This parameters accepts the particular user id
	 */
	private void LoadLocksForUser(String userId)
	{
		//Show the progress bar and load all locks for user
		BeginToWait();
		SessionManagementModel.LoadLocksForUser(userId);
	}
	
	
	/**
	 * LoadAllSessionDetails
	 * This private method has been invoked to retrieve all the session details
	 * from session management model
	 */
	private void LoadAllSessionDetails()
	{
		//Load all the necessary session details
		SessionManagementModel.LoadAllSessionDetails();
	}
	
	
	/**
	 * BeginToWait
	 * This private method has been invoked to start the progress bar for Session management
	 * This renders the progress bar and shows the relevant messages accordingly
	 */
	private void BeginToWait()
	{
		// The flag lets only one wait box be open at a time. Nested or repeated calls, such as a
		// selection change while a reload is still running, reuse the box already shown instead of
		// opening another one that could never be closed.
		if(m_wSessionManagementWaitStatus == false)
		{
			if (m_wSessionManagementPanel != null)
			{
				m_wSessionManagementPanel.SetWaiting(true);
			}
			m_wSessionManagementProgressBar = ERwinMessageBox.wait(StringConstants.INSTANCE.SessionManagement(),
					StringConstants.INSTANCE.loadingSessionDetailsProgress(),
					StringConstants.INSTANCE.loadingProgress());
			
			m_wSessionManagementWaitStatus = true;
		}
	}
	
	/**
	 * StopWaiting
	 * This private method has been invoked to stop the progress bar for the Session management screen
	 * This gets invoked once the operation to be performed is completed and the screen is closed
	 * cleanly
	 */
	private void StopWaiting()
	{
		// Close only when a wait is recorded as active, so extra calls after the box is gone do
		// nothing. The flag is cleared even when no box reference exists, so the next BeginToWait
		// can open a fresh one.
		if(m_wSessionManagementWaitStatus == true)
		{
			if (m_wSessionManagementProgressBar != null)
			{
				m_wSessionManagementProgressBar.close();
			}
			m_wSessionManagementWaitStatus = false;
			if (m_wSessionManagementPanel != null)
			{
				m_wSessionManagementPanel.SetWaiting(false);
			}
		}
	}
	
	
	/**
	 * ClearSessionWidget
	 * This private method is used to clear off the existing session details and lock details could be cleared
	 */
	private void ClearSessionWidget()
	{
		// Before onInit has run there is no panel, so a refresh or an error only clears nothing
		// and goes on to load or report.
		if (m_wSessionManagementPanel != null)
		{
			m_wSessionManagementPanel.ResetToolbar();
			m_wSessionManagementPanel.ClearSessionTree();
			m_wSessionManagementPanel.ClearSessionDetails();
			m_wSessionManagementPanel.ClearLockGrid();
		}
	}
	
	/**
	 * DoLayout
	 * This method is used to do the lay out of the specified container based on the applied changes
	 */
	private void DoLayout()
	{
		if (m_wSessionManagementPanel != null)
		{
			// The parent is cast to LayoutContainer, so the panel must sit inside one. While the
			// panel is detached the parent is null and no layout is done.
			LayoutContainer wSessionManagementPanelLayoutPanel = (LayoutContainer) m_wSessionManagementPanel.getParent();
			if (wSessionManagementPanelLayoutPanel != null)
			{
				wSessionManagementPanelLayoutPanel.layout(true);
			}
		}
	}
}
