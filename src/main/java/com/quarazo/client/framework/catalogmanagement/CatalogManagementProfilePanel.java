/*
 * Builds the catalog management screen as a three-region border layout: a north toolbar, a
 * filterable multi-select tree of catalog entries on the west, and a center area holding a details
 * form above a lock grid. Selecting in the tree stores the entry id in the shared
 * CatalogManagementModel singleton and dispatches a details request; UpdateCatalogDetails then
 * fills the form from the model's entry store. Copy, cut and paste reach the model from Ctrl
 * shortcuts, from context menus rebuilt on every right-click, and from drag and drop. The
 * constructor's order matters: the west panel and filter must exist before BuildCatalogsPanel
 * binds the filter, and getToolbarButton only finds "Unlock" after BuildDetailsEditPanel has
 * installed the lock toolbar.
 */
package com.quarazo.client.framework.catalogmanagement;

import com.quarazo.client.Utils.CatalogFilterControl;
import com.quarazo.client.Utils.CatalogIconsProvider;
import com.quarazo.client.Utils.DataConstants;
import com.quarazo.client.Utils.ERwinMessageBox;
import com.quarazo.client.Utils.HelpResource;
import com.quarazo.client.Utils.Resource;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.framework.DataPanelBaseI;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.model.catalogmanagement.CatalogManagementClipboard;
import com.quarazo.client.mvc.model.catalogmanagement.CatalogManagementClipboardI;
import com.quarazo.client.mvc.model.catalogmanagement.CatalogManagementEntryData;
import com.quarazo.client.mvc.model.catalogmanagement.CatalogManagementLockData;
import com.quarazo.client.mvc.model.catalogmanagement.CatalogManagementModel;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelKeyProvider;
import com.extjs.gxt.ui.client.dnd.DND;
import com.extjs.gxt.ui.client.dnd.TreePanelDragSource;
import com.extjs.gxt.ui.client.dnd.TreePanelDropTarget;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.DNDEvent;
import com.extjs.gxt.ui.client.event.DNDListener;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.event.TreePanelEvent;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.BoxComponent;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.HorizontalPanel;
import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.TextArea;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.form.Validator;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.extjs.gxt.ui.client.widget.layout.LayoutData;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanel;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanelSelectionModel;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CatalogManagementProfilePanel extends ContentPanel implements DataPanelBaseI
{
    /**
     * Shared model singleton; the static helpers below fetch the same instance, so the entry
     * store, lock store, hidden versions and clipboard actions they use are the ones this panel
     * displays.
     */
    private CatalogManagementModel              m_wCatalogModel                                   = CatalogManagementModel.getCatalogManagementModel();
    /**
     * The three region panels are null until the constructor assigns them, and the later build
     * steps add their content into them.
     */
    private ContentPanel                        m_wCatalogManagementPanelNorthPanel               = null;
    private ContentPanel                        m_wCatalogManagementPanelCenterPanel              = null;
    private ContentPanel                        m_wCatalogManagementPanelWestPanel                = null;
    /**
     * Fieldset that holds the spacer rows, the created-on/by labels, the name and description
     * fields and the submit bar, in the order BuildDetailsEditPanel adds them.
     */
    private FieldSet                            m_wCatalogDetails                                 = new FieldSet();
    private TextField<String>                   m_wCatalogNameEdit                                = new TextField<String>();
    private TextArea                            m_wCatalogDescriptionEdit                         = new TextArea();
    private CatalogManagementFormPanel          m_wDetailsFormPanel                               = new CatalogManagementFormPanel();
    /**
     * Hosts the lock grid and, as its top component, the lock toolbar that getToolbarButton
     * searches first.
     */
    private CatalogManagementDataPanel          m_wCatalogLockGridPanel                           = new CatalogManagementDataPanel();
    /**
     * Assigned by BuildCatalogsPanel; the context menu code, the submit handler and the shortcut
     * handlers all read the current selection from this tree.
     */
    private CatalogManagementTreePanel          m_wCatalogsTreePanel                              = null;
    private CatalogManagementLockGrid           m_wCatalogLockGrid                                = null;
    /**
     * Created in fillToolBar during addFilterToolbar, so it stays null until the constructor has
     * run that step.
     */
    private CatalogFilterControl<CatalogManagementEntryData> m_wCatalogFilter                         = null;
    /**
     * Shown only for entries of type D or T by UpdateCatalogDetails, and the submit handler sends
     * its value only while it is visible.
     */
    private CheckBox                            m_wModelIsVersioning                              = new CheckBox();
    /**
     * These three labels start with just their prefix text; UpdateCatalogDetails later appends the
     * entry's values, and the based-on label is shown only for type K.
     */
    private Label                               m_wCatalogStatic_CreatedOn                        = new Label(StringConstants.INSTANCE.createdOn());
    private Label                               m_wCatalogStatic_CreatedBy                        = new Label(StringConstants.INSTANCE.createdBy());
    private Label                               m_wCatalogStatic_BasedVersion                     = new Label(StringConstants.INSTANCE.basedOnVersion());

    public CatalogManagementProfilePanel()
    {
        BorderLayout borderLayout = new BorderLayout();
        setLayout(borderLayout);
        setHeaderVisible(false);
        setLayout(borderLayout);
        // The regions are created first because addFilterToolbar puts its toolbar on the west
        // panel and BuildDetailsEditPanel fills the center panel.
        m_wCatalogManagementPanelNorthPanel   = getNorthPanel();
        m_wCatalogManagementPanelWestPanel    = getWestPanel();
        m_wCatalogManagementPanelCenterPanel  = getCentrePanel();
        add(m_wCatalogManagementPanelNorthPanel,  getNorthPanelData());
        add(m_wCatalogManagementPanelWestPanel,   getWestPanelData());
        add(m_wCatalogManagementPanelCenterPanel, getCentrePanelData());
        m_wCatalogLockGridPanel.setHeaderVisible(true);
        this.m_wCatalogLockGridPanel.setHeadingHtml(StringConstants.INSTANCE.locks());
        m_wCatalogDetails.setScrollMode(Style.Scroll.AUTO);
        // Must run before BuildCatalogsPanel, which calls bind on m_wCatalogFilter; that field is
        // only created inside this call.
        addFilterToolbar();
        BuildCatalogsPanel();
        BuildDetailsEditPanel();
    }
    
    /**
     * Builds the help address by prefixing the catalog help page path with the GWT module base
     * URL, then opens it in a browser window named "help", so repeated calls reuse that same named
     * window.
     */
    @Override
    public void onHelp(AppEvent event)
    {
        String html=HelpResource.catalog_management();
        String moduleBase=GWT.getModuleBaseURL();
        String htmllink= moduleBase+html;
        Window.open(htmllink, "help", "");
    }

    /**
     * The anonymous toolbar supplies the buttons and a map from button id to event type; each id
     * given to a button is also its key in GetEventTypes, and getToolbarButton finds these buttons
     * by the same strings.
     */
    public static ContentPanel getNorthPanel()
    {
        ContentPanel northPanel = new ContentPanel();
        northPanel.setHeaderVisible(false);
        northPanel.setHeadingHtml(StringConstants.INSTANCE.catalogManagement());
        CatalogManagementToolBar wCatalogToolbar_Main = new CatalogManagementToolBar()
        {
            @Override public List<Button> GetButtons()
            {
                List<Button> wButtons_Main = new ArrayList<Button>();
                Button[] buttons = {
                       new Button(StringConstants.INSTANCE.createLibrary(), CatalogIconsProvider.getIcon(CatalogIconsProvider.IconTypes.create, false)),
                       new Button(StringConstants.INSTANCE.markVersion(),   CatalogIconsProvider.getIcon(CatalogIconsProvider.IconTypes.markedVersion, false)),
                       new Button(StringConstants.INSTANCE.deleteCatalog(),  CatalogIconsProvider.getIcon(CatalogIconsProvider.IconTypes.deleteCatalog, false)),
                       new Button(StringConstants.INSTANCE.hideVersion(),    CatalogIconsProvider.getIcon(CatalogIconsProvider.IconTypes.hideVersion, false)),
                       new Button(StringConstants.INSTANCE.unhideVersion(),  CatalogIconsProvider.getIcon(CatalogIconsProvider.IconTypes.unhideVersion, false)),
                       new Button(StringConstants.INSTANCE.refresh(),        CatalogIconsProvider.getIcon(CatalogIconsProvider.IconTypes.refresh, true))
                 };

                // Parallel to the buttons array: entry n here becomes the id of buttons[n], so
                // both arrays must keep the same six entries in the same order.
                String[] buttonids = { "Create Library", "Mark Version", "Delete Catalog", "Hide Version", "Unhide Version", "Refresh" };
                for (int nCount = 0; nCount < buttonids.length; nCount++)
                {
                    String sItemId = buttonids[nCount];
                    Button btn = buttons[nCount];
                    btn.setId(sItemId);
                    // Every button except Refresh starts disabled.
                    if ( (sItemId.equalsIgnoreCase("Hide Version")) ||
                         (sItemId.equalsIgnoreCase("Mark Version")) ||
                         (sItemId.equalsIgnoreCase("Unhide Version")) ||
                         (sItemId.equalsIgnoreCase("Create Library")) ||
                         (sItemId.equalsIgnoreCase("Delete Catalog")) )
                    {
                        btn.disable();
                    }
                    wButtons_Main.add(buttons[nCount]);
                }
                return wButtons_Main;
            }

            @Override
            public Map<String, EventType> GetEventTypes()
            {
                // All six button ids have an entry, each mapped to its own CatalogManagementEvent
                // type.
                Map<String, EventType> wRegEvents_Main = new HashMap<String, EventType>();
                wRegEvents_Main.put("Create Library", CustomEvents.CatalogManagementEvent_Create);
                wRegEvents_Main.put("Mark Version",   CustomEvents.CatalogManagementEvent_MarkVersion);
                wRegEvents_Main.put("Delete Catalog",  CustomEvents.CatalogManagementEvent_Delete);
                wRegEvents_Main.put("Hide Version",   CustomEvents.CatalogManagementEvent_HideVersion);
                wRegEvents_Main.put("Refresh",        CustomEvents.CatalogManagementEvent_Refresh);
                wRegEvents_Main.put("Unhide Version", CustomEvents.CatalogManagementEvent_UnhideVersions);
                return wRegEvents_Main;
            }
        };
        northPanel.setTopComponent(wCatalogToolbar_Main);
        return northPanel;
    }

    public static LayoutData getNorthPanelData()
    {
        // Fixed 25-pixel-high north region, just tall enough for the toolbar.
        BorderLayoutData northData = new BorderLayoutData(Style.LayoutRegion.NORTH, 25);
        northData.setSplit(true);
        northData.setFloatable(true);
        northData.setMargins(new Margins(0, 5, 0, 0));
        return northData;
    }

    public static ContentPanel getWestPanel()
    {
        // The tree is not created here; BuildCatalogsPanel adds it to this panel later, and
        // addFilterToolbar sets the filter toolbar as its top component.
        ContentPanel westPanel = new CatalogManagementDataPanel(StringConstants.INSTANCE.CatalogPanel_TreePanelTitle());
        westPanel.setFrame(true);
        westPanel.setSize(300, 300);
        return westPanel;
    }
    
    public static LayoutData getWestPanelData()
    {
        // Split, collapsible west region 420 pixels wide with no margins.
        BorderLayoutData westData = new BorderLayoutData(Style.LayoutRegion.WEST);
        westData.setSplit(true);
        westData.setCollapsible(true);
        westData.setFloatable(true);
        westData.setMargins(new Margins(0));
        westData.setSize(420);
        return westData;
    }

    public static ContentPanel getCentrePanel()
    {
        // The center region's contents, the details form and the lock grid, are laid out by
        // BuildDetailsEditPanel.
        ContentPanel centrePanel = new CatalogManagementDataPanel(StringConstants.INSTANCE.CatalogPanel_DetailsPanelTitle());
        centrePanel.setFrame(true);
        centrePanel.setSize(600, 300);
        return centrePanel;
    }
    
    /**
     * Disabling the center panel disables the details form and the lock grid together, since both
     * are its children.
     */
    public void disableCentrePanel()
    {
        m_wCatalogManagementPanelCenterPanel.disable();
    }
    
    public void enableCentrePanel()
    {
        m_wCatalogManagementPanelCenterPanel.enable();
    }

    /**
     * The center region takes whatever space north and west leave.
     */
    public static LayoutData getCentrePanelData()
    {
        BorderLayoutData centerData = new BorderLayoutData(Style.LayoutRegion.CENTER);
        centerData.setSplit(true);
        centerData.setMargins(new Margins(0));
        return centerData;
    }

    /**
     * Resets the shared model and the given store, then builds a tree over it with a multi-select
     * model, a drag source and a drop target whose actions go through the model's cut, copy and
     * paste methods rather than editing the store directly.
     */
    public static CatalogManagementTreePanel CreateTreePanel(TreeStore<CatalogManagementEntryData> store)
    {
        // Clears the model first, and the store's filters and listeners next, so an earlier tree's
        // state does not leak into the new one.
        CatalogManagementModel.getCatalogManagementModel().clear();
        store.clearFilters();
        store.removeAllListeners();        // Remove any old listeners to the store
        // Keys combine type and id so an entry with type "L" and id "12" ("L12") and one with type
        // "V" and the same id ("V12") stay distinct in the store.
        store.setKeyProvider(new ModelKeyProvider<CatalogManagementEntryData>() {
        @Override
            public String getKey(CatalogManagementEntryData model) {
                return model.getType()+model.getId();
            }
        });

        final CatalogManagementTreePanel treePanel = new CatalogManagementTreePanel(store);
        treePanel.clearState();
       
        // Multi-selection is only kept when every selected item is of type V or K and all share
        // one container; in any other case selecting an item drops all the others.
        TreePanelSelectionModel<CatalogManagementEntryData> wTreePanel_SelectionModel = new TreePanelSelectionModel<CatalogManagementEntryData>()
        {
            @Override
            protected void onSelectChange(CatalogManagementEntryData model, boolean select)
            {
                // The base call runs first so getSelectedItems already includes the item just
                // selected.
                super.onSelectChange(model, select);
                if ((null != model) && (true == select))
                {
                    // The newly selected item's container is the reference every other selected
                    // item is compared with.
                    String parentId = model.getContainer();
                    boolean bNonVersionItemsInSelection = false;
                    boolean bDifferentParent = false;
                    List<CatalogManagementEntryData> selectedItems = this.getSelectedItems();
                    // Stops at the first item that is not V or K, or whose container differs from
                    // parentId.
                    for (CatalogManagementEntryData item : selectedItems)
                    {
                       String type = item.getType();
                       if (type.equalsIgnoreCase("V") == false && type.equalsIgnoreCase("K") == false)
                       {
                            bNonVersionItemsInSelection = true;
                            break;
                       }
                       else if (parentId.equalsIgnoreCase(item.getContainer()) == false)
                       {
                            bDifferentParent = true;
                            break;
                       }
                    }
                    String sType = model.getType();
                    boolean bItemIsVersion = (sType.equalsIgnoreCase("V") || sType.equalsIgnoreCase("K"));
                    // Example: with two V items under container "A" selected, ctrl-clicking a V
                    // under "B" sets bDifferentParent and only the new item stays; ctrl-clicking
                    // an L clears the rest because it is not V or K.
                    if ((!bItemIsVersion) || (bNonVersionItemsInSelection) || (bDifferentParent))
                    {
                        for (CatalogManagementEntryData item : selectedItems)
                        {
                            if (item != model)
                            {
                               this.deselect(item);
                            }
                        }
                    }

                    // Remember the selected entry id
                    CatalogManagementModel.getCatalogManagementModel().setSelectedEntryId(model.getId());

                    // Request the details of the selected entry
                    Dispatcher.get().dispatch(new AppEvent(CustomEvents.CatalogManagementEvent_UpdateCatalogDetails, model.getId()));
                }
                else if((null != model) && (false == select))
                {
                   // On a deselect, the details follow the item still selected; when nothing is
                   // left, nothing is dispatched and the model keeps the last stored id.
                   CatalogManagementEntryData selectedItem = getSelectedItem();
                   if (selectedItem != null)
                   {
                    // Remember the remaining selected entry id
                    CatalogManagementModel.getCatalogManagementModel().setSelectedEntryId(selectedItem.getId());

                    // Request the details of the remaining selected entry
                    Dispatcher.get().dispatch(new AppEvent(CustomEvents.CatalogManagementEvent_UpdateCatalogDetails, selectedItem.getId()));
                   }
                }
            }
        };
        // Multi-select is required for the V/K grouping rule above, and AddContextMenu's delete
        // check counts several selected items.
        wTreePanel_SelectionModel.setSelectionMode(Style.SelectionMode.MULTI);
        treePanel.setSelectionModel(wTreePanel_SelectionModel);
        
        //DragDrop
        TreePanelDragSource source = new TreePanelDragSource(treePanel) {
            protected void onDragDrop(DNDEvent event) {
            }
        };
        
        source.addDNDListener(new DNDListener()
        {
            @Override
            public void dragStart(DNDEvent e)
            {
               // Only the single item from getSelectedItem is dragged, even when several are
               // selected.
               CatalogManagementEntryData tmpCatalog = treePanel.getSelectionModel().getSelectedItem();
               if (tmpCatalog == null)
               {
                    e.setCancelled(true);
                    e.getStatus().setStatus(false);
                    return;
               }
               String sType = tmpCatalog.getType();
               // Entries of type M, K or V cannot be dragged; the drag is cancelled and shown as
               // not allowed.
               if ( (sType.equalsIgnoreCase("M")) ||
                    (sType.equalsIgnoreCase("K")) ||
                    (sType.equalsIgnoreCase("V")) )
               {
                 e.setCancelled(true);
                 e.getStatus().setStatus(false);
                 return;
               }
               else
               {
                 List<CatalogManagementEntryData> items = new ArrayList<CatalogManagementEntryData>();
                 items.add(tmpCatalog);
                 e.setData(items);

                 // The item is cut as the drag begins, so the clipboard already holds it; dragDrop
                 // then re-registers it as a copy or a cut before pasting.
                 CatalogManagementModel.getCatalogManagementModel().CatalogProcessEvent_Cut(tmpCatalog);

                 super.dragStart(e);
               }
            }
        });

        // The empty onDragDrop keeps the target from inserting nodes itself; the paste in the
        // dragDrop listener below does the work instead.
        TreePanelDropTarget target = new TreePanelDropTarget(treePanel) {
            protected void onDragDrop(DNDEvent event) {
            }
        };
        // The tree drags onto itself, drops may land on leaf nodes such as an empty library, and
        // nodes do not auto-expand while hovering.
        target.setAllowSelfAsSource(true);
        target.setAllowDropOnLeaf(true);
        target.setAutoExpand(false);
        target.addDNDListener(new DNDListener()
        {
            // A drop is allowed only over an M or L node that is not inside the dragged item's own
            // subtree.
            public void dragMove(DNDEvent e) {

              TreePanel.TreeNode node = treePanel.findNode(e.getTarget());
              if (node == null)
              {
                e.getStatus().setStatus(false);
                e.setCancelled(true);
                return;
              }
              CatalogManagementEntryData model = (CatalogManagementEntryData) node.getModel();
              if ( (model.getType().equalsIgnoreCase("M")) ||
                   (model.getType().equalsIgnoreCase("L")) )
              {
                List<CatalogManagementEntryData> models = (List<CatalogManagementEntryData>) e.getData();
                if (models.isEmpty()) {
                  e.getStatus().setStatus(false);
                  e.setCancelled(true);
                  return;
                }

                // The deep child list of the dragged item is checked so it cannot be dropped into
                // its own descendant; for example, dragging L "A" onto its child "A/B" is refused.
                List<CatalogManagementEntryData> children = treePanel.getStore().getChildren(models.get(0), true);
                if (children.contains(model)) {
                  e.getStatus().setStatus(false);
                  e.setCancelled(true);
                  return;
                }
                e.getStatus().setStatus(true);
              }
              else
              {
                 e.getStatus().setStatus(false);
                 e.setCancelled(true);
              }
            }

            // Uses only the first dragged item: treePanel.isCopyOrMove() chooses a copy when true
            // and a cut otherwise, then pastes into the node under the pointer.
            public void dragDrop(DNDEvent e) {

                List<CatalogManagementEntryData> models = (List<CatalogManagementEntryData>) e.getData();

                if (models.isEmpty()) {
                  e.setCancelled(true);
                  e.getStatus().setStatus(false);
                  return;
                }
                CatalogManagementEntryData model = models.get(0);
                if(treePanel.isCopyOrMove())
                {
                    CatalogManagementModel.getCatalogManagementModel().CatalogProcessEvent_Copy(model);
                }
                else
                {
                    CatalogManagementModel.getCatalogManagementModel().CatalogProcessEvent_Cut(model);
                }
                // The target node was validated by dragMove, which cancels moves over anything but
                // M or L nodes.
                CatalogManagementEntryData catalog = treePanel.findNode(e.getTarget()).getModel();
                CatalogManagementModel.getCatalogManagementModel().CatalogProcessEvent_Paste(catalog.getId());
                // The drop is marked failed and cancelled after the paste so the drop target's own
                // handling does not also change the tree.
                e.getStatus().setStatus(false);
                e.setCancelled(true);
                
            }
        });
        
        // APPEND feedback drops an item into the node under the pointer rather than between nodes.
        target.setFeedback(DND.Feedback.APPEND);
        return treePanel;
    }

    /**
     * Creates the tree over the model's entry store, places it in the west panel, binds the filter
     * to its store, and adds the right-click and keyboard handlers.
     */
    public void BuildCatalogsPanel()
    {
        m_wCatalogsTreePanel = CreateTreePanel(m_wCatalogModel.getCatalogManagementDataStore_EntrySet());
        m_wCatalogManagementPanelWestPanel.add(m_wCatalogsTreePanel);
        m_wCatalogFilter.bind(m_wCatalogsTreePanel.getStore());

        // Add ContextMenu Handler For the Tree
        m_wCatalogsTreePanel.addListener(Events.OnContextMenu, new Listener<TreePanelEvent<CatalogManagementEntryData>>()
        {
            @Override
            public void handleEvent(TreePanelEvent<CatalogManagementEntryData> e)
            {
                CatalogManagementEntryData wEntryIndex = e.getTreePanel().getSelectionModel().getSelectedItem();
                // The cast relies on the nesting set up in the constructor: tree inside the west
                // panel inside this profile panel; placing the tree elsewhere breaks it.
                CatalogManagementProfilePanel wProfile = (CatalogManagementProfilePanel) e.getTreePanel().getParent().getParent();
                // With no selection the menu for type M is shown.
                String sEntryType = (null == wEntryIndex) ? "M" : wEntryIndex.getType();
                if (sEntryType.equalsIgnoreCase("M"))
                {
                    // The labels passed here are the exact strings AddContextMenu looks up with
                    // GetMenuItem, so a label that differs from those lookups gets no handler.
                    wProfile.AddContextMenu(new String[]{"Create Library", "", "Paste"});
                }
                else if (sEntryType.equalsIgnoreCase("L"))
                {
                    wProfile.AddContextMenu(new String[]{"Create Library", "Delete", "", "Copy", "Cut", "Paste"});
                }
                else if (sEntryType.equalsIgnoreCase("D") || sEntryType.equalsIgnoreCase("T"))
                {
                    // D and T entries offer Unhide Version, while V and K entries offer Hide and
                    // Mark Version; a type matching none of these branches leaves the tree's
                    // previous context menu in place.
                    wProfile.AddContextMenu(new String[]{"Delete", "", "Copy", "Cut", "", "Unhide Version"});
                }
                else if (sEntryType.equalsIgnoreCase("V") || sEntryType.equalsIgnoreCase("K"))
                {
                    wProfile.AddContextMenu(new String[]{"Delete", "", "Hide", "Mark Version"});
                }
            }
        });

        // Add Key Handling to process shortcut keys pre-defined for Cut/Paste/Copy
        m_wCatalogsTreePanel.addListener(Events.OnKeyDown, new Listener<TreePanelEvent<CatalogManagementEntryData>>()
        {
            @Override
            public void handleEvent(TreePanelEvent<CatalogManagementEntryData> e)
            {
              // Escape clears the clipboard; other keys are checked for shortcuts.
              final CatalogManagementClipboardI wClipboard = CatalogManagementClipboard.getCatalogClipboard();
              boolean bIsCancel = (e.getKeyCode() == KeyCodes.KEY_ESCAPE); // Escape Cancels the current state
              if (bIsCancel)
              {
                wClipboard.Clear();
              }
              else
              {
                  boolean bIsCtrl = e.isControlKey();
                  boolean bIsAlt = e.isAltKey();
                  boolean bIsShift = e.isShiftKey();
                  // Shortcuts fire only with Ctrl alone, so Ctrl+Shift and Ctrl+Alt combinations
                  // are ignored.
                  if (bIsCtrl && (!bIsAlt) && (!bIsShift))
                  {
                      CatalogManagementEntryData wSelectedItem = e.getTreePanel().getSelectionModel().getSelectedItem();
                      switch (e.getKeyCode())
                      {
                        case KeyCodes.KEY_X:
                        {
                            // Cut and copy pass the selection as it is, which may be null, while
                            // paste needs a selected entry to use as the target id.
                            CatalogManagementModel.getCatalogManagementModel().CatalogProcessEvent_Cut(wSelectedItem);
                            break;
                        }
                        case KeyCodes.KEY_C:
                        {
                            CatalogManagementModel.getCatalogManagementModel().CatalogProcessEvent_Copy(wSelectedItem);
                            break;
                        }
                        case KeyCodes.KEY_V:
                        {
                            if (wSelectedItem != null)
                            {
                                CatalogManagementModel.getCatalogManagementModel().CatalogProcessEvent_Paste(wSelectedItem.getId());
                            }
                            break;
                        }
                      }
                  }
              }
            }
        });
    }
    
    /**
     * Requires m_wCatalogManagementPanelWestPanel to exist, since the filter toolbar becomes its
     * top component.
     */
    private void addFilterToolbar()
    {
        ToolBar toolBar = new ToolBar();
        fillToolBar(toolBar);
        m_wCatalogManagementPanelWestPanel.setTopComponent(toolBar);
    }

    private void fillToolBar(ToolBar toolBar)
    {
       // The filter works on the "entryname" property, the same name SearchCatalogs passes to
       // applyFilters.
       m_wCatalogFilter = new CatalogFilterControl<CatalogManagementEntryData>(null, "entryname");
       toolBar.add(m_wCatalogFilter);

       // Pressing Enter in the filter field runs the same search as the search button.
       m_wCatalogFilter.addListener(Events.OnKeyDown, new Listener<FieldEvent>()
        {
            @Override
            public void handleEvent(FieldEvent fe)
            {
               if (fe.getKeyCode() == KeyCodes.KEY_ENTER)
               {
                   SearchCatalogs();
               }
            }
        });
        // The handler identifies the button by comparing its text with the search button's label.
        SelectionListener<ButtonEvent> handler = new SelectionListener<ButtonEvent>()
        {
            @Override
            public void componentSelected(ButtonEvent ce)
            {
              String title = ce.getButton().getHtml();
              if (title == StringConstants.INSTANCE.searchInServer())
              {
                SearchCatalogs();
              }
            }
        };

        Button searchInServer = new Button(StringConstants.INSTANCE.searchInServer(), AbstractImagePrototype.create(Resource.INSTANCE.catalog_search()));
        toolBar.add(searchInServer);
        searchInServer.addSelectionListener(handler);
    }
    
    /**
     * Does nothing when the filter text is empty; otherwise filters the local entry store,
     * collapses the first root item, and asks the model to search the server with the same text.
     */
    public void SearchCatalogs()
    {
        if (m_wCatalogFilter.getFilterString().isEmpty() == false)
        {
          // Apply filters to the data
          CatalogManagementModel.getCatalogManagementModel().getCatalogManagementDataStore_EntrySet().applyFilters("entryname");

          // Collapse the first root item
          List<CatalogManagementEntryData> list = m_wCatalogModel.getCatalogManagementDataStore_EntrySet().getRootItems();
          if (list.size() > 0)
          {
                // Collapses only the first root item (not deep), leaving its descendants' expanded
                // state unchanged.
                m_wCatalogsTreePanel.setExpanded(list.get(0), false, false);
          }
          
          // Search catalogs based on filter string
          CatalogManagementModel.getCatalogManagementModel().searchInServer(m_wCatalogFilter.getFilterString());
        }
    }

    /**
     * Gives the center panel a border layout with the details form in a 300-pixel north region and
     * the lock grid filling the rest, and wires the submit and unlock actions.
     */
    public void BuildDetailsEditPanel()
    {
        m_wCatalogManagementPanelCenterPanel.setLayout(new BorderLayout());

        // Default visibility of the detail labels
        m_wCatalogStatic_CreatedOn.setVisible(true);
        m_wCatalogStatic_CreatedBy.setVisible(true);
        m_wCatalogStatic_BasedVersion.setVisible(false);
        m_wModelIsVersioning.setVisible(false);

        // Begin Catalog Form Layout
        final FormData formData = new FormData("-20");
        m_wCatalogDetails.setHeadingHtml(StringConstants.INSTANCE.catalogDetails());
        m_wCatalogDetails.setLayout(new FormLayout());

        // Returning null accepts the value; a null value is accepted here because
        // setAllowBlank(false) handles blank names.
        Validator catalogNameValidator = new Validator()
             {
	            public String validate(Field<?> field, String value)
                {
	                if (value == null)
                    {
	                    return null;
	                }
                    // The pattern matches any name containing one of / ? $ ' \ # & " < >, so
                    // "my/lib" is rejected and "mylib" accepted.
                    String invalidChar = "^.*[/?\\$'\\\\#&\"<>].*$";
                    boolean invalid = true;
                    invalid = value.matches(invalidChar);
                    if (!invalid)
                    {
                        return null;
                    }
                    else
                    {
                        return StringConstants.INSTANCE.message_errorInvalidName();
                    }
	            }
	        };

            m_wCatalogNameEdit.setStyleAttribute("width", "auto");
            m_wCatalogNameEdit.setName("C_Name");
            m_wCatalogNameEdit.setFieldLabel(StringConstants.INSTANCE.name());
            // Limits come from DataConstants for both the name and, below, the description.
            m_wCatalogNameEdit.setMaxLength(DataConstants.INTEGER_CATALOG_NAME_MAX_LENGTH);
            m_wCatalogNameEdit.setAllowBlank(false);
            m_wCatalogNameEdit.setValidator(catalogNameValidator);
            m_wCatalogNameEdit.addListener(Events.Change, new Listener<FieldEvent>()
            {
                @Override
                public void handleEvent(FieldEvent fe)
                {
                    String newValue = (String)fe.getValue();
                    String oldValue = (String)fe.getOldValue();
                    if (newValue == null ? oldValue != null : !newValue.equals(oldValue))
                    {
                    }
                }
            });

            m_wCatalogDescriptionEdit.setStyleAttribute("width", "auto");
            m_wCatalogDescriptionEdit.setName("C_Desc");
            m_wCatalogDescriptionEdit.setFieldLabel(StringConstants.INSTANCE.description());
            m_wCatalogDescriptionEdit.setMaxLength(DataConstants.INTEGER_CATALOG_DESCRIPTION_MAX_LENGTH);
            m_wCatalogDescriptionEdit.addListener(Events.Change, new Listener<FieldEvent>()
            {
                @Override
                public void handleEvent(FieldEvent be)
                {
                    String newValue = (String)be.getValue();
                    String oldValue = (String)be.getOldValue();
                    if (newValue == null ? oldValue != null : !newValue.equals(oldValue))
                    {
                    }

                }
            });
            m_wModelIsVersioning.setBoxLabel(StringConstants.INSTANCE.maintainMultipleVersions());
            // A null argument yields a 5-pixel spacer row, so the labels sit between two thin
            // gaps.
            m_wCatalogDetails.add(CatalogPanelLayout_AddLabel(null));
            m_wCatalogDetails.add(CatalogPanelLayout_AddLabel(m_wCatalogStatic_CreatedOn));
            m_wCatalogDetails.add(CatalogPanelLayout_AddLabel(m_wCatalogStatic_CreatedBy));
            m_wCatalogDetails.add(CatalogPanelLayout_AddLabel(m_wCatalogStatic_BasedVersion));
            m_wCatalogDetails.add(CatalogPanelLayout_AddLabel(null));
            m_wCatalogDetails.add(m_wCatalogNameEdit, formData);
            m_wCatalogDetails.add(m_wCatalogDescriptionEdit, formData);

            // An invisible 50-by-30 button that follows Submit in the button bar.
            Button spaceButton = new Button("");
            spaceButton.setVisible(false);
            spaceButton.setSize(50, 30);
            Button submitButton = new Button(StringConstants.INSTANCE.submit());
            // Validates name then description, showing the first failing field's error and
            // stopping, then sends an update built from the selected entry's id and type plus the
            // edited values; nothing is sent when no entry is selected.
            submitButton.addSelectionListener( new SelectionListener<ButtonEvent>()
            {
                @Override
                public void componentSelected(ButtonEvent ce)
                {
                    if(!m_wCatalogNameEdit.validate())
                    {
                      ERwinMessageBox.alert(StringConstants.INSTANCE.catalogManagement(), m_wCatalogNameEdit.getErrorMessage(), null);
                      return;
                    }
                    if(!m_wCatalogDescriptionEdit.validate())
                    {
                      ERwinMessageBox.alert(StringConstants.INSTANCE.catalogManagement(), m_wCatalogDescriptionEdit.getErrorMessage(), null);
                      return;
                    }
                    CatalogManagementEntryData selectedEntry = m_wCatalogsTreePanel.getSelectionModel().getSelectedItem();
                    if (selectedEntry != null)
                    {
                        CatalogManagementEntryData xNewEntry = new CatalogManagementEntryData();
                        String sCatalogId = selectedEntry.getId();
                        xNewEntry.setId(sCatalogId);
                        xNewEntry.setDescription(m_wCatalogDescriptionEdit.getValue());
                        // The name is trimmed before sending, so "  lib  " is sent as "lib".
                        xNewEntry.setName(m_wCatalogNameEdit.getValue().trim());
                        xNewEntry.setType(selectedEntry.getType());
                        // The versioning flag is only set while the checkbox is visible, that is
                        // for D and T entries, and is sent as "Y" or "N".
                        if(m_wModelIsVersioning.isVisible())
                        {
                            xNewEntry.setIsVersioning(m_wModelIsVersioning.getValue()? "Y" : "N");
                        }

                        AppEvent updateCatalog = new AppEvent(CustomEvents.CatalogManagementEvent_UpdateCatalog, xNewEntry);
                        Dispatcher dispatcher = Dispatcher.get();
                        dispatcher.dispatch(updateCatalog);

                    }
                }
            });

        ContentPanel buttonPanel = new ContentPanel();
        buttonPanel.setHeaderVisible(false);
        buttonPanel.addButton(submitButton);
        buttonPanel.addButton(spaceButton);
        buttonPanel.add(m_wModelIsVersioning);
        buttonPanel.setButtonAlign(Style.HorizontalAlignment.RIGHT);

        m_wCatalogDetails.add(buttonPanel);
        m_wDetailsFormPanel.add(m_wCatalogDetails);

        // Build the Lock Grid
        m_wCatalogLockGrid = BuildLockGrid(m_wCatalogModel.getCatalogManagementDataStore_Lock());
        m_wCatalogLockGridPanel.add(m_wCatalogLockGrid);

        // Lock toolbar with five buttons; Unlock has no entry in GetEventTypes, and its click is
        // wired directly further down.
        CatalogManagementToolBar wCatalogToolbar_Locks = new CatalogManagementToolBar()
        {
            @Override public List<Button> GetButtons()
            {
                List<Button> wButtons_Main = new ArrayList<Button>();
                Button[] buttons = {
                      new Button("Unlock", CatalogIconsProvider.getIcon(CatalogIconsProvider.IconTypes.unlock, false)),
                      new Button("Existence Lock", CatalogIconsProvider.getIcon(CatalogIconsProvider.IconTypes.eLock, false)),
                      new Button("Shared Lock",    CatalogIconsProvider.getIcon(CatalogIconsProvider.IconTypes.sLock, false)),
                      new Button("Update Lock",    CatalogIconsProvider.getIcon(CatalogIconsProvider.IconTypes.uLock, false)),
                      new Button("Exclusive Lock", CatalogIconsProvider.getIcon(CatalogIconsProvider.IconTypes.xLock, false)),
                    };
                // Parallel to the buttons array, entry n being the id of buttons[n].
                String[] buttonids = {"Unlock" , "Existence Lock" , "Shared Lock" , "Update Lock" , "Exclusive Lock" };
                for (int nCount = 0; nCount < buttonids.length; nCount++)
                {
                    buttons[nCount].setId(buttonids[nCount]);
                    wButtons_Main.add(buttons[nCount]);
                }
                return wButtons_Main;
            }

            @Override
            public Map<String, EventType> GetEventTypes()
            {
                // All four lock kinds share one event type, CatalogManagementEvent_LockAction.
                Map<String, EventType> wRegEvents_Locks = new HashMap<String, EventType>();
                wRegEvents_Locks.put("Existence Lock",  CustomEvents.CatalogManagementEvent_LockAction);
                wRegEvents_Locks.put("Shared Lock",  CustomEvents.CatalogManagementEvent_LockAction);
                wRegEvents_Locks.put("Update Lock",  CustomEvents.CatalogManagementEvent_LockAction);
                wRegEvents_Locks.put("Exclusive Lock",  CustomEvents.CatalogManagementEvent_LockAction);
                return wRegEvents_Locks;
            }
        };
        m_wCatalogLockGridPanel.setTopComponent(wCatalogToolbar_Locks);

        // Found on the lock toolbar just set, since getToolbarButton searches the lock grid
        // panel's toolbar first.
        Button unlockButton = (Button)getToolbarButton("Unlock");
        if (unlockButton != null)
        {
            // Unlock starts disabled and is enabled by the grid selection listener below once any
            // lock is selected.
            unlockButton.disable();
            unlockButton.addSelectionListener(new SelectionListener<ButtonEvent>()
            {
                @Override
                public void componentSelected(ButtonEvent ce)
                {
                   List<CatalogManagementLockData> selectedLocks = m_wCatalogLockGrid.getSelectionModel().getSelectedItems();
                   if (selectedLocks == null)
                   {
                       return;
                   }
                   // Builds a comma-separated list of the selected lock ids; ids 7, 9 and 12 give
                   // "7,9,12", with nIndex preventing a trailing comma.
                   String lockids = "";
                   int nIndex = 0;
                   for(CatalogManagementLockData lock : selectedLocks)
                   {
                       nIndex++;
                       lockids = lockids + lock.getLockId();
                       if (nIndex < selectedLocks.size())
                       {
                          lockids = lockids + ",";
                       }
                   }
                   // An empty selection yields an empty string and nothing is dispatched.
                   if (lockids.length() < 1)
                   {
                       return;
                   }
                   AppEvent appEvent = new AppEvent(CustomEvents.CatalogManagementEvent_LockAction);
                   // The Unlock event carries the button id "Unlock" and the id list under the key
                   // "catalog_id_string".
                   appEvent.setData("EventButtonId", "Unlock");
                   appEvent.setData("catalog_id_string", lockids);
                   Dispatcher dispatcher = Dispatcher.get();
                   dispatcher.dispatch(appEvent);
                }
            });
        }

           final CatalogManagementProfilePanel thisProfile = this; 
           m_wCatalogLockGrid.getSelectionModel().addSelectionChangedListener(new SelectionChangedListener<CatalogManagementLockData>()
            {
                public void selectionChanged(SelectionChangedEvent<CatalogManagementLockData> se)
                {
                   // Enables Unlock when one or more locks are selected, then refreshes its icon
                   // with the new enabled state so the icon matches.
                   Button unlockButton = thisProfile.getToolbarButton("Unlock");
                   int nCount = m_wCatalogLockGrid.getSelectionModel().getSelectedItems().size();
                   if(nCount > 0)
                   {
                      unlockButton.enable();
                   }
                   else
                   {
                      unlockButton.disable();
                   }
                   unlockButton.setIcon(CatalogIconsProvider.getIcon(CatalogIconsProvider.IconTypes.unlock, unlockButton.isEnabled()));
                }
           });
           // Details form gets a split north region of 300 pixels that can shrink to 150.
           BorderLayoutData northData_edit = new BorderLayoutData(Style.LayoutRegion.NORTH, 300);
           northData_edit.setMinSize(150);
           northData_edit.setCollapsible(false);
           northData_edit.setSplit(true);
           northData_edit.setFloatable(true);
           m_wCatalogManagementPanelCenterPanel.add(m_wDetailsFormPanel, northData_edit);

           // The lock grid fills the remaining center area, down to 100 pixels.
           BorderLayoutData centreData_grid = new BorderLayoutData(Style.LayoutRegion.CENTER);
           centreData_grid.setMinSize(100);
           centreData_grid.setCollapsible(false);
           centreData_grid.setSplit(true);
           centreData_grid.setFloatable(true);
           m_wCatalogManagementPanelCenterPanel.add(m_wCatalogLockGridPanel, centreData_grid);
    }

    /**
     * Replaces the store behind the lock grid built in BuildDetailsEditPanel.
     */
    public void BindGridData(ListStore<CatalogManagementLockData> store)
    {
        m_wCatalogLockGrid.setGridStore(store);
    }

    /**
     * Called on every tree right-click: builds a fresh menu from the labels, attaches handlers
     * only to the items present, sets their enabled state from the current selection and
     * clipboard, and installs the menu on the tree.
     */
    public void AddContextMenu(String[] sMenuText)
    {
        final CatalogManagementContextMenu contextMenu = new CatalogManagementContextMenu(sMenuText);
        MenuItem wNewLibraryMenu = contextMenu.GetMenuItem("Create Library");
        if (wNewLibraryMenu != null)
        {
            wNewLibraryMenu.addSelectionListener(new SelectionListener<MenuEvent>(){
                @Override
                public void componentSelected(MenuEvent ce){
                    AppEvent event = new AppEvent(CustomEvents.CatalogManagementEvent_Create);
                    Dispatcher dispatcher = Dispatcher.get();
                    dispatcher.dispatch(event);
                }
            });
        }
        MenuItem wDeleteMenu = contextMenu.GetMenuItem("Delete");
        if (wDeleteMenu != null)
        {
            wDeleteMenu.addSelectionListener(new SelectionListener<MenuEvent>(){
                @Override
                public void componentSelected(MenuEvent ce){
                    AppEvent event = new AppEvent(CustomEvents.CatalogManagementEvent_Delete);
                    Dispatcher dispatcher = Dispatcher.get();
                    dispatcher.dispatch(event);
                }
            });
            
            // For V and K entries, deletion is refused when it would remove every version under a
            // parent; for M entries it is always refused.
            CatalogManagementEntryData wCurSelectedEntry = m_wCatalogsTreePanel.getSelectionModel().getSelectedItem();
            if(wCurSelectedEntry != null)
            {
                String entryType = wCurSelectedEntry.getType();
                if (entryType != null && entryType.isEmpty() == false)
                {
                   if (entryType.equalsIgnoreCase("V") || entryType.equalsIgnoreCase("K"))
                   {                       
                       CatalogManagementEntryData wParentEntry =  m_wCatalogsTreePanel.getStore().getParent(wCurSelectedEntry);
                       // A parent with one child or fewer, and no hidden versions of its own, must
                       // keep its only visible version, so Delete is disabled.
                       if (wParentEntry != null && 1 >= m_wCatalogsTreePanel.getStore().getChildCount(wParentEntry))
                       {
                            ListStore<CatalogManagementEntryData> vList = CatalogManagementModel.getCatalogManagementModel().getHiddenVersions();
                            List<CatalogManagementEntryData> versionList = vList.findModels("entryparent", wParentEntry.getId());
                            if (versionList.size() == 0)
                            {
                              wDeleteMenu.disable(); 
                            }
                       }
                       // Counts the selected items per container; the selection model keeps
                       // multi-selected V/K items under one container, so comparing with
                       // wParentEntry's child count fits all of them.
                       List<CatalogManagementEntryData> selectedItems = m_wCatalogsTreePanel.getSelectionModel().getSelectedItems();
                       Map<String, Integer> selectedVersionCount = new HashMap<String, Integer>();
                       for (CatalogManagementEntryData item : selectedItems) 
                       {
                           Integer count;
                           if ((count = selectedVersionCount.get(item.getContainer())) != null) 
                           {
                               // Example: a parent with three versions and all three selected
                               // counts 1, then 2, and on the third item 2+1 reaches 3, so Delete
                               // is disabled; selecting two of the three leaves it enabled.
                               if (count + 1 >= m_wCatalogsTreePanel.getStore().getChildCount(wParentEntry))
                               {                                    
                                   wDeleteMenu.disable();
                                   break;
                               }
                               selectedVersionCount.put(item.getContainer(), count.intValue() + 1);
                           } else 
                           {
                               selectedVersionCount.put(item.getContainer(), 1);
                           }
                       }
                   }
                   else if (entryType.equalsIgnoreCase("M"))
                   {
                       wDeleteMenu.disable();
                   }
                }
            }            
        }
        // Copy, Cut and Paste act on whatever is selected when the menu item is clicked, not when
        // the menu was built.
        MenuItem wCopyMenu = contextMenu.GetMenuItem("Copy");
        if (wCopyMenu != null)
        {
            wCopyMenu.addSelectionListener(new SelectionListener<MenuEvent>(){
                @Override
                public void componentSelected(MenuEvent ce){
                  CatalogManagementEntryData selectedItem = m_wCatalogsTreePanel.getSelectionModel().getSelectedItem();
                  if(selectedItem != null)
                  {
                      CatalogManagementModel.getCatalogManagementModel().CatalogProcessEvent_Copy(selectedItem);
                  }
                }
            });
        }
        MenuItem wCutMenu = contextMenu.GetMenuItem("Cut");
        if (wCutMenu != null)
        {
            wCutMenu.addSelectionListener(new SelectionListener<MenuEvent>(){
                @Override
                public void componentSelected(MenuEvent ce){
                    CatalogManagementEntryData selectedItem = m_wCatalogsTreePanel.getSelectionModel().getSelectedItem();
                    if(selectedItem != null)
                    {
                        CatalogManagementModel.getCatalogManagementModel().CatalogProcessEvent_Cut(selectedItem);
                    }
                }
            });
        }
        MenuItem wPasteMenu = contextMenu.GetMenuItem("Paste");
        if (wPasteMenu != null)
        {
            wPasteMenu.addSelectionListener(new SelectionListener<MenuEvent>(){
                @Override
                public void componentSelected(MenuEvent ce){
                  CatalogManagementEntryData selectedItem = m_wCatalogsTreePanel.getSelectionModel().getSelectedItem();
                  if(selectedItem != null)
                  {
                     CatalogManagementModel.getCatalogManagementModel().CatalogProcessEvent_Paste(selectedItem.getId());
                  }
                }
            });

            // Paste is enabled only while the clipboard status is "D" or "M".
            if (CatalogManagementClipboard.getCatalogClipboard().GetStatus().equalsIgnoreCase("D") ||
                CatalogManagementClipboard.getCatalogClipboard().GetStatus().equalsIgnoreCase("M"))
            {
               wPasteMenu.enable();
            } else {
                wPasteMenu.disable();
            }
        }

        // The version-related helpers must run before AddMenuItems so their handlers and enabled
        // states are set on the items that get added.
        addMarkVersionListener(contextMenu);
        addHideVersionListener(contextMenu);
        addUnhideVersionsListeners(contextMenu);
        
        contextMenu.AddMenuItems();
        m_wCatalogsTreePanel.setContextMenu(contextMenu);
    }

    /**
     * The Unhide Version item is enabled and wired only when the selected entry has hidden
     * versions; otherwise it is disabled and gets no handler.
     */
    private void addUnhideVersionsListeners(final CatalogManagementContextMenu contextMenu) 
    {
        MenuItem wUnhideVersionsMenu = contextMenu.GetMenuItem("Unhide Version");
        if (wUnhideVersionsMenu != null)
        {
            CatalogManagementEntryData entryIndex = m_wCatalogsTreePanel.getSelectionModel().getSelectedItem();
            boolean bHiddenVersions = getIsHiddenVersions(entryIndex);
            if (!bHiddenVersions)
            {
                wUnhideVersionsMenu.disable();
                return;
            }
            wUnhideVersionsMenu.enable();
            wUnhideVersionsMenu.addSelectionListener(new SelectionListener<MenuEvent>()
            {
                @Override
                public void componentSelected(MenuEvent ce)
                {
                  AppEvent appEvent = new AppEvent(CustomEvents.CatalogManagementEvent_UnhideVersions);
                  // Uses the same id as the north toolbar's "Unhide Version" button, so the menu
                  // and the toolbar send one identifier.
                  appEvent.setData("EventButtonId", "Unhide Version");
                  Dispatcher dispatcher = Dispatcher.get();
                  dispatcher.dispatch(appEvent);
                }
            });
       }
    }

    /**
     * Mark Version is disabled when more than one entry is selected, and for V or K entries whose
     * parent's versioning flag is "N".
     */
    private void addMarkVersionListener(final CatalogManagementContextMenu contextMenu)
    {
        MenuItem wMarkVersionMenu = contextMenu.GetMenuItem("Mark Version");
        if (wMarkVersionMenu != null)
        {          
            List<CatalogManagementEntryData> selectedItems = m_wCatalogsTreePanel.getSelectionModel().getSelectedItems();
            if(selectedItems.size()>1)
            {
                wMarkVersionMenu.disable();
                return ;
            }
            wMarkVersionMenu.addSelectionListener(new SelectionListener<MenuEvent>()
            {
                @Override
                public void componentSelected(MenuEvent ce)
                {
                  AppEvent appEvent = new AppEvent(CustomEvents.CatalogManagementEvent_MarkVersion);
                  // The id matches the north toolbar's "Mark Version" button.
                  appEvent.setData("EventButtonId", "Mark Version");
                  Dispatcher dispatcher = Dispatcher.get();
                  dispatcher.dispatch(appEvent);
                }
            });
            
            CatalogManagementEntryData wCurSelectedEntry = m_wCatalogsTreePanel.getSelectionModel().getSelectedItem();
            if(wCurSelectedEntry != null)
            {
                String entryType = wCurSelectedEntry.getType();
                if (entryType != null && entryType.isEmpty() == false)
                {
                   if (entryType.equalsIgnoreCase("V") || entryType.equalsIgnoreCase("K"))
                   {
                       CatalogManagementEntryData wParentEntry =  m_wCatalogsTreePanel.getStore().getParent(wCurSelectedEntry);
                       if(wParentEntry.getIsVersioning().equalsIgnoreCase("N"))
                       {
                           wMarkVersionMenu.disable();
                       }
                   }
                }
            }
        }
    }

    /**
     * Hide follows the same rules as Mark Version: disabled for multi-selection and for V or K
     * entries whose parent's versioning flag is "N".
     */
    private void addHideVersionListener(final CatalogManagementContextMenu contextMenu)
    {
        MenuItem wHideVersionMenu = contextMenu.GetMenuItem("Hide");
        if (wHideVersionMenu != null)
        {          
            List<CatalogManagementEntryData> selectedItems = m_wCatalogsTreePanel.getSelectionModel().getSelectedItems();
            if(selectedItems.size()>1)
            {
                wHideVersionMenu.disable();
                return ;
            }
            wHideVersionMenu.addSelectionListener(new SelectionListener<MenuEvent>()
            {
                @Override
                public void componentSelected(MenuEvent ce)
                {  
                  AppEvent appEvent = new AppEvent(CustomEvents.CatalogManagementEvent_HideVersion);
                  // Sends "Hide Version", the north toolbar button's id, even though the menu
                  // item's label is "Hide".
                  appEvent.setData("EventButtonId", "Hide Version");
                  Dispatcher dispatcher = Dispatcher.get();
                  dispatcher.dispatch(appEvent);
                }
            });
            
            CatalogManagementEntryData wCurSelectedEntry = m_wCatalogsTreePanel.getSelectionModel().getSelectedItem();
            if(wCurSelectedEntry != null)
            {
                String entryType = wCurSelectedEntry.getType();
                if (entryType != null && entryType.isEmpty() == false)
                {
                   if (entryType.equalsIgnoreCase("V") || entryType.equalsIgnoreCase("K"))
                   {
                       CatalogManagementEntryData wParentEntry =  m_wCatalogsTreePanel.getStore().getParent(wCurSelectedEntry);
                       if(wParentEntry.getIsVersioning().equalsIgnoreCase("N"))
                       {
                           wHideVersionMenu.disable();
                       }
                   }
                }
            }
        }
    }

    /**
     * Resets the form first so an unknown id leaves empty fields, then looks the entry up by
     * "entryid" in the entry store and fills the form; the created-on and created-by labels are
     * not reset, so they keep earlier text when the id is not found.
     */
    public void UpdateCatalogDetails(String sId)
    {
        m_wCatalogStatic_BasedVersion.setVisible(false);
        m_wCatalogDescriptionEdit.setValue("");
        m_wCatalogNameEdit.setValue("");
        m_wCatalogNameEdit.enable();
        m_wModelIsVersioning.setVisible(false);
        CatalogManagementEntryData wEntryData = m_wCatalogModel.getCatalogManagementDataStore_EntrySet().findModel("entryid", sId);
        if (wEntryData != null)
        {
            m_wCatalogDescriptionEdit.setValue(wEntryData.getDescription());
            // Each label shows its prefix text followed directly by the entry's value.
            m_wCatalogStatic_CreatedOn.setHtml(StringConstants.INSTANCE.createdOn() + wEntryData.getCreatedon());
            m_wCatalogStatic_CreatedBy.setHtml(StringConstants.INSTANCE.createdBy() + wEntryData.getCreatedby());
 
            m_wCatalogNameEdit.setValue(wEntryData.getName());
            // K entries show the version they are based on, and V entries lock the name field
            // against edits.
            if (wEntryData.getType().equalsIgnoreCase("K"))
            {
                m_wCatalogStatic_BasedVersion.setVisible(true);
                m_wCatalogStatic_BasedVersion.setHtml(StringConstants.INSTANCE.basedOnVersion() + wEntryData.getVersion());
            }
            else if(wEntryData.getType().equalsIgnoreCase("V"))
            {
               m_wCatalogNameEdit.disable();
            }
            // Only D and T entries show the versioning checkbox, which is checked when the entry's
            // flag is "Y".
            if(wEntryData.getType().equalsIgnoreCase("D") || wEntryData.getType().equalsIgnoreCase("T"))
            {
                m_wModelIsVersioning.setVisible(true);
                m_wModelIsVersioning.setValue(wEntryData.getIsVersioning().equalsIgnoreCase("Y"));
            }
        }
    }

    /**
     * Wraps a widget in a 200-by-20 row with no wrapping and hidden overflow, so long label text
     * is clipped to one line; a null argument yields an empty 200-by-5 spacer row.
     */
    public static HorizontalPanel CatalogPanelLayout_AddLabel(BoxComponent wLabelWidget)
    {
        HorizontalPanel vpanel_label = new HorizontalPanel();
        if (null != wLabelWidget)
        {
            wLabelWidget.setStyleAttribute("white-space", "nowrap");
            wLabelWidget.setStyleAttribute("overflow", "hidden");
            vpanel_label.setSize(200, 20);
            vpanel_label.add(wLabelWidget);
        }
        else
        {
            vpanel_label.setSize(200, 5);
        }
        return vpanel_label;
    }

    /**
     * Three 150-pixel columns whose ids, Session, Lock and Time, are the properties each row reads
     * from the lock data; a null store is replaced with an empty one so the grid can still be
     * built.
     */
    public static CatalogManagementLockGrid BuildLockGrid(ListStore<CatalogManagementLockData> store)
    {
        List<ColumnConfig> columns = new ArrayList<ColumnConfig>();
        ColumnConfig columnSession     = new ColumnConfig("Session", "Session", 150);
        ColumnConfig columnLockType    = new ColumnConfig("Lock",    "Lock",    150);
        ColumnConfig columnLockTime    = new ColumnConfig("Time",    "Time",    150);
        columns.add(columnSession);
        columns.add(columnLockType);
        columns.add(columnLockTime);
        ColumnModel columnModel = new ColumnModel(columns);
        if (null == store)
        {
            store = new ListStore<CatalogManagementLockData>();
        }
        return new CatalogManagementLockGrid(store, columnModel);
    }

    public CatalogManagementLockGrid getLockGrid()
    {
        return m_wCatalogLockGrid;
    }

    /**
     * Puts keyboard focus on the tree element so the Ctrl shortcut and Escape handlers receive key
     * events.
     */
    public void SetFocusOnTree()
    {
        this.m_wCatalogsTreePanel.getElement().focus();
    }
    
    public CatalogManagementTreePanel getCatalogTreePanel()
    {
        return this.m_wCatalogsTreePanel;
    }

    public CatalogFilterControl<CatalogManagementEntryData> getTreeFilter()
    {
        return this.m_wCatalogFilter;
    }

    /**
     * Searches the lock toolbar first, then the north toolbar; "Unlock" comes from the first and
     * "Refresh" from the second, and every lookup returns null while the lock grid panel has no
     * toolbar.
     */
    public Button getToolbarButton(String sButtonItemId)
    {
        Button btnButton;
        CatalogManagementToolBar toolbar = (CatalogManagementToolBar)m_wCatalogLockGridPanel.getTopComponent();
        if (toolbar == null)
        {
            return null;
        }
        btnButton = (Button)toolbar.getItemByItemId(sButtonItemId);
        if (btnButton == null)
        {
           toolbar = (CatalogManagementToolBar)m_wCatalogManagementPanelNorthPanel.getTopComponent();
           if (toolbar != null)
           {
               btnButton = (Button)toolbar.getItemByItemId(sButtonItemId);
           }
        }
        return btnButton;
    }
    
    /**
     * True when the model's hidden versions list has at least one entry whose "entryparent" equals
     * the given entry's id; a null entry gives false.
     */
    public boolean getIsHiddenVersions(CatalogManagementEntryData xEntry)
    {
      if (xEntry == null)
      {
        return false;
      }
      
      CatalogManagementModel catalogModel = CatalogManagementModel.getCatalogManagementModel();

      List<CatalogManagementEntryData> versions  =  catalogModel.getHiddenVersions().findModels("entryparent", xEntry.getId());
      if (versions == null || versions.size() < 1)
      {
          return false;
      }
      return true;
    }
}
