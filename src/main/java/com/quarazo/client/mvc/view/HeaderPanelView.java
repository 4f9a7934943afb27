package com.quarazo.client.mvc.view;

import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.framework.HeaderPanel;
import com.quarazo.client.mvc.controller.HeaderPanelController;
import com.quarazo.client.mvc.events.CustomEvents;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;

/**
 * {@link View} for the class HeaderPanel.
 * The viewclass is the initial creator of HeaderPanel
 *
 */

public class HeaderPanelView extends ViewI {

	/**
	 * instance of HeaderPanel class.
	 */
	private HeaderPanel headerPanel = null;

	/**
	 * Constructor
	 * 
	 * @param headerPanelController
	 *            HeaderPanelController
	 * 
	 */
	public HeaderPanelView(HeaderPanelController headerPanelController) {
		super(headerPanelController);
	}

	/**
	 * Events handler.
	 * 
	 * @param event
	 *            AppEvent
	 * 
	 */
	@Override
	protected void handleEvent(AppEvent event) {
		EventType type = event.getType();

		// Only HeaderPanelInit and Error are handled; other event types are ignored.
		if (type.equals(CustomEvents.HeaderPanelInit)) {
			onInit(event);
		} else if (type.equals(CustomEvents.Error)) {
			onError(event);
		}
	}

	/**
	 * When an event CustomEvents.HeaderPanelInit occurs, this method will get
	 * called. Create a new entity of HeaderPanel and dispatches
	 * CustomEvents.HeaderPanelInit event.
	 * 
	 * @param event
	 *            AppEvent
	 * 
	 */
	@Override
	protected void onInit(AppEvent event) {

		try {
			headerPanel = new HeaderPanel();

			Dispatcher dispatcher = Dispatcher.get();
			// The panel travels as event data; LayoutView's HeaderPanelInit handler casts it to
			// LayoutContainer and places it in the north region.
			dispatcher.dispatch(new AppEvent(CustomEvents.HeaderPanelInit,
					headerPanel));
		} catch (Exception excep) {
			// A failure here is only shown as an alert, so no HeaderPanelInit event is sent.
			ExceptionAlert.alert(excep);
		}
	}

	@Override
	protected void onError(AppEvent event) {

	}

}
