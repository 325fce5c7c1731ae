// Stand-in for com.volokh.danylo.vonalogger.VoNaLogger (not served by any registry here): appends lines to a log file in the folder it is given.
package com.volokh.danylo.vonalogger;

import android.util.Log;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class VoNaLogger {

    private final File current;
    private final File previous;
    private final String name;
    private final int maxSize;
    private final boolean showLogs;
    private final List<String> pending = new ArrayList<>();
    private boolean stopped;

    private VoNaLogger(File dir, String name, int maxSize, boolean showLogs) {
        current = new File(dir, name + ".txt");
        previous = new File(dir, name + "_1.txt");
        this.name = name;
        this.maxSize = maxSize;
        this.showLogs = showLogs;
    }

    // Writes the pending lines; past the size limit the file becomes the previous one.
    private void write() throws IOException {
        try (Writer writer = new FileWriter(current, true)) {
            for (String line : pending) {
                writer.write(line);
                writer.write('\n');
            }
        }
        pending.clear();
        if (current.length() > maxSize) {
            previous.delete();
            current.renameTo(previous);
        }
    }

    /** Logs a line; while the files are handed out (between a() and b()) it waits in memory. */
    public synchronized void a(String line) {
        if (showLogs) Log.d(name, line);
        pending.add(line);
        if (!stopped) {
            try {
                write();
            } catch (IOException e) {
                Log.e(name, "cannot write " + current, e);
            }
        }
    }

    /** Stops writing and returns the log files, oldest first. */
    public synchronized File[] a() {
        stopped = true;
        List<File> files = new ArrayList<>();
        if (previous.exists()) files.add(previous);
        if (current.exists()) files.add(current);
        return files.toArray(new File[0]);
    }

    /** Writes again, starting with the lines that waited. */
    public synchronized void b() throws IOException {
        stopped = false;
        write();
    }

    public static class Builder {

        private File dir;
        private String name;
        private int maxSize;
        private boolean showLogs;

        /** Folder of the log files. */
        public Builder a(File dir) {
            this.dir = dir;
            return this;
        }

        /** Name of the log file. */
        public Builder a(String name) {
            this.name = name;
            return this;
        }

        /** Size limit of a log file, in bytes. */
        public Builder a(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        /** Whether lines also go to logcat. */
        public Builder a(boolean showLogs) {
            this.showLogs = showLogs;
            return this;
        }

        public VoNaLogger build() {
            return new VoNaLogger(dir, name, maxSize, showLogs);
        }
    }
}
