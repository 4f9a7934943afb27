/*
 * A modal window for picking a group for the add-user form. The user types a search term and
 * clicks the trigger. After validation, the term is set on the list view as its wildcard and the
 * list view is dispatched with `UserManagementGroupSearchInit`. The submit button follows the list
 * selection alone. Submitting passes the selected `ModelData` to `parent.searchGroupCallback` and
 * then closes the window.
 */
package com.quarazo.client.framework.usermanagement;

import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.mvc.events.CustomEvents;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FormButtonBinding;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.TriggerField;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.google.gwt.user.client.Element;

public class UserManagementGroupFindForm extends Window
{
	private Button submitBtn = null;
	private TriggerField<String> groupIdentifier = null;
	private UserManagementGroupGridView userGroupListView = null;
	/**
	 * The add-user window that receives the chosen group through `searchGroupCallback`.
	 */
	private UserManagementAddUserForm parent = null; 
	
	public UserManagementGroupFindForm(UserManagementAddUserForm parent)
	{
		this.parent = parent;
	}
	@Override
	protected void onRender(Element parent,int index) 
	{
		super.onRender(parent,index);
		
		setHeadingHtml(StringConstants.INSTANCE.groupFind());

		setModal(true);        
		setBodyBorder(false);
		setBorders(false);    
		setHeaderVisible(true);
		setLayoutOnChange(true);
		
		setMinHeight(250);
		setMinWidth(450);
		setLayout(new FitLayout());
		add(getGroupFindForm());
	}
	private FormPanel getGroupFindForm()
	{
		FormPanel searchForm = new FormPanel();
		searchForm.setBorders(false);
		searchForm.setBodyBorder(false);
		searchForm.setHeaderVisible(false);
		
		groupIdentifier = createGroupIdentifierField();
		
		userGroupListView = new UserManagementGroupGridView();
		
		
		Margins margin = new Margins(0, 10, 0, 0);
		
		FormData formData = new FormData("100%");
		formData.setMargins(margin);
		searchForm.add(groupIdentifier,formData);
		
		// The list is given full width and a height anchored 20 pixels short, leaving room below
		// the search field.
		formData = new FormData("100% -20");
		formData.setMargins(margin);
		searchForm.add(userGroupListView ,formData);
		
		submitBtn = getSubmitButton();
	
		searchForm.addButton(submitBtn);
		searchForm.addButton(getCancelButton());
		
		// The submit button depends only on a group being selected in the list
		FormButtonBinding binding = new FormButtonBinding(searchForm)
	    {
		      // The button is enabled or disabled straight from the list selection, so the search
		      // box's validity plays no part.
		      protected boolean checkPanel()
		      {
		        
		    	if(userGroupListView.getSelectedItem() != null)
		    		submitBtn.enable();
		    	else
		    		submitBtn.disable();
		    	
		    	return true;
		      }
	    };
	    binding.addButton(submitBtn);
	    
	    return searchForm;
	}
	
	private Button getCancelButton()
	{
		Button cancelBtn = new Button(StringConstants.INSTANCE.cancel());
		cancelBtn.addSelectionListener(new SelectionListener<ButtonEvent>() 
		{
			@Override
			public void componentSelected(ButtonEvent ce) 
			{
				UserManagementGroupFindForm.this.hide();
			}
		});
		cancelBtn.addStyleName("ca-gray");
		return cancelBtn;
	}
	private Button getSubmitButton()
	{
		Button submitBtn = new Button(StringConstants.INSTANCE.submit());
		submitBtn.addSelectionListener(new SelectionListener<ButtonEvent>() 
		{  
			@Override
			public void componentSelected(ButtonEvent ce) 
			{
				Submit();
			}  
		}); 
		return submitBtn;
	}
	
	private TriggerField<String> createGroupIdentifierField()
	{
		TriggerField<String> groupIdentifier = new TriggerField<String>() 
		{
		      @Override
		      protected void onTriggerClick(ComponentEvent ce) 
		      {
		        super.onTriggerClick(ce);
		        // Only the trigger click starts a search; typing in the field alone does not.
		        onSearch();
		      }
	    };
	    groupIdentifier.setEmptyText(StringConstants.INSTANCE.groupFindMessage());	
	    groupIdentifier.setHideLabel(true);
	    groupIdentifier.setAutoWidth(true);
	    
	    groupIdentifier.setTriggerStyle("x-form-search-trigger");
	    groupIdentifier.setAllowBlank(false);
	    groupIdentifier.setMaxLength(450);
		return groupIdentifier;
	}
	
	private void onSearch() 
    {
		// The field rejects blanks, so an empty search shows an error and nothing is dispatched.
		if(groupIdentifier.validate())
		{
			// The wildcard is set before dispatching, so whatever handles the event finds the term
			// already on the list view.
			userGroupListView.setSearchWildcard(groupIdentifier.getValue());
			Dispatcher dispatcher = Dispatcher.get();
			dispatcher.dispatch(CustomEvents.UserManagementGroupSearchInit, userGroupListView);
		}
    }  
	
	private void Submit()
	{
		// Does nothing when no group is selected. Otherwise the parent is updated before this
		// window hides.
		ModelData groupData = userGroupListView.getSelectedItem();
		if(groupData != null)
		{
			parent.searchGroupCallback(groupData);
			hide();
		}
	}
}
