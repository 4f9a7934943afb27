/*
 * Shows the mart initialization screen and offers a typed-confirmation prompt for deleting a mart.
 * A MartInitializeInit event carries MartInitializationEventData, which onInit hands to a new
 * MartInitializeDataPanel that replaces the root panel's content. promptMartDelete opens a text
 * prompt, enables OK only while the typed text matches the confirmation word, and dispatches
 * MartDeleteConfirm when OK closes it with that word. MartDeleteInit and Error events reach
 * handlers that do nothing.
 */
package com.quarazo.client.mvc.view.martManagement;

import com.quarazo.client.Utils.ERwinMessageBox;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.framework.martManagement.MartInitializationEventData;
import com.quarazo.client.framework.martManagement.MartInitializeDataPanel;
import com.quarazo.client.mvc.controller.martManagement.MartManagementPanelController;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.view.ViewI;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.RootPanel;

public class MartManagementDataView  extends  ViewI{
	public MartManagementDataView(MartManagementPanelController martManagementPanelController) {
			super(martManagementPanelController);
		}

	@Override
	protected void handleEvent(AppEvent event) {
		EventType type = event.getType();
		if (type.equals(CustomEvents.MartInitializeInit)) {
			onInit(event);
		}else if(type.equals(CustomEvents.MartDeleteInit)){
			onMartDeleteInit(event);
		}else if(type.equals(CustomEvents.Error)){
			onError(event);
		}
	}

	@Override
	protected void onInit(AppEvent event) {
		try {
			// The init event's data must be MartInitializationEventData; a wrong type throws here
			// and is reported by the catch below.
			MartInitializationEventData eventData = (MartInitializationEventData)event.getData();
			MartInitializeDataPanel martInitializeDataPanel = new MartInitializeDataPanel(eventData);
			RootPanel.get().setStyleName("x-viewport");
			RootPanel.get().clear();
			RootPanel.get().add(martInitializeDataPanel);
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}
	
	private void onMartDeleteInit(AppEvent event){
	}

	@Override
	protected void onError(AppEvent event) {
	}
	
	
	public void promptMartDelete(){
		final MessageBox prompt  = ERwinMessageBox.prompt(StringConstants.INSTANCE.deleteMart() , 
				   StringConstants.INSTANCE.message_confirmDeleteMart(),null);
		
		// Item 0 of the dialog's button bar is taken as the OK button that the timer toggles.
		Component OKButton = prompt.getDialog().getButtonBar().getItem(0);
		/*
		 * YES must be entered to proceed 
		 */
		final Timer t = new Timer() {
	    	  public void run() {
	    		  String value = prompt.getTextBox().getValue();
	    		  if (value !=null && value.compareToIgnoreCase(StringConstants
							.INSTANCE.confirm_YES()) ==0){
						   OKButton.enable();
					  }else{
						   OKButton.disable();
					  }
	  			}
	  		};
	  		// The timer rechecks the text box every 200 ms, so the OK button follows the typing;
	  		// text that differs from the confirmation word only in letter case also enables it.
	  		t.scheduleRepeating(200);
	  		Listener  <MessageBoxEvent>  listener  =  new   Listener  <MessageBoxEvent> ()  { 
	  			@Override 
	  			public   void  handleEvent(MessageBoxEvent  event)  { 
	  				String buttonId = event.getButtonClicked ().getItemId(); 
	  				if ( "ok" .equals(buttonId)) { 
	  					String textEntered = event.getValue();
	  					// The typed value is checked again when the prompt closes, so only OK with
	  					// a matching word dispatches the confirm event.
	  					if (textEntered != null && textEntered.compareToIgnoreCase(StringConstants
											.INSTANCE.confirm_YES()) ==0){
	  							Dispatcher.get().dispatch(new AppEvent(CustomEvents.MartDeleteConfirm));
	  					}
	  				} 
	  				// The timer is cancelled whichever button closed the prompt, so polling stops
	  				// with the dialog.
	  				t.cancel();
	  			} 
	  		}; 
	  		prompt.addCallback(listener);
	}

	

}
