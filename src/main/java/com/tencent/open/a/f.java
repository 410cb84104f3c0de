package com.tencent.open.a;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.open.utils.Global;

import java.io.File;

/**
 * Singleton logger. The static methods map to levels 1, 2, 4, 8 and 16, and level 32 carries the
 * one-off SDK info line.
 */
public class f {

    public static volatile f instance = null;

    protected a fileTracer;

    /**
     * Set when an instance is created and cleared after the info line is logged. It stays set
     * while the package name is empty, so later calls try again.
     */
    private static boolean sdkInfoPending = false;

    protected static final b fileConfig;

    private f() {
        // Every instance is built from the same static config fileConfig.
        fileTracer = new a(fileConfig);
    }

    /**
     * Logs to e.a and, when d.a.a accepts the level, to the file logger fileTracer.
     * The first call after the instance is created also logs the package name and SDK version.
     */
    protected void a(int level, String tag, String msg, Throwable tr) {

        if (sdkInfoPending) {
            String packageName = Global.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                String sdkInfo = packageName + " SDK_VERSION:2.9.4.lite";
                // Returning here also drops the message being logged, not just the info line.
                if (fileTracer == null)
                    return;
                e.a.b(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG",
                                sdkInfo, null);
                fileTracer.b(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG",
                                sdkInfo, null);
                sdkInfoPending = false;
            }
        }

        e.a.b(level, Thread.currentThread(), System.currentTimeMillis(), tag, msg, tr);
        if (d.a.a(c.b, level)) {
            if (fileTracer != null) {
                fileTracer.b(level, Thread.currentThread(), System.currentTimeMillis(), tag, msg, tr);
            }
        }
    }

    protected void d() {
        // After this fileTracer is null, so the same instance logs only to e.a.
        if (fileTracer != null) {
            fileTracer.a();
            fileTracer.b();
            fileTracer = null;
        }
    }

    /**
     * @return the singleton instance.
     */
    public static f a() {
        // Creation is locked on f.class, and sdkInfoPending is set only for a freshly created instance.
        if (instance == null) {
            synchronized (f.class) {
                if (instance == null) {
                    instance = new f();
                    sdkInfoPending = true;
                }
            }
        }
        return instance;
    }

    /**
     * Gets the default log file: on external storage when the storage state
     * returned by d.b.b() is above c.f, otherwise in the app's files directory.
     */
    protected static File c() {
        String logfileName = c.d;
        d.c externalStorageState = d.b.b();
        boolean useExternalStorage =
                        externalStorageState != null && externalStorageState.c() > c.f;
        return useExternalStorage ? new File(Environment.getExternalStorageDirectory(),
                        logfileName) : new File(Global.getFilesDir(), logfileName);
    }

    public static final void a(String tag, String message) {
        a().a(1, tag, message, null);
    }

    public static final void b(String tag, String message) {
        a().a(2, tag, message, null);
    }

    /**
     * Logs at level 2, like b(tag, message). The other Throwable overload uses 16.
     */
    public static final void a(String tag, String message,
        Throwable tr) {
        a().a(2, tag, message, tr);
    }

    public static final void c(String tag, String message) {
        a().a(4, tag, message, null);
    }

    public static final void d(String tag, String message) {
        a().a(8, tag, message, null);
    }

    public static final void b(String tag, String message, Throwable tr) {
        a().a(16, tag, message, tr);
    }

    public static final void e(String tag, String message) {
        a().a(16, tag, message, null);
    }

    /**
     * If no instance exists, a() first creates one just to release it. The next a() builds a fresh
     * instance and logs the SDK line again.
     */
    public static void b() {
        synchronized (f.class) {
            a().d();
            if (instance != null) {
                instance = null;
            }
        }
    }

    static {
        // c() runs once here at class load, so the storage state is checked only then.
        int limit = c.m;
        long interval = c.n;
        File logfile = c();
        fileConfig = new b(
                logfile, limit, c.g, c.h, c.c,
                c.i, 10, c.e, interval);
    }

}
