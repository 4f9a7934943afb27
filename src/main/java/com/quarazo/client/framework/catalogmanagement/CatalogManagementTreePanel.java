/*
 * Stateful tree of catalog entries that labels nodes with their entrydisplay property, picks each
 * node's icon from its single-letter type code, and tracks whether Ctrl is held. The flag is set
 * when Ctrl goes down and cleared when it comes up, before the base class processes the key event.
 * It is read and written through the two isCopyOrMove overloads.
 */
package com.quarazo.client.framework.catalogmanagement;

import com.quarazo.client.Utils.Resource;
import com.quarazo.client.mvc.model.catalogmanagement.CatalogManagementEntryData;
import com.extjs.gxt.ui.client.data.ModelIconProvider;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanel;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

public class CatalogManagementTreePanel extends TreePanel<CatalogManagementEntryData>
{
	private boolean isCopyOrMove;

	public CatalogManagementTreePanel(TreeStore<CatalogManagementEntryData> store)
	{
		super(store);
		setSize(200, 400);
		setDisplayProperty("entrydisplay");
		// With setStateful the panel saves its state keyed by its id, which is fixed here.
		setId("TreeStateId");
		setStateful(true);
		isCopyOrMove(false);
		setAutoSelect(true);
		setIconProvider(new ModelIconProvider<CatalogManagementEntryData>()
		{
			@Override
			public AbstractImagePrototype getIcon(CatalogManagementEntryData model)
			{
				// Type codes are compared ignoring case. Any code not listed, including an empty
				// one, falls back to the catalog_create image, while a null type throws at the
				// first comparison.
				String sEntryType = model.getType();

				if (true == sEntryType.equalsIgnoreCase("M"))
				{
					return AbstractImagePrototype.create(Resource.INSTANCE.catalog_entry_mart());
				}
				else if (true == sEntryType.equalsIgnoreCase("L"))
				{
					return AbstractImagePrototype.create(Resource.INSTANCE.catalog_entry_library());
				}
				else if (true == sEntryType.equalsIgnoreCase("D"))
				{
					return AbstractImagePrototype.create(Resource.INSTANCE.catalog_entry_model());
				}
				else if (true == sEntryType.equalsIgnoreCase("T"))
				{
					return AbstractImagePrototype.create(Resource.INSTANCE.catalog_entry_template());
				}
				else if (true == sEntryType.equalsIgnoreCase("K"))
				{
					return AbstractImagePrototype.create(Resource.INSTANCE.catalog_entry_markedversion());
				}
				else if (true == sEntryType.equalsIgnoreCase("V"))
				{
					return AbstractImagePrototype.create(Resource.INSTANCE.catalog_entry_deltaversion());
				}
				else
					return AbstractImagePrototype.create(Resource.INSTANCE.catalog_create());
			}
		});
	}

	@Override
	public void onComponentEvent(ComponentEvent ce)
	{
		// Holding Ctrl switches drag and drop between copy and move
		if (((ce.getEventTypeInt() == Event.ONKEYDOWN) || (ce.getEventTypeInt() == Event.ONKEYPRESS))
				&& ce.getKeyCode() == KeyCodes.KEY_CTRL)
		{
			this.isCopyOrMove(true);
		}
		else if ((ce.getEventTypeInt() == Event.ONKEYUP) && (ce.getKeyCode() == KeyCodes.KEY_CTRL))
		{
			this.isCopyOrMove(false);
		}
		// The flag is updated before the base handler runs, so code reacting to this key event
		// already sees the new value.
		super.onComponentEvent(ce);
	}

	public void isCopyOrMove(boolean isCopyOrMove)
	{
		this.isCopyOrMove = isCopyOrMove;
	}

	public boolean isCopyOrMove()
	{
		return isCopyOrMove;
	}
}
