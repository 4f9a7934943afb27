/*
 * Builds the session tree, a single-selection, stateful tree that labels each node by its
 * "details" property. BuildSessionTree is the factory: it wires the store, selection model, icons
 * and the toolbar that fillToolBar fills with a filter box and expand and collapse buttons. The
 * filter is bound to that same store. RebindTreeStore loads JSON into a store through
 * SessionManagementModel, after which RebindFilter must point the filter at the store again.
 */
package com.quarazo.client.framework.sessionmanagement;

import com.quarazo.client.Utils.FilterControl;
import com.quarazo.client.Utils.Resource;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.mvc.model.sessionmanagement.SessionDetails;
import com.quarazo.client.mvc.model.sessionmanagement.SessionManagementModel;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelKeyProvider;
import com.extjs.gxt.ui.client.data.ModelType;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanel;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanelSelectionModel;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

public class SessionManagementTreePanel extends TreePanel<SessionDetails> {
	/**
	 * Start of every node key, which the key provider joins with type and id so that nodes of
	 * different types sharing an id stay distinct; type session with id 7 gives Sessions_session7.
	 */
	protected static final String s_ksTreeStatePrefix = "Sessions_";
	/**
	 * Fixed component id; stateful components save and restore their state under their id, so
	 * every tree built here shares one saved state.
	 */
	protected static final String s_ksTreeStateName = "TreeStateId";

	/**
	 * Filter texts that doSelect treats as status choices instead of name searches.
	 */
	protected static final String s_ksSessionStatus_All = "All";
	protected static final String s_ksSessionStatus_Active = "Active";
	protected static final String s_ksSessionStatus_InActive = "Inactive";
	protected static final String s_ksSessionStatus_Disconnect = "Disconnect";
	protected static final String s_ksSessionStatus_Closed = "Closed";

	private ToolBar m_wTreeToolbar = new ToolBar();
	private FilterControl<SessionDetails> m_wfilterControl = null;

	public SessionManagementTreePanel(TreeStore<SessionDetails> store) {
		super(store);
	}

	public static SessionManagementTreePanel BuildSessionTree() {
		// Create Store
		TreeStore<SessionDetails> store = new TreeStore<SessionDetails>();
		store.setKeyProvider(new ModelKeyProvider<SessionDetails>() {
			public String getKey(SessionDetails model) {
				return s_ksTreeStatePrefix + model.getType() + model.getId();
			}
		});

		// Create tree & selection model
		TreePanelSelectionModel<SessionDetails> selectionModel = new TreePanelSelectionModel<SessionDetails>() {
			@Override
			protected void onSelectChange(SessionDetails model, boolean select) {
				super.onSelectChange(model, select);
				if (select) {
					SessionManagementModel.getCurrentSessionId();
				}
			}
		};
		// Single selection, since the details and context menu code read one selected item.
		selectionModel.setSelectionMode(Style.SelectionMode.SINGLE);

		SessionManagementTreePanel tree = new SessionManagementTreePanel(store);
		tree.setSelectionModel(selectionModel);
		tree.setIconProvider(new SessionManagementTreeICONProvider<SessionDetails>());

		// Node text comes from each model's "details" property.
		tree.setDisplayProperty("details");
		tree.setAutoSelect(true);
		tree.setAutoLoad(true);

		/* Store State Parameter so it can be restored */
		tree.setId(s_ksTreeStateName);
		tree.setStateful(true);

		tree.fillToolBar();
		return tree;
	}

	/**
	 * Method to rebind the retrieved Session
	 */
	public static void RebindTreeStore(TreeStore<SessionDetails> store,
			String sJSONResponse) {
		ModelType modeltype = SessionManagementModel.BuildSessionResponseModelType();
		SessionManagementModel.RetrieveSessionResponse(store,
				sJSONResponse, modeltype);
	}

	private void fillToolBar() {
		m_wTreeToolbar.setSpacing(5);

		// Captured so the anonymous filter control and the button listener can reach this tree.
		final SessionManagementTreePanel tree = this;

		// Field names given to FilterControl for its default text match.
		String[] filterFields = new String[] { "owner", "username" };

		m_wfilterControl = new FilterControl<SessionDetails>(
				getStore(), filterFields) {
			@Override
			protected void onFilter() {
				super.onFilter();
				// Clearing the selection after each filter run means no node hidden by the filter
				// stays selected.
				tree.getSelectionModel().deselectAll();
			}

			@Override
			protected boolean doSelect(Store<SessionDetails> store,
					SessionDetails parent, SessionDetails record,
					String property, String filter) {
				// "All" and each status name match case-insensitively. Any other text falls back to
				// the default match on the owner and username fields.
				if (filter.equalsIgnoreCase(s_ksSessionStatus_All)) {
					return true;
				} else if (filter.equalsIgnoreCase(s_ksSessionStatus_Active)) {
					// Status keywords test the record's status without case: filter "active" keeps
					// a record whose status is "ACTIVE" and drops one that is "Inactive".
					return record.getStatus().equalsIgnoreCase(
							s_ksSessionStatus_Active);
				} else if (filter.equalsIgnoreCase(s_ksSessionStatus_InActive)) {
					return record.getStatus().equalsIgnoreCase(
							s_ksSessionStatus_InActive);
				} else if (filter.equalsIgnoreCase(s_ksSessionStatus_Closed)) {
					return record.getStatus().equalsIgnoreCase(
							s_ksSessionStatus_Closed);
				} else if (filter.equalsIgnoreCase(s_ksSessionStatus_Disconnect)) {
					return record.getStatus().equalsIgnoreCase(
							s_ksSessionStatus_Disconnect);
				}

				return super.doSelect(store, parent, record, property, filter);
			}
		};

		m_wTreeToolbar.add(m_wfilterControl);
		m_wTreeToolbar.add(new SeparatorToolItem());

		// expandAll
		final Button expandAll = new Button("", AbstractImagePrototype
				.create(Resource.INSTANCE.expand_all()));
		expandAll.setToolTip(StringConstants.INSTANCE.expandAll());
		m_wTreeToolbar.add(expandAll);

		// collapseAll
		final Button collapseAll = new Button("", AbstractImagePrototype
				.create(Resource.INSTANCE.collapse_all()));
		collapseAll.setToolTip(StringConstants.INSTANCE.collapseAll());
		m_wTreeToolbar.add(collapseAll);

		// One listener serves both buttons and tells them apart by the identity of the pressed
		// button.
		SelectionListener<ButtonEvent> handler = new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				if (ce.getButton() == expandAll) {
					tree.expandAll();
				} else if (ce.getButton() == collapseAll) {
					tree.collapseAll();
				}
			}
		};
		expandAll.addSelectionListener(handler);
		collapseAll.addSelectionListener(handler);
	}

	/**
	 * The profile panel places this toolbar as the west panel's top component.
	 */
	public ToolBar getTreeToolbar() {
		return m_wTreeToolbar;
	}

	/**
	 * Needs fillToolBar to have run, which BuildSessionTree guarantees; BindSessionTree calls this
	 * after reloading the store.
	 */
	public void RebindFilter() {
		m_wfilterControl.bind(getStore());
	}
}
