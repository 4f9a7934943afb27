/*
 * Declares the shared event keys that controllers register and compare against to route
 * application events. Each constant is its own EventType instance, created once when the class is
 * initialized, so a key is identified by the field that holds it, not by its name or its position.
 * UserManagementDataGridController passes these constants to registerEventTypes and tests an
 * incoming event's type with equals in an if-else chain. SessionManagementController registers a
 * list of them and forwards all of them to its view. The section banners only group related keys
 * and have no effect at run time.
 */
package com.quarazo.client.mvc.events;

import com.extjs.gxt.ui.client.event.EventType;

/**
 * Holds only static constants, so callers read its fields directly and never need an instance.
 */
public class CustomEvents
{

    /**
     * UserManagementDataGridController registers this key and routes it to its onError, which has
     * an empty body, so an Error event reaching that controller does nothing there.
     */
    public static final EventType InitLayoutComplete = new EventType();
    public static final EventType Error = new EventType();
    public static final EventType ClearCacheData = new EventType();
    public static final EventType Help = new EventType();
    public static final EventType HomePanelInit = new EventType();
    public static final EventType AdminPanelInit = new EventType();
    public static final EventType HeaderPanelInit = new EventType();
    public static final EventType FooterPanelInit = new EventType();
    public static final EventType DataPanelInit = new EventType();

    /**
     * The home management pair follows the same split as the sections below: a Display key and a
     * separate DisplayInit key, each matched on its own.
     */
    public static final EventType DisplayHomeManagement = new EventType();
    public static final EventType DisplayHomeManagementInit = new EventType();
    public static final EventType AdminPanelInitComplete = new EventType();
    public static final EventType HeaderPanelInitComplete = new EventType();
    public static final EventType FooterPanelInitComplete = new EventType();

    public static final EventType DataPanelInitComplete = new EventType();

    /**
     * Begin and Complete are distinct instances, so a handler that tests for DataLoadComplete is
     * not reached by a DataLoadBegin event, and the same holds for the submit pair.
     */
    public static final EventType DataLoadBegin = new EventType();
    public static final EventType DataLoadComplete = new EventType();
    public static final EventType DataSubmitBegin = new EventType();
    public static final EventType DataSubmitComplete = new EventType();

    /**
     * DisplayUserManagement and DisplayUserManagementInit never match each other;
     * UserManagementDataGridController registers only the Init key.
     */
    public static final EventType DisplayUserManagement = new EventType();
    /**
     * In UserManagementDataGridController this is the key dispatched to onInit, which forwards the
     * event to the grid view.
     */
    public static final EventType DisplayUserManagementInit = new EventType();
    public static final EventType DisplayLogManagement = new EventType();
    public static final EventType DisplayLogManagementInit = new EventType();
    /**
     * None of these four log management keys is registered by SessionManagementController or
     * UserManagementDataGridController.
     */
    public static final EventType LogManagementConfirmDelete = new EventType();
    public static final EventType LogManagementDeleteComplete = new EventType();
    public static final EventType LogManagementDeleteError = new EventType();
    public static final EventType LogManagementDeleteInit = new EventType();

    /**
     * Every key in this block is registered by UserManagementDataGridController, and after its
     * if-else dispatch each one reaches the grid view through forwardToView with its own type
     * intact.
     */
    public static final EventType UserManagementDataLoadComplete = new EventType();
    public static final EventType UserManagementAddUserInit = new EventType();
    public static final EventType UserManagementAddUserSave = new EventType();
    /**
     * AddUserSave and AddUserSaveComplete are separate keys, and the controller forwards each
     * unchanged, so the view receives the save request and its result as different event types.
     */
    public static final EventType UserManagementAddUserSaveComplete = new EventType();
    public static final EventType UserManagementAddUserCancel = new EventType();
    public static final EventType UserManagementDeleteUserInit = new EventType();
    public static final EventType UserManagementDeleteUserComplete = new EventType();
    /**
     * DeleteUserError has its own handler in the user management controller, apart from the
     * generic Error key, which that controller ignores.
     */
    public static final EventType UserManagementDeleteUserError = new EventType();
    public static final EventType UserManagementModifyUserInit = new EventType();
    /**
     * ModifyUserSave is declared before ModifyUserComplete, while the controller registers them in
     * the reverse order; neither order affects routing, since each event is matched by its type.
     */
    public static final EventType UserManagementModifyUserSave = new EventType();
    public static final EventType UserManagementModifyUserComplete = new EventType();
    public static final EventType UserManagementModifyUserCancel = new EventType();
    public static final EventType UserManagementRefreshInit = new EventType();
    /**
     * Shares one handler with UserManagementResetPasswordComplete and
     * UserManagementResetPasswordFail, which are declared further down among the login types.
     */
    public static final EventType UserManagementResetPasswordInit = new EventType();

    /**
     * Neither controller in these files registers the mart keys; like every key here they match
     * only their own instance.
     */
    public static final EventType MartInitializeInit = new EventType();
    public static final EventType MartDeleteInit = new EventType();
    public static final EventType MartDeleteConfirm = new EventType();

    /**
     * The login keys sit next to the reset password keys but share no handler with them.
     */
    public static final EventType LoginPanelInit = new EventType();
    public static final EventType LoginSuccessInit = new EventType();
    public static final EventType LoginSuccessComplete = new EventType();
    public static final EventType ForgotPassword = new EventType();
    public static final EventType ChangePassword = new EventType();
    public static final EventType UserManagementResetPasswordComplete = new EventType();
    public static final EventType UserManagementResetPasswordFail = new EventType();
    /**
     * The two group search keys each have their own handler in the user management controller,
     * unlike the three reset password keys, which share one.
     */
    public static final EventType UserManagementGroupSearchInit = new EventType();
    public static final EventType UserManagementGroupSearchComplete = new EventType();

    // /////////////////////////////////
    // PROFILE MANAGER
    // ////////////////////////////////

    public static final EventType DisplayProfileManager = new EventType();
    /**
     * The profile manager keys are not registered by SessionManagementController or
     * UserManagementDataGridController.
     */
    public static final EventType DisplayProfileManagerInit = new EventType();

    public static final EventType ProfileManagementAddProfileInit = new EventType();
    public static final EventType ProfileManagementDeleteProfileInit = new EventType();
    public static final EventType ProfileManagementRefreshProfileInit = new EventType();
    public static final EventType ProfileNamesLoadComplete = new EventType();
    public static final EventType ProfileManagementRefresh = new EventType();
    public static final EventType PrivilegeMetadataLoadComplete = new EventType();
    public static final EventType ProfileDetailsLoadInit = new EventType();
    public static final EventType ProfileDetailsLoadComplete = new EventType();
    /**
     * ExpandAll, CheckAll and UncheckAll are independent keys, and CollapseAll, declared further
     * down after the update keys, is a fourth one.
     */
    public static final EventType ProfileManagementPrivilegeTreeExpandAll = new EventType();
    public static final EventType ProfileManagementPrivilegeTreeCheckAll = new EventType();
    public static final EventType ProfileManagementPrivilegeTreeUncheckAll = new EventType();
    public static final EventType ProfileManagementCreateProfileSave = new EventType();
    public static final EventType ProfileManagementCreateProfileComplete = new EventType();
    public static final EventType ProfileManagementUpdateProfileInit = new EventType();
    /**
     * Create and update each have a separate request key and Complete key, so a handler for one
     * step is not triggered by the other.
     */
    public static final EventType ProfileManagementUpdateProfileComplete = new EventType();
    public static final EventType ProfileManagementPrivilegeTreeCollapseAll = new EventType();

    /**
     * DisplayMartOptionCentre sits in the profile section, while DisplayMartOptionCentreInit is
     * declared under the option centre banner; they stay two distinct keys wherever they are
     * placed.
     */
    public static final EventType DisplayMartOptionCentre = new EventType();
    
    public static final EventType ProfileManagementDependencyListLoad = new EventType();

    // ////////////////////////////////
    // CATALOG MANAGEMENT
    // ////////////////////////////////
    
    public static final EventType DisplayCatalogManagement = new EventType();
    /**
     * DisplayCatalogManagement_Refresh and DisplayCatalogManagementInit are separate from
     * DisplayCatalogManagement, so a controller listening for one of them does not receive the
     * others.
     */
    public static final EventType DisplayCatalogManagement_Refresh = new EventType();
    public static final EventType DisplayCatalogManagementInit = new EventType();
    public static final EventType CatalogManagementEvent_LoadSearchResult = new EventType();
    public static final EventType CatalogManagementEvent_FilterComplete = new EventType();
    
    /**
     * Each catalog load has its own Complete and Error keys, so a handler can register for
     * failures of one load without receiving those of another.
     */
    public static final EventType CatalogManagementEvent_LoadCatalogIndexComplete = new EventType();
    public static final EventType CatalogManagementEvent_LoadCatalogIndexError = new EventType();
    public static final EventType CatalogManagementEvent_LoadCatalogDetailsError = new EventType();
    public static final EventType CatalogManagementEvent_LoadCatalogLocksComplete = new EventType();
    public static final EventType CatalogManagementEvent_LoadCatalogLocksError = new EventType();
    
    public static final EventType CatalogManagementEvent_UpdateCatalogDetails = new EventType();
    public static final EventType CatalogManagementEvent_LockGridSelection = new EventType();
    
    public static final EventType CatalogManagementEvent_Create = new EventType();
    
    public static final EventType CatalogManagementEvent_UpdateCatalog = new EventType();
    public static final EventType CatalogManagementEvent_Delete = new EventType();
    public static final EventType CatalogManagementEvent_Refresh = new EventType();
    public static final EventType CatalogManagementEvent_MarkVersion = new EventType();
    public static final EventType CatalogManagementEvent_LockAction = new EventType();
    public static final EventType CatalogManagementEvent_HideVersion = new EventType();
    public static final EventType CatalogManagementEvent_UnhideVersions = new EventType();
    /**
     * UnhideVersions and OnSubmitUnhideVersions are two separate keys, so registering one does not
     * deliver events of the other.
     */
    public static final EventType CatalogManagementEvent_OnSubmitUnhideVersions = new EventType();

    // ////////////////////////////////
    // PERMISSION MANAGEMENT
    // ////////////////////////////////

    public static final EventType DisplayPermissionManagement = new EventType();
    /**
     * The permission management keys follow the same Display and DisplayInit split as the other
     * sections.
     */
    public static final EventType DisplayPermissionManagementInit = new EventType();

    public static final EventType PermissionManagementCatalogSelectionChange = new EventType();

    public static final EventType PermissionManagementChangeProfileAssignment = new EventType();
    public static final EventType PermissionManagementRemoveChange = new EventType();

    public static final EventType PermissionManagementRefresh = new EventType();
    /**
     * PermissionManagementRefresh and PermissionManagementSubmit are matched independently of each
     * other.
     */
    public static final EventType PermissionManagementSubmit = new EventType();

    // ////////////////////////////////
    // SESSION MANAGEMENT
    // ////////////////////////////////

    public static final EventType DisplaySessionManagement = new EventType();
    /**
     * SessionManagementController registers DisplaySessionManagementRefresh and
     * DisplaySessionManagementInit but not DisplaySessionManagement, so an event of that bare type
     * is not forwarded to the session view by that controller.
     */
    public static final EventType DisplaySessionManagementRefresh = new EventType();
    public static final EventType DisplaySessionManagementInit = new EventType();

    /**
     * Every key from here to the end of the session management block is in
     * SessionManagementController's list and reaches its view unchanged.
     */
    public static final EventType SessionManagement_SelectionChange = new EventType();

    public static final EventType SessionManagement_DeleteSession = new EventType();

    public static final EventType SessionManagement_LoadDetailsComplete = new EventType();
    public static final EventType SessionManagement_LoadLocksComplete = new EventType();

    /**
     * LoadError and NetworkError are separate keys, so the session view receives them as different
     * event types.
     */
    public static final EventType SessionManagement_LoadError = new EventType();
    public static final EventType SessionManagement_NetworkError = new EventType();
    
    //////////////////////////////////////
    //// Option Centre
    /////////////////////////////////////
    
    public static final EventType DisplayMartOptionCentreInit = new EventType();
    /**
     * The option centre load keys come in request, result and failure variants, each its own
     * instance.
     */
    public static final EventType OptionDataLoadComplete = new EventType();
    public static final EventType OptionDataLoadProfiles = new EventType();
    public static final EventType OptionLayoutView = new EventType();
    public static final EventType OptionSaveChanges = new EventType();
    public static final EventType OptionRefresh = new EventType();
    public static final EventType OptionDataLoad = new EventType();
    public static final EventType OptionSaveChangesComplete = new EventType();
    /**
     * OptionDataLoadProfilesFail is separate from OptionDataLoadProfiles, so a handler registered
     * only for the request does not see the failure.
     */
    public static final EventType OptionDataLoadProfilesFail = new EventType();

    //////////////////////////////////////
    /////////// AMH JOB MANAGEMENT ///////
    //////////////////////////////////////
    public static final EventType DisplayAMHJobManagement = new EventType();
    /**
     * The AMH job management keys follow the Init, Save and Complete naming used by the user
     * management block, but neither controller in these files registers them.
     */
    public static final EventType DisplayAMHJobManagementInit = new EventType();

    public static final EventType AMHJobManagementAddJobInit = new EventType();
    public static final EventType AMHJobManagementAddJobSave = new EventType();
    public static final EventType AMHJobManagementAddJobSaveComplete = new EventType();
    
    /**
     * AMHJobManagementDeleteJob is a key of its own beside DeleteJobInit and DeleteJobComplete,
     * which gives three delete keys that never match one another.
     */
    public static final EventType AMHJobManagementDeleteJob = new EventType();
    public static final EventType AMHJobManagementDeleteJobInit = new EventType();
    public static final EventType AMHJobManagementDeleteJobComplete = new EventType();
    
    public static final EventType AMHJobManagementRunJobInit = new EventType();
    public static final EventType AMHJobManagementRunJobComplete = new EventType();
    
    public static final EventType AMHJobManagementManageJobInit = new EventType();
    public static final EventType AMHJobManagementManageJobSave = new EventType();
    public static final EventType AMHJobManagementManageJobSaveComplete = new EventType();
    
    public static final EventType AMHJobManagementCancelJobInit = new EventType();
    public static final EventType AMHJobManagementCancelJobComplete = new EventType();
    
    public static final EventType AMHJobManagementRefreshJobInit = new EventType();
    public static final EventType AMHJobManagementRefreshJobComplete = new EventType();
    
    public static final EventType AMHJobManagementDataLoadComplete = new EventType();
    public static final EventType AMHJobManagementLoadSystemsComplete = new EventType();
    
    public static final EventType AMHJobManagementGetJobLogsInit = new EventType();
    public static final EventType AMHJobManagementGetJobLogsComplete = new EventType();
    
    public static final EventType AMHJobManagementViewCatalogInit = new EventType();
    public static final EventType AMHJobManagementViewCatalogComplete = new EventType();
    
    public static final EventType AMHJobManagementViewLogDownloadInit = new EventType();
    public static final EventType AMHJobManagementViewLogDownloadComplete = new EventType();
    
    /**
     * AMHConfigurationError is declared in the job management block; where a key sits in this
     * class has no effect on how it is matched.
     */
    public static final EventType AMHConfigurationError = new EventType();
    
    /////////////////////////////////////
    /////////// AMH CONFIGURATION ///////
    /////////////////////////////////////
    public static final EventType DisplayAMHConfiguration = new EventType();
    /**
     * The configuration keys reuse the option centre suffixes with an AMHConfiguration prefix, and
     * as separate instances they never equal their Option counterparts.
     */
    public static final EventType DisplayAMHConfigurationInit = new EventType();
    public static final EventType AMHConfigurationDataLoadComplete = new EventType();
 	public static final EventType AMHConfigurationUserValidation = new EventType();
        public static final EventType AMHConfigurationDataLoadProfiles = new EventType();
    public static final EventType AMHConfigurationLayoutView = new EventType();
    public static final EventType AMHConfigurationSaveChanges = new EventType();
    public static final EventType AMHConfigurationRefresh = new EventType();
    public static final EventType AMHConfigurationDataLoad = new EventType();
    public static final EventType AMHConfigurationSaveChangesComplete = new EventType();
    public static final EventType AMHConfigurationDataLoadProfilesFail = new EventType();
    
    /**
     * AMHJobManagementError is declared after the configuration block but is still a separate key
     * from AMHConfigurationError.
     */
    public static final EventType AMHJobManagementError = new EventType();
    
    //////////////////////////////////////
    /////////// NSM FILE MANAGEMENT //////
    //////////////////////////////////////
    public static final EventType DisplayNSMFileManagement = new EventType();
    /**
     * The NSM file management keys repeat the AMH job pattern of Add, Delete and Manage steps,
     * each with its own instance.
     */
    public static final EventType DisplayNSMFileManagementInit = new EventType();
    
    public static final EventType NSMFileManagementAddFileInit = new EventType();
    public static final EventType NSMFileManagementAddFileSave = new EventType();
    public static final EventType NSMFileManagementAddFileSaveComplete = new EventType();
    
    /**
     * As in the AMH job block, DeleteFile exists alongside DeleteFileInit and DeleteFileComplete
     * as a third delete key.
     */
    public static final EventType NSMFileManagementDeleteFile = new EventType();
    public static final EventType NSMFileManagementDeleteFileInit = new EventType();
    public static final EventType NSMFileManagementDeleteFileComplete = new EventType();
    
    public static final EventType NSMFileManagementManageFileInit = new EventType();
    public static final EventType NSMFileManagementManageFileSave = new EventType();
    public static final EventType NSMFileManagementManageFileSaveComplete = new EventType();
    
    /**
     * ReportComplete is declared before ReportInit; declaration order has no effect on dispatch.
     */
    public static final EventType NSMFileManagementReportComplete = new EventType();
    
    public static final EventType NSMFileManagementDataLoadComplete = new EventType();
    
    public static final EventType NSMFileManagementReportInit = new EventType();
    
    
    public static final EventType NSMFileManagementApplyNSMInit = new EventType();
    public static final EventType NSMFileManagementApplyNSMComplete = new EventType();
    
    
    /**
     * The NSMDetails keys drop the FileManagement prefix but are still separate instances like
     * every other key here.
     */
    public static final EventType NSMDetailsLoadInit = new EventType();
    public static final EventType NSMDetailsLoadComplete = new EventType();

    public static final EventType NSMFileManagementModifyNSMInit = new EventType();
    public static final EventType NSMFileManagementModifyNSMSave = new EventType();
    public static final EventType NSMFileManagementModifyNSMSaveComplete = new EventType();
    /**
     * ModifyNSMCancel completes a set of four modify keys, matching the Init, Save, Complete and
     * Cancel set used for user modification.
     */
    public static final EventType NSMFileManagementModifyNSMCancel = new EventType();
    
    public static final EventType NSMFileManagementDownloadInit = new EventType();
    public static final EventType NSMFileManagementDownloadComplete = new EventType();
    
    public static final EventType NSMFileManagementReportDownloadInit = new EventType();
    /**
     * The plain download keys and the report download keys are separate, so a handler for one
     * download does not receive the other.
     */
    public static final EventType NSMFileManagementReportDownloadComplete = new EventType();
    
    /**
     * NSMFileManagementError is the last key declared; a new key can be added anywhere in the
     * class, because matching depends only on the instance.
     */
    public static final EventType NSMFileManagementError = new EventType();
    
}
