package com.quarazo.client.framework.martManagement;

import com.quarazo.client.Utils.ConfirmPasswordValidator;
import com.quarazo.client.Utils.ERwinMessageBox;
import com.quarazo.client.Utils.EmailValidator;
import com.quarazo.client.Utils.Resource;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.services.martManagement.MartManagementService;
import com.quarazo.client.services.martManagement.MartManagementServiceAsync;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.Info;
import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.Viewport;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.google.gwt.core.client.GWT;
import com.google.gwt.regexp.shared.RegExp;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.Image;

/**
 * A panel to initialize the mart.
 * 
 */
public class MartInitializeDataPanel extends Viewport
{
	/**
	 * When null, the role and tablespace inputs are omitted and their values are sent as null.
	 */
	MartInitializationEventData martInitializeData = null;
	
	/**
	 * Creates a new MartInitializeDataPanel object with the init data
	 * @param initEventData - Data received while initializing the schema
	 */
	public MartInitializeDataPanel(MartInitializationEventData initEventData)
	{
		super();
		this.martInitializeData = initEventData;
	}
	/**
	 * Override the method to add the components to the panel and show it as a top level component 
	 */
	@Override
	protected void onRender(Element parent, int index)
	{
		super.onRender(parent, index);

		// Any failure while building the panel is shown to the user instead of being propagated
		// out of rendering.
		try 
		{
			setLayout(new RowLayout(Style.Orientation.VERTICAL));
			addStyleName("login-viewport");

			// Top position: CA Logo
			ContentPanel logoContentPanel = new ContentPanel();
			logoContentPanel.setHeaderVisible(false);
			logoContentPanel.setWidth("100%");
			logoContentPanel.addStyleName("login-cp");
			logoContentPanel.setBodyBorder(false);
			Image caLogo = AbstractImagePrototype
			.create(Resource.INSTANCE.ca_logo_large()).createImage();


			FlexTable logoFlex = new FlexTable();
			logoFlex.setCellPadding(0);
			logoFlex.setCellSpacing(7);
			logoFlex.setWidth("100%");
			logoFlex.setWidget(0, 0, caLogo);
			logoFlex.getFlexCellFormatter().setHorizontalAlignment(0, 0, HasHorizontalAlignment.ALIGN_RIGHT);
			// This empty second cell pads the logo away from the right edge.
			logoFlex.getFlexCellFormatter().setWidth(0, 1, "10");
			logoContentPanel.add(logoFlex);
			// The logo takes 20% of the viewport height and the form area the remaining 80%.
			add(logoContentPanel,new RowData(1, .2));

			//Bottom position: header, initialization form and copyright
			//this position has fixed size and is centered on the user's screen

			ContentPanel initializeContentPanel = new ContentPanel();
			initializeContentPanel.setHeaderVisible(false);
			initializeContentPanel.setWidth(500);
			// Six extra rows (three combos plus three spacers) are added when initialization data
			// exists, so the form gets 100 more pixels of height.
			if (martInitializeData == null)
			{
				initializeContentPanel.setHeight(500);
			}
			else
			{
				initializeContentPanel.setHeight(600);
			}
			initializeContentPanel.addStyleName("login-cp");
			initializeContentPanel.setBodyBorder(false);
			Html copyright = new Html("<span class=\"login-copyright\">"
					+ StringConstants.INSTANCE.copyrightNotice() + "</span>");
			FlexTable finalFlex = new FlexTable();
			finalFlex.setWidth("100%");
			finalFlex.setCellPadding(0);
			finalFlex.setCellSpacing(0);
			finalFlex.setWidget(0, 0, getHeaderFlex());
			finalFlex.getFlexCellFormatter().setHeight(1, 0, "9px");
			finalFlex.setWidget(2, 0, getMartInitFlex());
			finalFlex.getFlexCellFormatter().setHeight(3, 0, "8px");
			finalFlex.setWidget(4, 0, copyright);
			finalFlex.getFlexCellFormatter().setHorizontalAlignment(4, 0, HasHorizontalAlignment.ALIGN_RIGHT);
			initializeContentPanel.add(finalFlex);

			ContentPanel mainContentPanel = new ContentPanel();
			mainContentPanel.setHeaderVisible(false);
			mainContentPanel.setWidth("100%");
			mainContentPanel.addStyleName("login-cp");
			mainContentPanel.setBodyBorder(false);



			FlexTable mainFlexTable = new FlexTable();
			mainFlexTable.setWidth("100%");
			mainFlexTable.setCellPadding(0);
			mainFlexTable.setCellSpacing(0);
			mainFlexTable.setWidget(0,0,initializeContentPanel);
			// The fixed-width form panel is centered horizontally within the full-width row.
			mainFlexTable.getFlexCellFormatter().setHorizontalAlignment(0, 0, HasHorizontalAlignment.ALIGN_CENTER);
			mainContentPanel.add(mainFlexTable);

			add(mainContentPanel, new RowData(1, .8));
		} 
		catch (Exception e) 
		{
			ExceptionAlert.alert(e);
		} 
	}

	/**
	 * Gets a FlexTable for showing the Header of the panel 
	 * @return FlexTable with a label to show the Product name
	 */
	public FlexTable getHeaderFlex()
	{ 
		Label productName = new Label(StringConstants.INSTANCE.productName());
		productName.setStyleName("login-productName");

		FlexTable headerFlex = new FlexTable();
		headerFlex.setCellPadding(0);
		headerFlex.setCellSpacing(0);
		headerFlex.setWidth("100%");
		headerFlex.setHeight("44px");
		headerFlex.setWidget(0, 0, productName);
		headerFlex.getFlexCellFormatter().setHorizontalAlignment(0, 0, HasHorizontalAlignment.ALIGN_CENTER);
		return headerFlex;
	}	

	/**
	 * Builds the footer row containing the initialize button.
	 */
	public FlexTable getFooterFlex(Button initialize)
	{
		FlexTable footerFx = new FlexTable();
		footerFx.setCellPadding(0);
		footerFx.setCellSpacing(0);
		// The empty left cell and the button cell are each 151 wide, which keeps the button at the
		// right edge of a footer as wide as the input fields.
		footerFx.setWidth("301");
		
		footerFx.getFlexCellFormatter().setWidth(0, 0, "151");
		footerFx.setWidget(0, 1, initialize);
		footerFx.getFlexCellFormatter().setWidth(0, 1, "151");
		
		footerFx.getFlexCellFormatter().setHorizontalAlignment(0, 0, HasHorizontalAlignment.ALIGN_LEFT);
		footerFx.getFlexCellFormatter().setHorizontalAlignment(0, 1, HasHorizontalAlignment.ALIGN_RIGHT);
		
		return footerFx;
	}

	/**
	 * Get the images of the background and the controls to initialize the mart
	 * @return FlexTable to show the mart initialization form
	 */
	public FlexTable getMartInitFlex()
	{

		FlexTable mainFlex = new FlexTable();
		mainFlex.setCellPadding(0);
		mainFlex.setCellSpacing(0);

		FlexTable martInitFlexTable = new FlexTable();
		martInitFlexTable.setCellPadding(0);
		martInitFlexTable.setCellSpacing(0);
		martInitFlexTable.setStyleName("login-ImageBg");
		Button initialize = new Button(StringConstants.INSTANCE.initialize());
		initialize.setWidth(70);
		TextField<String> usernameField = null;
		TextField<String> passwordField = null;
		TextField<String> confirmPasswordField = null;
		TextField<String> emailAddressField = null;
		// Fields shown only when initialization data is available
		ComboBox<ModelData> martRoleField = null;
		ComboBox<ModelData> tableTablespaceField = null;
		ComboBox<ModelData> indexTablespaceField = null;

		// Layout grid: column 1 holds labels, column 3 holds fields and column 4 is a 38-pixel
		// right margin. Rows with a fixed height and no widget act as vertical spacers between
		// field rows.
		int rowNum = 0;

		usernameField = createUsernameField();
		passwordField = createPasswordField();
		confirmPasswordField = createConfirmPasswordField(passwordField);
		emailAddressField = createEmailAddressField();
		// The first row's 38x38 cell in column 0 is the top and left margin of the form.
		mainFlex.getFlexCellFormatter().setHeight(rowNum, 0, "38");
		mainFlex.getFlexCellFormatter().setWidth(rowNum, 0, "38");
		rowNum++;

		mainFlex.getFlexCellFormatter().setWidth(rowNum, 1, "154");

		mainFlex.setWidget(rowNum, 1, createInitializeMartLabel());
		rowNum++;

		mainFlex.getFlexCellFormatter().setHeight(rowNum, 1, "18");
		rowNum++;

		mainFlex.setWidget(rowNum, 1, createUsernameLabel());
		mainFlex.setWidget(rowNum, 3, usernameField);
		mainFlex.getFlexCellFormatter().setWidth(rowNum, 4, "38");
		rowNum++;

		mainFlex.getFlexCellFormatter().setHeight(rowNum, 1, "22");
		rowNum++;

		mainFlex.setWidget(rowNum, 1, createPasswordLabel());
		mainFlex.setWidget(rowNum, 3, passwordField);
		mainFlex.getFlexCellFormatter().setWidth(rowNum, 4, "38");
		rowNum++;

		mainFlex.getFlexCellFormatter().setHeight(rowNum, 1, "22");
		rowNum++;

		mainFlex.setWidget(rowNum, 1, createConfirmPasswordLabel());
		mainFlex.setWidget(rowNum, 3, confirmPasswordField);
		mainFlex.getFlexCellFormatter().setWidth(rowNum, 4, "38");
		rowNum++;

		mainFlex.getFlexCellFormatter().setHeight(rowNum, 1, "22");
		rowNum++;

		mainFlex.getFlexCellFormatter().setWidth(rowNum, 1, "54");
		mainFlex.setWidget(rowNum, 1, createEmailAddressLabel());
		mainFlex.setWidget(rowNum, 3, emailAddressField);
		mainFlex.getFlexCellFormatter().setWidth(rowNum, 4, "38");
		// The role and tablespace rows are added only when initialization data was supplied.
		// Otherwise the three combo references stay null and are passed to the handler as null.
		if (martInitializeData != null)
		{
			martRoleField = createMartRoleField();
			tableTablespaceField = createTableTablespaceField();
			indexTablespaceField = createIndexTablespaceField();

			rowNum++;
			mainFlex.getFlexCellFormatter().setHeight(rowNum, 1, "22");
			rowNum++;

			mainFlex.setWidget(rowNum, 1, createMartRoleLabel());
			mainFlex.setWidget(rowNum, 3, martRoleField);
			mainFlex.getFlexCellFormatter().setWidth(rowNum, 4, "38");
			rowNum++;

			mainFlex.getFlexCellFormatter().setHeight(rowNum, 1, "22");
			rowNum++;

			mainFlex.setWidget(rowNum, 1, createTableTablespaceLabel());
			mainFlex.setWidget(rowNum, 3, tableTablespaceField);
			mainFlex.getFlexCellFormatter().setWidth(rowNum, 4, "38");
			rowNum++;

			mainFlex.getFlexCellFormatter().setHeight(rowNum, 1, "22");
			rowNum++;

			mainFlex.setWidget(rowNum, 1, createIndexTablespaceLabel());
			mainFlex.setWidget(rowNum, 3, indexTablespaceField);
			mainFlex.getFlexCellFormatter().setWidth(rowNum, 4, "38");
		}
		// This runs after all fields exist, so the handler captures the same instances placed in
		// the table.
		addInitializeButtonHandler(initialize, usernameField, passwordField, confirmPasswordField,
				emailAddressField, martRoleField, tableTablespaceField, indexTablespaceField);
		// This advances past the last field row, whichever branch was taken, before the 45-pixel
		// spacer above the footer.
		rowNum++;

		mainFlex.getFlexCellFormatter().setHeight(rowNum, 3, "45");
		rowNum++;

		mainFlex.setWidget(rowNum, 3, getFooterFlex(initialize));

		rowNum++;
		mainFlex.getFlexCellFormatter().setHeight(rowNum, 3, "38");
		//set background image
		Image leftTopImage = new Image(Resource.INSTANCE.login_bg_left_top());
		Image leftBottomImage = new Image(Resource.INSTANCE.login_bg_left_bottom());
		Image rightTopImage = new Image(Resource.INSTANCE.login_bg_right_top());
		Image rightBottomImage = new Image(Resource.INSTANCE.login_bg_right_bottom());



		// The four corner images frame the form, which sits in the middle column. The top images
		// are aligned to the top so they stay in the corners as the form grows.
		martInitFlexTable.setWidget(0, 0, leftTopImage);
		martInitFlexTable.getFlexCellFormatter().setVerticalAlignment(0, 0, HasVerticalAlignment.ALIGN_TOP);
		martInitFlexTable.setWidget(0, 1, mainFlex);
		martInitFlexTable.setWidget(0, 2, rightTopImage);
		martInitFlexTable.setWidget(1, 0, leftBottomImage);
		martInitFlexTable.getFlexCellFormatter().setVerticalAlignment(0, 2, HasVerticalAlignment.ALIGN_TOP);
		martInitFlexTable.setWidget(1, 2, rightBottomImage);

		return martInitFlexTable;
	}

	/**
	 * Method to create the Initialize Mart Message Label
	 * @return Html element
	 */
	private Html createInitializeMartLabel()
	{
		Html initializeMart = new Html(StringConstants.INSTANCE.initialize_Mart());//Initialize Mart
		initializeMart.addStyleName("login-headerText");
		return initializeMart;
	}

	/**
	 * Method to create the User Name Label
	 * @return Label element
	 */
	private Label createUsernameLabel()
	{
		Label username = new Label(StringConstants.INSTANCE.username());
		username.addStyleName("login-label");

		return username;
	}

	/**
	 * Method to create the Password Label
	 * @return Label element
	 */
	private Label createPasswordLabel()
	{
		Label password = new Label(StringConstants.INSTANCE.password());
		password.addStyleName("login-label");

		return password;
	}

	/**
	 * Method to create the Confirm Password Label
	 * @return Label element
	 */
	private Label createConfirmPasswordLabel()
	{
		Label password = new Label(StringConstants.INSTANCE.confirm_password());
		password.addStyleName("login-label");

		return password;
	}

	/**
	 * Method to create the Email Address Label
	 * @return Label element
	 */
	private Label createEmailAddressLabel()
	{
		Label emailId = new Label(StringConstants.INSTANCE.emailId());
		emailId.addStyleName("login-label");

		return emailId;
	}

	/**
	 * Method to create the Mart Role Label
	 * @return Label element
	 */
	private Label createMartRoleLabel()
	{
		Label martRole = new Label(StringConstants.INSTANCE.mart_Role());
		martRole.addStyleName("login-label");

		return martRole;
	}

	/**
	 * Method to create the Table Tablespace Label
	 * @return Label element
	 */
	private Label createTableTablespaceLabel()
	{
		Label tablespace = new Label(StringConstants.INSTANCE.table_Tablespace());
		tablespace.addStyleName("login-label");

		return tablespace;
	}

	/**
	 * Method to create the Index Tablespace Label
	 * @return Label element
	 */
	private Label createIndexTablespaceLabel()
	{
		Label tablespace = new Label(StringConstants.INSTANCE.index_Tablespace());
		tablespace.addStyleName("login-label");

		return tablespace;
	}

	/**
	 * Method to create the User name field
	 * @return TextField<String> typed element
	 */
	private TextField<String> createUsernameField()
	{
		// userName TextField
		TextField<String> userName = new TextField<String>();
		userName.setAllowBlank(false);
		// Input lengths are capped at 450 for the username and 130 for the passwords and email.
		userName.setMaxLength(450);
		userName.setWidth("301");

		return userName;
	}

	/**
	 * Method to create the Password field
	 * @return TextField<String> typed element
	 */
	private TextField<String> createPasswordField()
	{
		TextField<String> password1 = new TextField<String>();
		password1.setPassword(true);
		password1.setAllowBlank(false);
		password1.setMaxLength(130);
		password1.setWidth("301");

		return password1;
	}

	/**
	 * Method to create the Confirm Password field
	 * @param mappedField - TextField reference to the password field that must be matched
	 * @return TextField<String> typed element
	 */
	private TextField<String> createConfirmPasswordField(TextField<String> mappedField)
	{
		TextField<String> password2 = new TextField<String>();
		password2.setPassword(true);
		password2.setAllowBlank(false);
		password2.setMaxLength(130);
		password2.setWidth("301");
		// The confirm field is checked against the password field's value at validation time.
		password2.setValidator(new ConfirmPasswordValidator(mappedField));

		return password2;
	}

	/**
	 * Method to create the Email Address field
	 * @return TextField<String> typed element
	 */
	private TextField<String> createEmailAddressField()
	{
		// Email TextField
		TextField<String> emailId = new TextField<String>();
		emailId.setAllowBlank(false);
		emailId.setMaxLength(130);
		emailId.setWidth("301");
		emailId.setValidator(new EmailValidator());

		return emailId;
	}

	/**
	 * Method to create the Mart Role DropDown
	 * @return ComboBox<ModelData> typed element
	 */
	private ComboBox<ModelData> createMartRoleField()
	{
		// populate MartRole combo on the panel
		ComboBox<ModelData> rolesCombo = new ComboBox<ModelData>();
		rolesCombo.setEmptyText(StringConstants.INSTANCE.message_selectMartRole());
		rolesCombo.setWidth("301");
		// The display field names the key read from each store record, and the selection handler
		// reads the same key.
		rolesCombo.setDisplayField("MartRole");
		rolesCombo.setStore(martInitializeData.getMartRoleList());
		rolesCombo.setTypeAhead(true);
		// Typing at least one character filters the store and completes the entry inline. Force
		// selection rejects any text that does not match an entry.
		rolesCombo.setTriggerAction(ComboBox.TriggerAction.QUERY);
		rolesCombo.setForceSelection(true);
		rolesCombo.setAllowBlank(false);
		rolesCombo.setMinChars(1);

		return rolesCombo;
	}

	/**
	 * Method to create the Table Tablespace Dropdown
	 * @return ComboBox<ModelData> typed element
	 */
	private ComboBox<ModelData> createTableTablespaceField()
	{
		// populate TableTablespace combo on the panel
		ComboBox<ModelData> tablespaceCombo = new ComboBox<ModelData>();
		tablespaceCombo.setEmptyText(StringConstants.INSTANCE.message_selectTableTablespace());
		tablespaceCombo.setWidth("301");
		tablespaceCombo.setDisplayField("TableTablespace");
		tablespaceCombo.setStore(martInitializeData.getTableTablespacesList());
		tablespaceCombo.setTypeAhead(true);
		tablespaceCombo.setTriggerAction(ComboBox.TriggerAction.QUERY);
		tablespaceCombo.setForceSelection(true);
		tablespaceCombo.setAllowBlank(false);
		tablespaceCombo.setMinChars(1);

		return tablespaceCombo;
	}

	/**
	 * Method to create the Index Tablespace Dropdown
	 * @return ComboBox<ModelData> typed element
	 */
	private ComboBox<ModelData> createIndexTablespaceField()
	{
		// populate IndexTablespace combo on the panel
		ComboBox<ModelData> tablespaceCombo = new ComboBox<ModelData>();
		tablespaceCombo.setEmptyText(StringConstants.INSTANCE.message_selectIndexTablespace());
		tablespaceCombo.setWidth("301");
		tablespaceCombo.setDisplayField("IndexTablespace");
		tablespaceCombo.setStore(martInitializeData.getIndexTablespacesList());
		tablespaceCombo.setTypeAhead(true);
		tablespaceCombo.setTriggerAction(ComboBox.TriggerAction.QUERY);
		tablespaceCombo.setForceSelection(true);
		// No allowBlank(false) is set here, so the index tablespace may be left empty.
		tablespaceCombo.setMinChars(1);

		return tablespaceCombo;
	}

	/**
	 * Method to add the Initialize button handler
	 * @param initialize - Initialize Button on the panel
	 * @param username - Username field on the panel
	 * @param password - Password field on the panel
	 * @param confirmPassword - Confirm Password field on the panel
	 * @param emailAddress - Email Address field on the panel
	 * @param martRole - MartRoleComboBox field on the panel
	 * @param tableTablespace - TableTablespace ComboBox field on the panel
	 * @param indexTablespace - IndexTablespace ComboBox field on the panel
	 */
	private void addInitializeButtonHandler(Button initialize,
			final TextField<String> username,
			final TextField<String> password,
			final TextField<String> confirmPassword,
			final TextField<String> emailAddress,
			final ComboBox<ModelData> martRole,
			final ComboBox<ModelData> tableTablespace,
			final ComboBox<ModelData> indexTablespace)
	{
		initialize.addSelectionListener(new SelectionListener<ButtonEvent>()
				{
			@Override
			public void componentSelected(ButtonEvent ce)
			{
				// Only the three combos appear conditionally, so when no initialization data
				// exists they arrive here as null and stay unread.
				if (!isInitializationDataValid(username, password,
						confirmPassword, emailAddress, martRole, tableTablespace))
				{
					ERwinMessageBox.alert(StringConstants.INSTANCE.initialize_Mart(), StringConstants.INSTANCE.message_errorDataInvalid(), null);
					return;
				}

				// Initialize the variables for the mart role and tablespace selections.
				String martRoleString = null;
				String tableTablespaceString = null;
				String indexTablespaceString = null;
				
				// MartRole and tablespace fields exist only when initialization data was provided.
				if (martInitializeData != null)
				{
					// These reads run only after validation has passed, and both of these combos
					// force a selection from the list and reject blank input. The keys "MartRole"
					// and "TableTablespace" must stay equal to the display fields set when the
					// combos are created.
					martRoleString = (String) martRole.getListView()
					.getSelectionModel().getSelectedItem().get("MartRole");
					tableTablespaceString = (String) tableTablespace
					.getListView().getSelectionModel().getSelectedItem()
					.get("TableTablespace");
					// Index tablespace is optional
					ModelData indexTableSpaceItem = indexTablespace.getListView()
					.getSelectionModel().getSelectedItem();

					if (indexTableSpaceItem != null) 
					{
						indexTablespaceString = (String) indexTableSpaceItem.get("IndexTablespace");
					}
				}
				// The username is required by validation, so it is non-null here.
				String username1 = username.getValue();
				// Usernames containing a backslash skip this strength check entirely. All others
				// must contain a digit, a lowercase and an uppercase letter, and be 6 to 130
				// characters long. For example "abc123" is rejected for lacking an uppercase
				// letter, while "Abc123" passes. The upper bound matches the field's max length of
				// 130.
				if (!username1.contains("\\"))
				{
					// Password validation for Mart Init
					String password1 = password.getValue();
					RegExp validReg = RegExp.compile("((?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{6,130})");

					boolean isValid = validReg.test(password1);
					if (!isValid)
					{
						ERwinMessageBox.alert(StringConstants.INSTANCE.initialize_Mart(), StringConstants.INSTANCE
								.message_errorPasswordInvalid(), null);
						return;
					}
				}
				initializeMart(username.getValue(), password.getValue(), emailAddress.getValue(), martRoleString, tableTablespaceString, indexTablespaceString);
			}

			/**
			 * This method is to validate Initialization data
			 * @param username - Username field on the panel
			 * @param password - Password field on the panel
			 * @param confirmPassword - Confirm Password field on the panel
			 * @param emailId - Email Address field on the panel
			 * @param martRole - MartRoleComboBox field on the panel
			 * @param tableTablespace - TableTablespace ComboBox field on the panel
			 * @return true if all given fields are valid
			 */
			private Boolean isInitializationDataValid(TextField<String> username,
					TextField<String> password,
					TextField<String> confirmPassword,
					TextField<String> emailId,
					ComboBox<ModelData> martRole, ComboBox<ModelData> tableTablespace)
			{
				// This starts as valid and is switched off by any failing field or by an
				// exception.
				Boolean initializationFieldsValid = true;
				try 
				{
					// Every field is validated without stopping at the first failure, so each
					// invalid field shows its own marker in the same pass.
					if (!username.validate()) 
					{
						initializationFieldsValid = false;
					}

					if (!password.validate()) 
					{
						initializationFieldsValid = false;
					}

					if (!confirmPassword.validate()) 
					{
						initializationFieldsValid = false;
					}

					if (!emailId.validate()) 
					{
						initializationFieldsValid = false;
					}

					// The combos are null when the panel was built without initialization data, so
					// they are validated only when present.
					if ((martRole != null) && (!martRole.validate())) 
					{
						initializationFieldsValid = false;
					}

					if ((tableTablespace != null) && (!tableTablespace.validate())) 
					{
						initializationFieldsValid = false;
					}
				} 
				catch (Exception e) 
				{
					initializationFieldsValid = false;
					ExceptionAlert.alert(e);
				}

				return initializationFieldsValid;
			}
				});
	}

	/**
	 * Method to Initialize Mart
	 * @param username - Username field on the panel
	 * @param password - Password field on the panel
	 * @param emailId - Email Address field on the panel
	 * @param martRole - Selected MartRole 
	 * @param tableTablespace - selected TableTablespace
	 * @param indexTablespace - selected IndexTablespace
	 */
	private void initializeMart(String username, String password,
			String emailId, String martRole, String tableTablespace,String indexTablespace)
	{
		// The wait box is opened before the call, and every path afterwards closes it: failure,
		// success and a synchronous exception.
		MessageBox progressBar = ERwinMessageBox.wait(StringConstants.INSTANCE.initialize_Mart(), StringConstants.INSTANCE.message_initializeProgress(),
				StringConstants.INSTANCE.message_initialize());

		MartManagementServiceAsync martManagementService = GWT.create(MartManagementService.class);
		try 
		{
			AsyncCallback<java.lang.Void> initializationCallBack = new AsyncCallback<java.lang.Void>()
					{
				@Override
				public void onFailure(Throwable caught)
				{
					progressBar.close();
					Info.display(StringConstants.INSTANCE.initialize_Mart(),
							StringConstants.INSTANCE.message_initializeFailure(), new String[]
									{ "" });
					ExceptionAlert.alert(caught);
				}

				@Override
				public void onSuccess(Void object)
				{
					progressBar.close();
					Info.display(StringConstants.INSTANCE.initialize_Mart(), StringConstants.INSTANCE.message_initializeSuccess(), new String[]
					{ "" });
					Dispatcher dispatcher = Dispatcher.get();
					// A successful initialization moves the application on to the login panel.
					dispatcher.dispatch(CustomEvents.LoginPanelInit);
				}
					};

					martManagementService.initializeMart(username, password, emailId, martRole, tableTablespace, indexTablespace, initializationCallBack);

		} 
		catch (Exception e) 
		{
			progressBar.close();
			Info.display(StringConstants.INSTANCE.initialize_Mart(),
					StringConstants.INSTANCE.message_initializeFailure(), new String[]
							{ "" });
			ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
		}
	}


}
