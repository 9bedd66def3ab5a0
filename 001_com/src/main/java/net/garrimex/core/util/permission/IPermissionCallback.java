package net.garrimex.core.util.permission;

/** What the user can do after a denial: ask again, or open the app settings. */
public interface IPermissionCallback {
    void retry();

    void goToSettings();
}
