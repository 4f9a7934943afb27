/*
 * Builds the profile administration screen: a toolbar strip on top, a grid of profile names on the
 * left, and an edit form on the right with the profile's name, description and a checkable
 * privilege tree. Selecting exactly one grid row shows the form and dispatches
 * ProfileDetailsLoadInit with that row, while any other selection hides it. Edits are tracked in
 * three flags (name, description, tree) that isProfileDetailsModified combines, and the edited
 * name and encoded description are kept for getNewName and getNewDesc. Submit only dispatches
 * ProfileManagementUpdateProfileInit. Tree checks are cascaded by hand through
 * setChildrenCheckedState, and dependent privileges are checked while the CheckChange listener is
 * attached.
 */
package com.quarazo.client.framework.profileManagement;

import com.quarazo.client.Utils.HelpResource;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.framework.DataPanelBaseI;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.model.profileManagement.PrivilegeMetadataDataFolder;
import com.quarazo.client.mvc.model.profileManagement.PrivilegeMetadataDataTreeNode;
import com.quarazo.client.mvc.model.profileManagement.PrivilegeMetadataModel;
import com.quarazo.client.mvc.model.profileManagement.ProfileNameData;
import com.quarazo.client.mvc.model.profileManagement.ProfileNameModel;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.ModelKeyProvider;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.CheckChangedEvent;
import com.extjs.gxt.ui.client.event.CheckChangedListener;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.event.TreePanelEvent;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.store.StoreSorter;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.TextArea;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.grid.CheckBoxSelectionModel;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.extjs.gxt.ui.client.widget.layout.LayoutData;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanel;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProfileManagementAdminPanel extends ContentPanel implements DataPanelBaseI{

	/**
	 * Created in addProfileNamesGrid during construction; the selection handlers read their
	 * selection from it.
	 */
	private Grid<ProfileNameData> profileNameGrid = null;
	private ProfileNameModel profileNameModel = null;
	/**
	 * Created in createFormPanel and null until the centre panel is built, so the tree accessors
	 * and setChildrenCheckedState need construction to have finished.
	 */
	private TreePanel<ModelData> privilegeTreePanel = null;

	/**
	 * Only stored and returned here; setExpanded is the only writer in this class.
	 */
	boolean isExpanded = false;

	//To display help page
	@Override
	public void onHelp(AppEvent appEvent) {
		// The help path is relative, so it is appended to the module base URL; the window name
		// "help" lets repeated calls reuse one browser window.
		String html = HelpResource.profile_management();
		String moduleBase = GWT.getModuleBaseURL();
		String htmllink = moduleBase + html;
		Window.open(htmllink, "help", "");
	}

	/**
	 * Bound to the profile name; its Change listener validates edits and keeps newName.
	 */
	TextField<String> name = new TextField();
	/**
	 * Last accepted name from the name field's Change listener; an invalid edit leaves it
	 * unchanged.
	 */
	private String newName = null;
	private String newDesc = null;
	public String getNewDesc() {
		return newDesc;
	}

	TextArea description = new TextArea();
	protected boolean profileDetailsModified = false;
	/**
	 * Set by the Change and CheckChange listeners; the public setters are the only way to clear
	 * these flags.
	 */
	private boolean profileDetailsTreeModified = false;
	private boolean profileDescriptionModified = false;
	private boolean profileNameModified = false;
	
	public void setProfileNameModified(boolean profileNameModified) {
		this.profileNameModified = profileNameModified;
	}

	public void setProfileDetailsTreeModified(boolean profileDetailsTreeModified) {
		this.profileDetailsTreeModified = profileDetailsTreeModified;
	}

	public void setProfileDescriptionModified(boolean profileDescriptionModified) {
		this.profileDescriptionModified = profileDescriptionModified;
	}
	
	/**
	 * True if any one of the name, description or tree flags is set.
	 */
	public boolean isProfileDetailsModified() {
		if ( profileDetailsTreeModified||profileNameModified||profileDescriptionModified ) {
			return true;
		}
		return false;		
	}
	
	public boolean isProfileDetailsTreeModified() {
		return profileDetailsTreeModified;
	}
	
	public boolean isProfileDescriptionModified() {
		return profileDescriptionModified;
	}


	public boolean isProfileNameModified() {
		return profileNameModified;
	}
	
	/**
	 * profileDetails holds the name and description fields, permissions holds the privilege
	 * toolbar and tree, and both go into panel.
	 */
	FieldSet profileDetails = new FieldSet();
	FieldSet permissions = new FieldSet();
	ContentPanel westPanel = null;
	/**
	 * The form shown and hidden by setFormVisibility; assigned in createFormPanel.
	 */
	FormPanel panel = null;	

	public ProfileManagementAdminPanel() {
		try {
			// The model must exist before getWestPanel, whose grid loads and binds its profile
			// list.
			profileNameModel = new ProfileNameModel();
			// Base Admin panel
			BorderLayout borderLayout = new BorderLayout();
			setLayout(borderLayout);
			setHeaderVisible(false);
			setLayout(borderLayout);
			setFrame(false);
			// Regions are built north, west, centre; the grid's selection handlers show and hide
			// the form made with the centre panel, which exists by the time a user can click. Any
			// exception is only printed, leaving the panel partly built.
			add(getNorthPanel(), getNorthPanelData());
			add(getWestPanel(), getWestPanelData());
			add(getCentrePanel(), getCentrePanelData());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Grid<ProfileNameData> addProfileNamesGrid() {
		// Loading is started before the store is fetched and bound to the grid below.
		profileNameModel.loadProfileNameList();

		// Add other columns to the grid
		List<ColumnConfig> columns = new ArrayList<ColumnConfig>();
		
		// Overrides selection handling so the form follows the selection: exactly one row loads
		// and shows that profile, while none or several hide the form.
		CheckBoxSelectionModel<ProfileNameData> checkBox = new CheckBoxSelectionModel<ProfileNameData>() {
			@Override
			protected void handleMouseDown(GridEvent<ProfileNameData> e) {
				// Default handling runs first so the selection read below already reflects this
				// click; ticking a second row, for example, gives a count of 2 and hides the form.
				super.handleMouseDown(e);
				List<ProfileNameData> selectedItems = e.getGrid().getSelectionModel().getSelectedItems();
				int selectedCount = selectedItems.size();
				if(selectedCount == 0 || selectedCount > 1) {
					setFormVisibility(false);					
					return;
				}
				setFormVisibility(true);
				ProfileNameData data = e.getGrid().getSelectionModel().getSelectedItem();
				Dispatcher.get().dispatch(CustomEvents.ProfileDetailsLoadInit, data);
			}
			
			@Override
			public void selectAll() {
				// Selecting all leaves exactly one row selected only when the store holds a single
				// profile, which is then loaded as if it were clicked.
				super.selectAll();
				List<ProfileNameData> selectedItems = profileNameGrid.getSelectionModel().getSelectedItems();
				int selectedCount = selectedItems.size();
				if(selectedCount == 1) {
					setFormVisibility(true);					
					ProfileNameData data = profileNameGrid.getSelectionModel().getSelectedItem();
					Dispatcher.get().dispatch(CustomEvents.ProfileDetailsLoadInit, data);
					return;
				}
				else {
					super.selectAll();
					setFormVisibility(false);					
					return;
				}
			}
			
			@Override
			public void deselectAll() {
				// Clearing the selection always hides the form and dispatches no load event.
				super.deselectAll();
				setFormVisibility(false);					
				return;
			}
		};

		// MULTI lets the checkboxes select several rows, which the handlers above treat as having
		// no single profile to edit.
		checkBox.setSelectionMode(Style.SelectionMode.MULTI);
		columns.add(checkBox.getColumn());

		// Profile name column
		ColumnConfig columnProfileName = new ColumnConfig("P_Name", StringConstants.INSTANCE.nameProfile(), 150);
		// "P_Name" ties this column to the same property used as the store's sort field and as the
		// name field's name.
		columns.add(columnProfileName);

		ColumnModel columnModel = new ColumnModel(columns);

		ListStore<ProfileNameData> profileNameDataListStore = profileNameModel.getProfileNameList();

		profileNameGrid = new Grid<ProfileNameData>(profileNameDataListStore, columnModel);
		// Rows are kept sorted by profile name, ascending.
		profileNameGrid.getStore().setStoreSorter(new StoreSorter<ProfileNameData>());
		profileNameGrid.getStore().setSortField("P_Name");
		profileNameGrid.getStore().setSortDir(Style.SortDir.ASC);
		profileNameGrid.setSelectionModel(checkBox);
		profileNameGrid.setTrackMouseOver(true);
		profileNameGrid.setBorders(true);

		// The selection model is also added as a plugin so its checkbox column renders and
		// receives clicks.
		profileNameGrid.addPlugin(checkBox); // Addition of a selection model
												// issuing checkboxes

		profileNameGrid.setColumnLines(true);

		return profileNameGrid;
	}
	
	private FormPanel createFormPanel() {
		// "-20" anchors each field's width 20 pixels short of the form's width.
		FormData formData = new FormData("-20");
		panel = new FormPanel();
		panel.setFrame(false);
		panel.setHeaderVisible(false);
		panel.setLayout(new FormLayout());
		panel.setScrollMode(Style.Scroll.AUTO);

		profileDetails.setHeadingHtml("Profile Details");
		FormLayout layout = new FormLayout();
		profileDetails.setLayout(layout);

		// Profile name
		name.setName("P_Name");
		name.setFieldLabel(StringConstants.INSTANCE.name());
		name.setAllowBlank(false);
		// The same 130-character limit that validate applies in the Change listener.
		name.setMaxLength(130);
		
		name.addListener(Events.Change, new Listener<FieldEvent>() {
			@Override
			public void handleEvent(FieldEvent fe) {
				// Only a real change is validated; an unchanged value is just stored again through
				// setNewName.
				String newValue = text(fe.getValue());
				String oldValue = text(fe.getOldValue());
				if (newValue == null ? oldValue != null : !newValue.equals(oldValue)) {
					// Example: "Sales#2" contains '#', fails validation and raises the
					// invalid-name alert, while a 131-character name raises the length alert; a
					// cleared field gives null, which also fails. In each case the old value is
					// written back and newName keeps its previous value.
					boolean validName = validate(newValue);
					if (!validName) {
						if (newValue != null && newValue.length() > 130) {
							ExceptionAlert.alert(StringConstants.INSTANCE.message_errorInvalidProfileNameLenght());
						} else {
							ExceptionAlert.alert(StringConstants.INSTANCE.message_errorInvalidProfileName());
						}
						setName(oldValue);
						return;
					}else {
						// Only an accepted, actual change marks the name as modified.
						profileNameModified = true;
					}
					
				}
				setNewName(newValue);
			}
		});
		//Description field
		description.setName("P_Desc");
		description.setFieldLabel(StringConstants.INSTANCE.description());
		description.setAutoWidth(true);
		
		description.addListener(Events.Change, new Listener<FieldEvent>() {
			@Override
			public void handleEvent(FieldEvent be) {
				String newValue = text(be.getValue());
				String oldValue = text(be.getOldValue());
				// Any actual change marks the description modified, including clearing it.
				if (newValue == null ? oldValue != null : !newValue.equals(oldValue)) {
					profileDescriptionModified = true;
				}

				// Convert special characters to tags
				if((newValue!=null) && !newValue.isEmpty()){
					newValue = newValue.replace("\\","@BSLASH@");//backslash
					newValue = newValue.replace("\"","@DQUOTE@");//quotation mark
				}
				newDesc = newValue;
			}			
		});

		
		profileDetails.add(name,formData);
		profileDetails.add(description,formData);
		panel.add(profileDetails);

		permissions.setLayout(new FormLayout());
		permissions.setHeadingHtml("Permissions Details");
		
		PrivilegesToolbar privilegesToolbar = new PrivilegesToolbar();		
		permissions.add(privilegesToolbar,formData);
		
		TreeStore<ModelData> treeStore = new TreeStore<ModelData>();
		privilegeTreePanel = new TreePanel<ModelData>(treeStore);
		// Nodes are keyed by their "id" property, which is what findModel(String) looks up in
		// setChildrenCheckedState and in the dependent-action search.
		treeStore.setKeyProvider(new ModelKeyProvider<ModelData>() {
			public String getKey(ModelData model) {
				return model.<String> get("id");
			}
		});
		
		treeStore.sort("Name", Style.SortDir.ASC); 
		// Among siblings, non-folder nodes come before folders, and nodes of the same kind are
		// ordered by "Name"; for example, leaf "Zeta" precedes folder "Alpha".
		treeStore.setStoreSorter(new StoreSorter<ModelData>() {
		    public int compare(Store<ModelData> store, ModelData treeItem1, ModelData treeItem2, String property) {
		    	boolean treeNode1 = treeItem1 instanceof PrivilegeMetadataDataFolder;
		    	boolean treeNode2 = treeItem2 instanceof PrivilegeMetadataDataFolder;
		    	if(treeNode1 && !treeNode2) {
			    	return 1;
		    	}else if(!treeNode1 && treeNode2) {
			    	return -1;
		    	}
		    	String treeItemName1 = treeItem1.<String> get("Name");
		    	String treeItemName2 = treeItem2.<String> get("Name");
		        return (treeItemName1.compareTo(treeItemName2));  
		    }
		});
		

		privilegeTreePanel.setDisplayProperty("Name");
		privilegeTreePanel.setStateful(true);
		privilegeTreePanel.setCheckable(true);
		// Checkboxes appear on leaves only and checking never cascades, so folder-wide checking
		// goes through setChildrenCheckedState.
		privilegeTreePanel.setCheckStyle(TreePanel.CheckCascade.NONE);
		privilegeTreePanel.setCheckNodes(TreePanel.CheckNodes.LEAF);
		privilegeTreePanel.setAutoLoad(true);
		
		privilegeTreePanel.addCheckListener(new CheckChangedListener<ModelData>() {
			  public void checkChanged(CheckChangedEvent<ModelData> event) {
			  }});

		// Runs before this method has ever been called with true, so here it only clears; the
		// tracking listener is attached only by a call with true.
		addChangeListener(false);
		permissions.add(privilegeTreePanel,formData);
		panel.add(permissions);
		
		panel.setButtonAlign(Style.HorizontalAlignment.RIGHT);	
		Button submitButton = new Button("Submit");
		panel.addButton(submitButton);
		submitButton.addSelectionListener(new SelectionListener<ButtonEvent>(){
			@Override
			public void componentSelected(ButtonEvent ce) {
				// The event carries no data.
				Dispatcher.get().dispatch(CustomEvents.ProfileManagementUpdateProfileInit);				
			}
			
		});

		return panel;
	}

	/**
	 * With true, attaches a CheckChange listener that marks the tree modified and checks dependent
	 * privileges; with false, detaches the CheckChange listeners, so programmatic setChecked calls
	 * then neither set profileDetailsTreeModified nor check dependents.
	 */
	public void addChangeListener(boolean addListener) {
		if(addListener){
			privilegeTreePanel.addListener(Events.CheckChange, new Listener<TreePanelEvent<ModelData>>() {
				public void handleEvent(TreePanelEvent<ModelData> be) {
					ModelData data = be.getItem();
					boolean isChecked = be.isChecked();
					// Only PrivilegeMetadataDataTreeNode items count; other nodes are ignored.
					if (data instanceof PrivilegeMetadataDataTreeNode) {
						PrivilegeMetadataDataTreeNode dataItem = (PrivilegeMetadataDataTreeNode) data;
						privilegeTreePanel.setChecked(dataItem, isChecked);
						profileDetailsTreeModified = true;
						// Checking a leaf also checks every action the metadata model lists as
						// dependent on its id, while unchecking leaves them alone. Example: if A
						// lists B and C, ticking A ticks B and C, and unticking A keeps B and C
						// ticked.
						if(isChecked){
							String searchAction =  dataItem.<String>get("id");
							PrivilegeMetadataModel metamodelInstance = PrivilegeMetadataModel.getInstance();
							if(metamodelInstance != null) {
								List<String> dependentActionsList = metamodelInstance.dependentActionsList(searchAction);
								if(dependentActionsList != null) {
									Iterator<String> iter = dependentActionsList.iterator();
									while(iter.hasNext()){
										String dependentActionX = iter.next();
										PrivilegeMetadataDataTreeNode treeNodeLeaf = (PrivilegeMetadataDataTreeNode) privilegeTreePanel.getStore().findModel(dependentActionX);
										// Dependent ids with no matching node in the store are
										// skipped.
										if(treeNodeLeaf != null && treeNodeLeaf instanceof PrivilegeMetadataDataTreeNode ) {
											privilegeTreePanel.setChecked(treeNodeLeaf, true);
										}
									}
								}
							}
						}
					}
				}
			});
		}else {
			// Walks the registered CheckChange listeners and removes them from the tree.
			List<Listener<? extends BaseEvent>> listeners = privilegeTreePanel.getListeners(Events.CheckChange);
			
			if(listeners != null) {
				for (int index = 0; index < listeners.size(); index++) {
					privilegeTreePanel.removeListener(Events.CheckChange, listeners.get(index));
				}
			}
		}
	}

	public void draw() {
		// Lays out the whole panel, then forces the west panel to lay out again.
		layout();
		westPanel.layout(true);
	}

	private Widget getCentrePanel() {

		ContentPanel centrePanel = new ContentPanel();
		centrePanel.setFrame(true);
		// 600×300 is only a starting size; the border layout's centre region sizes it.
		centrePanel.setSize(600, 300);
		centrePanel.setHeadingHtml(StringConstants.INSTANCE.editProfile());
		centrePanel.setLayout(new FitLayout());
		centrePanel.add(createFormPanel());
		centrePanel.setBodyStyle("background-color: white; border: 1px solid #A0A0A0");
		return centrePanel;
	}

	private LayoutData getCentrePanelData() {
		BorderLayoutData centerData = new BorderLayoutData(
				Style.LayoutRegion.CENTER);
		centerData.setSplit(true);
		centerData.setMargins(new Margins(0));
		return centerData;
	}

	/**
	 * Returns the raw field text, unlike getNewDesc, which holds the encoded text.
	 */
	public String getDescription() {
		return description.getValue();
	}

	public String getName() {
		return name.getValue();
	}

	private Widget getNorthPanel() {
		ContentPanel northPanel = new ContentPanel();
		northPanel.setHeaderVisible(false);
		
		northPanel.setHeadingHtml(StringConstants.INSTANCE.profileList());
		ProfileManagementToolBar toolBar = new ProfileManagementToolBar();
		northPanel.setTopComponent(toolBar);
		
		return northPanel;
	}

	private LayoutData getNorthPanelData() {
		// A fixed 25-pixel strip for the toolbar that can't be resized, with 5 pixels of space
		// below it.
		BorderLayoutData northData = new BorderLayoutData(Style.LayoutRegion.NORTH, 25);
		northData.setSplit(false);
		northData.setFloatable(false);
		northData.setMargins(new Margins(0, 0, 5, 0));
		return northData;
	}
	
	public TreePanel<ModelData> getPrivilegeTreePanel() {

		return privilegeTreePanel;

	}
	
	public Grid<ProfileNameData> getProfileNameGrid() {
		return profileNameGrid;
	}
	
	public ProfileNameModel getProfileNameModel() {
		return profileNameModel;
	}
	
	private Widget getWestPanel() {

		westPanel = new ContentPanel();
		westPanel.setHeadingHtml(StringConstants.INSTANCE.nameProfile());
		westPanel.setHeaderVisible(false);
		westPanel.setFrame(true);
		// Starting width for the west region, which can be resized and collapsed.
		westPanel.setSize(300, 300);
		westPanel.setLayout(new FitLayout());

		westPanel.add(addProfileNamesGrid());
		// Sets the same MULTI mode already set on the checkbox selection model.
		profileNameGrid.getSelectionModel().setSelectionMode(Style.SelectionMode.MULTI);
		return westPanel;
	}

	private LayoutData getWestPanelData() {
		BorderLayoutData westData = new BorderLayoutData(Style.LayoutRegion.WEST);
		westData.setSplit(true);
		westData.setCollapsible(true);
		westData.setFloatable(true);
		westData.setMargins(new Margins(0, 5, 0, 0));
		return westData;
	}
	
	public boolean isExpanded() {
		return isExpanded;
	}
	
	/**
	 * Sets the check state of every leaf below the folder keyed nodeKey, recursing into
	 * subfolders, without checking the folder itself; it returns quietly if the key is not found,
	 * the folder reports itself as a leaf, or it has no children. Example: folder F with leaf a
	 * and subfolder G holding leaf b; state true checks a, then recurses into G and checks b.
	 */
	public void setChildrenCheckedState(String nodeKey, boolean state) {
		PrivilegeMetadataDataFolder treeNodeFolder = (PrivilegeMetadataDataFolder) privilegeTreePanel.getStore().findModel(nodeKey);
		if(treeNodeFolder==null || treeNodeFolder.isLeaf()){
			return;
		}
		int childrenCount = treeNodeFolder.getChildCount();
		if(childrenCount == 0){
			return;
		}
		List<ModelData> treeFolderChildren = treeNodeFolder.getChildren();
		Iterator<ModelData> treeFolderChildIterator = treeFolderChildren.iterator();
		while(treeFolderChildIterator.hasNext()){
			ModelData folderLeafNode = treeFolderChildIterator.next();
			if(folderLeafNode instanceof PrivilegeMetadataDataFolder){
				setChildrenCheckedState(((PrivilegeMetadataDataFolder)folderLeafNode).getId(), state);				
			}else{
				privilegeTreePanel.setChecked(folderLeafNode, state);
			}
		}
	}

	public void setDescription(String profileDesc) {
		description.setValue(profileDesc);
	}

	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	/**
	 * Shows or hides the edit form. It relies on createFormPanel having run.
	 */
	public void setFormVisibility(boolean isVisible) {
		panel.setVisible(isVisible);
		
	}

	public void setName(String profileName) {
		name.setValue(profileName);
	}
	
	public void setNewName(String profileNewName) {
		newName = profileNewName;
	}
	
	public String getNewName() {
		return newName;
	}
	
	/**
	 * A text field's FieldEvent carries its values as Object; this gives them back as the text
	 * they are, null staying null.
	 */
	private static String text(Object fieldValue) {
		return fieldValue == null ? null : fieldValue.toString();
	}

	/**
	 * Rejects null, names longer than 130 characters, and names containing any of / ? $ ' \ # & ";
	 * for example, "Ops/Admin" fails because of the '/', while "Ops Admin" passes.
	 */
	private boolean validate(String profileName) {
		String profileNamePattern = "^.*[/?\\$'\\\\#&\"].*$";
		if (profileName == null) {
			return false;
		}
		if (profileName.length() > 130) {
			return false;
		}
		return false == profileName.matches(profileNamePattern);
	}

}
