package com.fast.clean.tjt.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the running processes from /proc, as ps does.
 */
public class ProcessManager {

    public static class Process {
        public final String name;
        public final int pid;
        /**
         * Virtual memory size in bytes.
         */
        public final long vsize;

        public Process(String name, int pid, long vsize) {
            this.name = name;
            this.pid = pid;
            this.vsize = vsize;
        }
    }

    /**
     * Every process with a command line; kernel threads have none and are left out, and so is a
     * process that ends while it is read.
     */
    public static List<Process> getRunningApps() {
        List<Process> list = new ArrayList<Process>();
        File[] dirs = new File("/proc").listFiles();
        if (dirs == null) {
            return list;
        }
        for (File dir : dirs) {
            // Only numeric entries are process directories; the rest of /proc is skipped.
            if (!dir.getName().matches("\\d+")) {
                continue;
            }
            try {
                String cmdline = readLine(new File(dir, "cmdline"));
                // An empty command line, or one starting with NUL, is taken as having none.
                if (cmdline == null || cmdline.length() == 0 || cmdline.charAt(0) == 0) {
                    continue;
                }
                // Arguments are separated by NUL; the first one is the name.
                int end = cmdline.indexOf(0);
                String name = end < 0 ? cmdline : cmdline.substring(0, end);
                // The name in brackets may hold spaces, so the fields are counted after it:
                // vsize is field 23 of /proc/PID/stat, the 21st after the name.
                String stat = readLine(new File(dir, "stat"));
                // E.g. "123 (my app) S 1 ...": after ") " the state S is fields[0], so vsize is
                // fields[20].
                String[] fields = stat.substring(stat.lastIndexOf(')') + 2).split(" ");
                list.add(new Process(name, Integer.parseInt(dir.getName()), Long.parseLong(fields[20])));
            } catch (IOException e) {
                // the process has ended
            }
        }
        return list;
    }

    /**
     * Reads the first line only; cmdline holds no newline, so it comes back whole.
     */
    private static String readLine(File file) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            return reader.readLine();
        } finally {
            reader.close();
        }
    }
}
