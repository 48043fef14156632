/*
 * The instance from getInstance owns at most one running logcat process. start first stops any
 * previous process, then launches a new one along with a daemon thread that copies its output line
 * by line into a new file. stop destroys the process, and the copy ends once the process's stream
 * closes.
 */
package com.f2e.base.framework.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Copies the device log (the logcat tool's output) into a dated file, one run at a time. */
public class LogcatFileManager {

    private static final LogcatFileManager instance = new LogcatFileManager();
    private Process process;

    public static LogcatFileManager getInstance() {
        return instance;
    }

    /** Runs logcat and writes its lines to logcat-<date>.log in dir until stop. */
    public synchronized void start(String dir) {
        stop();
        // The file name has one-second resolution: two starts within the same second share a file,
        // and the appending writer adds to it.
        File file = new File(dir, "logcat-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".log");
        try {
            // Error output is merged into the same stream, so it is copied too.
            Process logcat = new ProcessBuilder("logcat", "-v", "time").redirectErrorStream(true).start();
            process = logcat;
            Thread copier = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(logcat.getInputStream()));
                     Writer out = new FileWriter(file, true)) {
                    for (String line; (line = in.readLine()) != null; ) {
                        out.write(line + "\n");
                        // Flushing after each line lets the file be read while logcat is still
                        // running.
                        out.flush();
                    }
                } catch (IOException e) {
                    Log.e("LogcatFileManager", "log copy ended", e);
                }
            }, "logcat-file");
            // As a daemon, the copier never keeps the process alive.
            copier.setDaemon(true);
            copier.start();
        } catch (IOException e) {
            Log.e("LogcatFileManager", "cannot run logcat", e);
        }
    }

    public synchronized void stop() {
        if (process != null) {
            process.destroy();
            process = null;
        }
    }
}
