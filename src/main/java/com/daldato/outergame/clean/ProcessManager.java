/*
 * Builds the clean list from ActivityManager and acts on it: getRunningProcesses groups running
 * processes into one item per package, updateMemory sums the PSS of an item's pids, and
 * killProcesses asks for each item's background processes to end. getRunningProcesses takes its
 * context from AppUtils, so DuOuterGamesMgr.init has to have run before it.
 */
package com.daldato.outergame.clean;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.daldato.outergame.utils.AppUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the running apps, measures their memory and kills them.
 */
public class ProcessManager {

    /**
     * One item per running package, in the order ActivityManager lists them. This app and system
     * apps are left out.
     */
    public static List<ProcessItem> getRunningProcesses() {
        Context context = AppUtils.getContext();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        List<ProcessItem> list = new ArrayList<ProcessItem>();
        if (processes == null) {
            return list;
        }
        Map<String, ProcessItem> items = new LinkedHashMap<String, ProcessItem>();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // A process with no package list is counted under its process name.
            String[] pkgs = info.pkgList != null ? info.pkgList : new String[]{info.processName};
            for (String pkg : pkgs) {
                if (context.getPackageName().equals(pkg)) {
                    continue;
                }
                // LinkedHashMap keeps first-seen order; a package with several processes gets one
                // item holding all their pids.
                ProcessItem item = items.get(pkg);
                if (item == null) {
                    item = new ProcessItem();
                    // The item takes its details from the first process seen for its package.
                    item.updateFromAppProcess(pkg, info);
                    items.put(pkg, item);
                }
                item.addPid(info.pid);
            }
        }
        for (ProcessItem item : items.values()) {
            // Items with sys set are dropped only after grouping, and only kept items load an
            // icon.
            if (!item.sys) {
                item.loadIcon(context);
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Sets the item's memory to the total PSS of its processes, in bytes.
     */
    public static void updateMemory(ActivityManager activityManager, ProcessItem item) {
        int[] pids = new int[item.pids.size()];
        for (int i = 0; i < pids.length; i++) {
            pids[i] = item.pids.get(i);
        }
        // Summed in kilobytes, as getTotalPss reports.
        int totalPss = 0;
        for (Debug.MemoryInfo info : activityManager.getProcessMemoryInfo(pids)) {
            totalPss += info.getTotalPss();
        }
        // Kilobytes to bytes: a process of 20480 KB gives 20480 × 1024 = 20,971,520.
        item.memory = totalPss * 1024;
    }

    public static void killProcesses(Context context, List<ProcessItem> items) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ProcessItem item : items) {
            // One call per item, by package name.
            activityManager.killBackgroundProcesses(item.pkgName);
        }
    }
}
