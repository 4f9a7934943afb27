/*
 * Brackets a submit with DataSubmitBegin and DataSubmitComplete events, driven by the caller: call
 * beforeSubmit, then onSuccess or onFailure. Either one dispatches the complete event with the
 * captured object, clears it, then runs the subclass hook.
 */
package com.quarazo.client.Utils;

import com.quarazo.client.mvc.events.CustomEvents;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;

public abstract class DataSubmitListener {
	private Object data = null;

	public void beforeSubmit() {
		AppEvent event = new AppEvent(CustomEvents.DataSubmitBegin);
		Dispatcher.get().dispatch(event);
		this.data = event.getData();
	}

	public void onSuccess() {
		Dispatcher.get().dispatch(
				new AppEvent(CustomEvents.DataSubmitComplete, data));
		data = null;
		handleSuccess();
	}

	protected void handleSuccess() {
	}

	public void onFailure(java.lang.Throwable caught) {
		Dispatcher.get().dispatch(
				new AppEvent(CustomEvents.DataSubmitComplete, data));
		data = null;
		handleFailure(caught);
	}

	protected abstract void handleFailure(java.lang.Throwable caught);
}
