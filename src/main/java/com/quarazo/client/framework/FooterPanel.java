package com.quarazo.client.framework;

import com.quarazo.client.Utils.Resource;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.toolbar.FillToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

/**
 * FooterPanel module, a footer toolbar with copyright, social media links and version.
 * 
 */
public class FooterPanel extends LayoutContainer
{
    /**
     * Default constructor to build the footer toolbar with copyright label, social media buttons and version label
     */
    public FooterPanel()
    {
        super();
        try
        {
            // FitLayout stretches the single child, the toolbar, to fill this container.
            this.setLayout( new FitLayout() );
            ToolBar footerToolBar = new ToolBar();

            Label copyrightLabel = new Label( StringConstants.INSTANCE.copyrightLabel() );
            // Auto width lets the toolbar size itself to the items it holds.
            footerToolBar.setAutoWidth( true );
            footerToolBar.setLayoutData( new FitLayout() );

            // Icon-only buttons: each image comes from the shared Resource bundle and each
            // listener opens one fixed page.
            Button twitterButton = new Button();
            twitterButton.setIcon( AbstractImagePrototype.create( Resource.INSTANCE.twitter_logo() ) );
            twitterButton.addSelectionListener( new SelectionListener<ButtonEvent>() {
                public void componentSelected( ButtonEvent ce )
                {
                    openURL( "https://twitter.com/exampleco" );
                }
            } );

            Button facebookButton = new Button();
            facebookButton.setIcon( AbstractImagePrototype.create( Resource.INSTANCE.facebook_logo() ) );
            facebookButton.addSelectionListener( new SelectionListener<ButtonEvent>() {
                public void componentSelected( ButtonEvent ce )
                {
                    openURL( "https://www.facebook.com/exampleco" );
                }
            } );

            Button linkedInButton = new Button();
            linkedInButton.setIcon( AbstractImagePrototype.create( Resource.INSTANCE.linkedIn_logo() ) );
            linkedInButton.addSelectionListener( new SelectionListener<ButtonEvent>() {
                public void componentSelected( ButtonEvent ce )
                {
                    openURL( "https://www.linkedin.com/company/exampleco" );
                }
            } );

            Button youtubeButton = new Button();
            youtubeButton.setIcon( AbstractImagePrototype.create( Resource.INSTANCE.youtube_logo() ) );
            youtubeButton.addSelectionListener( new SelectionListener<ButtonEvent>() {
                public void componentSelected( ButtonEvent ce )
                {
                    openURL( "https://www.youtube.com/exampleco" );
                }
            } );

            Label versionLabel = new Label( StringConstants.INSTANCE.VersionLabel() );

            footerToolBar.add( copyrightLabel );
            footerToolBar.add( new FillToolItem() );
            footerToolBar.add( twitterButton );
            footerToolBar.add( facebookButton );
            footerToolBar.add( linkedInButton );
            footerToolBar.add( youtubeButton );
            // The order of these add calls is the on-screen order, from left to right.
            footerToolBar.add( versionLabel );

            add( footerToolBar );
        }
        catch( Exception e )
        {
            ExceptionAlert.alert( e );
        }
    }

    private void openURL( String URL )
    {
        // An empty window name opens a new unnamed window or tab on each click, and an empty
        // feature string keeps the browser defaults.
        Window.open( URL, "", "" );
    }

}
