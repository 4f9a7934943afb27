/*
 * Brackets each loader request with DataLoadBegin and DataLoadComplete events on the global
 * dispatcher. Whatever object a handler attached to the begin event is handed back in the complete
 * event. Subclasses only supply onFailure.
 */
package com.quarazo.client.Utils;

import com.quarazo.client.mvc.events.CustomEvents;
import com.extjs.gxt.ui.client.data.LoadEvent;
import com.extjs.gxt.ui.client.event.LoadListener;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;

public abstract class DataLoadListener extends LoadListener {

	private Object data;

	@Override
	public void loaderBeforeLoad(LoadEvent le) {
		AppEvent event = new AppEvent(CustomEvents.DataLoadBegin);
		Dispatcher.get().dispatch(event);
		data = event.getData();
	}

	@Override
	public void loaderLoad(LoadEvent le) {
		Dispatcher.get().dispatch(
				new AppEvent(CustomEvents.DataLoadComplete, data));
		data = null;
	}
	
	@Override
	public void loaderLoadException(LoadEvent le) {
		// Runs the success path first, so the complete event still fires and the held object is
		// cleared before the subclass sees the error.
		loaderLoad(le);
		onFailure(le.exception);
	}

	protected abstract void onFailure(java.lang.Throwable caught);
}
