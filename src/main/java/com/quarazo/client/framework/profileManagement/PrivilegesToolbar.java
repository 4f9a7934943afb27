/*
 * Builds a toolbar of four labelled icon buttons (check all, uncheck all, expand all, collapse
 * all) and turns each click into an application-wide event on the GXT dispatcher, for the
 * privilege tree to act on. A single selection listener serves all four buttons. It works out
 * which event to send by comparing the clicked button's HTML label with the localized strings that
 * were used to create the labels.
 */
package com.quarazo.client.framework.profileManagement;

import com.quarazo.client.Utils.Resource;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.mvc.events.CustomEvents;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

/*
 * Function        : Defining the toolbar used in Privilege Tree Field Scrollable panel
 * */
public class PrivilegesToolbar extends ToolBar {
    
    public PrivilegesToolbar() {
        // The label string given here is also the key the handler compares against, so a button's
        // label and its branch in the handler must use the same StringConstants accessor.
        final Button checkAll = new Button(StringConstants.INSTANCE.checkAll(), AbstractImagePrototype.create(Resource.INSTANCE.check_all()));
        final Button uncheckAll = new Button(StringConstants.INSTANCE.unCheckAll(), AbstractImagePrototype.create(Resource.INSTANCE.uncheck_all()));
        final Button expandAll = new Button(StringConstants.INSTANCE.expandAll(), AbstractImagePrototype.create(Resource.INSTANCE.expand_all()));
        final Button collapseAll = new Button(StringConstants.INSTANCE.collapseAll(), AbstractImagePrototype.create(Resource.INSTANCE.collapse_all()));
        
        checkAll.setToolTip(StringConstants.INSTANCE.tooltip_checkall());
        uncheckAll.setToolTip(StringConstants.INSTANCE.tooltip_uncheckall());
        expandAll.setToolTip(StringConstants.INSTANCE.tooltip_expandall());
        collapseAll.setToolTip(StringConstants.INSTANCE.tooltip_collapseall());
        
        add(checkAll);
        // Separators are placed only between the buttons, giving three separators for four
        // buttons.
        add(new SeparatorToolItem());
        add(uncheckAll);
        add(new SeparatorToolItem());
        add(expandAll);
        add(new SeparatorToolItem());
        add(collapseAll);
        
        // The handler identifies a button by its label text rather than by a button reference.
        // Renaming a label therefore changes which branch that button reaches.
        SelectionListener<ButtonEvent> handler = new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent ce) {
                Button source = ce.getButton();
                String title = source.getHtml();
                // The labels are checked in order. A label that is none of the four strings sends
                // no event at all.
                if(title == StringConstants.INSTANCE.checkAll()) {
                    Dispatcher dispatcher = Dispatcher.get();
                    dispatcher.dispatch(new AppEvent(CustomEvents.ProfileManagementPrivilegeTreeCheckAll));
                } else if (title == StringConstants.INSTANCE.unCheckAll()) {
                    Dispatcher dispatcher = Dispatcher.get();
                    dispatcher.dispatch(new AppEvent(CustomEvents.ProfileManagementPrivilegeTreeUncheckAll));
                } else if (title == StringConstants.INSTANCE.expandAll()) {
                    Dispatcher dispatcher = Dispatcher.get();
                    dispatcher.dispatch(new AppEvent(CustomEvents.ProfileManagementPrivilegeTreeExpandAll));
                } else if (title == StringConstants.INSTANCE.collapseAll()) {
                    Dispatcher dispatcher = Dispatcher.get();
                    dispatcher.dispatch(new AppEvent(CustomEvents.ProfileManagementPrivilegeTreeCollapseAll));
                }
            }};
            
            // The same listener instance is registered on every button, so adding a button also
            // needs a new label branch in the handler.
            checkAll.addSelectionListener(handler);
            uncheckAll.addSelectionListener(handler);
            expandAll.addSelectionListener(handler);
            collapseAll.addSelectionListener(handler);
    }
}
