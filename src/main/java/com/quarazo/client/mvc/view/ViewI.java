package com.quarazo.client.mvc.view;

import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Controller;
import com.extjs.gxt.ui.client.mvc.View;

/**
 * Abstract base class for all views.
 *
 * @see Controller
 *
 */
public abstract class ViewI extends View {

    /**
     * Constructor
     *
     * @param controller Controller
     *
     */
	public ViewI(Controller controller) {
		// Every subclass must provide onInit and onError. The views here call them from
		// handleEvent for their own init event type and for the error event type.
		super(controller);
	}

    /**
     * Abstract method that gets called when the init event is initiated.
     *
     * @param event AppEvent
     *
     */
	protected abstract void onInit(AppEvent event);

    /**
     * Abstract method that gets called when the error event is initiated.
     *
     * @param event AppEvent
     *
     */
	protected abstract void onError(AppEvent event);
}
