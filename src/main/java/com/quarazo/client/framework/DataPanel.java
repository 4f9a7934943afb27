package com.quarazo.client.framework;

import com.quarazo.client.exception.ExceptionAlert;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;

/**
 * DataPanel module, a framed content panel with fit layout and horizontal auto scrolling.
 * 
 */
public class DataPanel extends ContentPanel
{
    /**
     * Default Constructor
     */
    public DataPanel()
    {
        super();
        try
        {
            // Scrolls only horizontally, while the fit layout sizes the single child to the panel
            // body.
            this.setScrollMode( Style.Scroll.AUTOX );
            this.setFrame( true );
            this.setLayout( new FitLayout() );
        }
        catch( Exception e )
        {
            ExceptionAlert.alert( e );
        }
    }
}
