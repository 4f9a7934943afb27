/*
 * Text field that filters a bound store, keeping records whose listed string fields contain the
 * typed text, ignoring case. Both constructors fill the field list before binding, and the store
 * calls doSelect once per record.
 */
package com.quarazo.client.Utils;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.widget.form.StoreFilterField;

import java.util.ArrayList;
import java.util.List;

public class FilterControl<M extends ModelData> extends StoreFilterField<M> 
{
	/**
	 * Names of record properties to search, tested in insertion order; the first one that matches
	 * accepts the record.
	 */
	private List<String> filterFieldInStore = new ArrayList<String>();
	public FilterControl(Store<M> bindStore, String filterFieldInStore) 
	{
		super();
		this.filterFieldInStore.add(filterFieldInStore);
		setEmptyText(StringConstants.INSTANCE.filter());
		if (bindStore != null) 
		{
			bind(bindStore);
		}
	}

	public FilterControl(Store<M> bindStore,String[] filterFieldInStore)
	{
		super();
		for(String filter : filterFieldInStore)
		{
			this.filterFieldInStore.add(filter);
		}
		setEmptyText(StringConstants.INSTANCE.filter());
		if (bindStore != null) 
		{
			bind(bindStore);
		}
	}
	@Override
	protected boolean doSelect(Store<M> store, M parent, M record,
			String property, String filter) 
	{
		// Ignores the property argument and tests each configured field instead. An empty filter
		// accepts any record with a non-null field, and a non-String value throws
		// ClassCastException.
		for(String filterField : this.filterFieldInStore)
		{
            String name = (String) record.get(filterField);
            if (name == null)
            {
            	continue;
            }
            name = name.toLowerCase();
            if(name.contains(filter.toLowerCase()))
            {
            	return true;
            }
		}
		return false;
	}
}
