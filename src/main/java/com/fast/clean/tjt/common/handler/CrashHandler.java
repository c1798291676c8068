/*
 * Installs itself as the process-wide default uncaught exception handler and keeps the previous
 * one. On a crash it appends the message and stack trace to a log file in the external storage
 * root. It then shows a long toast from a helper thread that runs its own Looper, waits three
 * seconds and kills the process. The previous handler is used only when the throwable is null.
 */
package com.fast.clean.tjt.common.handler;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * An uncaught exception handler that appends the crash to a log file on
 * external storage, shows a toast and then kills the process.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String CRASH_NAME = "crash";

    private final Context mContext;


    private void writeFileSdcard(String fileName, String message) {

        FileOutputStream fos = null;


        try {

            // The stream is opened in append mode, so each crash adds to the same file instead of
            // replacing it.
            fos = new FileOutputStream(fileName, true);
            byte[] bytes = message.getBytes();
            fos.write(bytes);


        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            try {
                if (fos != null) {
                    fos.close();
                }

            } catch (Exception e) {

            }


        }
    }

    public void saveCrash(String mesg) {
        String path = new File(Environment.getExternalStorageDirectory(), "clean.crash" + ".log").getAbsolutePath();
        writeFileSdcard(path, mesg);
    }

    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    /**
     * The constructor.
     *
     * @param context Context
     */
    public CrashHandler(Context context) {
        // The current default must be read before it is replaced; in the other order, the saved
        // handler would be this object.
        mContext = context;
        // get default handler
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // set as default
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!handleException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The pause gives the toast thread time to show its message before the process
                // dies.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * An exception with message "boom" yields "<boom>" followed by its printed stack trace. A null
     * throwable yields an empty string.
     */
    public static String toExceptionString(Throwable e) {
        StringBuilder buf = new StringBuilder();
        if (null != e) {
            buf.append("<");
            buf.append(e.getMessage());
            buf.append(">");
            StringWriter sw = new StringWriter(1024);
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            pw.close();
            buf.append(sw.toString());
        }
        return buf.toString();
    }

    private boolean handleException(final Throwable ex) {
        if (ex == null) {
            return false;
        }
        try {
            // Failures while writing are swallowed, so the toast and the kill still happen.
            saveCrash(toExceptionString(ex));
        } catch (Exception e) {
        }
        new Thread() {
            @Override
            public void run() {
                ex.printStackTrace();
                // Toast needs a Looper on the calling thread. loop() then blocks this thread until
                // the process is killed.
                Looper.prepare();
                //弹出提示
                Toast.makeText(
                        mContext,
                        "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_LONG)
                        .show();
                Looper.loop();
            }
        }.start();
        reportError(ex);
        return true;
    }

    private void reportError(Throwable ex) {
    }
}
