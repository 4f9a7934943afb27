/*
 * Turns a caught error into an error dialog. The text comes from getMessage; for an ERwinException
 * of type EXCEPTION_ACCESS_DENIED the dialog also gets a listener that dispatches a login event.
 * Any other error gets a dialog with no listener.
 */
package com.quarazo.client.exception;

import com.quarazo.client.Utils.ERwinMessageBox;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.framework.login.DispatchLoginEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;

public class ExceptionAlert
{

    public static void alert( Throwable caught )
    {
        ERwinMessageBox.alert( StringConstants.INSTANCE.error(), getMessage( caught ), getListener( caught ) );
    }

    public static void alert( String message )
    {
        ERwinMessageBox.alert( StringConstants.INSTANCE.error(), message, null );
    }

    /**
     * ERwinException text comes from getTranslatedException, anything else from its localized
     * message; a failure while reading either yields null, so a null argument also yields null.
     */
    public static String getMessage( Throwable caught )
    {
        try
        {
            if( caught instanceof ERwinException )
            {
                return ( (ERwinException) caught ).getTranslatedException();
            }
            return caught.getLocalizedMessage();
        }
        catch( Exception e )
        {
            return null;
        }
    }

    private static Listener<MessageBoxEvent> getListener( Throwable caught )
    {
        try
        {
            if( !( caught instanceof ERwinException ) )
            {
                return null;
            }
            ExceptionType type = ( (ERwinException) caught ).getType();
            if( type == null || type != ExceptionType.EXCEPTION_ACCESS_DENIED )
            {
                return null;
            }
            return getRedirectLoginListener();
        }
        catch( Exception e )
        {
            return null;
        }
    }

    /**
     * A new listener is built for each alert; it starts the login dispatch when the message box
     * fires its event.
     */
    private static Listener<MessageBoxEvent> getRedirectLoginListener()
    {
        return new Listener<MessageBoxEvent>() {

            @Override
            public void handleEvent( MessageBoxEvent be )
            {
                DispatchLoginEvent loginDispatcher = new DispatchLoginEvent();

                loginDispatcher.dispatchLoginEvent();
            }
        };
    }
}
