package com.quarazo.client.mvc.model.martOptionCentre;

import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.extjs.gxt.ui.client.data.ChangeEvent;
import com.extjs.gxt.ui.client.data.ChangeEventSource;
import com.extjs.gxt.ui.client.data.ChangeListener;
import com.extjs.gxt.ui.client.data.PropertyChangeEvent;

/**
 * Marks the properties of a MartOptionData whose values have changed.
 *
 */

public class MartOptionChangeListener implements ChangeListener
{
	public void modelChanged(ChangeEvent event)
	{
		if (event.getType() == ChangeEventSource.Update)
		{
			// Only events of this type are treated as property changes.
			try
			{
				PropertyChangeEvent evt = (PropertyChangeEvent)event;
				//Do not make the same field as changed if the value is same
				if(evt.getOldValue() == null || evt.getNewValue() == null || evt.getNewValue().toString().equals(evt.getOldValue().toString()))
				{
					// There is no mark when either value is null, as on first assignment, or when
					// the values are equal. Letter case counts.
					return;
				}

				// The source is the MartOptionData the listener was added to.
				MartOptionData option = (MartOptionData)event.getSource();
				option.setIsChanged(evt.getName());
			}
			catch(Exception e)
			{
				ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
			}
		}
	}
}
