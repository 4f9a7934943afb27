/*
 * Shows, in a modal window, a tree grid of catalogs with the permission profiles one user holds on
 * each. The constructor asks PermissionsModel for a tree store for the user. It then builds the
 * toolbar and the tree grid over that store inside a content panel, and adds a close button that
 * hides the window. The profile column's renderer reads the includeUncommitted flag, which the
 * optional toolbar checkbox sets before re-rendering the grid, so the same models can be shown
 * with or without pending changes. The toolbar is built before the tree grid, but its listeners
 * read treeGrid only when clicked, after the constructor has assigned it.
 */
package com.quarazo.client.framework.permissionManagement;

import com.quarazo.client.Utils.DataLoadListener;
import com.quarazo.client.Utils.Resource;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.Utils.permissionManagement.PermissionStringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.model.permissionManagement.PermissionsForUserOnCatalog;
import com.quarazo.client.mvc.model.permissionManagement.PermissionsModel;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.LoadEvent;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.extjs.gxt.ui.client.widget.treegrid.TreeGrid;
import com.extjs.gxt.ui.client.widget.treegrid.TreeGridCellRenderer;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

public class PermissionsShowAllPermissions extends Window
{
  private static final String BODY_STYLE = "padding: 5px";

  /**
   * Assigned in createTreeGrid and read by the profile renderer to fetch the column header for the
   * tooltip title. The renderer only runs once the grid exists, so by then it is set.
   */
  private ColumnModel columnModel;

  //store and treegrid needs to be displayed
  private TreeStore < PermissionsForUserOnCatalog > gridStore = null;
  private TreeGrid < PermissionsForUserOnCatalog > treeGrid = null;
  /**
   * Starts false, so pending changes stay hidden until the checkbox is ticked. It is passed to
   * getProfileList and isPermissionInherited on every row render.
   */
  private boolean includeUncommitted = false;

  /**
   * userName drives the data load, while userDisplayName is used only in the heading.
   */
  PermissionsShowAllPermissions ( final String userName , final String userDisplayName )
  {
    setLayout ( new FitLayout () );
    setModal ( true );
    // The heading is set as HTML, so the display name is escaped before it is wrapped in the
    // underline tags. String.valueOf turns a null name into the text "null" rather than throwing.
    setHeadingHtml ( PermissionStringConstants.INSTANCE.allPermissionsFor () + "<u>"
        + SafeHtmlUtils.htmlEscape ( String.valueOf ( userDisplayName ) ) + "</u>" );
    setIcon ( AbstractImagePrototype.create ( Resource.INSTANCE.permission () ) );

    setMinWidth ( 900 );
    setMinHeight ( 500 );

    setBodyStyle ( BODY_STYLE );
    setButtonAlign ( Style.HorizontalAlignment.RIGHT );

    // for getting catalogs associated for user
    DataLoadListener dataLoadListener = new DataLoadListener ()
    {
      @ Override
      public final void loaderBeforeLoad ( final LoadEvent le )
      {
      }

      @ Override
      protected final void onFailure ( final Throwable exception )
      {
        // A failed load only shows the alert and leaves the returned store in place, so the grid
        // may show nothing.
        ExceptionAlert.alert ( exception );
      }
    };

    // This has to run before createTreeGrid(), which builds the tree grid over the gridStore field.
    // Load failures only raise an alert and leave the store as returned.
    gridStore = PermissionsModel.INSTANCE.getProfileAssignmentsForUser ( dataLoadListener , userName );


    // Creating panel with toolbar and tree grid.
    ContentPanel cp = new ContentPanel ();
    cp.setLayout ( new FitLayout () );
    cp.setHeaderVisible ( false );
    // The toolbar is created before treeGrid is assigned, which works because its handlers only
    // dereference the field when an event fires.
    cp.setTopComponent ( createToolBar () );
    // Kept in a field so the toolbar and checkbox listeners can reach the grid.
    treeGrid = createTreeGrid ();
    cp.add ( treeGrid );
    // adding text at down of grid
    cp.setBottomComponent ( new Html ( "<br>" + PermissionStringConstants.INSTANCE.showAllPermissionText () ) );
    add ( cp );

    Button closeButton = new Button ( StringConstants.INSTANCE.close () );
    addButton ( closeButton );
    // Inside the anonymous listener, this would mean the listener, so the window is captured here
    // to be hidden on close.
    final Window thisWindow = this;
    closeButton.addSelectionListener ( new SelectionListener < ButtonEvent > ()
    {
      public void componentSelected ( ButtonEvent ce )
      {
        thisWindow.hide ();
      }
    } );
  }

  // create treegrid which display catalog and permissions details on it.
  private TreeGrid < PermissionsForUserOnCatalog > createTreeGrid ()
  {

    // creating column
    ColumnConfig catalogs = new ColumnConfig ( "name" , PermissionStringConstants.INSTANCE.permissionCatalog () , 350 );
    // The tree cell renderer on the name column gives the rows their indentation and
    // expand/collapse joints.
    catalogs.setRenderer ( new TreeGridCellRenderer < PermissionsForUserOnCatalog > () );

    // The id "pList" is also the property the renderer receives, which it uses with getColumnById
    // to look this column up again.
    final ColumnConfig profileColumn = new ColumnConfig ( "pList" , PermissionStringConstants.INSTANCE
        .permissionProfile () , 450 );
    // Sorting is off for this column because its cell text is built by the renderer from a set
    // rather than read from the property.
    profileColumn.setSortable ( false );
    GridCellRenderer < PermissionsForUserOnCatalog > renderer = new GridCellRenderer < PermissionsForUserOnCatalog > ()
    {

      public Object render ( PermissionsForUserOnCatalog model , String property , ColumnData config , int rowIndex ,
          int colIndex , ListStore < PermissionsForUserOnCatalog > store ,
          Grid < PermissionsForUserOnCatalog > grid )
      {

        // The order of the names follows the iteration order of the returned set.
        Set < String > profileList = model.getProfileList ( includeUncommitted );
        String profileListVal = "";
        Iterator < String > iter = profileList.iterator ();
        while ( iter.hasNext () )
        {
          // A separator goes before every name except the first. For example, {A, B} becomes "A ,
          // B", and an empty set leaves an empty span.
          if ( profileListVal.length () > 0 )
          {
            profileListVal = profileListVal + " , ";
          }
          String profileName = iter.next ();
          // Each profile name is escaped, because the joined string is returned as HTML.
          profileListVal = profileListVal + SafeHtmlUtils.htmlEscape ( String.valueOf ( profileName ) );

        }
        // Inherited permissions are rendered in plain text and direct ones in bold. Both carry the
        // column header as the qtitle tooltip title.
        if ( model.isPermissionInherited ( includeUncommitted ) )
        {
          return "<span qtitle='" + columnModel.getColumnById ( property ).getHeaderHtml () + "'>" + profileListVal
              + "</span>";
        }
        else
        {
          return "<span qtitle='" + columnModel.getColumnById ( property ).getHeaderHtml () + "'><b>"
              + profileListVal + "</b></span>";

        }
      }
    };
    profileColumn.setRenderer ( renderer );

    // create columnModel
    columnModel = new ColumnModel ( Arrays.asList ( catalogs , profileColumn ) );

    // create treegrid
    TreeGrid < PermissionsForUserOnCatalog > tree = new TreeGrid < PermissionsForUserOnCatalog > ( gridStore ,
        columnModel );
    tree.setStripeRows ( true );
    tree.setIconProvider ( new PermissionsCatalogIconProvider < PermissionsForUserOnCatalog > () );
    return tree;
  }

  private ToolBar createToolBar ()
  {
    ToolBar toolBar = new ToolBar ();

    final Button expandAll = new Button ( StringConstants.INSTANCE.expandAll () ,
        AbstractImagePrototype.create ( Resource.INSTANCE.expand_all () ) );
    toolBar.add ( expandAll );

    final Button collapseAll = new Button ( StringConstants.INSTANCE.collapseAll () ,
        AbstractImagePrototype.create ( Resource.INSTANCE.collapse_all () ) );
    toolBar.add ( collapseAll );

    SelectionListener < ButtonEvent > handler = new SelectionListener < ButtonEvent > ()
    {
      public void componentSelected ( ButtonEvent ce )
      {
        // One handler serves both buttons and tells them apart by comparing the source button's
        // identity.
        if ( ce.getButton () == expandAll )
        {
          treeGrid.expandAll ();
        }
        else if ( ce.getButton () == collapseAll )
        {
          treeGrid.collapseAll ();
        }
      }
    };
    expandAll.addSelectionListener ( handler );
    collapseAll.addSelectionListener ( handler );
    
    // The checkbox is added only if the model has pending changes when the window is built.
    // Otherwise includeUncommitted stays false for the life of the window.
    if ( PermissionsModel.INSTANCE.getPermissionChanges ().hasChanges () )
    {
      toolBar.add ( new SeparatorToolItem () );
      final CheckBox showUncommitedChanges = new CheckBox ();
      showUncommitedChanges.setBoxLabel ( PermissionStringConstants.INSTANCE.showUncommitedChnages () );
      toolBar.add ( showUncommitedChanges );
      
      showUncommitedChanges.addListener ( Events.Change , new Listener < FieldEvent > ()
      {
        public void handleEvent ( FieldEvent be )
        {
          includeUncommitted = showUncommitedChanges.getValue ();
          // Refreshing the view without re-rendering the header runs the profile renderer again
          // for every row, using the new flag value.
          treeGrid.getView ().refresh ( false );
        }
      } );
    }

    return toolBar;
  }

}
