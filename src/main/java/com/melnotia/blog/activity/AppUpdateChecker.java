package com.melnotia.blog.activity;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Asks the Play Store whether a newer version exists and, if it may be installed at once, starts
 * the immediate update flow. Without a Play Store the check fails quietly.
 */
public class AppUpdateChecker {

    private final Activity activity;
    AppUpdateManager appUpdateManager;

    public AppUpdateChecker(Activity activity) {
        this.activity = activity;
        appUpdateManager = AppUpdateManagerFactory.create(activity);
    }

    /**
     * @param showUpToDate whether to tell the user when there is no update
     */
    public void checkForUpdate(boolean showUpToDate) {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                appUpdateManager.startUpdateFlow(info, activity,
                        AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE));
            } else if (showUpToDate) {
                Toast.makeText(activity, "The app is up to date", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
