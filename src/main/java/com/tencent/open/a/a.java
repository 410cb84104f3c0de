/*
 * Double-buffered file logger. Each formatted line goes to the g object that field g points at,
 * and once g.a() reaches c().d() a message 1024 goes to a handler on the logger's own thread.
 * There, f swaps the two g objects, passes the full one the current FileWriter and d, then calls
 * its b. The lock in i guards only the swap. Config b, given at construction, supplies the file,
 * the thread's name and priority, and the length used both for d and as the flush threshold.
 */
package com.tencent.open.a;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * File logger. Lines can be added from any thread and are written out on its own HandlerThread.
 */
public class a extends i implements Handler.Callback {

    /**
     * e and f are the two g objects. g and writeBuffer always point at different ones, and only i
     * exchanges them.
     */
    private volatile g e;
    private volatile g f;
    private volatile g g;
    private volatile g writeBuffer;
    /**
     * True only while f runs; it is volatile because it is read from more than one thread.
     */
    private volatile boolean i = false;
    /**
     * The open writer or null. Only g() opens it and only h() closes it.
     */
    private FileWriter b;
    private File logFile;
    private HandlerThread j;
    private b a;
    private Handler k;
    /**
     * Char array of config.d() length, handed to writeBuffer.a together with the writer on each
     * flush.
     */
    private char[] d;

    public a(b config) {
        // Fills in c.b, true and h.a, passed on as loggingFilterLevel, printStackTrace and format.
        this(c.b, true, h.a, config);
    }

    // two buffers: g collects new log lines while writeBuffer is written out on the handler thread
    public a(int loggingFilterLevel, boolean printStackTrace,
                           h format, b config) {
        super(loggingFilterLevel, printStackTrace, format);
        // The config is stored first because g() below reads the file through c(), which returns
        // this field.
        this.a(config);
        e = new g();
        f = new g();
        g = e;
        writeBuffer = f;
        d = new char[config.d()];
        // create a new FileWriter
        g();
        // HandlerThread(name, priority): config.c() names the thread and config.f() sets its
        // priority.
        j = new HandlerThread(config.c(), config.f());
        if (j != null) {
            j.start();
        }
        // 如果启动失败，不创建handler
        if (j.isAlive() && j.getLooper() != null) {
            k = new Handler(j.getLooper(), this);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only message 1024 starts a write. Returning true marks every message as handled.
        switch (msg.what) {
        case 1024:
            f();
            break;
        default:
            break;
        }
        return true;
    }

    private void f() {
        // Runs only on the logger thread. The i flag makes a nested call return at once.
        if (Thread.currentThread() != j ||
            i) {
            return;
        }
        i = true;
        // The swap comes first, so new lines go to the other buffer while writeBuffer is written.
        i();
        try {
            // g() returns null when the file cannot be opened, and that null is passed on here.
            writeBuffer.a(g(), d);
        } catch (IOException e) {
            // write errors are ignored
        } finally {
            // Runs even when the write throws.
            writeBuffer.b();
        }
        i = false;
    }

    /**
     * Reopens in append mode when config names a different file or no writer is open. Returns null
     * if opening fails, with logFile already set to the new file. A null file keeps the current
     * writer.
     */
    private Writer g() {
        // The file is requested on every flush, so a config whose a() returns a different file
        // moves logging to it at the next flush.
        File newFile = this.c().a();
        if ((newFile != null && !newFile.equals(this.logFile))
            || (b == null && newFile != null)) {
            logFile = newFile;
            // The old writer is flushed and closed before the new one opens, so two writers are
            // never open at once.
            h();
            try {
                // Append mode keeps earlier lines when the same file is reopened.
                b = new FileWriter(logFile, true);
            } catch (IOException e) {
                return null;
            }
        }
        return b;
    }

    /**
     * Flush then close. b is null afterwards, so the next g() opens a writer again.
     */
    private void h() {
        try {
            if (b != null) {
                b.flush();
                b.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        b = null;
    }

    /**
     * Swaps the buffer being filled (g) with the one waiting to be written (writeBuffer).
     */
    private void i() {
        // Done under this instance's lock.
        synchronized (this) {
            // For example, right after construction g is e, so the first swap makes f the object
            // being filled and e the one written.
            if (g == e) {
                g = f;
                writeBuffer = e;
            } else {
                g = e;
                writeBuffer = f;
            }
        }
    }

    /**
     * Send flush message to handler.
     * <p>
     * 请求刷新Buffer
     */
    public void a() {
        // Drops any pending request, so at most one flush is queued.
        if (k.hasMessages(1024)) {
            k.removeMessages(1024);
        }
        k.sendEmptyMessage(1024);
    }

    @Override
    protected void a(int level, Thread thread, long when, String tag,
                                             String msg, Throwable tr) {

        // The string that e().a returns for this record goes through a(String), so every record
        // can trigger a flush request.
        String log = e().a(level, thread, when, tag, msg, tr);
        a(log);
    }

    public void a(b config) {
        this.a = config;
    }

    protected void a(String log) {
        // g is volatile, so after a swap in i, new lines go to the other object.
        g.a(log);
        // Requests a flush once g.a() reaches c().d(), the same value d was sized from.
        if (g.a() >= c().d()) {
            a();
        }
    }

    /**
     * Closes the writer on the logger thread after the flushes already queued, then ends that thread.
     */
    public void b() {
        k.post(new Runnable() {
            @Override
            public void run() {
                h();
            }
        });
        // quitSafely, unlike quit, still runs the messages already due, which lets the posted
        // close run before the thread ends.
        j.quitSafely();
    }

    public b c() {
        return a;
    }
}
