package com.fast.clean.tjt.bean;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.fast.clean.tjt.application.BoosterApplication;
import com.fast.clean.tjt.common.PackagesInfo;
import com.fast.clean.tjt.common.ProcessManager;

import java.util.List;

/**
 * A running process with the label and icon of the installed app it runs under; both are null
 * when no installed app runs under that process name.
 */
public class Programe {
    private String mProcessName;
    private long mVsize;
    private String mName;
    private Drawable mIcon;

    public Programe(ProcessManager.Process process) {
        mProcessName = process.name;
        // 0 for rows from CleanTaskUtils, which passes no size.
        mVsize = process.vsize;
        BoosterApplication app = BoosterApplication.getInstance();
        // A new PackagesInfo per row. getInstance is null before the application is created, so
        // rows can only be built after that.
        ApplicationInfo info = new PackagesInfo(app).getInfo(mProcessName);
        if (info != null) {
            PackageManager pm = app.getPackageManager();
            mName = pm.getApplicationLabel(info).toString();
            mIcon = pm.getApplicationIcon(info);
        }
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public String getName() {
        return mName;
    }

    public String getProcessName() {
        return mProcessName;
    }

    /**
     * The virtual size of the process in bytes.
     */
    public long getVsize() {
        return mVsize;
    }

    /**
     * True when a row of the list has the same process name.
     */
    public boolean equalsItem(List<Programe> list) {
        for (Programe item : list) {
            // Matches on process name alone; size, label and icon are not compared.
            if (mProcessName.equals(item.getProcessName())) {
                return true;
            }
        }
        return false;
    }
}
