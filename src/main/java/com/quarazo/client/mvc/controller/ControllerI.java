/*
 * Abstract GXT controller base that requires subclasses to implement onInit and onError handlers.
 */
package com.quarazo.client.mvc.controller;

import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Controller;

public abstract class ControllerI extends Controller {

	protected abstract void onInit(final AppEvent event);

	protected abstract void onError(AppEvent event);
}
