package com.fast.clean.tjt.common;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU load from the first line of /proc/stat, read twice a short time apart.
 */
public class CPULoad {
    /**
     * Milliseconds between the two readings; getUsage blocks the calling thread this long.
     */
    private static final long INTERVAL = 100;

    /**
     * The busy share of the time between the two readings, in percent; 0 when /proc/stat cannot
     * be read or no time passed.
     */
    public float getUsage() {
        try {
            long[] first = readStat();
            Thread.sleep(INTERVAL);
            long[] second = readStat();
            long total = second[0] - first[0];
            long idle = second[1] - first[1];
            // E.g. 1000 ticks passed, 250 of them idle: (1000 - 250) * 100 / 1000 = 75.
            return total <= 0 ? 0 : (total - idle) * 100f / total;
        } catch (IOException e) {
            return 0;
        } catch (InterruptedException e) {
            return 0;
        }
    }

    /**
     * The total time and the idle time (idle plus iowait) of all CPUs.
     */
    private long[] readStat() throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"));
        try {
            String[] fields = reader.readLine().trim().split("\\s+");
            long total = 0;
            // Field 0 is the "cpu" label; the rest are tick counts.
            for (int i = 1; i < fields.length; i++) {
                total += Long.parseLong(fields[i]);
            }
            // Fields 4 and 5 are idle and iowait.
            return new long[]{total, Long.parseLong(fields[4]) + Long.parseLong(fields[5])};
        } finally {
            reader.close();
        }
    }
}
