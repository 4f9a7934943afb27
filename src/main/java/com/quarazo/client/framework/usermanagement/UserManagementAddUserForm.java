/*
 * A modal window for adding a user. It collects a user type, a username, a group and an email
 * address, and dispatches them as a `UserManagementAddUserSave` event. The three type radios
 * change which fields are shown and required. The server and Windows radios also swap the username
 * validator. The group field opens `UserManagementGroupFindForm`, which hands its choice back
 * through `searchGroupCallback`. `Submit` runs from the Enter key, the fields and the submit
 * button. It sends data only while the `FormButtonBinding` keeps the submit button enabled;
 * otherwise it runs every validator so the errors show.
 */
package com.quarazo.client.framework.usermanagement;

import com.quarazo.client.Utils.ConfirmEmailAddressValidator;
import com.quarazo.client.Utils.DataConstants;
import com.quarazo.client.Utils.EmailValidator;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.Utils.UsernameServerTypeValidator;
import com.quarazo.client.Utils.UsernameWindowsTypeValidator;
import com.quarazo.client.mvc.events.CustomEvents;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.KeyListener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.util.KeyNav;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FormButtonBinding;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.Radio;
import com.extjs.gxt.ui.client.widget.form.RadioGroup;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.form.TriggerField;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.tips.ToolTipConfig;
import com.google.gwt.user.client.Element;
import com.google.gwt.event.dom.client.KeyCodes;

public class UserManagementAddUserForm extends Window 
{
	/**
	 * Each field is created in `createUserManagementFormPanel` during rendering, so these stay
	 * null until the window is first rendered.
	 */
	private TextField<String> userName= null;
	private TriggerField<String>  groupIdentifier = null;
  private TextField<String> emailAddress = null;
  private TextField<String> confirmEmailAddress = null;
	private RadioGroup userTypeRadioGroup = null;
  
  
	private Button submitBtn = null;
	@Override
	protected void onRender(Element parent,int index) 
	{
		super.onRender(parent,index);
		setModal(true);        
	    setBodyBorder(false);
		setBorders(false);
		setHeaderVisible(true);    
		setHeadingHtml(StringConstants.INSTANCE.addUser());
		
		setMinWidth(500);
		setMinHeight(190);
		FormPanel userForm = createUserManagementFormPanel();
		add(userForm);
		setLayout(new FitLayout());
		addListener(Events.OnKeyUp, new KeyListener());
	}
	/**
	 * Enter on the window submits. Submit checks the submit button's enabled state,
	 * so an invalid form only shows its validation errors.
	 */
	public void onComponentEvent(ComponentEvent ce) 
	{
		super.onComponentEvent(ce);
		if (ce.getKeyCode() == KeyCodes.KEY_ENTER) 
		{
			Submit();
		}
	}
	private FormPanel createUserManagementFormPanel()
	{
		FormPanel userForm = new FormPanel();
		userForm.setBodyBorder(false);
		userForm.setBorders(false);
		userForm.setHeaderVisible(false);
		userForm.setFrame(false);
		
		userForm.setLabelWidth(150);
		FormData formData = new FormData("100%");
		formData.setMargins(new Margins(0, 10, 0, 0));
	  
		// Order matters: `emailAddress` must be assigned before the confirm field is built,
		// because its validator is handed the `emailAddress` field object.
		userName = createUsernameField();
		groupIdentifier = createGroupIdentifierField();
   
    emailAddress = createEmailAddressField();
    
    confirmEmailAddress = createConfirmEmailAddressField();
		
		// Built after the text fields because `radioServer.setValue(true)` runs the overridden
		// `setValue` at once, which reads and validates `userName`. Creating it earlier would hit
		// a null field.
		userTypeRadioGroup = createUserTypeGroup();
		
		// Add order is display order, so the type choice comes first and drives the fields below
		// it.
		userForm.add(userTypeRadioGroup,formData);
		userForm.add(userName,formData);
		userForm.add(groupIdentifier,formData);
    userForm.add(emailAddress,formData);
    userForm.add(confirmEmailAddress,formData);
    
		submitBtn = getSubmitButton();
		Button cancelBtn = getCancelButton();

		userForm.addButton(submitBtn);
	    userForm.addButton(cancelBtn);
	    userForm.setButtonAlign(Style.HorizontalAlignment.RIGHT);


		// The binding enables `submitBtn` only while every field in the form is valid. `Submit`
		// treats the button's enabled state as its validity check.
		FormButtonBinding binding = new FormButtonBinding(userForm);
		binding.addButton(submitBtn);
		return userForm;
	}

	private TextField<String> createUsernameField()
	{
		TextField<String> userName = new TextField<String>()
		{
			@Override
		      public void onComponentEvent(ComponentEvent ce) 
			{
		       super.onComponentEvent(ce);
		        // Only key events reach the switch, so Enter typed into the field submits the
		        // form.
		        if (ce.getEventTypeInt() == KeyNav.getKeyEvent().getEventCode())
		        {
		          switch (ce.getKeyCode()) 
		          {
		            case KeyCodes.KEY_ENTER:
		            	Submit();
		              break;
		           
		          }
		        }
		      } 
		};
		userName.setFieldLabel(StringConstants.INSTANCE.username());
		userName.setAllowBlank(false);
		userName.setMaxLength(450);
		// Starts with the server validator to match the server radio, which is selected by
		// default.
		userName.setValidator(new UsernameServerTypeValidator());
		userName.setEmptyText(StringConstants.INSTANCE.message_enterUsername());

		ToolTipConfig tooltip = new ToolTipConfig(StringConstants.INSTANCE.tooltip_enterUsername());
		tooltip.setMaxWidth(325);
		userName.setToolTip(tooltip);
		
	    return userName;
	}

	
	private TriggerField<String> createGroupIdentifierField()
	{
		// Held so the find form can call `searchGroupCallback` on this window once a group is
		// chosen.
		final UserManagementAddUserForm parent = this;
		TriggerField<String> groupIdentifier = new TriggerField<String>() 
		{
		      @Override
		      protected void onClick(ComponentEvent ce) 
		      {
		        // Overrides `onClick` rather than the trigger click, so a click anywhere on the
		        // field opens the search window.
		        super.onClick(ce);
		        UserManagementGroupFindForm findGroup = new UserManagementGroupFindForm(parent);
		        findGroup.show();
		      }
	    };
	    groupIdentifier.setTriggerStyle("x-form-search-trigger");		
		// Not editable by typing. Its value comes only from `searchGroupCallback`, which also
		// attaches the `GroupDN` that `Submit` reads.
		groupIdentifier.setReadOnly(true);
		groupIdentifier.setEditable(false);
		groupIdentifier.setFieldLabel(StringConstants.INSTANCE.groupIdentifier());
		groupIdentifier.setAllowBlank(false);
		groupIdentifier.setMaxLength(450);
		
	    return groupIdentifier;
	}

	private TextField<String> createEmailAddressField()
	{
		TextField<String> emailId = new TextField<String>()
		{
			@Override
		      public void onComponentEvent(ComponentEvent ce) 
			{
		       super.onComponentEvent(ce);
		        if (ce.getEventTypeInt() == KeyNav.getKeyEvent().getEventCode())
		        {
		          switch (ce.getKeyCode()) 
		          {
		            case KeyCodes.KEY_ENTER:
		            	Submit();
		              break;
		          }
		        }
		      } 
		};
		emailId.setFieldLabel(StringConstants.INSTANCE.emailId());
		emailId.setAllowBlank(false);
		emailId.setMaxLength(130);
		emailId.setValidator(new EmailValidator());
		emailId.setEmptyText(StringConstants.INSTANCE.message_enterEmailAddress());
		return emailId;
	}
	
	private TextField<String> createConfirmEmailAddressField()
	{
		// Reuses the email builder, so the confirm field inherits Enter-to-submit, the not-blank
		// rule and the 130-character limit. Only the label, prompt and validator are replaced.
		TextField<String> emailId = createEmailAddressField();
		emailId.setFieldLabel(StringConstants.INSTANCE.confirmEmailId());
		emailId.setEmptyText(StringConstants.INSTANCE.message_confirmEmailAddress());
		
		// The validator is tied to the `emailAddress` field itself, so it can compare against that
		// field's current value.
		ConfirmEmailAddressValidator validator = new ConfirmEmailAddressValidator(emailAddress);
		emailId.setValidator(validator); 

		return emailId;
	}
	
	private Button getCancelButton()
	{
		Button cancelBtn = new Button(StringConstants.INSTANCE.cancel());
		cancelBtn.addSelectionListener(new SelectionListener<ButtonEvent>() 
		{
			@Override
			public void componentSelected(ButtonEvent ce) 
			{
				// Only hides the window; nothing is dispatched, so a cancelled form sends no data.
				UserManagementAddUserForm.this.hide();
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
	
	private RadioGroup createUserTypeGroup()
	{
		Radio radioServer = new Radio() 
		{
			
			public void setValue(Boolean value) 
			{
				// On selection, swaps in the server-style username validator. It then re-checks
				// the username only if it is non-empty, so switching type never flags a field the
				// user hasn't typed in yet.
				super.setValue(value);
				
				   if(value)
					   userName.setValidator(new UsernameServerTypeValidator());
				
				   String usernameValue = userName.getValue();
				   if( usernameValue != null && !usernameValue.isEmpty())
					   userName.validate();
			}
		};
		
	    radioServer.setBoxLabel(StringConstants.INSTANCE.serverUserType());  
	    radioServer.setValue(true);
	
	    Radio radioWindows = new Radio()
	    {
	    	
	    	public void setValue(Boolean value) 
	    	{
	    		// Same pattern as the server radio, but installs the Windows-style username
	    		// validator when selected.
	    		super.setValue(value);
	    		
	    		 if(value)
	    			 userName.setValidator(new UsernameWindowsTypeValidator());
	    		 
	    		 String usernameValue = userName.getValue();
	    		   if( usernameValue != null && !usernameValue.isEmpty())
	    			   userName.validate();
	    	}
	    };
	    
	    radioWindows.setBoxLabel(StringConstants.INSTANCE.windowsUserType());  

	    Radio radioGroupUser = new Radio()
	    {
	    	
	      public void setValue(Boolean value) 
	      {
	    	  // When selected, hides the username and confirm fields and makes them optional, and
	    	  // drops the confirm validator so the hidden field can't keep the form invalid. Email
	    	  // stays visible but becomes optional, and the group field becomes required. When
	    	  // deselected, this is reversed and a fresh confirm validator is bound to
	    	  // `emailAddress`. The username validator isn't touched here, so it keeps whichever
	    	  // one was set last.
	    	  super.setValue(value);
	    	  if(value)
	    	  {
	    		 userName.setAllowBlank(true);
	    		 emailAddress.setAllowBlank(true);
	    		 confirmEmailAddress.setAllowBlank(true);
	    		 confirmEmailAddress.setValidator(null);
	    		 
	    		 userName.hide();
	    		 confirmEmailAddress.hide();
	    		 
	    		 groupIdentifier.show();
	    		 groupIdentifier.setAllowBlank(false);
	    	  }
	    	  else
	    	  {
	    		 userName.setAllowBlank(false);
		    	 emailAddress.setAllowBlank(false);
		    	 confirmEmailAddress.setAllowBlank(false);
		    	 
		    	 userName.show();
		    	 confirmEmailAddress.show();
		    	 
		    	 groupIdentifier.hide();
		    	 groupIdentifier.setAllowBlank(true);
		    	 
		 		 ConfirmEmailAddressValidator validator = new ConfirmEmailAddressValidator(emailAddress);
				 confirmEmailAddress.setValidator(validator); 
	    	  }
	      }
	    };
	    radioGroupUser.setBoxLabel(StringConstants.INSTANCE.groupUserType());  

	    RadioGroup radioGroup = new RadioGroup();  
	    // One type must always be chosen, and `Submit` relies on that when it reads `getValue()`.
	    radioGroup.setSelectionRequired(true);
	    radioGroup.setFieldLabel(StringConstants.INSTANCE.userType());  
	    radioGroup.add(radioServer);  
	    radioGroup.add(radioWindows);
	    radioGroup.add(radioGroupUser);
	    
	    return radioGroup;
	}
	private void Submit()
	{
		if(submitBtn.isEnabled())
		{
			// The window is hidden before the data is built and dispatched. An invalid form never
			// gets here because the button is disabled.
			hide();
			
			BaseModelData userData = new BaseModelData();
		    // The username is lowercased before sending, and a null name stays null.
		    userData.set("Username", userName.getValue() != null ? userName.getValue().toLowerCase() : null);
		    userData.set("EMailId", emailAddress.getValue());
		    
		    Radio radioSelected = userTypeRadioGroup.getValue();
		    String radioSelectedLabel = radioSelected.getBoxLabel();
		    // Server is the default. The choice is found by comparing the selected radio's label
		    // with the localized strings, so the labels must stay distinct. Example: selecting the
		    // group radio sets UserType to `USERTYPE_GROUP` and replaces Username with the
		    // lowercased `GroupDN`.
		    userData.set("UserType", DataConstants.USERTYPE_SERVER);
		    if(radioSelectedLabel.equalsIgnoreCase(StringConstants.INSTANCE.windowsUserType()))
		    	userData.set("UserType", DataConstants.USERTYPE_WINDOWS);
		    else if(radioSelectedLabel.equalsIgnoreCase(StringConstants.INSTANCE.groupUserType()))
		    {
		    	userData.set("UserType", DataConstants.USERTYPE_GROUP);
		    	userData.set("Username", ((String)groupIdentifier.getData("GroupDN")).toLowerCase());
		    }
			
			Dispatcher.get().dispatch(new AppEvent(CustomEvents.UserManagementAddUserSave, userData));	
		}
		else
		{
			// A disabled button means some field is invalid. Validating each field shows its error
			// marker, and the radio group reports a missing selection.
			userTypeRadioGroup.validate();
			userName.validate();
			emailAddress.validate();
			confirmEmailAddress.validate();
			groupIdentifier.validate();
		}
	}
	/**
	 * Called by the find form with the chosen group. The field displays `GroupUFN`, while
	 * `GroupDN` and `GroupUFN` are stored as component data, and `Submit` later reads `GroupDN`
	 * from there.
	 */
	public void searchGroupCallback(ModelData groupData)
	{
		groupIdentifier.setValue(groupData.<String>get("GroupUFN"));
		groupIdentifier.setData("GroupDN", groupData.get("GroupDN"));
		groupIdentifier.setData("GroupUFN", groupData.get("GroupUFN"));
		
	}
	
}
