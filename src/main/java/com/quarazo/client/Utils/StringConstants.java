/*
 * Supplies user-facing text for a GWT client: labels, tooltips, progress messages, confirmation
 * prompts and error texts for the user, profile, catalog, session, settings, job and NSM screens.
 * GWT.create builds an implementation from the interface at compile time. Each no-argument method
 * returns the text for the current locale, taken from a localized properties file when that file
 * supplies the method's key, and from its @DefaultStringValue otherwise. Callers share the single
 * INSTANCE field. Nothing here formats or validates text: placeholders such as %s or %Name come
 * back as written, and HTML markup in a value only takes effect where the caller renders it as
 * HTML.
 */
package com.quarazo.client.Utils;

import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.Constants;

/**
 * Because this extends Constants, each method name is by default its lookup key. Renaming a method
 * therefore detaches it from any translated entry stored under the old key, and the method quietly
 * falls back to its default text. Every method must take no parameters and return a type Constants
 * supports, and String is used throughout.
 */
public interface StringConstants extends Constants {

	/**
	 * Interface fields are implicitly public static final, so GWT.create runs once, when the
	 * interface is initialized. The resulting object is then shared by every caller that reads
	 * INSTANCE.
	 */
	StringConstants INSTANCE = GWT.create(StringConstants.class);

	/**
	 * The product title. tooltip_home repeats the same words inside its own longer string instead
	 * of referring to this key, so a change to the title has to be made in both places.
	 */
	@DefaultStringValue("Acme Mart Administrator")
	String productName();

	@DefaultStringValue("Logout")
	String logout();

	@DefaultStringValue("Help")
	String help();

	@DefaultStringValue("Home")
	String home();
	
	@DefaultStringValue("Acme Mart Administrator Home")
	String tooltip_home();

	@DefaultStringValue("User Management")
	String userManagement();
	
	@DefaultStringValue("Delete Mart")
	String deleteMart();
	
	/**
	 * The key name and the displayed text differ. Translators and properties files work from the
	 * key, so keep the key as it is even though the text reads Settings.
	 */
	@DefaultStringValue("Settings")
	String martOptionCentre();

	/**
	 * dis_configuration_settings has the same text under its own key, so editing one default
	 * leaves the other unchanged.
	 */
	@DefaultStringValue("DI Configuration")
	String amhConfiguration();
	
	
	@DefaultStringValue("Deleting...")
	String message_delete();

	@DefaultStringValue("deleted")
	String message_deleted();

	@DefaultStringValue("Username")
	String username();

	@DefaultStringValue("Password")
	String password();

	@DefaultStringValue("Confirm Password")
	String confirm_password();

	@DefaultStringValue("Email Address")
	String emailId();
	
	@DefaultStringValue("User Type")
	String userType();
	
	/**
	 * The capitalized method name is itself the properties key. Properties keys are
	 * case-sensitive, so an entry written as lowercase type would not be found for this method.
	 */
	@DefaultStringValue("Type")
	String Type();
	
	@DefaultStringValue("Windows User")
	String windowsUserType();
	
	@DefaultStringValue("Server User")
	String serverUserType();
	
	@DefaultStringValue("Group User")
	String groupUserType();

	@DefaultStringValue("Group Identifier")
	String groupIdentifier();

	@DefaultStringValue("Group Name")
	String groupName();
	
	@DefaultStringValue("Search Results")
	String searchResults();
	
	@DefaultStringValue("No groups found")
	String groupSearchEmptyMessage();

	@DefaultStringValue("Find Group")
	String groupFind();
	
	@DefaultStringValue("Finding Group...")
	String findingGroupProgress();

	@DefaultStringValue("Finding, please wait...")
	String findingProgress();

	@DefaultStringValue("Enter group name to search")
	String groupFindMessage();

	@DefaultStringValue("Confirm Email Address")
	String confirmEmailId();

	@DefaultStringValue("Admin Panel")
	String adminPanel();

	@DefaultStringValue("Add User")
	String addUser();

	@DefaultStringValue("Add Profile")
	String addProfile();

	@DefaultStringValue("Delete Profile")
	String deleteProfile();

	@DefaultStringValue("Forgot Password")
	String forgotPassword();
	
	@DefaultStringValue("Add User...")
	String addUserProgress();

	@DefaultStringValue("Adding, please wait...")
	String addingProgress();

	@DefaultStringValue("Delete User")
	String deleteUser();
	
	@DefaultStringValue("Delete User...")
	String deleteUserProgress();
	
	@DefaultStringValue("Delete File...")
	String deleteFileProgress();
	
	@DefaultStringValue("Delete Job...")
	String deleteJobProgress();
	
	@DefaultStringValue("Start Running Job(s)...")
	String runJobProgress(); 
	
	@DefaultStringValue("Deleting, please wait...")
	String deletingProgress();

	@DefaultStringValue("Running, please wait...")
	String runningProgress();
	
	@DefaultStringValue("Reset Password")
	String resetPassword();
	
	/**
	 * Several keys carry the same text Refresh: tooltip_refresh, refreshProfile, refresh_option
	 * and tooltip_refreshJob. Each is a separate key, so a locale can word each context
	 * differently, and changing one default does not change the others.
	 */
	@DefaultStringValue("Refresh")
	String refresh();
	
	@DefaultStringValue("Loading Users...")
	String loadingUsersProgress();
	
	@DefaultStringValue("Loading Settings...")
	String loadingOptionProgress();
	
	@DefaultStringValue("Loading Profiles...")
	String loadingProfilesProgress();

	@DefaultStringValue("Loading Jobs...")
	String loadingJobsProgress();
	
	@DefaultStringValue("Loading Files...")
	String loadingFilesProgress();
	
	@DefaultStringValue("Refreshing Profiles...")
	String loadingRefreshProgress();
	
	@DefaultStringValue("Loading, please wait...")
	String loadingProgress();
	
	/**
	 * The <br/><br/> pair gives a blank line only when the string is set as HTML. As plain text
	 * the tags show as literal characters. The same applies to every value below that embeds tags
	 * or entities.
	 */
	@DefaultStringValue("Modifying the username will close all existing sessions and reset password for the user. Continuing with the operation may result in the loss of data for a connected user.<br/><br/>Do you want to continue?")
	String message_confirmModifyUsername();

	@DefaultStringValue("Modify User")
	String modifyUser();

	@DefaultStringValue("Modify User...")
	String modifyUserProgress();

	@DefaultStringValue("Modifying, please wait...")
	String ModifyingProgress();

	@DefaultStringValue("Resetting Password...")
	String ResetPasswordProgress();
	

	@DefaultStringValue("Resetting password, please wait...")
	String ResettingProgress();
	
	@DefaultStringValue("Initialize")
	String initialize();

	@DefaultStringValue("Clear")
	String clear();

	@DefaultStringValue("Error")
	String error();

	@DefaultStringValue("Delete contents of Mart")
	String tooltip_deleteMart();
	
	@DefaultStringValue("Manages User Create/Delete/Reset Password action")
	String tooltip_userManagement();

	@DefaultStringValue("Add a new user")
	String tooltip_addUser();

	@DefaultStringValue("Add a new profile")
	String tooltip_addProfile();

	@DefaultStringValue("Delete an existing user")
	String tooltip_deleteUser();

	@DefaultStringValue("Remove an existing profile")
	String tooltip_removeProfile();
	
	@DefaultStringValue("Reset user password")
	String tooltip_resetPassword();
	
	@DefaultStringValue("Manages user profiles.")
	String tooltip_profileManager();
	
	@DefaultStringValue("Refresh")
	String tooltip_refresh();
	
	/**
	 * In Java source each \\ is a single backslash, so users read DomainName\Username and
	 * Domain1\User1. The two formats appear on separate lines only when the text is rendered as
	 * HTML.
	 */
	@DefaultStringValue("Username (example: User1)<br/><br/>DomainName\\Username (example: Domain1\\User1)")
	String tooltip_enterUsername();
	
	/**
	 * Unlike envNameTooltip, the angle brackets here are raw rather than written as &lt; and &gt;.
	 * This value therefore reads as written only where it is shown as plain text.
	 */
	@DefaultStringValue("<enter text here>")
	String message_blankUserData();
	
	@DefaultStringValue("Encountered error while trying to read server data.")
	String message_errorInvalidServerData();
	
	@DefaultStringValue("Encountered error while trying to read server data. Data format invalid")
	String message_errorInvalidServerDataFormat();
	
	@DefaultStringValue("Encountered unknown error while trying to connect to server")
	String message_errorServerUnknown();
	
	@DefaultStringValue("Enter a valid email ID. For example, abc@xyz.com.")
	String message_errorInvalidEmailAddress();
	


	@DefaultStringValue("This field is mandatory")
	String message_errorFieldIsMandatory();
	
	@DefaultStringValue("Please enter a valid server username Username (example: User1)")
	String message_errorInvalidServerUsername();
	
	/**
	 * Uses the same escaping as tooltip_enterUsername, so the displayed example has one backslash
	 * between the domain and the user name.
	 */
	@DefaultStringValue("Please enter a valid windows username DomainName\\Username (example: Domain1\\User1)")
	String message_errorInvalidWindowsUsername();
	
	@DefaultStringValue("Encountered error while trying to read server data for ORACLE.")
	String message_errorInvalidServerDataOracle();
	
	@DefaultStringValue("Do you want to delete user(s)?")
	String message_confirmDeleteUser();
	
	@DefaultStringValue("Do you want to delete file?")
	String message_confirmDeleteFile();
	
	@DefaultStringValue("Do you want to delete job(s)?")
	String message_confirmDeleteJob();
	
	@DefaultStringValue("Do you want to run job(s)?")
	String message_confirmRunJob();
	
	@DefaultStringValue("Do you want to delete profile?")
	String message_confirmDeleteProfile();
	
	@DefaultStringValue("Login")
	String login();
	
	/**
	 * Reports a finished action, while createLibrary further down is the command label. They are
	 * separate keys with different wording.
	 */
	@DefaultStringValue("Library Created")
	String create_lib();
	
	@DefaultStringValue("Log In")
	String log_In();
	
	@DefaultStringValue("Submit")
	String submit();
	
	@DefaultStringValue("Cancel")
	String cancel();
	
	@DefaultStringValue("Deleting mart, please wait...")
	String message_deleteMartProgress();

	@DefaultStringValue("Delete mart succeeded")
	String message_deleteMartSuccess();

	@DefaultStringValue("Delete mart failed")
	String message_deleteMartFailure();

	@DefaultStringValue("Log In, please wait...")
	String message_loginProgress();

	@DefaultStringValue("Login...")
	String message_login();

	@DefaultStringValue("Initialize Mart")
	String initialize_Mart();

	@DefaultStringValue("Mart Role")
	String mart_Role();

	@DefaultStringValue("Table Tablespace")
	String table_Tablespace();

	@DefaultStringValue("Index Tablespace")
	String index_Tablespace();
	
	@DefaultStringValue("Email Addresses do not match.")
	String message_errorEmailAddressMismatch();
	
	@DefaultStringValue("Passwords do not match.")
	String message_errorPasswordMismatch();
	
	@DefaultStringValue("Please enter valid data.")
	String message_errorDataInvalid();
	
	/**
	 * The 6-130 length and the required character classes exist here only as wording. Nothing in
	 * this interface enforces them, so any check made elsewhere has to be kept in step with this
	 * text by hand.
	 */
	@DefaultStringValue("Password must be 6-130 characters and contain at least one upper and one lower case character as well as a digit.")
	String message_errorPasswordInvalid();
	
	@DefaultStringValue("Please enter a valid Name.")
	String message_errorCatalogNameInvalid();
	
	/**
	 * Constants never substitutes tokens, so %eMailId comes back literally. It sits right after
	 * the final period with no space. If a caller replaces the token with an address, the address
	 * follows the period immediately.
	 */
	@DefaultStringValue("Please check the message sent to your email to reset your password.%eMailId")
	String message_PasswordSentToEmailId();
	
	@DefaultStringValue("Password reset successfully.")
	String message_ResetPasswordSentToEmailId();
	
	@DefaultStringValue("Password reset successfully. Password is reset to default password of a user.")
	String message_ResetPasswordChangedToDefault();

	@DefaultStringValue("Your new password is sent to your email id.")
	String message_ForgotPasswordSentToEmailId();
		
	@DefaultStringValue("Initializing mart, please wait...")
	String message_initializeProgress();

	@DefaultStringValue("Initializing...")
	String message_initialize();
	
	@DefaultStringValue("Mart is initialized.")
	String message_initializeSuccess();

	@DefaultStringValue("Initialize mart failed")
	String message_initializeFailure();

	@DefaultStringValue("Select a mart role...")
	String message_selectMartRole();

	@DefaultStringValue("Select a table tablespace...")
	String message_selectTableTablespace();

	@DefaultStringValue("Select a index tablespace...")
	String message_selectIndexTablespace();

	@DefaultStringValue("Login failed")
	String message_loginFailure();

	@DefaultStringValue("Login succeeded")
	String message_loginSuccess();

	@DefaultStringValue("There are active sessions in this mart. Continuing with the delete operation may result in the loss of data for connected users.<br/><br/>Do you want to continue?")
	String message_confirmDeleteMartActiveSessions();

	/**
	 * The user is told in the text itself to type 'YES'. The word a confirmation field accepts is
	 * held separately in confirm_YES.
	 */
	@DefaultStringValue("Deleting Mart will cause it to be permanently removed. This cannot be undone.<br/><br/>Type the word 'YES' in the field below to confirm deletion.")
	String message_confirmDeleteMart();

	@DefaultStringValue("Enter Username")
	String message_enterUsername();

	@DefaultStringValue("Enter corresponding Email Address")
	String message_enterEmailAddress();

	@DefaultStringValue("Confirm corresponding Email Address")
	String message_confirmEmailAddress();

	/**
	 * message_confirmDeleteMart, delete_catalog_confirm_text, delete_logs_confirm_text and
	 * turnoffVersioning each quote 'YES' literally inside their own text. A locale that translates
	 * this value without changing those prompts leaves the instruction and this word out of step.
	 */
	@DefaultStringValue("YES")
	String confirm_YES();
	
	 @DefaultStringValue("Change Password") 
	 String changePassword();
	 
	 @DefaultStringValue("Password changed successfully.") 
	 String message_PasswordChangedSuccessfully();

	@DefaultStringValue("The user account is added and the details has been sent to the registered email id.")
	String message_addUserSuccess();
	
	//Profile Management
	
	@DefaultStringValue("Profile Management")
	String profileManagement();
	
	@DefaultStringValue("Refresh")
	String refreshProfile();
	
	@DefaultStringValue("Profile list")
	String profileList();
	
	@DefaultStringValue("Edit Profile")
	String editProfile();
	
	@DefaultStringValue("Edit Settings")
	String editOption();
	
	@DefaultStringValue("Profile Name")
	String nameProfile();
	
	@DefaultStringValue("Select Profile")
	String selectProfile();
	
	@DefaultStringValue("Name")
	String name();
	
	@DefaultStringValue("Description")
	String description();
	
	@DefaultStringValue("root")
	String root();
	
	@DefaultStringValue("Check All")
	String checkAll();
	
	@DefaultStringValue("Uncheck All")
	String unCheckAll();
	
	@DefaultStringValue("Expand All")
	String expandAll();
	
	/**
	 * These tooltips repeat the button labels checkAll, unCheckAll and expandAll word for word but
	 * stay separate keys. A locale can therefore make a tooltip longer than its label.
	 */
	@DefaultStringValue("Check All")
	String tooltip_checkall();
	
	@DefaultStringValue("Uncheck All")
	String tooltip_uncheckall();
	
	@DefaultStringValue("Expand All")
	String tooltip_expandall();

	@DefaultStringValue("Enter new Profile name")
	String message_enterProfileName();
	
	/**
	 * Only describes a valid profile name as letters and digits. No pattern is defined in this
	 * interface.
	 */
	@DefaultStringValue("Enter a valid profile name. A valid profile name consists of sequence of alphabets and numbers.")
	String message_errorInvalidProfileName();
	
	/**
	 * The limit of 130 appears only in this text. Any length check that uses it lives outside this
	 * interface and must be changed together with this wording.
	 */
	@DefaultStringValue("The maximum length for Profile name is 130 .please re-enter.")
	String message_errorInvalidProfileNameLenght();

	@DefaultStringValue("Clone from existing Profile")
	String message_cloneProfile();
	
	@DefaultStringValue("Select a Profile...")
	String message_selectProfile();
	
	@DefaultStringValue("Loading Catalogs...")
	String loadingCatalogsProgress();
	
	@DefaultStringValue("Catalog Management")
	String catalogManagement();
	
	@DefaultStringValue("Catalog")
	String CatalogPanel_TreePanelTitle();

	@DefaultStringValue("Edit Catalog")
	String CatalogPanel_DetailsPanelTitle();
	
	/**
	 * The %s is literal. Constants methods take no arguments, unlike GWT Messages methods, so this
	 * value is returned with %s still in it and any substitution is left to the caller.
	 */
	@DefaultStringValue("Cannot apply the \"%s\"; the catalog entry, its parent, or a child entry is locked. Contact your Mart Administrator for more information.")
	String message_errorCannotApplyLock();
	
	/**
	 * The token is meant to be replaced by one of the message_catalogaction_* fragments. Replacing
	 * %CatalogAction with message_catalogaction_createcatalog gives "Cannot create a new catalog
	 * entry; the catalog entry, its parent, or a child entry is locked."
	 */
	@DefaultStringValue("Cannot %CatalogAction; the catalog entry, its parent, or a child entry is locked. Contact your Mart Administrator for more information.")
	String message_failedactionaslockconflict();

	/**
	 * Returns exactly the placeholder token used in message_failedactionaslockconflict. A caller
	 * can look up the token here instead of repeating the literal, so a locale must keep this
	 * value identical to the token in that message, or a search-and-replace on it finds nothing.
	 */
	@DefaultStringValue("%CatalogAction")
	String message_failedactionkey();

	/**
	 * These fragments start in lower case and have no closing period because they stand in for the
	 * token in the middle of the lock-conflict sentence above.
	 */
	@DefaultStringValue("create a new catalog entry")
	String message_catalogaction_createcatalog();

	@DefaultStringValue("delete the selected catalog entry")
	String message_catalogaction_deletecatalog();

	@DefaultStringValue("edit the selected catalog entry")
	String message_catalogaction_editcatalog();

	@DefaultStringValue("hide the selected version")
	String message_catalogaction_HideVersion();

	@DefaultStringValue("unhide the selected version")
	String message_catalogaction_UnhideVersion();
	
	@DefaultStringValue("Please select at least one lock.")
	String message_errorNoLockSelected();

	@DefaultStringValue("Collapse All")
	String collapseAll();

	@DefaultStringValue("Collapse All")
	String tooltip_collapseall();
	
	@DefaultStringValue("Refresh Profiles")
	String refreshProfiles();

	@DefaultStringValue("Refreshing, please wait...")
	String refreshingProgress();

	/**
	 * The four paste and move warnings are separate keys for separate cases: wrong target type,
	 * child target, same target, and moving to the same place. They share no wording through code.
	 */
	@DefaultStringValue("You can only paste a catalog entry to Mart or to a Library.")
	String catalog_copycutpaste_warning_invalidtargettype();

	@DefaultStringValue("The destination of a paste operation cannot be a child entry of the source.")
	String catalog_copycutpaste_warning_childtarget();

	@DefaultStringValue("The destination of a paste operation cannot be same as the source.")
	String catalog_copycutpaste_warning_sametarget();

	@DefaultStringValue("The destination and the source of a move operation cannot be the same.")
	String catalog_copycutpaste_warning_cuttoparent();

	@DefaultStringValue("Are you sure?")
	String delete_catalog_confirm_title();

	/**
	 * Carries the same typed-YES instruction as the mart and logs prompts, with <br/> pairs that
	 * separate its paragraphs when rendered as HTML.
	 */
	@DefaultStringValue("Deleting this catalog entry will cause it, and all items it contains, to be permanently removed from the Mart. <br/><br/>This cannot be undone.<br/><br/>Type the word 'YES' in the field below to confirm deletion.")
	String delete_catalog_confirm_text();

	@DefaultStringValue("This will cause logs to be permanently removed from the Mart. <br/><br/>This cannot be undone.<br/><br/>Type the word 'YES' in the field below to confirm deletion.")
	String delete_logs_confirm_text();

	@DefaultStringValue("Permission Management")
	String permissionManagement();

	@DefaultStringValue("Close")
	String close();
	
	@DefaultStringValue("Enter Filter")
	String filter();
	@DefaultStringValue("Cannot change the catalog entry; the catalog entry, its parent, or a child entry is locked. Contact your Mart Administrator for more information.")
	String catalog_operation_fail_due_to_conflicting_lock();

	@DefaultStringValue("Cannot unlock the catalog entry. You do not have the required permission. Contact your Mart Administrator for more information.")
	String catalog_unlock_fail_due_to_permission();

	@DefaultStringValue("Cannot unlock the catalog entry. Other users have locked the entry and you do not have the required permissions to unlock them. Contact your Mart Administrator for more information.")
	String catalog_unlock_otherlocks_fail_due_to_permission();
	

	@DefaultStringValue("You cannot delete the only version of a model. Instead, you can delete the model in such a case.")
	String cannot_delete_the_only_version();

	/**
	 * %Name is returned literally, like the other tokens here. A caller replacing it with a chosen
	 * name, for example Sales, produces "The name Sales is currently in use."
	 */
	@DefaultStringValue("The name %Name is currently in use. Please use another name!")
	String duplicate_name_error();
	
	@DefaultStringValue("Update Profile")
	String updateProfile();
	
	@DefaultStringValue("Update Profile...")
	String updateProfileProgress();

	@DefaultStringValue("Updating, please wait...")
	String updatingProgress();
	
	/**
	 * After the Java escapes resolve, the braces list reads /, ?, $, ', \, #, &, ", <, >, which is
	 * ten characters. The message only lists them. No character check is defined in this
	 * interface.
	 */
	@DefaultStringValue("Invalid characters {/, ?, $, ', \\, #, &, \", <, >}.")
	String message_errorInvalidName();

	//Data Load
	
	@DefaultStringValue("Data Load")
	String dataLoad();
	
	@DefaultStringValue("Loading Data...")
	String loadingData();
	
	@DefaultStringValue("Loading Data, please wait...")
	String loadingDataProgress();
	
	//Data Submit
	
	@DefaultStringValue("Data Submit")
	String dataSubmit();
	
	@DefaultStringValue("Submitting Data...")
	String submittingData();
	
	@DefaultStringValue("Submitting Data, please wait...")
	String submittingDataProgress();
	
	@DefaultStringValue("Please Select a Catalog.")
	String message_errorInvalidCatalog();
	
	//Session Management
		
	@DefaultStringValue("Session Management")
	String SessionManagement();
	
	/**
	 * Holds a CSS declaration list rather than display text: a white background and a 1px solid
	 * #A0A0A0 border, in the form an inline style attribute takes. Changing this value in a locale
	 * file changes how the panel looks, not what it says.
	 */
	@DefaultStringValue("background-color: white; border: 1px solid #A0A0A0")
	String Session_CSStyle_PanelBody();
	
	@DefaultStringValue("Session")
	String Session_Title_Sessions();
	
	@DefaultStringValue("Delete Session")
	String Session_DeleteSession();
	
	@DefaultStringValue("Manages sessions connect to mart")
	String Session_Tooltip();
	
	@DefaultStringValue("Delete Session")
	String Session_Tooltip_DeleteSession();
	
	@DefaultStringValue("Are you sure you want to delete the selected session ?")
	String Session_WarningMessage_DeleteSession();

	@DefaultStringValue("Refresh Session(s)")
	String Session_Tooltip_Refresh();
	
	@DefaultStringValue("Loading Session details...")
	String loadingSessionDetailsProgress();
	
	 /**
	  * Tooltip for the martOptionCentre entry; its text differs from the Settings label on that
	  * key.
	  */
	 @DefaultStringValue("Configure Settings...")
	 String tooltip_martOptionCentre();
	 
	 @DefaultStringValue("Save")
	 String save_options();
	 
	 @DefaultStringValue("Refresh")
	 String refresh_option();
	 
	 @DefaultStringValue("Save Changed Settings")
	 String tooltip_saveOptions();

	 /**
	  * Heading for a choice among modeler_as_default, noprofile_as_default and
	  * select_profile_as_default. select_profile_hint is the prompt text for picking the other
	  * profile.
	  */
	 @DefaultStringValue("Default profile for model creator")
	 String modelowner_group_name();
	 
	 @DefaultStringValue("Modeler (Built-in profile)")
	 String modeler_as_default();
	 
	 @DefaultStringValue("No default profile")
	 String noprofile_as_default();
	 
	 @DefaultStringValue("Other profile")
	 String select_profile_as_default();
	 
	 @DefaultStringValue("Select a Profile...")
	 String select_profile_hint();
	 
	 @DefaultStringValue("Use Default Password")
	 String use_default_password();
	 
	 @DefaultStringValue("Show characters")
	 String show_characters();
	 
	 @DefaultStringValue("Use SMTP Settings")
	 String use_smtp_settings();
	 
	 /**
	  * Same word as save_options with an asterisk added, kept under its own key so both forms can
	  * exist at once.
	  */
	 @DefaultStringValue("Save*")
	 String save_optionsStar();
	 
	 @DefaultStringValue("EMail notification settings")
	 String email_notification_settings();
	 
	 @DefaultStringValue("Default Password:")
	 String default_password();
	 
	 @DefaultStringValue("SMTP Settings")
	 String smtp_settings();
	 
	 @DefaultStringValue("SMTP host name:")
	 String smtp_host_name();
	 
	 @DefaultStringValue("Port number:")
	 String smtp_port();
	 
	 @DefaultStringValue("Authenticate")
	 String smtp_is_authenticated();
	 
	 @DefaultStringValue("User name:")
	 String smtp_user_name();
	 
	 @DefaultStringValue("Password:")
	 String smtp_password();
	 
	 @DefaultStringValue("Administrator email:")
	 String administrator_email();
	 
	 @DefaultStringValue("No-reply email from:")
	 String no_reply_email_from();
	 
	 @DefaultStringValue("Use TLS connection")
	 String use_smtp_tls();
	 
	 @DefaultStringValue("User session timeout (In Minutes):")
	 String user_session_timeout();
	 
	 @DefaultStringValue("Other options")
	 String other_options();
	 
	 @DefaultStringValue("This is invalid profile.Please select a valid profile in profile list.")
	 String message_errorInvalidDefaultProfile();

	 @DefaultStringValue("Search")
	 String searchInServer();
	 
	 /**
	  * Ends with a space so that a value appended straight after it stays separated. createdBy and
	  * basedOnVersion end the same way.
	  */
	 @DefaultStringValue("Created on: ")
	 String createdOn();

	 @DefaultStringValue("Created by: ")
	 String createdBy();
	 
	 /**
	  * With a version number appended, for example 3, this reads "Based upon: Version 3". The
	  * trailing space produces the gap.
	  */
	 @DefaultStringValue("Based upon: Version ")
	 String basedOnVersion();
	 
	 @DefaultStringValue("Locks")
	 String locks();
	 
	 @DefaultStringValue("Catalog Details")
	 String catalogDetails();
	 
	 @DefaultStringValue("Create Library")
	 String createLibrary();
	 
	 @DefaultStringValue("Rename")
	 String rename();
	 
	 @DefaultStringValue("Delete")
	 String delete();
	 
	 @DefaultStringValue("Copy")
	 String copy();
	 
	 @DefaultStringValue("Cut")
	 String cut();
	 
	 @DefaultStringValue("Paste")
	 String paste();
	 
	 @DefaultStringValue("Hide")
	 String hide();
	 
	 @DefaultStringValue("Unhide Version")
	 String unhideVersion();
	 
	 @DefaultStringValue("Mark Version")
	 String markVersion();
	 
	 @DefaultStringValue("Delete Catalog")
	 String deleteCatalog();
	
	 @DefaultStringValue("Hide Version")
	 String hideVersion();

	 @DefaultStringValue("Failed to load the catalog. Check if you are still connected to the network and then try again.")
	 String error_CatalogsLoadFailed();

	 @DefaultStringValue("Failed to load the selected catalog. Refresh the web page and try again.")
	 String error_CatalogEntryLoadFailed();

	 @DefaultStringValue("Failed to load the locks on the selected catalog. Refresh the web page and try again.")
	 String error_CatalogEntryLockLoadFailed();
	 
	 /**
	  * Default name offered for a new library. defaultNamedVersionName serves the same purpose for
	  * a named version.
	  */
	 @DefaultStringValue("New Library")
	 String defaultLibraryName();

	 @DefaultStringValue("New Named Version")
	 String defaultNamedVersionName();
	 
	 @DefaultStringValue("Created By")
	 String hiddenVersionCreatedBy();
	 
	 @DefaultStringValue("Created On")
	 String hiddenVersionCreatedOn();

	 @DefaultStringValue("Name")
	 String hiddenVersionName();
	 
	 @DefaultStringValue("Please select the version(s) you want to unhide:")
	 String hiddenVersionLable();
	 
	 @DefaultStringValue("Cannot lock the catalog entry. You do not have the required permission. Contact your Mart Administrator for more information.")
	 String message_errorFailedLockWithoutPermission();

	@DefaultStringValue("Maintain multiple versions")
	String maintainMultipleVersions();

	@DefaultStringValue("Do you want to turn off model versioning? It will cause all existing versions for this model to be permanently removed from the Mart.<br/><br/>This cannot be undone.<br/><br/>Type the word 'YES' in the field below to confirm deletion.")
	String turnoffVersioning();

	@DefaultStringValue("Copyright &copy; 2020 Acme, Inc. &ndash; <a href=\"https://acme.example\">About</a> &middot; <a href=\"https://acme.example/privacy\">Privacy</a> &middot; <a href=\"https://acme.example/legal\">Legal</a> &middot; <a href=\"https://acme.example/contact\">Contact</a>")
	String copyrightLabel();
	
	@DefaultStringValue("Copyright &copy; 2020 Acme, Inc. All Rights Reserved.")
	String copyrightNotice();
	
	@DefaultStringValue("9.9")
	String VersionNumber();

	/**
	 * The leading &nbsp; is a non-breaking space when rendered as HTML; as plain text the entity
	 * itself is shown.
	 */
	@DefaultStringValue("&nbsp;Version 2020 R2")
	String VersionLabel();

	@DefaultStringValue("Current Password")
	String CurrentPassword();
	
	@DefaultStringValue("New Password")
	String SetNewPassword();
	
	@DefaultStringValue("Log Management")
	String LogMgmt();
	
	@DefaultStringValue("Clear All Logs")
	String clearlogs_all();

	@DefaultStringValue("Clear Logs within range")
	String clearlogs_range();
	
	@DefaultStringValue("Start")
	String start();
	
	@DefaultStringValue("End")
	String end();
	
	@DefaultStringValue("DI Configuration")
	String dis_configuration_settings();
	
	/**
	 * Each \" becomes a plain quote, so the value is the label followed by an HTML font element
	 * that styles the asterisk red. The asterisk shows as a red required-field marker only when
	 * the label is rendered as HTML.
	 */
	@DefaultStringValue("Server Name<font style=\"color:red\">*</font>")
	String dis_server_name();
	
	@DefaultStringValue("Port<font style=\"color:red\">*</font>")
	String dis_port();
	
	@DefaultStringValue("Session Timeout<font style=\"color:red\">*</font>")
	String dis_Session_Timeout();
	
	@DefaultStringValue("Application Name<font style=\"color:red\">*</font>")
	String dis_application_name();
	
	@DefaultStringValue("Enable SSL")
	String dis_ssl_enable();
	
	@DefaultStringValue("Username<font style=\"color:red\">*</font>")
	String dis_user_name();
	
	@DefaultStringValue("Password<font style=\"color:red\">*</font>")
	String dis_password();
	
	/**
	 * The key name and the displayed text differ. Keep the key when changing the wording.
	 */
	@DefaultStringValue("DM Connect for DI")
	String amhJobManagement();
	
	@DefaultStringValue("Apply/Remove NSM")
	String applyNSM();
	
	@DefaultStringValue("Add Job")
	String addJob();
	
	@DefaultStringValue("Update Job")
	String updateJob();
	
	@DefaultStringValue("Delete Job")
	String deleteJob();
	
	@DefaultStringValue("Run Job")
	String runJob();
	
	@DefaultStringValue("Manage Job")
	String manageJob();
	
	@DefaultStringValue("Cancel Job")
	String cancelJob();
	
	@DefaultStringValue("Refresh Job")
	String refreshJob();
	
	@DefaultStringValue("Add a new job")
	String tooltip_addJob();
	
	@DefaultStringValue("Remove an existing job")
	String tooltip_removeJob();
	
	@DefaultStringValue("Run an existing job")
	String tooltip_runJob();
	
	@DefaultStringValue("Update an existing job")
	String tooltip_manageJob();
	
	@DefaultStringValue("Cancel a running job")
	String tooltip_cancelJob();
	
	@DefaultStringValue("Refresh")
	String tooltip_refreshJob();
	
	@DefaultStringValue("View Log")
	String tooltip_viewLog();
	
	@DefaultStringValue("Scheduled Jobs")
	String scheduledJobs();
	
	@DefaultStringValue("Job Name")
	String jobName();
	
	@DefaultStringValue("Last Scheduled Run")
	String lastSchRunDateTime();
	
	@DefaultStringValue("Next Scheduled Run")
	String nextSchRunDateTime();
	
	@DefaultStringValue("Job State")
	String jobState();
	
	@DefaultStringValue("Created By")
	String jobCreatedBy();
	
	@DefaultStringValue("Created On")
	String createdDateTime();
	
	@DefaultStringValue("Modified By")
	String jobModifiedBy();
	
	@DefaultStringValue("Modified On")
	String modifiedDateTime();
	
	@DefaultStringValue("Catalog Information")
	String catalogInfo();
	
	@DefaultStringValue("DIS Information")
	String disInfo();
	
	@DefaultStringValue("Job Information")
	String jobInfo();
	
	@DefaultStringValue("Job Name<font style=\"color:red\">*</font>")
	String lblJobName();
	
	@DefaultStringValue("Job Interval<font style=\"color:red\">*</font>")
	String lblJobInterval();
	
	@DefaultStringValue("Select Models<font style=\"color:red\">*</font>")
	String lblSelModels();
	
	@DefaultStringValue("Scheduled Job On<font style=\"color:red\">*</font>")
	String lblSchdJobOn();
	
	@DefaultStringValue("System Name<font style=\"color:red\">*</font>")
	String lblSystemName();
	
	@DefaultStringValue("Environment Name<font style=\"color:red\">*</font>")
	String lblEnvironmentName();
	
	/**
	 * A format hint only. tooltip_enterTime explains the 24-hour form, where 15:30 means half past
	 * three in the afternoon.
	 */
	@DefaultStringValue("HH:MM")
	String message_enterTime();
	
	@DefaultStringValue("Enter Time in 24 hours format <br/> Example: 15:30")
	String tooltip_enterTime();
	
	@DefaultStringValue("Notify Me")
	String lblNotifyMe();
	
	@DefaultStringValue("Notification Email")
	String lblNotificationEmail();
	
	@DefaultStringValue("CC List")
	String lblCCList();

	/**
	 * Each radio label begins with a space. It is kept in the value and adds a gap between the
	 * button and its text wherever leading whitespace is preserved.
	 */
	@DefaultStringValue(" Add New")
	String radioAdd();

	@DefaultStringValue(" Update Existing + Add New")
	String radioUpdate();

	@DefaultStringValue(" Update Existing + Add New + Invalidate")
	String radioUpdateInvalidate();

	@DefaultStringValue(" Delete & Reload")
	String radioReload();
	
	@DefaultStringValue("Export Options<font style=\"color:red\">*</font>")
	String radioGroupImportOptions();
	
	@DefaultStringValue("Version")
	String lblVersion();
	
	/**
	 * Ends with a space. The three macros in the example are the ones that envNameTooltip lists.
	 */
	@DefaultStringValue("Ex:%SYSTEM_%MODEL_%PATH ")
	String envNameMacros();
	
	/**
	 * &lt; and &gt; render as < and >, so users see <PRE>_%SYSTEM_%MODEL_<POST>. Raw angle
	 * brackets here would be parsed as tags and disappear.
	 */
	@DefaultStringValue("Predefined macros available are:<br/> %SYSTEM <br/> %MODEL <br/> %PATH <br/> You can also append these macros with:<br/>1. Special characters, underscore (_) and hypen (-). For example, %SYSTEM_%MODEL_%PATH. <br/>2. Pre or post text. For example, &lt;PRE&gt;_%SYSTEM_%MODEL_&lt;POST&gt;.")
	String envNameTooltip();
	
	@DefaultStringValue("Select Catalog")
	String catalogDisplay();
	
	@DefaultStringValue("Save")
	String apply();
	
	@DefaultStringValue("Select and Close")
	String selectClose();
	
	@DefaultStringValue("Add Job...")
	String addJobProgress();
	
	@DefaultStringValue("Add File...")
	String addFileProgress();
	
	@DefaultStringValue("Update Job...")
	String updateJobProgress();
	
	/**
	 * message_updateJobSuccess has identical text under its own key, so a locale can tell adding
	 * and updating apart without changing code.
	 */
	@DefaultStringValue("The job is scheduled and the status will be sent to the notification email id.")
	String message_addJobSuccess();
	
	@DefaultStringValue("The job is scheduled and the status will be sent to the notification email id.")
	String message_updateJobSuccess();
	
	@DefaultStringValue("The NSM is applied/removed on the model successfully.")
	String message_applyNSMSuccess();
	
	@DefaultStringValue("Please enter job name")
	String message_jobNameEmpty();
	
	@DefaultStringValue("Add File")
	String addFile();
	
	@DefaultStringValue("Delete File")
	String deleteFile();
	
	@DefaultStringValue("View File")
	String viewFile();
	
	/**
	 * Same text as applyNSM under a separate key. The NSM file screen and the job screen can
	 * therefore label this action differently.
	 */
	@DefaultStringValue("Apply/Remove NSM")
	String applyFile();
	
	@DefaultStringValue("NSM File Management")
	String nsmFileManagement();
	
	@DefaultStringValue("File Name")
	String fileName();
	
	@DefaultStringValue("NSM Files")
	String nsmName();
	
	@DefaultStringValue("Catalog Name")
	String catalogName();
	
	@DefaultStringValue("File Path")
	String filePath();
	
	@DefaultStringValue("ID")
	String fileId();
	
	@DefaultStringValue("View Report")
	String nsmReport();
	
	@DefaultStringValue("Download Report")
	String downloadReport();
	
	@DefaultStringValue("Download")
	String download();
	
	@DefaultStringValue("Download File")
	String exportNSM();

	@DefaultStringValue("Select a File")
	String lblNSMFile();

	@DefaultStringValue("Name")
	String lblNSMName();

	@DefaultStringValue("Browse NSM File")
	String browseCatalogInfo();
	
	@DefaultStringValue("The file is uploaded successfully.")
	String message_addFileSuccess();
	
	@DefaultStringValue("NSM Report")
	String nsmDisplay();
	
	@DefaultStringValue("Selected Models")
	String selectedCatalogDisplay();
	
	@DefaultStringValue("Logs")
	String amhLogs();
	
	/**
	 * nsmGlossary carries the same text. Both keys must be edited to rename the feature
	 * everywhere.
	 */
	@DefaultStringValue("Glossary Manager")
	String editNSM();

	@DefaultStringValue("Word/Words")
	String nsmWord();

	
	@DefaultStringValue("Abbreviation")
	String nsmAbbr();

	@DefaultStringValue("Alt Abbreviation")
	String nsmAltAbbr();

	/**
	 * These one- and two-character column headers are kept exactly as written. Each is its own
	 * key, so a locale can replace them individually.
	 */
	@DefaultStringValue("P")
	String nsmP();

	@DefaultStringValue("M1")
	String nsmM1();

	@DefaultStringValue("M2")
	String nsmM2();

	@DefaultStringValue("C")
	String nsmC();

	@DefaultStringValue("Definition")
	String nsmDefinition();
	
	@DefaultStringValue("View Log")
	String viewLog();
	
	@DefaultStringValue("Last Run Job Status")
	String lastRunJobStatus();
	
	@DefaultStringValue("Add new NSM file")
	String tooltip_addFile();
	
	@DefaultStringValue("Remove an existing NSM file")
	String tooltip_deleteFile();
	
	@DefaultStringValue("Apply NSM file on selected models")
	String tooltip_applyNSM();
	
	@DefaultStringValue("Generate report")
	String tooltip_nsmReport();
	
	@DefaultStringValue("Download NSM")
	String tooltip_exportNSM();
	
	@DefaultStringValue("Download Report")
	String tooltip_downloadReport();
	
	/**
	 * The Java escapes put a tab on each side of the word. HTML rendering usually collapses such
	 * whitespace, so any visible padding depends on how the button displays its text.
	 */
	@DefaultStringValue("\tSave\t")
	String applySubmit();
	
	@DefaultStringValue("Save and Close")
	String applySubmitClose();
	
	@DefaultStringValue("Catalog Path")
	String catalogPath();
	
	@DefaultStringValue("Modified By")
	String modifiedBy();
	
	@DefaultStringValue("Modified On")
	String modifiedOn();

	@DefaultStringValue("Add")
	String addNSMRecord();

	@DefaultStringValue("Delete")
	String deleteNSMRecord();
	
	@DefaultStringValue("Modify File")
	String updateFile();
	
	@DefaultStringValue("Modify File...")
	String updateFileProgress();
	
	@DefaultStringValue("Glossary Manager")
	String nsmGlossary();
	
	@DefaultStringValue("Loading Records...")
	String loadingGlossary();
	
	@DefaultStringValue("Include NSM")
	String labelExportNSM();
	
	@DefaultStringValue("Include Data Validation")
	String labelExportDV();

	/**
	 * The limit of 512 exists only in this message, like the 130 for profile names. Any length
	 * check is defined outside this interface.
	 */
	@DefaultStringValue("The maximum length for NSM name is 512. Please re-enter.")
	String message_errorInvalidNSMNameLenght();

	
}
