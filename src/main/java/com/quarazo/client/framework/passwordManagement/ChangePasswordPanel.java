/*
 * Builds a full-window change-password screen as a GXT Viewport and sends the change to the
 * authentication RPC service. onRender lays out a logo band on top and a centered 500-by-500
 * panel. The form in that panel comes from changePasswordFlex, which also creates the three
 * password fields kept in instance fields and wires the Submit and Cancel buttons. Submit runs a
 * pattern check on the new password, then each field's own validation, and only then calls
 * changePassword with the stored user name. Cancel, and the message shown after a successful
 * change, both dispatch LoginPanelInit through the GXT MVC dispatcher.
 */
package com.quarazo.client.framework.passwordManagement;

import com.quarazo.client.Utils.ConfirmPasswordValidator;
import com.quarazo.client.Utils.ERwinMessageBox;
import com.quarazo.client.Utils.Resource;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.services.authentication.AuthenticationService;
import com.quarazo.client.services.authentication.AuthenticationServiceAsync;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.util.KeyNav;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.Viewport;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.regexp.shared.RegExp;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.Image;

/**
 * Viewport sizes itself to the browser window, so this panel fills the whole page while shown.
 */
public class ChangePasswordPanel extends Viewport {
	/**
	 * Set by changePasswordFlex during rendering and null before that; the Submit handler and
	 * changePassword read these fields, so they depend on rendering having run first.
	 */
	private TextField<String> currentPasswordField = null;
	private TextField<String> newPasswordField = null;
	private TextField<String> confirmPasswordField = null;

	/**
	 * Sent as the account name in the RPC; it stays null unless setUserName is called, and a null
	 * value is passed on as is.
	 */
	private String userName = null;

	@Override
	protected void onRender(Element parent, int index) {
		try {
			super.onRender(parent, index);
			// The vertical row layout stacks the two panels added below. Their RowData heights of
			// .2 and .8 are fractions of the viewport height, and width 1 means full width.
			setLayout(new RowLayout(Style.Orientation.VERTICAL));
			addStyleName("login-viewport");

			// **** Start Logo Content Panel ***********
			ContentPanel logoContentPanel = new ContentPanel();
			logoContentPanel.setHeaderVisible(false);
			logoContentPanel.setWidth("100%");
			logoContentPanel.addStyleName("login-cp");
			logoContentPanel.setBodyBorder(false);
			Image caLogo = AbstractImagePrototype.create(Resource.INSTANCE.ca_logo_large()).createImage();
			FlexTable logoFlex = new FlexTable();
			logoFlex.setCellPadding(0);
			logoFlex.setCellSpacing(7);
			logoFlex.setWidth("100%");
			logoFlex.setWidget(0, 0, caLogo);
			logoFlex.getFlexCellFormatter().setHorizontalAlignment(0, 0, HasHorizontalAlignment.ALIGN_RIGHT);
			// Column 1 holds no widget and acts as a 10-pixel cell to the right of the
			// right-aligned logo.
			logoFlex.getFlexCellFormatter().setWidth(0, 1, "10");
			logoContentPanel.add(logoFlex);
			add(logoContentPanel, new RowData(1, .2));
			// **** End Logo Content Panel ***********

			// **** Start Change Password Panel ***********
			ContentPanel changeContentPanel = new ContentPanel();
			changeContentPanel.setHeaderVisible(false);
			changeContentPanel.setWidth(500);
			changeContentPanel.setHeight(500);
			changeContentPanel.addStyleName("login-cp");
			changeContentPanel.setBodyBorder(false);
			Html copyright = new Html("<span class=\"login-copyright\">" + StringConstants.INSTANCE.copyrightNotice() + "</span>");
			FlexTable finalFlex = new FlexTable();
			finalFlex.setWidth("100%");
			finalFlex.setCellPadding(0);
			finalFlex.setCellSpacing(0);
			finalFlex.setWidget(0, 0, getHeaderFlex());
			finalFlex.getFlexCellFormatter().setHeight(1, 0, "9px");
			finalFlex.setWidget(2, 0, changePasswordFlex());
			finalFlex.getFlexCellFormatter().setHeight(3, 0, "8px");
			finalFlex.setWidget(4, 0, copyright);
			finalFlex.getFlexCellFormatter().setHorizontalAlignment(4, 0, HasHorizontalAlignment.ALIGN_RIGHT);

			changeContentPanel.add(finalFlex);
			// **** End Change Password Panel ***********

			// **** Start Main Panel ***********
			ContentPanel mainContentPanel = new ContentPanel();
			mainContentPanel.setHeaderVisible(false);
			mainContentPanel.setWidth("100%");
			mainContentPanel.addStyleName("login-cp");
			mainContentPanel.setBodyBorder(false);
			FlexTable mainFlexTable = new FlexTable();
			mainFlexTable.setWidth("100%");
			mainFlexTable.setCellPadding(0);
			mainFlexTable.setCellSpacing(0);
			// The fixed-size password panel sits in a centered cell of a full-width table, which
			// centers it horizontally on the page.
			mainFlexTable.setWidget(0, 0, changeContentPanel);
			mainFlexTable.getFlexCellFormatter().setHorizontalAlignment(0, 0, HasHorizontalAlignment.ALIGN_CENTER);
			mainContentPanel.add(mainFlexTable);
			// **** End Main Panel ***********

			add(mainContentPanel, new RowData(1, .8));

		}

		catch (Exception e) {
			// An exception during layout is only printed, so the viewport keeps whatever was added
			// before the failure.
			e.printStackTrace();
		}
	}

	/**
	 * Returns a new full-width, 44-pixel-high table with the product name centered; the name is
	 * set as HTML, not plain text.
	 */
	public FlexTable getHeaderFlex() {
		Label productName = new Label();
		productName.setHtml(StringConstants.INSTANCE.productName());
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
	 * Each call creates new fields and replaces the field references. The button handlers read the
	 * instance fields, so after a second call they act on the newest fields.
	 */
	public FlexTable changePasswordFlex() {
		FlexTable changePasswordFlexTable = new FlexTable();
		changePasswordFlexTable.setCellPadding(0);
		changePasswordFlexTable.setCellSpacing(0);
		changePasswordFlexTable.setStyleName("login-ImageBg");
		// The new-password field must exist before the confirm field is built, because the confirm
		// field's validator is handed this field reference.
		newPasswordField = createPasswordField();
		currentPasswordField = createPasswordField();
		confirmPasswordField = createConfirmPasswordField(newPasswordField);
		FlexTable flexTable = new FlexTable();
		flexTable.setCellPadding(0);
		flexTable.setCellSpacing(0);
		// **** Create labels and add to flex table ***********
		Label currentPassword = new Label(StringConstants.INSTANCE.CurrentPassword());
		Label newPassword = new Label(StringConstants.INSTANCE.SetNewPassword());
		Label confirmPassword = new Label(StringConstants.INSTANCE.confirm_password());
		Html changePasswordWithLabel = new Html(StringConstants.INSTANCE.changePassword());
		changePasswordWithLabel.setStyleName("login-headerText");
		// Width 251 overrides the 271 set in the factory methods. The password and allow-blank
		// settings repeat what the factories already set.
		newPasswordField.setPassword(true);
		currentPasswordField.setPassword(true);
		confirmPasswordField.setPassword(true);
		currentPasswordField.setWidth("251");
		confirmPasswordField.setWidth("251");
		newPasswordField.setWidth("251");
		currentPasswordField.setAllowBlank(false);
		confirmPasswordField.setAllowBlank(false);
		newPasswordField.setAllowBlank(false);
		FlexTable changePasswordLabelFx = new FlexTable();
		changePasswordLabelFx.setWidth("301");
		changePasswordLabelFx.getFlexCellFormatter().setHeight(0, 0, "38");
		changePasswordLabelFx.getFlexCellFormatter().setWidth(0, 0, "38");
		changePasswordLabelFx.setWidget(1, 1, changePasswordWithLabel);
		// **** add styles to the created labels ***********
		currentPassword.addStyleName("login-label");
		newPassword.addStyleName("login-label");
		confirmPassword.addStyleName("login-label");
		Button submit = new Button("Submit");
		submit.setWidth(70);
		Button cancel = new Button("Cancel");
		cancel.setWidth(70);
		cancel.addStyleName("ca-gray");
		FlexTable footerFx = new FlexTable();

		footerFx.setCellPadding(0);
		footerFx.setCellSpacing(5);
		footerFx.setWidth("301");
		footerFx.setWidget(0, 0, submit);
		footerFx.setWidget(0, 1, cancel);
		footerFx.getFlexCellFormatter().setHorizontalAlignment(0, 0, HasHorizontalAlignment.ALIGN_RIGHT);
		footerFx.getFlexCellFormatter().setHorizontalAlignment(0, 1, HasHorizontalAlignment.ALIGN_RIGHT);

		// **** add created labels to the flex table ***********
		flexTable.getFlexCellFormatter().setWidth(0, 0, "38");
		flexTable.getFlexCellFormatter().setHeight(0, 1, "18");
		flexTable.setWidget(1, 1, currentPassword);
		flexTable.getFlexCellFormatter().setWidth(1, 2, "10");
		flexTable.setWidget(1, 3, currentPasswordField);
		flexTable.getFlexCellFormatter().setWidth(1, 4, "38");
		flexTable.getFlexCellFormatter().setHeight(2, 3, "22");
		flexTable.setWidget(3, 1, newPassword);
		flexTable.getFlexCellFormatter().setWidth(3, 2, "10");
		flexTable.setWidget(3, 3, newPasswordField);
		flexTable.getFlexCellFormatter().setWidth(3, 4, "38");
		flexTable.getFlexCellFormatter().setHeight(4, 3, "22");
		flexTable.setWidget(5, 1, confirmPassword);
		flexTable.setWidget(5, 3, confirmPasswordField);
		flexTable.getFlexCellFormatter().setHeight(6, 3, "45");
		flexTable.setWidget(7, 3, footerFx);
		flexTable.getFlexCellFormatter().setHeight(8, 3, "38");
		flexTable.getCellFormatter().setHorizontalAlignment(7, 3, HasHorizontalAlignment.ALIGN_RIGHT);

		changePasswordFlexTable.getFlexCellFormatter().setVerticalAlignment(0, 0, HasVerticalAlignment.ALIGN_TOP);
		changePasswordFlexTable.setWidget(0, 1, flexTable);
		changePasswordFlexTable.getFlexCellFormatter().setVerticalAlignment(0, 2, HasVerticalAlignment.ALIGN_TOP);
		FlexTable parentAnchorFx = new FlexTable();
		parentAnchorFx.setStyleName("login-ImageBg");
		parentAnchorFx.getFlexCellFormatter().setHeight(0, 0, "38");
		parentAnchorFx.getFlexCellFormatter().setWidth(0, 0, "38");
		parentAnchorFx.setWidget(0, 0, changePasswordLabelFx);
		// Adding flexTable here moves it out of changePasswordFlexTable, since a GWT widget has
		// only one parent. The returned parentAnchorFx carries the title row above the form.
		parentAnchorFx.setWidget(1, 0, flexTable);

		submit.addSelectionListener(new SelectionListener<ButtonEvent>() {

			@Override
			public void componentSelected(ButtonEvent ce) {
				String password1 = newPasswordField.getValue();
				// at least one digit, one lower- and one upper-case letter, 6 to 130 characters
				RegExp validReg = RegExp.compile("((?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{6,130})");
				boolean isValid = validReg.test(password1);
				// The pattern check runs first, so a weak new password shows the invalid-password
				// message before field validation marks any field.
				if (!isValid) {
					ERwinMessageBox.alert(StringConstants.INSTANCE.changePassword(), StringConstants.INSTANCE.message_errorPasswordInvalid(), null);
				} else if (!isInitializationDataValid()) {
					ERwinMessageBox.alert(StringConstants.INSTANCE.changePassword(), StringConstants.INSTANCE.message_errorDataInvalid(), null);
				} else {
					changePassword();
				}

			}

		});

		cancel.addSelectionListener(new SelectionListener<ButtonEvent>() {

			@Override
			public void componentSelected(ButtonEvent ce) {
				// Returns to the login screen without contacting the server.
				Dispatcher.get().dispatch(CustomEvents.LoginPanelInit);
			}

		});

		return parentAnchorFx;

	}

	private void changePassword() {
		// GWT.create on the service interface yields the generated asynchronous RPC proxy, and a
		// new proxy is made for each submission.
		AuthenticationServiceAsync authenticationService = GWT.create(AuthenticationService.class);
		String currentPassword = currentPasswordField.getValue();
		String newPassword = newPasswordField.getValue();
		try {
			// Sends the values read at submit time. The call returns at once, and the outcome
			// arrives later in one of the two callbacks.
			authenticationService.changePassword(userName, currentPassword, newPassword, new AsyncCallback<String>() {

				@Override
				public void onFailure(Throwable caught) {
					// Receives errors reported by the server or the transport.
					ExceptionAlert.alert(caught);
				}

				@Override
				public void onSuccess(String result) {
					// Only a result equal to success, ignoring case, shows the confirmation.
					// Navigation to the login screen waits until the message box raises its event.
					if (result.equalsIgnoreCase("success")) {
						String messageIdentifier = StringConstants.INSTANCE.message_PasswordChangedSuccessfully();
						ERwinMessageBox.alert(StringConstants.INSTANCE.changePassword(), messageIdentifier, new Listener<MessageBoxEvent>() {
							public void handleEvent(MessageBoxEvent be) {
								Dispatcher.get().dispatch(CustomEvents.LoginPanelInit);
							}
						});
					}

				}
			});
		} catch (Exception e) {
			// Catches exceptions thrown while issuing the call; these are separate from failures
			// delivered to onFailure.
			ExceptionAlert.alert(e);
		}
	}

	/**
	 * Returns true only when all three fields pass validation. Any failed field, or any exception
	 * thrown during validation, gives false.
	 */
	private Boolean isInitializationDataValid() {
		Boolean initializationFieldsValid = new Boolean(true);
		try {
			// validate every field, so each invalid one gets marked
			if (!currentPasswordField.validate()) {
				initializationFieldsValid = false;
			}
			if (!newPasswordField.validate()) {
				initializationFieldsValid = false;
			}
			if (!confirmPasswordField.validate()) {
				initializationFieldsValid = false;
			}

		} catch (Exception e) {
			// An exception counts as invalid and is also shown to the user.
			initializationFieldsValid = false;
			ExceptionAlert.alert(e);
		}
		return initializationFieldsValid;

	}

	/**
	 * Builds the current and new password fields: masked, required and with a 130-character
	 * maximum. The anonymous subclass passes each component event to the default handling first.
	 */
	private TextField<String> createPasswordField() {
		TextField<String> password = new TextField<String>() {

			@Override
			public void onComponentEvent(ComponentEvent ce) {
				super.onComponentEvent(ce);

				if (ce.getEventTypeInt() == KeyNav.getKeyEvent().getEventCode()) {
					if (ce.getKeyCode() == KeyCodes.KEY_ENTER) {
					}
				}
			}

		};
		password.setPassword(true);
		password.setAllowBlank(false);
		password.setMaxLength(130);
		password.setWidth("271");

		return password;
	}

	/**
	 * Uses the same settings as createPasswordField, plus a ConfirmPasswordValidator built with
	 * mappedField. That validator takes part when validate is called on this field, as in
	 * isInitializationDataValid.
	 */
	private TextField<String> createConfirmPasswordField(TextField<String> mappedField) {
		TextField<String> password = new TextField<String>();
		password.setPassword(true);
		password.setAllowBlank(false);
		password.setMaxLength(130);
		password.setWidth("271");
		password.setValidator(new ConfirmPasswordValidator(mappedField));

		return password;
	}

	/**
	 * Stores the name used by changePassword. The latest value is read each time Submit calls the
	 * service.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

}
