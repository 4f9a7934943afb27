/*
 * Relays the mart option centre events to a MartOptionCentreView built in initialize. Ten event
 * types are registered, including Error, and handleEvent accepts exactly those. It passes each one
 * to onMartOptionEvent, which forwards it to the view and alerts if forwarding throws. A type
 * outside the list goes to onError, which shows an alert with the event's text instead.
 */
package com.quarazo.client.mvc.controller.martOptionCentre;

import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.controller.ControllerI;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.view.martOptionCentre.MartOptionCentreView;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.mvc.AppEvent;

public class MartOptionCentreController extends ControllerI
{
    private MartOptionCentreView martOptionCentreView;

    public MartOptionCentreController()
    {
        registerEventTypes(CustomEvents.DisplayMartOptionCentreInit);

        registerEventTypes(CustomEvents.OptionDataLoadProfiles);
        registerEventTypes(CustomEvents.OptionDataLoadProfilesFail);
        registerEventTypes(CustomEvents.OptionDataLoad);
        registerEventTypes(CustomEvents.OptionSaveChanges);
        registerEventTypes(CustomEvents.OptionSaveChangesComplete);
        registerEventTypes(CustomEvents.OptionRefresh);
        registerEventTypes(CustomEvents.OptionLayoutView);
         registerEventTypes(CustomEvents.OptionDataLoadComplete);

        // Registering Error sends error events through to the view rather than to onError.
        registerEventTypes(CustomEvents.Error);	

    }

    public void handleEvent(AppEvent event) 
    {
        EventType eventType = event.getType();

        // This condition must list the same types the constructor registers. A type that is
        // registered but missing here would fall to onError and raise an alert.
        if (eventType.equals(CustomEvents.DisplayMartOptionCentreInit) || 	
            eventType.equals(CustomEvents.OptionDataLoadProfiles) ||
            eventType.equals(CustomEvents.OptionDataLoadProfilesFail) ||
            eventType.equals(CustomEvents.OptionDataLoad) ||
            eventType.equals(CustomEvents.OptionRefresh) ||
            eventType.equals(CustomEvents.OptionSaveChanges) ||
            eventType.equals(CustomEvents.OptionSaveChangesComplete) ||
            eventType.equals(CustomEvents.OptionLayoutView) ||
            eventType.equals(CustomEvents.OptionDataLoadComplete) ||
            eventType.equals(CustomEvents.Error))		
            onMartOptionEvent(event);
        else	
            onError(event);	
    }

    public void initialize()
    {
        try 
        { 
            super.initialize();
            martOptionCentreView = new MartOptionCentreView(this);
        }
        catch(Exception e) { ExceptionAlert.alert(e); }
    }

    protected void onInit(AppEvent event) 
    {
        try { onMartOptionEvent(event); }

        catch(Exception e) { ExceptionAlert.alert(e); }
    }


    protected void onError(AppEvent event) 
    {
        // The alert shows the text form of the unrecognised event itself, not an exception.
        ExceptionAlert.alert(event.toString());
    }

    private void onMartOptionEvent(AppEvent event) 
    {
        try { forwardToView(martOptionCentreView, event); }
        catch(Exception e) { ExceptionAlert.alert(e); }
    }	

}
