package com.teltevan.superclean.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Static helpers for runtime permissions; each reads the given activity's permission state.
 */
public class PermissionUtils {

    /**
     * Whether every one of permissions is granted.
     */
    public static boolean hasPermissions(Activity activity, String[] permissions) {
        // An empty array gives true here, unlike an empty answer in isAllGranted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for permissions; the answer arrives in the activity's onRequestPermissionsResult with
     * requestCode.
     */
    public static void requestPermissions(Activity activity, int requestCode, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Whether a permission request was answered with every permission granted (false for an
     * empty answer, which means the request was interrupted).
     */
    public static boolean isAllGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether the system will no longer ask: some permission is denied and the system gives no
     * rationale for it (the user chose "don't ask again"), so only the app settings can grant it.
     */
    public static boolean shouldOpenSettings(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            // A permission never yet requested also has no rationale, so this means "don't ask
            // again" only after a denial.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }
}
