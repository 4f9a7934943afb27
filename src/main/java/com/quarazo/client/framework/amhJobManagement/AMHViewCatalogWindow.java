package com.quarazo.client.framework.amhJobManagement;

import com.quarazo.client.Utils.FilterControl;
import com.quarazo.client.Utils.StringConstants;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.user.client.Element;

/**
 * This Class instantiates a dialog window with cell grid which display catalog(s) in catalog view
 *
 */
public class AMHViewCatalogWindow extends Window {

	//Grid with catalogs
	AMHViewCatalogGrid catalogGrid=null;
	TextField <Integer> textField = new TextField<Integer>();
	/**
	 * The catalog count arrives as text and is parsed only when the toolbar is built.
	 */
	String count = "";
	//Initializes the dialog window with report data grid
	public AMHViewCatalogWindow(AMHViewCatalogGrid catalogGrid, String count)
	{
		this.catalogGrid=catalogGrid;
		this.count = count;
	}

	/**
	 * Renders dialog box window
	 */
	@Override
	protected void onRender(Element parent, int pos) 
	{
		// Content is built on first render, not in the constructor, so the grid's store and the
		// count are read only when the window is shown.
		super.onRender(parent, pos);

		setHeadingHtml(StringConstants.INSTANCE.selectedCatalogDisplay());
		setModal(true);
		setBodyBorder(false);
		setBorders(false);
		setHeaderVisible(true);
		setLayoutOnChange(true);
		setMinHeight(250);
		setMinWidth(530);
		setLayout(new FitLayout());
		setExpanded(true);
		setMaximizable(true);
		add(getContentPanel());
	}

	//This method instantiates and includes cell grid in content panel
	private ContentPanel getContentPanel() 
	{
		ContentPanel contentPanel = new ContentPanel();
		contentPanel.setHeaderVisible(false);
		contentPanel.setLayout(new FitLayout());	
		contentPanel.setTopComponent(fillToolBar());
		contentPanel.add(catalogGrid);
		return contentPanel;
	}

	
	//This method instantiates a toolBar and adds a filter and the catalog count to it
	
	private ToolBar fillToolBar() {

		ToolBar toolBar=new ToolBar();
		toolBar.setSpacing(5);
		// The filter works on the grid's current store by the "catalogName" field. setGridStore
		// must run before the window is rendered, or there is no store to filter.
		FilterControl<ModelData> filterControl=new FilterControl<ModelData>(catalogGrid.getStore(),"catalogName"){

			@Override
			protected void onFilter() {

				super.onFilter();

			}
		};
		toolBar.add(filterControl);
		toolBar.add(new SeparatorToolItem());
		LabelField labelField = new LabelField("Count");
		toolBar.add(labelField);
		textField.setReadOnly(true);
		textField.setWidth(75);
		// count must be a decimal integer string; for example "12" shows 12. An empty, null or
		// non-numeric value makes parseInt throw while the window renders.
		textField.setValue(Integer.parseInt(count));
		toolBar.add(textField);
		return toolBar;
	}

}
