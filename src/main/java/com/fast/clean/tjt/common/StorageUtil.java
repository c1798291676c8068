/*
 * Each size call builds a new StatFs for its path and multiplies the block count by the block
 * size. getAllMemorySizeRate adds the external figures to the internal ones only while external
 * storage is mounted.
 */
package com.fast.clean.tjt.common;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Sizes in bytes of the internal (data) and external storage, from StatFs.
 */
public class StorageUtil {

    public boolean externalMemoryAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public long getTotalInternalMemorySize() {
        return getTotal(Environment.getDataDirectory());
    }

    public long getAvailableInternalMemorySize() {
        return getAvailable(Environment.getDataDirectory());
    }

    public long getTotalExternalMemorySize() {
        return getTotal(Environment.getExternalStorageDirectory());
    }

    public long getAvailableExternalMemorySize() {
        return getAvailable(Environment.getExternalStorageDirectory());
    }

    /**
     * The used share of all storage in percent, external storage counted when it is mounted; 0
     * when the total is 0.
     */
    public long getAllMemorySizeRate() {
        long total = getTotalInternalMemorySize();
        long available = getAvailableInternalMemorySize();
        // Checked first, so the external path is only queried while it is mounted.
        if (externalMemoryAvailable()) {
            total += getTotalExternalMemorySize();
            available += getAvailableExternalMemorySize();
        }
        // E.g. internal 32 GiB with 8 GiB free and nothing mounted gives (32 - 8) * 100 / 32 = 75.
        // With a mounted 16 GiB card that has 8 GiB free, it gives (48 - 16) * 100 / 48 = 66.
        return total == 0 ? 0 : (long) ((total - available) * 100f / total);
    }

    private long getTotal(File path) {
        StatFs stat = new StatFs(path.getPath());
        // The product stays a long, so sizes above 2 GiB do not overflow. The Long getters of
        // StatFs need API 18 or later.
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    private long getAvailable(File path) {
        StatFs stat = new StatFs(path.getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}
