/*
 * Owns the single content panel in which each management screen is shown. DataPanelInit creates
 * the panel and dispatches it onward. Each Display event clears the panel, sets its heading and
 * icon, and dispatches the matching Init event carrying the panel, for the handler of that screen
 * to fill. Since the panel is null until init, a Display event received earlier throws inside its
 * try and ends as an alert. Help events go to the widget at index 0 of the panel.
 */
package com.quarazo.client.mvc.view;

import com.quarazo.client.Utils.Resource;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.framework.DataPanel;
import com.quarazo.client.framework.DataPanelBaseI;
import com.quarazo.client.mvc.controller.DataPanelController;
import com.quarazo.client.mvc.events.CustomEvents;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Widget;

public class DataPanelView extends ViewI {
	
	/**
	 * Stays null until onInit runs; every Display handler and onHelp rely on it being set.
	 */
	private DataPanel dataPanel = null;
	
	public DataPanelView(DataPanelController dataPanelController) {
		super(dataPanelController);
	}
	
		@Override
	protected void handleEvent(AppEvent event) {
	
		
		// Event types not matched below are ignored without error.
		EventType eventType = event.getType();
		if(eventType.equals(CustomEvents.DataPanelInit))
		{
			onInit(event);
		}
		else if(eventType.equals(CustomEvents.Help))
		{
			onHelp(event);
		}
		else if(eventType.equals(CustomEvents.DisplayUserManagement)){
			onDisplayUserManagement(event);
		}else if(eventType.equals(CustomEvents.DisplayProfileManager)){
			onDisplayProfileManager(event);
		}else if(eventType.equals(CustomEvents.DisplayPermissionManagement)){
			onDisplayPermissionManagement(event);
		}else if(eventType.equals(CustomEvents.DisplayCatalogManagement)){
			OnDisplayCatalogManagement(event);
		}else if(eventType.equals(CustomEvents.DisplaySessionManagement)){
			OnDisplaySessionManagement(event);
		}else if(eventType.equals(CustomEvents.DisplayMartOptionCentre)){
			onDisplayMartOptionCentre(event);
		}else if(eventType.equals(CustomEvents.DisplayHomeManagement)){
			onDisplayHomeManagement(event);
		}else if(eventType.equals(CustomEvents.DisplayLogManagement)){
			onDisplayLogManagement(event);
		}else if(eventType.equals(CustomEvents.DisplayAMHJobManagement)){
			onDisplayAMHJobManagement(event);
		}else if(eventType.equals(CustomEvents.DisplayAMHConfiguration)){
			onDisplayAMHConfiguration(event);
		}else if(eventType.equals(CustomEvents.DisplayNSMFileManagement)){
			onDisplayNSMFileManagement(event);
		}
		else if(eventType.equals(CustomEvents.Error)){
			onError(event);
		}
	}

		
	private void onDisplayAMHConfiguration(AppEvent event) {
		try{
		// Old screen widgets are removed first, so the next screen's handler fills an empty panel.
		dataPanel.removeAll();
		dataPanel.setHeadingHtml(StringConstants.INSTANCE.amhConfiguration());
		
		// Shares the Mart Option Centre icon.
		dataPanel.setIcon(AbstractImagePrototype.create(Resource.INSTANCE.mart_optioncentre()));
		
		
		Dispatcher.get().dispatch(new AppEvent(CustomEvents.DisplayAMHConfigurationInit, dataPanel));
		}
	catch(Exception e){
		ExceptionAlert.alert(e);
	}
		
	}
	private void onDisplayAMHJobManagement(AppEvent event) {
		try{
			dataPanel.removeAll();
			dataPanel.setHeadingHtml(StringConstants.INSTANCE.amhJobManagement());
			dataPanel.setIcon(AbstractImagePrototype.create(Resource.INSTANCE.data_catalog()));
			Dispatcher.get().dispatch(new AppEvent(CustomEvents.DisplayAMHJobManagementInit, dataPanel));
			}
		catch(Exception e){
			ExceptionAlert.alert(e);
		}
			
		}
	
	private void onDisplayNSMFileManagement(AppEvent event) {
		try{
			dataPanel.removeAll();
			// The heading is a fixed English string, not a localized constant.
			dataPanel.setHeadingHtml("NSM File Management");
			dataPanel.setIcon(AbstractImagePrototype.create(Resource.INSTANCE.file_management()));
			Dispatcher.get().dispatch(new AppEvent(CustomEvents.DisplayNSMFileManagementInit, dataPanel));
			}
		catch(Exception e){
			ExceptionAlert.alert(e);
		}
			
		}
	
	private void onDisplayLogManagement(AppEvent event) {
		try{
			dataPanel.removeAll();
			// Heading is a literal string, and the icon is the one used for User Management.
			dataPanel.setHeadingHtml("Log Management");
			dataPanel.setIcon(AbstractImagePrototype.create(Resource.INSTANCE.user_management()));
			Dispatcher.get().dispatch(new AppEvent(CustomEvents.DisplayLogManagementInit, dataPanel));
		
		}
		catch(Exception e){
			ExceptionAlert.alert(e);
		}
			
	
	}
	
	@Override
	protected void onInit(AppEvent event)
	{
		try{
			dataPanel = new DataPanel();
			// The new panel is sent onward as the data of a DataPanelInit event.
			Dispatcher.get().dispatch(new AppEvent(CustomEvents.DataPanelInit, dataPanel));
		}
		catch(Exception e){
			ExceptionAlert.alert(e);
		}
	}
	
	/**
	 * Uses the same clear, heading, icon and dispatch steps as the other Display handlers, with
	 * the Profile Manager constants.
	 */
	private void onDisplayProfileManager(AppEvent event) {
		try{
			dataPanel.removeAll();
			dataPanel.setHeadingHtml(StringConstants.INSTANCE.profileManagement());
			dataPanel.setIcon(AbstractImagePrototype.create(Resource.INSTANCE.user_management()));
		
			Dispatcher.get().dispatch(new AppEvent(CustomEvents.DisplayProfileManagerInit, dataPanel));
		
		}
		catch(Exception e){
			ExceptionAlert.alert(e);
		}
			
	
	}
	
	/**
	 * Error events reach this handler but cause no action.
	 */
	@Override
	protected void onError(AppEvent event) {
	}
	/**
	 * Clears the panel and asks the Home screen to fill it.
	 */
	private void onDisplayHomeManagement(AppEvent event) {
		try{
			dataPanel.removeAll();
			dataPanel.setHeadingHtml(StringConstants.INSTANCE.home());
			dataPanel.setIcon(AbstractImagePrototype.create(Resource.INSTANCE.user_management()));
			Dispatcher.get().dispatch(new AppEvent(CustomEvents.DisplayHomeManagementInit, dataPanel));
		
		}
		catch(Exception e){
			ExceptionAlert.alert(e);
		}
	}
	
	/**
	 * Heading and icon come from the User Management constants; the panel goes out with
	 * DisplayUserManagementInit.
	 */
	private void onDisplayUserManagement(AppEvent event) {
		try{
			dataPanel.removeAll();
			dataPanel.setHeadingHtml(StringConstants.INSTANCE.userManagement());
			dataPanel.setIcon(AbstractImagePrototype.create(Resource.INSTANCE.user_management()));
			Dispatcher.get().dispatch(new AppEvent(CustomEvents.DisplayUserManagementInit, dataPanel));
		
		}
		catch(Exception e){
			ExceptionAlert.alert(e);
		}
	}
	
	/**
	 * Clears the panel and asks the Mart Option Centre screen to fill it.
	 */
	private void onDisplayMartOptionCentre(AppEvent event) {
		try{
			dataPanel.removeAll();
			dataPanel.setHeadingHtml(StringConstants.INSTANCE.martOptionCentre());
			dataPanel.setIcon(AbstractImagePrototype.create(Resource.INSTANCE.mart_optioncentre()));
			Dispatcher.get().dispatch(new AppEvent(CustomEvents.DisplayMartOptionCentreInit, dataPanel));
		
		}
		catch(Exception e){
			ExceptionAlert.alert(e);
		}
	}
	
	/**
	 * Clears the panel and asks the Permission Management screen to fill it, with its own
	 * permission icon.
	 */
	private void onDisplayPermissionManagement(AppEvent event) {
		try{
			dataPanel.removeAll();
			dataPanel.setHeadingHtml(StringConstants.INSTANCE.permissionManagement());
			dataPanel.setIcon(AbstractImagePrototype.create(Resource.INSTANCE.permission()));
			Dispatcher.get().dispatch(new AppEvent(CustomEvents.DisplayPermissionManagementInit, dataPanel));
							
		}
		catch(Exception e){
			ExceptionAlert.alert(e);
		}
	}
	
	/**
	 * Uses the logged-user icon, unlike the other screens.
	 */
	private void OnDisplaySessionManagement(AppEvent event) {
		try{
			dataPanel.removeAll();
			dataPanel.setHeadingHtml(StringConstants.INSTANCE.SessionManagement());
			dataPanel.setIcon(AbstractImagePrototype.create(Resource.INSTANCE.logged_user()));
			Dispatcher.get().dispatch(new AppEvent(CustomEvents.DisplaySessionManagementInit, dataPanel));
							
		}
		catch(Exception e){
			ExceptionAlert.alert(e);
		}
	}

	/**
	 * Unlike the other Display handlers, this one sends named data: the panel under "DataPanel"
	 * and a catalog entry id under "EntryId".
	 */
	private void OnDisplayCatalogManagement(AppEvent event) {
		try{
			dataPanel.removeAll();
			dataPanel.setHeadingHtml(StringConstants.INSTANCE.catalogManagement());
			dataPanel.setIcon(AbstractImagePrototype.create(Resource.INSTANCE.user_management()));
			
			AppEvent wEvent = new AppEvent(CustomEvents.DisplayCatalogManagementInit);
			wEvent.setData("DataPanel" , dataPanel);
			// The id is the event data's toString, e.g. data 42 sends "42"; an event without data
			// sends "0".
			if(event.getData() != null)
			{
			String EntryId = event.getData().toString();
			wEvent.setData("EntryId", EntryId);
			}
			else 
			{
				wEvent.setData("EntryId", "0");			
			}
			
			Dispatcher.get().dispatch(wEvent);
		}
		
		
		catch(Exception e){
			ExceptionAlert.alert(e);
		}
	}

	protected void onHelp(AppEvent event) 
	{
		// Only the widget at index 0 is asked; if it does not implement DataPanelBaseI, the help
		// event is dropped. A null panel, before init, throws here uncaught.
		Widget wWidget = dataPanel.getWidget(0);
		if(wWidget instanceof DataPanelBaseI)
			((DataPanelBaseI)wWidget).onHelp(event);
	}

}
