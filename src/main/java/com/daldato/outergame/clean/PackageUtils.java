/*
 * Looks up installed packages through PackageManager; getPackageInfo turns NameNotFoundException
 * into null, and isSystemApp reads FLAG_SYSTEM from the result.
 */
package com.daldato.outergame.clean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {
    /**
     * Null when the package is not installed.
     */
    public static PackageInfo getPackageInfo(Context context, String pkgName) {
        try {
            // Flags 0 ask for no extra details.
            return context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * False for a package that is not installed.
     */
    public static boolean isSystemApp(Context context, String pkgName) {
        PackageInfo info = getPackageInfo(context, pkgName);
        // An uninstalled package gives null info and so false.
        return info != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
}
