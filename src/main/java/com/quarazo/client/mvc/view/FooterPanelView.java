package com.quarazo.client.mvc.view;

import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.framework.FooterPanel;
import com.quarazo.client.mvc.controller.FooterPanelController;
import com.quarazo.client.mvc.events.CustomEvents;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;

/**
 * {@link View} for the class FooterPanel.
 * The viewclass is the initial creator of FooterPanel
 *
 */
public class FooterPanelView extends ViewI {

	/**
	 * instance of FooterPanel class.
	 */
	private FooterPanel footerPanel = null;

	/**
	 * Constructor
	 * 
	 * @param footerPanelController
	 *            FooterPanelController
	 * 
	 */
	public FooterPanelView(FooterPanelController footerPanelController) {
		super(footerPanelController);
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

		// Only FooterPanelInit and Error are handled; any other event type reaching this view is
		// ignored.
		if (type.equals(CustomEvents.FooterPanelInit)) {
			onInit(event);
		} else if (type.equals(CustomEvents.Error)) {
			onError(event);
		}
	}

	/**
	 * When an event CustomEvents.FooterPanelInit occurs, this method will get
	 * called. Create a new entity of FooterPanel and dispatches
	 * CustomEvents.FooterPanelInit event.
	 * 
	 * @param event
	 *            AppEvent
	 * 
	 */

	@Override
	protected void onInit(AppEvent event) {

		try {
			this.footerPanel = new FooterPanel();

			Dispatcher dispatcher = Dispatcher.get();
			// The outgoing event has the same type but carries the new panel as its data;
			// LayoutView's FooterPanelInit handler casts that data to LayoutContainer.
			dispatcher.dispatch(new AppEvent(CustomEvents.FooterPanelInit,
					this.footerPanel));
		} catch (Exception excep) {
			// A failure here is only shown as an alert, so no FooterPanelInit event is sent.
			ExceptionAlert.alert(excep);
		}
	}

	@Override
	protected void onError(AppEvent event) {

	}

}
