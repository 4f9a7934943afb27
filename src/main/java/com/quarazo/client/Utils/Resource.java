/*
 * Bundles the client's images so each accessor returns the image read from its @Source path, and
 * INSTANCE holds the implementation callers use. Accessor names and file names often differ, so
 * look up the path, not the name, when swapping an image. Some files feed two accessors.
 */
package com.quarazo.client.Utils;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

public interface Resource extends ClientBundle
{
	/**
	 * GWT.create builds the implementation from these annotations at compile time, so a path that
	 * names no file stops the GWT compile rather than failing in the browser.
	 */
	public static final Resource INSTANCE = GWT.create(Resource.class);
	
	@Source("/Resources/logged_user.gif") ImageResource logged_user();
	
	@Source("/Resources/down_normal.png") ImageResource down_arrow();
	
	@Source("/Resources/help.gif") ImageResource help();
	
	@Source("/Resources/blank_20px.gif") ImageResource blank_20px();
	
	@Source("/Resources/user_management.png") ImageResource user_management();
	
	@Source("/Resources/mart_optioncentre.png") ImageResource mart_optioncentre();

	@Source("/Resources/user_add.png") ImageResource user_add();
	
	@Source("/Resources/user_delete.png") ImageResource user_delete();
	
	@Source("/Resources/add_file.png") ImageResource add_file();
	
	@Source("/Resources/delete_file.png") ImageResource delete_file();
	
	/**
	 * Named apply_nsm but served from apply_file.png; callers use the method name.
	 */
	@Source("/Resources/apply_file.png") ImageResource apply_nsm();
	
	@Source("/Resources/view_report.png") ImageResource view_report();
	
	@Source("/Resources/add_job.png") ImageResource add_job();
	
	@Source("/Resources/delete_job.png") ImageResource delete_job();
	
	@Source("/Resources/run_Job.png") ImageResource run_job();
	
	@Source("/Resources/manage_job.png") ImageResource manage_job();
	
	@Source("/Resources/cancel_job.png") ImageResource cancel_job();
	
	@Source("/Resources/view_log.png") ImageResource view_log();
	
	@Source("/Resources/refresh_job.png") ImageResource refresh_job();
	
	/**
	 * data_catalog, viewCatalog and selectCatalog read three separate files.
	 */
	@Source("/Resources/data_catalog.png") ImageResource data_catalog();
	
    @Source("/Resources/download_file.png") ImageResource download_file();
	
	@Source("/Resources/file_management.png") ImageResource file_management();
	
	@Source("/Resources/reset_password.png") ImageResource reset_password();
	
	@Source("/Resources/refresh.png")ImageResource refresh();
	
	@Source("/Resources/view_catalog.png") ImageResource viewCatalog();
	
	@Source("/Resources/select_catalog.png") ImageResource selectCatalog();	
	
	/**
	 * Two logo variants, normal and large, from separate files.
	 */
	@Source("/Resources/ca_logo.png") ImageResource ca_logo();
	
	@Source("/Resources/ca_logo_large.png") ImageResource ca_logo_large();
	
	@Source("/Resources/erwin_logo.png") ImageResource erwin_logo();
	
	/**
	 * Link icons for five outside services, one png each.
	 */
	@Source("/Resources/twitter.png") ImageResource twitter_logo();
	
	@Source("/Resources/facebook.png") ImageResource facebook_logo();
	
	@Source("/Resources/linkedin.png")ImageResource linkedIn_logo();
	
	@Source("/Resources/youtube.png")ImageResource youtube_logo();
	
	@Source("/Resources/rssFeed.png")ImageResource rssFeed_logo();
	
	/**
	 * The four login background corners, one accessor per corner file.
	 */
	@Source("/Resources/login_bg_left-top.png") ImageResource login_bg_left_top();
	@Source("/Resources/login_bg_left-bottom.png") ImageResource login_bg_left_bottom();
	@Source("/Resources/login_bg_right-top.png") ImageResource login_bg_right_top();
	@Source("/Resources/login_bg_right-bottom.png") ImageResource login_bg_right_bottom();
	
	/**
	 * Paired select-all and clear-all images, one file each.
	 */
	@Source("/Resources/checkall.gif") ImageResource check_all();
	@Source("/Resources/uncheckall.gif") ImageResource uncheck_all();
	
	@Source("/Resources/expandall.png") ImageResource expand_all();
	@Source("/Resources/collapseall.png") ImageResource collapse_all();
	
	
	
	
	/**
	 * Three user-kind icons whose accessor names do not follow the file names; for example, user()
	 * reads user_server.png.
	 */
	@Source("/Resources/user_group.png") ImageResource group();
	@Source("/Resources/user_server.png") ImageResource user();
	@Source("/Resources/user_windows.png") ImageResource windows_user();
	
	
	/**
	 * Images from the catalog subfolder start here; enabled and disabled variants are separate
	 * files, the disabled ones carrying a -Disable suffix.
	 */
	@Source("/Resources/catalog/delete.png") ImageResource catalog_delete(); 
	
	@Source("/Resources/catalog/CreateLibrary.png") ImageResource catalog_create(); 
	@Source("/Resources/catalog/CreateLibrary-Disable.png") ImageResource catalog_create_disable();
	
	@Source("/Resources/catalog/refresh.png") ImageResource catalog_refresh(); 
	
	/**
	 * version-delta.png and version-marked.png are also returned by catalog_entry_deltaversion and
	 * catalog_entry_markedversion, so replacing either file changes both accessors.
	 */
	@Source("/Resources/catalog/version-delta.png") ImageResource catalog_versiondelta(); 
	@Source("/Resources/catalog/version-marked.png") ImageResource catalog_versionmarked(); 
	
	/**
	 * Icons for catalog entry kinds.
	 */
	@Source("/Resources/catalog/mart.png") ImageResource catalog_entry_mart(); 
	@Source("/Resources/catalog/library.png") ImageResource catalog_entry_library(); 
	@Source("/Resources/catalog/model.png") ImageResource catalog_entry_model(); 
	@Source("/Resources/catalog/version-delta.png") ImageResource catalog_entry_deltaversion(); 
	@Source("/Resources/catalog/version-marked.png") ImageResource catalog_entry_markedversion(); 

	@Source("/Resources/catalog/help.png") ImageResource catalog_entry_help();
	/**
	 * Lock-state icons. The disabled variants below use spelled-out file names, so elock.png pairs
	 * with ExistenceLock-Disable.png.
	 */
	@Source("/Resources/catalog/unlock.png") ImageResource catalog_entry_unlock();
	@Source("/Resources/catalog/elock.png") ImageResource catalog_entry_elock();
	@Source("/Resources/catalog/slock.png") ImageResource catalog_entry_slock();
	@Source("/Resources/catalog/ulock.png") ImageResource catalog_entry_ulock();
	@Source("/Resources/catalog/xlock.png") ImageResource catalog_entry_xlock();
	@Source("/Resources/catalog/template.png") ImageResource catalog_entry_template();
	

	/**
	 * Profile and permission images sit in the top folder, not the catalog one.
	 */
	@Source("/Resources/profile.png") ImageResource profile();
	@Source("/Resources/permission.png") ImageResource permission();
	
	/**
	 * Left and right arrows, each from its own gif.
	 */
	@Source("/Resources/left.gif") ImageResource leftArrow();
	
	@Source("/Resources/right.gif") ImageResource rightArrow();
	
	/**
	 * delete() reads Resources/delete.png, a different file from catalog_delete's
	 * catalog/delete.png.
	 */
	@Source("/Resources/delete.png") ImageResource delete();

	/**
	 * Named save_options but reads save.gif.
	 */
	@Source("/Resources/save.gif") ImageResource save_options();
	
	//catalog icons, with their disabled variants
	@Source("/Resources/catalog/UnhideVersion.png") ImageResource catalog_unhide_version(); 
	@Source("/Resources/catalog/UnhideVersion-Disable.png") ImageResource catalog_unhide_version_disable(); 

	@Source("/Resources/catalog/Delete-Disable.png") ImageResource catalog_delete_disable(); 
	
	@Source("/Resources/catalog/MarkVersion-Disable.png") ImageResource catalog_mark_version_disable(); 
	
	@Source("/Resources/catalog/HideVersion.png") ImageResource catalog_hide_version(); 
	@Source("/Resources/catalog/HideVersion-Disable.png") ImageResource catalog_hide_version_disable(); 
	
	/**
	 * Disabled lock variants, in the same order as the enabled lock accessors above.
	 */
	@Source("/Resources/catalog/Unlock-Disable.png") ImageResource catalog_entry_unlock_disable();
	@Source("/Resources/catalog/ExistenceLock-Disable.png") ImageResource catalog_entry_elock_disable();
	@Source("/Resources/catalog/SharedLock-Disable.png") ImageResource catalog_entry_slock_disable();
	@Source("/Resources/catalog/UpdateLock-Disable.png") ImageResource catalog_entry_ulock_disable();
	@Source("/Resources/catalog/ExclusiveLock-Disable.png") ImageResource catalog_entry_xlock_disable();
	
	/**
	 * Search image from the catalog folder.
	 */
	@Source("/Resources/catalog/Search.png") ImageResource catalog_search();
	
	/**
	 * Named viewLogs and reads logs.png; view_log reads a different file, view_log.png.
	 */
	@Source("/Resources/logs.png") ImageResource viewLogs();
}
