/*
 * Splits the view into a west region, holding the users panel with a modifier toolbar beside it,
 * and a center region holding the profile panel. The modifier toolbar is given both panels, and
 * the public methods forward catalog selection and refresh events to the child panels.
 */
package com.quarazo.client.framework.permissionManagement;

import com.quarazo.client.Utils.Resource;
import com.quarazo.client.Utils.permissionManagement.PermissionStringConstants;
import com.quarazo.client.mvc.events.permissionsManagement.RefreshEventData;
import com.quarazo.client.mvc.model.permissionManagement.CatalogData;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

public class PermissionsUserProfilePanel extends ContentPanel
{
    PermissionsProfilePanel profilePanel = null;
    PermissionsUserPanel usersPanel = null;

    PermissionsUserProfilePanel ()
    {
        final BorderLayout borderLayout = new BorderLayout ();
        setLayout ( borderLayout );
        setHeaderVisible ( false );
        profilePanel = new PermissionsProfilePanel();
        usersPanel = new PermissionsUserPanel();
        // Both panels must be constructed first, because the toolbar is built with references to
        // each.
        PermissionsModifierToolBar modifierToolbar = new PermissionsModifierToolBar(profilePanel, usersPanel);
        
        // The west region takes 0.4 of the width, never narrower than 150 pixels, and the user can
        // drag its split bar.
        BorderLayoutData westData = new BorderLayoutData ( Style.LayoutRegion.WEST, 0.4f );
        westData.setMinSize ( 150 );
        westData.setSplit ( true );

        //create new contentPanel which will show list of users and modifier toolbar
        ContentPanel userAndModifierPanel = new ContentPanel();
        userAndModifierPanel.setHeadingHtml ( PermissionStringConstants.INSTANCE.selectUser () );
        userAndModifierPanel.setLayout ( new BorderLayout() );
        userAndModifierPanel.setFrame ( true );
        userAndModifierPanel.setIcon ( AbstractImagePrototype
            .create ( Resource.INSTANCE.user_management () ) );
        
        BorderLayoutData userPanelCentreData = new BorderLayoutData ( Style.LayoutRegion.CENTER, 100f );
        userPanelCentreData.setMinSize ( 100 );
        userPanelCentreData.setSplit ( false );
        userAndModifierPanel.add(usersPanel, userPanelCentreData);
        
        BorderLayoutData userPanelEastData = new BorderLayoutData ( Style.LayoutRegion.EAST, 35f );
        userPanelEastData.setMinSize ( 35 );
        // With min and max both 35 and no split bar, the toolbar strip stays a fixed 35 pixels
        // wide.
        userPanelEastData.setMaxSize ( 35 );
        userPanelEastData.setSplit ( false );
        userAndModifierPanel.add(modifierToolbar, userPanelEastData);
        
        // The west region's right margin of 2 and the center's left margin of 2 leave a 4 pixel
        // gap between them.
        westData.setMargins ( new Margins ( 0, 2, 0, 0 ) );
        add ( userAndModifierPanel, westData );
      
        BorderLayoutData centreData = new BorderLayoutData ( Style.LayoutRegion.CENTER, 0.6f );
        centreData.setMinSize ( 100 );
        centreData.setCollapsible ( false );
        centreData.setSplit ( true );
        centreData.setMargins ( new Margins ( 0, 0, 0, 2 ) );
        add ( profilePanel, centreData );
      
    }
    
    /**
     * Only the profile panel reacts to catalog selection; the users list is left unchanged.
     */
    public void catalogSelected ( final CatalogData catalogSelected )
    {
        profilePanel.catalogSelected(catalogSelected);
    }
    
    public void catalogDeselected ()
    {
      profilePanel.catalogDeselected();
    }

    /**
     * Both children receive the same event data; the users panel reloads only when refreshUsers is
     * set.
     */
    public void refresh ( final RefreshEventData data )
    {
        usersPanel.refresh(data);
        profilePanel.refresh(data);
    }
}
