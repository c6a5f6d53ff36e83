/*
 * Gives the cleaner memory figures and kill effects to observe under Robolectric. runApp installs
 * a package in the shadow package manager, unless it is the host's own or already present, then
 * appends a process to the shadow's list and stores its PSS by pid. getProcessMemoryInfo reads
 * those PSS values back, and killBackgroundProcesses drops the package's non-foreground processes
 * from both the list and the map. The map and the killed list are static and outlive any one
 * ActivityManager, so clear resets them before a run.
 */
package com.pellerio.penguin.start;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's running apps for the start and the tests. Robolectric's ActivityManager shadow lists
 * processes but measures no memory and kills nothing: this one keeps each process's PSS, and
 * killBackgroundProcesses ends the package's processes that are not in the foreground.
 */
@Implements(ActivityManager.class)
public class ShadowDeviceActivityManager extends ShadowActivityManager {
    /**
     * PSS in kilobytes keyed by pid; a second runApp with the same pid replaces the first figure.
     */
    private static final Map<Integer, Integer> PSS_KB = new HashMap<>();
    /**
     * Package names in the order killBackgroundProcesses was called, with duplicates kept.
     */
    private static final List<String> KILLED = new ArrayList<>();

    /**
     * Installs the app, unless it is this one or installed, with an icon of the colour
     * 0xFF000000 | pid, and runs one process of it.
     */
    public static void runApp(Context context, String pkg, boolean system, int pid, int pssKb, int importance) {
        // Installing is skipped for a package that is already there, so a second process of it
        // keeps the first icon and system flag.
        if (!pkg.equals(context.getPackageName())
                && shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(pkg) == null) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
            shadowOf(context.getPackageManager()).installPackage(info);
            // The pid fills the low bits under a full alpha byte, so each pid gets its own opaque
            // colour: pid 2000 is 0x7D0, giving 0xFF0007D0.
            shadowOf(context.getPackageManager()).setUnbadgedApplicationIcon(pkg, new ColorDrawable(0xFF000000 | pid));
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The current list is copied and the new process appended, so processes are listed in the
        // order of the runApp calls.
        List<RunningAppProcessInfo> processes = new ArrayList<>(activityManager.getRunningAppProcesses());
        RunningAppProcessInfo process = new RunningAppProcessInfo(pkg, pid, new String[]{pkg});
        process.importance = importance;
        processes.add(process);
        PSS_KB.put(pid, pssKb);
        shadowOf(activityManager).setProcesses(processes);
    }

    public static void clear() {
        PSS_KB.clear();
        KILLED.clear();
    }

    public static List<String> getKilledPackages() {
        return KILLED;
    }

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            Integer pss = PSS_KB.get(pids[i]);
            // The other PSS fields stay zero, so getTotalPss comes to this value; a pid with no
            // record reads as 0.
            infos[i].otherPss = pss == null ? 0 : pss;
        }
        return infos;
    }

    @Implementation
    @Override
    protected void killBackgroundProcesses(String packageName) {
        super.killBackgroundProcesses(packageName);
        KILLED.add(packageName);
        List<RunningAppProcessInfo> alive = new ArrayList<>();
        for (RunningAppProcessInfo process : getRunningAppProcesses()) {
            // Importance numbers grow as a process matters less, so a FOREGROUND process is kept
            // and a CACHED one ends; its PSS goes too, so a later query gives 0.
            if (Arrays.asList(process.pkgList).contains(packageName)
                    && process.importance > RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                PSS_KB.remove(process.pid);
            } else {
                alive.add(process);
            }
        }
        // Only the survivors remain; other packages' processes are untouched.
        setProcesses(alive);
    }
}
