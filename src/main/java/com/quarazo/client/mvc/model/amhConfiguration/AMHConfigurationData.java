/*
 * Option model whose extra "OPTION_CHANGED" property holds the set of property names edited since
 * the last load or save. The listener adds names through setIsChanged, AMHConfigurationModel reads
 * them to build a save request, and removeChangedState drops them after a successful save.
 */
package com.quarazo.client.mvc.model.amhConfiguration;

import com.extjs.gxt.ui.client.core.FastSet;
import com.extjs.gxt.ui.client.data.BaseModel;

import java.util.Set;

public class AMHConfigurationData extends BaseModel {
	public AMHConfigurationData() {}

	public AMHConfigurationData(AMHConfigurationData option){
		setProperties(option.getProperties());
		Set<String> changed = option.getIsChanged();
		if(changed != null){
			// The copy gets its own set holding the same names, so names added to one model later
			// do not appear in the other.
			FastSet copy = new FastSet();
			copy.addAll(changed);
			set("OPTION_CHANGED", copy);
		}
	}	
	
	public void setIsChanged(String isChanged) {
		Object runningItem = getIsChanged();
		if(runningItem == null){
			runningItem = new FastSet();
		}

		((Set<String>)runningItem).add(isChanged);
		set("OPTION_CHANGED", runningItem);
	}
	
	@SuppressWarnings("unchecked")
	public Set<String> getIsChanged() {
		return get("OPTION_CHANGED");
	}
	
	/**
	 * Afterwards getIsChanged returns null, which updateOptions treats as nothing to save.
	 */
	public void removeChangedState() {
		this.remove("OPTION_CHANGED");
	}
}
