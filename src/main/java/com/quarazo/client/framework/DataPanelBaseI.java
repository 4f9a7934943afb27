/*
 * Contract for panels that handle a help request carried by an AppEvent.
 */
package com.quarazo.client.framework;

import com.extjs.gxt.ui.client.mvc.AppEvent;

public interface DataPanelBaseI
{
    public void onHelp( AppEvent baseEvent );
}
