/*
 * Holds one package's process details: uid, package name, whether it is a system app, its set of
 * process ids, and an icon loaded on demand. The two update methods fill the same three fields
 * from either a running app process or a running service. memory, label and memSize are public
 * fields that no method here sets.
 */
package com.daldato.outergame.clean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

import com.daldato.outergame.utils.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ProcessItem implements Serializable {
    private static final long serialVersionUID = 7812261183770300071L;
    public int uid;
    public String pkgName;
    public int memory;
    public String label;
    /**
     * if the process are a system application
     */
    public boolean sys;
    public Drawable icon;
    public String memSize;

    public ArrayList<Integer> pids = new ArrayList<Integer>();

    /**
     * Ignores a pid that is already listed, so the list acts as an ordered set; the contains check
     * scans the whole list.
     */
    protected void addPid(int pid) {
        if (!pids.contains(pid)) {
            pids.add(pid);
        }
    }

    /**
     * Sets only pkgName, uid and sys. The system flag is looked up through the shared AppUtils
     * context, not a passed one.
     */
    public void updateFromAppProcess(String pkg, ActivityManager.RunningAppProcessInfo info) {
        pkgName = pkg;
        uid = info.uid;
        sys = PackageUtils.isSystemApp(AppUtils.getContext(), pkgName);
    }

    public void updateFromService(String pkg, ActivityManager.RunningServiceInfo info) {
        pkgName = pkg;
        uid = info.uid;
        sys = PackageUtils.isSystemApp(AppUtils.getContext(), pkgName);
    }

    /**
     * Falls back to the platform's default app icon when the package info or its icon is missing.
     * If the info is missing, an icon that was already set is kept.
     */
    public void loadIcon(Context context) {
        PackageInfo info = PackageUtils.getPackageInfo(context, pkgName);
        if (info != null)
            icon = info.applicationInfo.loadIcon(context.getPackageManager());
        if (icon == null)
            icon = context.getResources().getDrawable(
                    android.R.drawable.sym_def_app_icon);
    }


}
