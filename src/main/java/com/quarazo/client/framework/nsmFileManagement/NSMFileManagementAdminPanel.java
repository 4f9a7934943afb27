/*
 * Lays out the NSM file management screen in a border layout: a toolbar at the top, the list of
 * NSM files on the west, and in the centre an editable grid of records with paging and add and
 * delete buttons. The caller supplies the model and the file grid. Building the west panel points
 * the file grid at the model's list store and asks the model to load it. Add and delete change the
 * record grid's store directly. Delete also stores the removed row through setData and dispatches
 * NSMFileManagementModifyNSMSave, while add only sets the add flag. Getters hand the grids, stores
 * and toolbars to the code that handles these events.
 */
package com.quarazo.client.framework.nsmFileManagement;

import com.quarazo.client.Utils.ERwinMessageBox;
import com.quarazo.client.Utils.HelpResource;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.framework.DataPanelBaseI;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.model.nsmFileManagement.NSMFileManagementModel;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.extjs.gxt.ui.client.widget.form.SimpleComboValue;
import com.extjs.gxt.ui.client.widget.grid.CheckColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.LayoutData;
import com.extjs.gxt.ui.client.widget.toolbar.PagingToolBar;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays the NSM file management tool: the list of NSM files and an editable grid of their records
 */
public class NSMFileManagementAdminPanel extends ContentPanel implements DataPanelBaseI {

	    /**
	     * Supplies both the store of NSM files and the record data for the edit grid; set once by
	     * the constructor before any panel is built.
	     */
	    private NSMFileManagementModel fileManagementModel = null;
		
	    /**
	     * Shown in the west panel; its selected row decides whether the add button may add a
	     * record.
	     */
	    private NSMFileManagementDataGrid fileDataGrid = null;

	    /**
	     * Created by getNorthPanel during construction and returned by getToolBar.
	     */
	    NSMFileManagementToolBar nsmFileManagementToolBar = null;

	    /**
	     * Paging bar under the record grid; the page-size combo changes its page size and
	     * refreshes it.
	     */
	    PagingToolBar toolBar = null;
	    
	    NSMFileEditDataGrid editDataGrid = null;
	    
	    /**
	     * The record grid's store, created in getEditNSMGrid; getEditGridStore returns it.
	     */
	    ListStore<ModelData> store = null;
	    
	    /**
	     * Set to true by the add button when it appends an empty row; read and changed through
	     * isAddButton and setAddButton.
	     */
	    private boolean isAddButton = false;

	    /**
	     * Holds the record the delete button last removed, so handlers of the save event can read
	     * it through getData.
	     */
	    private ModelData data = null;

		
	    /**
	     * @return the data
	     */
	    public ModelData getData() {
		return data;
	    }

	    /**
	     * @param data
	     *            the data to set
	     */
	    public void setData(ModelData data) {
		this.data = data;
	    }
	    
	    public boolean isAddButton() {
	    	return isAddButton;
	        }

	        public void setAddButton(boolean isAddButton) {
	    	this.isAddButton = isAddButton;
	        }
	    
	    
	    /**
	     * Assemble all UI views into Border Layout container
	     */
	    public NSMFileManagementAdminPanel( NSMFileManagementModel fileManagementModel, NSMFileManagementDataGrid fileDataGrid) {

	    	this.fileManagementModel = fileManagementModel;
	    	this.fileDataGrid = fileDataGrid;     	
	    	
		try {
		    BorderLayout borderLayout = new BorderLayout();
		    setLayout(borderLayout);
		    setFrame(false);
		    setHeaderVisible(false);
		    add(getNorthPanel(), getNorthPanelData());
		    add(getWestPanel(), getWestPanelData());
		    add(getCentrePanel(), getCentrePanelData());
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	    }
	    
	    /*
		 * (non-Javadoc)
		 * 
		 * @see com.quarazo.client.framework.DataPanelBaseI#onHelp(com.extjs.gxt.ui.client.mvc.AppEvent)
		 */

		public void onHelp(AppEvent event) {
		    String html = HelpResource.nsm_file_management();

		    String moduleBase = GWT.getModuleBaseURL();
		    String htmllink = moduleBase + html;
		    com.google.gwt.user.client.Window.open(htmllink, "help", "");

		}


	    /**
	     * Wraps a ToolBar as the top component
	     */
	    private Widget getNorthPanel() {
		ContentPanel northPanel = new ContentPanel();
		northPanel.setHeaderVisible(false);
		nsmFileManagementToolBar = new NSMFileManagementToolBar();
		northPanel.setTopComponent(nsmFileManagementToolBar);
		return northPanel;
	    }

	    /**
	     * Underlying data object for the north Panel
	     */
	    private LayoutData getNorthPanelData() {
		// The north region is a fixed 25 pixels high, cannot be resized by a splitter, and has a 5
		// pixel gap below it.
		BorderLayoutData northData = new BorderLayoutData(Style.LayoutRegion.NORTH, 25);
		northData.setSplit(false);
		northData.setFloatable(false);
		northData.setMargins(new Margins(0, 0, 5, 0));
		return northData;
	    }

	    /**
	     * Returns the enclosing content panel used as the centre panel
	     * 
	     * @return
	     */
	    private Widget getCentrePanel() {

		ContentPanel centrePanel = new ContentPanel();
		centrePanel.setFrame(true);
		centrePanel.setSize(600, 300);
		centrePanel.setHeadingHtml(StringConstants.INSTANCE.editNSM());
		centrePanel.setScrollMode(Style.Scroll.AUTO);
		centrePanel.setLayout(new FitLayout());
		centrePanel.add(getEditNSMGrid());
		centrePanel.setBodyStyle("background-color: white; border: 1px solid #A0A0A0");
		// Create a grid toolbar with paging.
	    toolBar = new PagingToolBar(25);

	    toolBar.add(new SeparatorToolItem());

	    // Combo box that defines the page size
	    SimpleComboBox<Integer> simpleComboBox = new SimpleComboBox<Integer>();
	    List<Integer> pageSizeList = new ArrayList<Integer>();
	    // The order of this list is the order the sizes appear in the combo box.
	    pageSizeList.add(0, 25);
	    pageSizeList.add(1, 50);
	    pageSizeList.add(2, 75);
	    pageSizeList.add(3, 100);

	    simpleComboBox.add(pageSizeList);
	    simpleComboBox.setSimpleValue(25);
	    simpleComboBox.setForceSelection(true);
	    simpleComboBox.setAutoWidth(true);
	    simpleComboBox.setStyleAttribute("margin-left", "5px");
	    simpleComboBox.setTriggerAction(ComboBox.TriggerAction.ALL);
	    simpleComboBox.addSelectionChangedListener(new SelectionChangedListener<SimpleComboValue<Integer>>() {
		public void selectionChanged(SelectionChangedEvent<SimpleComboValue<Integer>> se) {

		    // Choosing 50, for example, sets the paging bar to 50 rows per page, and refresh then
		    // reloads the current page at that size.
		    toolBar.setPageSize(se.getSelectedItem().getValue());
		    toolBar.refresh();
		}
	    });
	    simpleComboBox.setFireChangeEventOnSetValue(true);
	    simpleComboBox.setWidth(80);
	    toolBar.add(simpleComboBox);

	    LabelField labelField = new LabelField("Items per page");
	    labelField.setStyleAttribute("margin-left", "20px");
	    toolBar.add(labelField);
	    centrePanel.setBottomComponent(toolBar);

	    // Both buttons sit in the centre panel's button bar, right-aligned, below the paging bar.
	    Button addBtn = getAddButton();
		Button deleteBtn = getDeleteButton();
	
		// Buttons
		centrePanel.addButton(addBtn);
		centrePanel.addButton(deleteBtn);
		centrePanel.setButtonAlign(Style.HorizontalAlignment.RIGHT);

	    return centrePanel;
	    }

	    /**
	     * Underlying data object for the center scrollable panel
	     * 
	     * @return
	     */
	    private LayoutData getCentrePanelData() {

		BorderLayoutData centerData = new BorderLayoutData(Style.LayoutRegion.CENTER);
		// The split lets the user drag the border between the file list and the record grid.
		centerData.setSplit(true);
		centerData.setMargins(new Margins(0));
		return centerData;
	    }

	    /**
	     * Returns the panel holding the grid used for the west panel
	     * 
	     * @return
	     */
	    private Widget getWestPanel() {
		ContentPanel westPanel = new ContentPanel();
		westPanel.setHeadingHtml(StringConstants.INSTANCE.nameProfile());
		westPanel.setHeaderVisible(false);
		westPanel.setFrame(true);
		westPanel.setSize(300, 300);
		westPanel.setLayout(new FitLayout());

		westPanel.add(getNSMGrid());
		return westPanel;
	    }

	    /**
	     * Underlying data object for the west scrollable panel
	     * 
	     * @return
	     */
	    private LayoutData getWestPanelData() {
		// The west region can be resized, collapsed and floated, with a 5 pixel gap to its right
		// before the centre region.
		BorderLayoutData westData = new BorderLayoutData(Style.LayoutRegion.WEST);
		westData.setSplit(true);
		westData.setCollapsible(true);
		westData.setFloatable(true);
		westData.setMargins(new Margins(0, 5, 0, 0));
		return westData;
	    }

	    /**
	     * Fetches the data from the model
	     * 
	     * @return
	     */
	    private NSMFileManagementDataGrid getNSMGrid() {
	    	
	    	// This local store is the model's list of files, not the record store held in the
	    	// store field.
	    	ListStore<ModelData> store = fileManagementModel.getFileManagementList();
	    	// Load the data into the grid ds
	    	fileDataGrid.setGridStore(store);
	    	fileManagementModel.loadFileManagementList();
			return fileDataGrid;
	    }

	    /**
	     * Builds the editable grid of NSM records
	     */
	    private NSMFileEditDataGrid getEditNSMGrid() {

		List<ColumnConfig> columns = new ArrayList<ColumnConfig>();
		
		// The first argument of each column is the property key read from every record's
		// ModelData: word, abbreviation, altAbbreviation, p, m1, m2, c and definition.
		ColumnConfig columnWord = new ColumnConfig("word", StringConstants.INSTANCE.nsmWord(),150);
		
		ColumnConfig columnAbbreviation = new ColumnConfig("abbreviation", StringConstants.INSTANCE.nsmAbbr(), 150);

	    ColumnConfig columnAltAbbreviation = new ColumnConfig("altAbbreviation", StringConstants.INSTANCE.nsmAltAbbr(), 150);
	    
	    // The four check columns p, m1, m2 and c show their property as a checkbox rather than as
	    // text.
	    CheckColumnConfig columnP = new CheckColumnConfig("p", StringConstants.INSTANCE.nsmP(), 25);

	    CheckColumnConfig columnM1 = new CheckColumnConfig("m1", StringConstants.INSTANCE.nsmM1(), 25);

	    CheckColumnConfig columnM2 = new CheckColumnConfig("m2", StringConstants.INSTANCE.nsmM2(), 25);

	    CheckColumnConfig columnC = new CheckColumnConfig("c", StringConstants.INSTANCE.nsmC(), 25);

	    ColumnConfig columnDefinition = new ColumnConfig("definition", StringConstants.INSTANCE.nsmDefinition(), 150);
	    columns.add(columnWord);
	    columns.add(columnAbbreviation);
	    columns.add(columnAltAbbreviation);
	    columns.add(columnP);
	    columns.add(columnM1);
	    columns.add(columnM2);
	    columns.add(columnC);
	    columns.add(columnDefinition);
	    // Column indexes follow the order of the adds above, starting with word at 0 and ending
	    // with definition at 7.
	    ColumnModel columnModel = new ColumnModel(columns);
	    editDataGrid = new NSMFileEditDataGrid(columnModel);

	    // The edit store is filled once, with whatever getNSMModelData returns when the panel is
	    // built.
	    store = new ListStore<ModelData>();
	    store.add(fileManagementModel.getNSMModelData());
	    editDataGrid.setGridStore(store);
	    
	    editDataGrid.setColumnTextCellEditor(1, null);
	    editDataGrid.setColumnTextCellEditor(2, null);
	    editDataGrid.setColumnTextCellEditor(3, null);
	    editDataGrid.setColumnTextCellEditor(4, null);
	    editDataGrid.setColumnTextCellEditor(5, null);
	    editDataGrid.setColumnTextCellEditor(6, null);
	    editDataGrid.setColumnTextCellEditor(7, null);
	    editDataGrid.setColumnTextCellEditor(8, null);
		
		return editDataGrid;
	    }
	    
	    public NSMFileEditDataGrid getEditDataGrid(){
	    	return editDataGrid;
	    }
	    
	    public ListStore<ModelData> getEditGridStore(){
	    	return store;
	    }
	    
	    public NSMFileManagementToolBar getToolBar() {
	    	return nsmFileManagementToolBar;
	    }
	    
	    public PagingToolBar getPageToolBar(){
	    	return toolBar;
	    }
	    
	    private Button getDeleteButton() {
	    	Button deleteBtn = new Button(StringConstants.INSTANCE.deleteNSMRecord());
		deleteBtn.addSelectionListener(new SelectionListener<ButtonEvent>() {

		    public void componentSelected(ButtonEvent ce) {
		    	// Only the record grid's selection counts here. The row is removed from the store
		    	// before setData records it, and the event itself carries no data, so its handlers
		    	// must read the removed record through getData.
		    	ModelData modelData = editDataGrid.getSelectionModel().getSelectedItem();
		    	if(modelData!=null){
		    		getEditDataGrid().getStore().remove(modelData);
		    		setData(modelData);
			    	Dispatcher dispatcher = Dispatcher.get();
					dispatcher.dispatch(new AppEvent(CustomEvents.NSMFileManagementModifyNSMSave));
		    	}else{
		    		// With no selected record nothing is removed and no event is dispatched.
		    		ERwinMessageBox.alert("Error", "No record selected. Please select one NSM record to delete",null);
		    	}
		    }
		});
		return deleteBtn;
	    }
	    
	    private Button getAddButton() {
	    	Button addBtn = new Button(StringConstants.INSTANCE.addNSMRecord());
		addBtn.addSelectionListener(new SelectionListener<ButtonEvent>() {

		    public void componentSelected(ButtonEvent ce) {
		    	// A file must be selected in the west grid. Then an empty BaseModelData row is
		    	// appended to the record store and the add flag is set, but no event is
		    	// dispatched.
		    	ModelData modelData = fileDataGrid.getSelectionModel().getSelectedItem();
		    	if(modelData!=null){
		    		ModelData model = new BaseModelData();
			    	setAddButton(true);
			    	getEditDataGrid().getStore().add(model);
		    	}else{
		    		ERwinMessageBox.alert("Error", "No file selected. Please select one NSM file to add NSM record",null);
		    	}
		    }
		});
		return addBtn;
	    }

}
