package com.quarazo.client.framework;

import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.AccordionLayout;

/**
 * AdminPanel module, an accordion panel holding the admin related sections.
 * 
 */
public class AdminPanel extends ContentPanel
{
    /**
     * Default constructor, sets the accordion layout and the admin panel heading
     */
    public AdminPanel()
    {
        // Construction errors are shown in an alert rather than thrown, so a partly built panel
        // may still be returned.
        try
        {
            setLayout( new AccordionLayout() );
            setHeadingHtml( StringConstants.INSTANCE.adminPanel() );
            // Auto height lets the panel size itself to its accordion sections.
            setAutoHeight( true );
        }
        catch( Exception e )
        {
            ExceptionAlert.alert( e );
        }
    }
}
