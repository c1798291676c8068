/*
 * Caches the installed-application list once at construction and looks up entries by process name,
 * returning the first match.
 */
package com.fast.clean.tjt.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class PackagesInfo {
    private List<ApplicationInfo> appList;

    public PackagesInfo(Context mContext) {
        PackageManager pm = mContext.getApplicationContext()
                .getPackageManager();
        appList = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

    }

    /**
     * A null name or no match returns null; apps installed after construction are not found
     * because the list is never refreshed.
     */
    public ApplicationInfo getInfo(String procName) {
        if (procName != null)
            for (ApplicationInfo info : appList) {
                if (procName.equals(info.processName))
                    return info;
            }
        return null;
    }

}
