/*
 * Builds, when the container is rendered, a single-column grid for group search results over an
 * initially empty store, and exposes that grid, its selected row and a search wildcard string to
 * other code. The grid is created only in onRender, so getGrid returns null and getSelectedItem
 * cannot be used until the container has rendered.
 */
package com.quarazo.client.framework.usermanagement;

import com.quarazo.client.Utils.StringConstants;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.List;

public class UserManagementGroupGridView extends LayoutContainer {

	/**
	 * Stays null until onRender runs; getGrid and getSelectedItem depend on it.
	 */
	private Grid<ModelData> grid = null;

	/**
	 * Only stored and returned by the accessors below; nothing in this class reads it.
	 */
	private String wildCard = new String();

	@Override
	protected void onRender(Element parent, int index) {
		super.onRender(parent, index);

		// create the column configuration, define the columns
		List<ColumnConfig> columns = new ArrayList<ColumnConfig>();
		// create columns
		ColumnConfig columnUFN = new ColumnConfig("GroupUFN",
				StringConstants.INSTANCE.searchResults(), 350);

		// add columns to list
		columns.add(columnUFN);

		// create the column model
		ColumnModel columnModel = new ColumnModel(columns);

		// the grid starts with an empty list store
		grid = new Grid<ModelData>(new ListStore<ModelData>(), columnModel);
		// Single selection means getSelectedItem refers to at most one row.
		grid.getSelectionModel().setSelectionMode(
				com.extjs.gxt.ui.client.Style.SelectionMode.SINGLE);
		grid.setStripeRows(true);
		grid.setColumnLines(true);
		grid.setTrackMouseOver(true);
		grid.setLoadMask(false);
		// Uses the same id as the column config above, so that one column takes up the remaining
		// width.
		grid.setAutoExpandColumn("GroupUFN");
		grid.setBorders(true);
		grid.getView().setForceFit(true);
		grid.getView().setAutoFill(true);
		// Shown whenever the store has no rows, which is the case right after rendering because
		// the store starts empty.
		grid.getView().setEmptyText(
				StringConstants.INSTANCE.groupSearchEmptyMessage());

		add(grid);
		// FitLayout sizes the single child grid to fill this container.
		setLayout(new FitLayout());

	}

	public String getSearchWildcard() {
		return wildCard;
	}

	public void setSearchWildcard(String wildCard) {
		this.wildCard = wildCard;
	}

	public Grid<ModelData> getGrid() {
		return grid;
	}

	/**
	 * Returns the one selected row, or null when nothing is selected.
	 */
	public ModelData getSelectedItem() {
		return grid.getSelectionModel().getSelectedItem();
	}
}
