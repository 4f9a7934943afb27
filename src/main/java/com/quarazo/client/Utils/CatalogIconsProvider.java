/*
 * Maps catalog entry kinds and catalog actions to image prototypes built from the Resource bundle.
 * All images are static final fields created once when the class is initialized, and every call
 * hands back those same shared instances. getIcon is the lookup: entry kinds and refresh have one
 * image each, while every other action and lock kind picks an enabled or a disabled variant from a
 * boolean flag.
 */
package com.quarazo.client.Utils;

import com.google.gwt.user.client.ui.AbstractImagePrototype;

public class CatalogIconsProvider  {
    /**
     * The sixteen kinds getIcon understands; each constant has its own case in the switch below.
     */
    public enum IconTypes
    {
        /**
         * mart through deltaVersion are entry kinds with a single image each, so getIcon ignores
         * the enable flag for them.
         */
        mart,
        library,
        model,
        template,
        deltaVersion,
        create,
        /**
         * Of these, every kind except refresh has an enabled and a disabled image.
         */
        markedVersion,deleteCatalog,hideVersion,unhideVersion,refresh,
        /**
         * The lock kinds, unlock through xLock, each come as an enabled and a disabled pair.
         */
        unlock,
        eLock,
        sLock,
        uLock,
        xLock
    }

    /**
     * Each field pairs with a Resource.INSTANCE accessor; a field with the _disable suffix is the
     * variant returned when the enable flag is false.
     */
    public final static AbstractImagePrototype icon_catalog_entry_mart =
        AbstractImagePrototype.create(Resource.INSTANCE.catalog_entry_mart());
    public final static AbstractImagePrototype icon_catalog_entry_library =
        AbstractImagePrototype.create(Resource.INSTANCE.catalog_entry_library());
    public final static AbstractImagePrototype icon_catalog_entry_model =
        AbstractImagePrototype.create(Resource.INSTANCE.catalog_entry_model());
    public final static AbstractImagePrototype icon_catalog_entry_template =
        AbstractImagePrototype.create(Resource.INSTANCE.catalog_entry_template());
    public final static AbstractImagePrototype icon_catalog_entry_markedversion =
            AbstractImagePrototype.create(Resource.INSTANCE.catalog_entry_markedversion());
    /**
     * The disabled marked-version image comes from catalog_mark_version_disable, an accessor whose
     * name does not follow the catalog_entry_ pattern of its enabled partner.
     */
    public final static AbstractImagePrototype icon_catalog_entry_markedversion_disable =
            AbstractImagePrototype.create(Resource.INSTANCE.catalog_mark_version_disable());
    public final static AbstractImagePrototype icon_catalog_entry_deltaversion =
            AbstractImagePrototype.create(Resource.INSTANCE.catalog_entry_deltaversion());
    public final static AbstractImagePrototype icon_catalog_create =
            AbstractImagePrototype.create(Resource.INSTANCE.catalog_create());
    public final static AbstractImagePrototype icon_catalog_create_disable =
            AbstractImagePrototype.create(Resource.INSTANCE.catalog_create_disable());
    public final static AbstractImagePrototype icon_delete_catalog =
        AbstractImagePrototype.create(Resource.INSTANCE.catalog_delete());
    public final static AbstractImagePrototype icon_delete_catalog_disable =
        AbstractImagePrototype.create(Resource.INSTANCE.catalog_delete_disable());
    public final static AbstractImagePrototype icon_hide_version =
        AbstractImagePrototype.create(Resource.INSTANCE.catalog_hide_version());
    public final static AbstractImagePrototype icon_hide_version_disable =
        AbstractImagePrototype.create(Resource.INSTANCE.catalog_hide_version_disable());
    public final static AbstractImagePrototype icon_unhide_version =
        AbstractImagePrototype.create(Resource.INSTANCE.catalog_unhide_version());
    public final static AbstractImagePrototype icon_unhide_version_disable =
        AbstractImagePrototype.create(Resource.INSTANCE.catalog_unhide_version_disable());
    /**
     * refresh has no disabled variant, so callers cannot show it greyed out through getIcon.
     */
    public final static AbstractImagePrototype icon_refresh =
        AbstractImagePrototype.create(Resource.INSTANCE.catalog_refresh());
    public final static AbstractImagePrototype icon_unlock =
        AbstractImagePrototype.create(Resource.INSTANCE.catalog_entry_unlock());
    public final static AbstractImagePrototype icon_unlock_disable =
    	AbstractImagePrototype.create(Resource.INSTANCE.catalog_entry_unlock_disable());
    public final static AbstractImagePrototype icon_e_lock =
        AbstractImagePrototype.create(Resource.INSTANCE.catalog_entry_elock());
    public final static AbstractImagePrototype icon_e_lock_disable =
    	AbstractImagePrototype.create(Resource.INSTANCE.catalog_entry_elock_disable());
    public final static AbstractImagePrototype icon_s_lock =
        AbstractImagePrototype.create(Resource.INSTANCE.catalog_entry_slock());
    public final static AbstractImagePrototype icon_s_lock_disable =
    	AbstractImagePrototype.create(Resource.INSTANCE.catalog_entry_slock_disable());
    public final static AbstractImagePrototype icon_u_lock =
    	AbstractImagePrototype.create(Resource.INSTANCE.catalog_entry_ulock());
    public final static AbstractImagePrototype icon_u_lock_disable =
    	AbstractImagePrototype.create(Resource.INSTANCE.catalog_entry_ulock_disable());
    public final static AbstractImagePrototype icon_x_lock =
    	AbstractImagePrototype.create(Resource.INSTANCE.catalog_entry_xlock());
    public final static AbstractImagePrototype icon_x_lock_disable =
    	AbstractImagePrototype.create(Resource.INSTANCE.catalog_entry_xlock_disable());                    

    /**
     * Example: getIcon(IconTypes.eLock, false) returns icon_e_lock_disable, while
     * getIcon(IconTypes.mart, false) still returns icon_catalog_entry_mart because entry kinds
     * ignore the flag.
     */
    public static AbstractImagePrototype getIcon(IconTypes eType,boolean bEnable)
    {
        // Switching on a null eType throws a NullPointerException rather than reaching default.
        switch ( eType )
        {
            // The cases from here through deltaVersion return their image whatever bEnable holds.
            case mart: return icon_catalog_entry_mart;
            case library : return icon_catalog_entry_library;
            // model and template each return their own image.
            case model : return icon_catalog_entry_model;
            case template: return icon_catalog_entry_template;
            case deltaVersion: return icon_catalog_entry_deltaversion;
            // true selects the enabled image and false selects the _disable image; the same rule
            // applies to each ternary below.
            case create: return (bEnable?icon_catalog_create:icon_catalog_create_disable);
            case markedVersion: return (bEnable?icon_catalog_entry_markedversion:icon_catalog_entry_markedversion_disable); 
            case deleteCatalog: return (bEnable?icon_delete_catalog:icon_delete_catalog_disable);
            case hideVersion: return (bEnable?icon_hide_version:icon_hide_version_disable);
            case unhideVersion: return (bEnable?icon_unhide_version:icon_unhide_version_disable);
            // Returns the single refresh image, so bEnable has no effect here.
            case refresh: return icon_refresh;
            case unlock: return (bEnable?icon_unlock:icon_unlock_disable);
            case eLock: return (bEnable?icon_e_lock:icon_e_lock_disable);
            case sLock: return (bEnable?icon_s_lock:icon_s_lock_disable);
            case uLock: return (bEnable?icon_u_lock:icon_u_lock_disable);
            case xLock: return (bEnable?icon_x_lock:icon_x_lock_disable);
            // Every constant of IconTypes has a case above, so null comes back only for a constant
            // added to the enum without a matching case.
            default:
                return null;
        }

    }
}
