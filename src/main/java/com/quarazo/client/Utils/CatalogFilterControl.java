package com.quarazo.client.Utils;

import com.quarazo.client.mvc.events.CustomEvents;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.store.Store;

/**
 * Catalog filter field implementation. Triggers a "FilterComplete" event
 * when the trigger on the filter field is clicked
 *
 * @param <M> the model type
 */
public class CatalogFilterControl <M extends ModelData> extends FilterControl<M> {
    /**
     * Holds the last value seen by validation, so the search can read the typed text.
     */
    private String filterString;

    /**
     * Creates a new field filter.
     *
     * @param bindStore the bind store
     * @param filterFieldInStore the store field to be filtered
     */
    public CatalogFilterControl(Store<M> bindStore, String filterFieldInStore) {
        super(bindStore, filterFieldInStore);
        setTitle("Enter filter and click Search");
        setEmptyText("Enter filter and click Search");
        setWidth(200);
    }

    @Override
    protected boolean doSelect(Store<M> store, M parent, M record,
            String property, String filter) {
        // Always false, so typing never hides records in the bound stores; the search runs only
        // through the dispatched event.
        return false;
    }

    @Override
    protected void onTriggerClick(ComponentEvent ce) {
        // The text and every store filter are cleared before the event is sent, so listeners start
        // from unfiltered stores.
        setValue(null);
        for (Store<M> s : stores) {
            s.clearFilters();
        }

        // Dispatch FilterComplete event
        AppEvent filterComplete =
                new AppEvent(CustomEvents.CatalogManagementEvent_FilterComplete);
        Dispatcher dispatcher = Dispatcher.get();
        dispatcher.dispatch(filterComplete);
    }
    
    @Override
    protected boolean validateValue(String value) {
    	// Validation serves as a hook to capture each typed value. It always accepts, so the field
    	// never shows an error state.
    	setFilterString(value);    	
    	return true;
    }
    
    /**
     * Sets the filter string
     * @param filterString
     * 			String representing filter
     */
    public void setFilterString(String filterString) {
		this.filterString = filterString;
	}

    /**
     * Returns the filter string
     * @return The filter string
     */
	public String getFilterString() {
		return filterString;
	}    
}
