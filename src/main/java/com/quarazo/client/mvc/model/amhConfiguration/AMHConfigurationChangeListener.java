/*
 * Watches change events on an AMHConfigurationData and records the name of each updated property
 * in that model's changed set, which AMHConfigurationModel later reads to send only those keys to
 * the server. Old and new values are compared through their toString form. Any failure while
 * handling an update shows a generic server error alert instead of propagating.
 */
package com.quarazo.client.mvc.model.amhConfiguration;

import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.extjs.gxt.ui.client.data.ChangeEvent;
import com.extjs.gxt.ui.client.data.ChangeEventSource;
import com.extjs.gxt.ui.client.data.ChangeListener;
import com.extjs.gxt.ui.client.data.PropertyChangeEvent;

/**
 * Marks a property changed only when its value really differs, letter case included; a change from
 * or to null is never marked.
 */
public class AMHConfigurationChangeListener implements ChangeListener {
	@Override
	public void modelChanged(ChangeEvent event) {
		if(event.getType() == ChangeEventSource.Update)
		{
			try
			{
				// An update event that is not a PropertyChangeEvent, or a source that is not
				// AMHConfigurationData, throws here and ends in the catch below.
				PropertyChangeEvent propertyEvent= (PropertyChangeEvent) event;
				if((propertyEvent.getOldValue() != null) && (propertyEvent.getNewValue() != null))
				{
					if(!propertyEvent.getNewValue().toString().equals(propertyEvent.getOldValue().toString()))
					{
						AMHConfigurationData option=(AMHConfigurationData)event.getSource();
						option.setIsChanged(propertyEvent.getName());
					}
				}
			}
			catch(Exception error)
			{
				ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
			}
		}		
	}
}
