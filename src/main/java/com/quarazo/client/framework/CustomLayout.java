package com.quarazo.client.framework;

import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;

/**
 * The main screen's container: a border layout whose regions LayoutView fills with the header
 * (north), the admin panel (west), the data panel (center) and the footer (south).
 */
public class CustomLayout extends LayoutContainer {

	public CustomLayout() {
		setLayout(new BorderLayout());
		setStyleName("ca-main-layout");
	}
}
