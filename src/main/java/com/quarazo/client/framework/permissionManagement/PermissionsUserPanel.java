/*
 * Lists users and groups in a filterable tree panel and opens the all-permissions window for a
 * single selected entry. The constructor gets the users store from PermissionsModel with a failure
 * listener that alerts and empties the store. It builds the toolbar, whose filter is bound to that
 * store, and then the tree panel over the same store. An icon provider picks an icon from each
 * entry's type attribute. refresh clears the selection and reloads through the store's loader when
 * the event asks for users. getSelectedUsers and getUserList expose the panel's selection and tree
 * to other code.
 */
package com.quarazo.client.framework.permissionManagement;

import com.quarazo.client.Utils.DataLoadListener;
import com.quarazo.client.Utils.ERwinMessageBox;
import com.quarazo.client.Utils.FilterControl;
import com.quarazo.client.Utils.Resource;
import com.quarazo.client.Utils.permissionManagement.PermissionStringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.events.permissionsManagement.RefreshEventData;
import com.quarazo.client.mvc.model.permissionManagement.PermissionsModel;
import com.quarazo.client.mvc.model.permissionManagement.UserData;
import com.extjs.gxt.ui.client.data.ModelIconProvider;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanel;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import java.util.List;

public class PermissionsUserPanel extends ContentPanel
{
    private static final String CONTENT_PANEL_STYLE = "background-color: white; border: 1px solid #A0A0A0";

    /**
     * This must be assigned before createToolBar runs, because the filter control is bound to it.
     */
    private TreeStore < UserData > usersStore = null;
    private TreePanel < UserData > userList = null;

    PermissionsUserPanel ()
    {
        setLayout(new FitLayout());
        setHeaderVisible(false);
        setBodyStyle ( CONTENT_PANEL_STYLE );

        DataLoadListener dataLoadListener = new DataLoadListener() {
            @Override
            protected void onFailure(final Throwable exception) {
                ExceptionAlert.alert(exception);
                // On failure the store is emptied, so the tree shows no entries instead of a
                // partial list.
                usersStore.removeAll();
            }
        };

        usersStore = PermissionsModel.INSTANCE.getUsers(dataLoadListener);

        // The toolbar is built before userList exists. Its button handler reads userList only when
        // clicked.
        setTopComponent(createToolBar());

        userList = new TreePanel < UserData > ( usersStore );
        userList.setIconProvider ( new ModelIconProvider < UserData > ()
                {

                    public AbstractImagePrototype getIcon ( UserData model )
                    {
                     // The type attribute is read as an Integer and turned into text. A missing
                     // value becomes "null", which matches none of the branches below and so gets
                     // no icon.
                     String sEntryType = String.valueOf((Integer)model.get("type"));    
                        
                       
                      if ( sEntryType != null )
                      {
                        
                        // Type 0 gets the user icon, 1 the Windows user icon, and 2 the group
                        // icon. Any other value gets no icon.
                        if(sEntryType.equals("0"))
                        {
                         return AbstractImagePrototype.create ( Resource.INSTANCE.user () );
                     
                        }
                        else if(sEntryType.equals("1"))
                        {
                            return AbstractImagePrototype.create ( Resource.INSTANCE
                              .windows_user () );
                        }
                        else if(sEntryType.equals("2"))
                        {
                                return AbstractImagePrototype.create ( Resource.INSTANCE
                              .group () );
                        }
                        else
                      {
                        return null;
                      }
                     
                      }
                      else
                      {
                          return null;
                      }   
                    }
                } );
        userList.setWidth(2000);
        // Nodes are labelled by displayName, the same property the toolbar filter matches on.
        userList.setDisplayProperty("displayName");
        add ( userList );
    }

    private ToolBar createToolBar ()
    {
        ToolBar toolBar = new ToolBar ();
        toolBar.setSpacing(5);

        // Add text filter
        toolBar.add ( new FilterControl < UserData > ( usersStore , "displayName" ));
        
        toolBar.add(new SeparatorToolItem());
        // add show all permission button
        Button showAllPermissions = new Button ( "" , AbstractImagePrototype.create ( Resource.INSTANCE.permission () ) );
        showAllPermissions.setToolTip ( PermissionStringConstants.INSTANCE.showAllPermissionsForUser () );
        toolBar.add ( showAllPermissions );
        
        SelectionListener < ButtonEvent > handler = new SelectionListener < ButtonEvent > ()
        {
            @Override
            public void componentSelected ( ButtonEvent ce )
            {
                // get selected user whose permissions are shown.
               List < UserData > selectedUsers = userList.getSelectionModel ().getSelectedItems ();
                // The window needs exactly one entry. An empty selection and a multiple selection
                // each show a different alert and open nothing.
                if ( selectedUsers.size () == 0 )
                {
                  ERwinMessageBox.alert (  PermissionStringConstants.INSTANCE.showAllPermissionsForUser () , PermissionStringConstants.INSTANCE
                      .selectUserToShowAllPermissions ()  , null );
                }
                else if ( selectedUsers.size () > 1 )
                {
                  ERwinMessageBox.alert (  PermissionStringConstants.INSTANCE.showAllPermissionsForUser () , PermissionStringConstants.INSTANCE
                      .selectOneUserToShowAllPermissions () , null );
                  
                }
                else
                {
                  // The name is used to load the permissions, and the display name appears only in
                  // the window heading.
                  UserData selectedUser = selectedUsers.get ( 0 );
                  // open new window which need to show all permissions for user
                  (new PermissionsShowAllPermissions ( selectedUser.getName (), selectedUser.getDisplayName () )).show ();;
                }
                
            }
        };
        showAllPermissions.addSelectionListener ( handler );
    
        return toolBar;
    }

    /**
     * Returns the tree's current selection as reported by its selection model, which may be empty.
     */
    List < UserData > getSelectedUsers ()
    {
        return userList.getSelectionModel ().getSelectedItems ();
    }

    public TreePanel < UserData > getUserList ()
    {
        return userList;
    }

    public void refresh ( final RefreshEventData data )
    {
        if ( data.refreshUsers )
        {
            // The selection is cleared before the reload so it does not stay pointed at entries
            // the load replaces. Nothing happens unless refreshUsers is set.
            userList.getSelectionModel ().deselectAll ();
            userList.getStore ().getLoader ().load ();
        }
    }
}
