package com.quarazo.client.framework.sessionmanagement;

import com.extjs.gxt.ui.client.widget.ContentPanel;

/**
 * 
 * This interface defines the function to build Session Management Tab UI
 * component 
 * 
 */
public interface SessionManagementPanelBuilderI {
	/**
	 * Builds the Session Management tab panel around the given profile panel.
	 */
	public ContentPanel BuildPanel(SessionManagementProfilePanel profilePanel);
}
