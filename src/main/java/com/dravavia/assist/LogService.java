/*
 * Sends tagged debug and error messages to logcat and, when file logging is on, to a set of
 * rotating text files on external storage, all through one process-wide instance.
 * LogServiceSetContext is meant to run first: it stores the Context and loads seven flags from
 * default shared preferences into public static fields that other classes check before logging.
 * writeToLog queues an entry and starts a low-priority thread that runs the single shared writeLog
 * runnable. That runnable writes the oldest queued entry through updateLog. updateLog formats the
 * entry, sends it to logcat, appends it to the current file and shifts older copies down once the
 * file passes 32 MiB.
 */
package com.dravavia.assist;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;

public class LogService {
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE= 3123;
    private static final String FILENAME = "logSwanMobile.txt";
    private static final String FILENAME1 = "logSwanMobile1.txt";
    private static final String FILENAME2 = "logSwanMobile2.txt";
    private static final String FILENAME3 = "logSwanMobile3.txt";
    /**
     * 32*1024*1024 = 33,554,432 bytes; rotation starts when the current file is longer than this
     * after an append.
     */
    private static final long MAX_FILESIZE = 32*1024*1024;  // 32 Mb

    /**
     * The single instance is created eagerly, and its monitor is the lock taken by writeToLog,
     * addLogData and the writer threads, so queue and file access all wait on it.
     */
    private static final LogService log = new LogService();
    /**
     * Every writer thread runs this one runnable, and its list holds the entries still to be
     * written.
     */
    private final writeLog m_writeLog = new writeLog();
    /**
     * Stays null until LogServiceSetContext runs, and while it is null writeToLog drops every
     * message.
     */
    private Context mContext;

    public static LogService getInstance() {
        return log;
    }

    /*********************************************************************
     ***********                    Public (static)          *************
     *********************************************************************/
    // static final constants
    private static final boolean LOG_DEBUG_DEFAULT = false;
    private static final boolean LOG_SYSLOG_DEFAULT = false;
    private static final boolean LOGGING_TO_FILE_DEFAULT = false;
    private static final boolean LOG_DEBUG_AH_TICK_DEFAULT = false;
    private static final boolean USE_SENSOR_MONITOR_DEFAULT = false;
    private static final boolean USE_PHONE_MONITOR_DEFAULT = false;
    private static final boolean USE_MEMORY_MONITOR_DEFAULT = false;

    // Flag to indicate whether to save debugging info
    public static boolean LOG_DEBUG = true;

    // Flag to log to syslog
    public static boolean LOG_SYSLOG = LOG_SYSLOG_DEFAULT;

    // Flags to log to file
    public static boolean LOGGING_TO_FILE = LOGGING_TO_FILE_DEFAULT;

    // Flag to indicate whether to save AH Tick info
    public static boolean LOG_DEBUG_AH_TICK = LOG_DEBUG_AH_TICK_DEFAULT;

    // Flag to add sensor info to logging
    public static boolean USE_SENSOR_MONITOR = USE_SENSOR_MONITOR_DEFAULT;

    // Flag to add phone info to logging
    public static boolean USE_PHONE_MONITOR = USE_PHONE_MONITOR_DEFAULT;

    // Flag to add memory info to logging
    public static boolean USE_MEMORY_MONITOR= USE_MEMORY_MONITOR_DEFAULT;


    /*********************************************************************
     ***********                    Private          *********
     *********************************************************************/
    private int log_counter;
    private LogService(){
    }

    /**
     * Until this runs, LOG_DEBUG keeps its initial value of true rather than its false default, so
     * debug calls are logged. Afterwards each flag follows the stored preference, or its false
     * default when the key was never saved.
     */
    public void LogServiceSetContext(Context mContext) {
        this.mContext = mContext;
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        // Restarts the line counter, so the next written entry is numbered 0001.
        log_counter = 0;

        // The index order must match updateSettings: global, syslog, file, tick, sensor, phone,
        // memory.
        boolean[] logSettings = new boolean[7];
        logSettings[0] = settings.getBoolean("settings_log_global_enabled",    // Global logging enabled/disabled
                LOG_DEBUG_DEFAULT);
        logSettings[1] = settings.getBoolean("settings_syslog_enabled",       // Log to syslog
                LOG_SYSLOG_DEFAULT);
        logSettings[2] = settings.getBoolean("settings_filelog_enabled",      // Logging to external file
                LOGGING_TO_FILE_DEFAULT);
        logSettings[3] = settings.getBoolean("settings_ahlog_enabled",        // Log AlarmHandler Tick
                LOG_DEBUG_AH_TICK_DEFAULT);
        logSettings[4] = settings.getBoolean("settings_sensorlog_enabled",    // Monitor sensor data
                USE_SENSOR_MONITOR_DEFAULT);
        logSettings[5] = settings.getBoolean("settings_phonelog_enabled",     // Monitor phone status
                USE_PHONE_MONITOR_DEFAULT);
        logSettings[6] = settings.getBoolean("settings_memorylog_enabled",     // Monitor memory usage
                USE_MEMORY_MONITOR_DEFAULT);

        updateSettings(logSettings);
    }

    /**
     * Copies the flags by position into the public statics. The array needs at least seven entries
     * or an ArrayIndexOutOfBoundsException is thrown; any extra entries are ignored.
     */
    public synchronized void updateSettings(boolean[] logSettings) {
        LOG_DEBUG =            logSettings[0];
        LOG_SYSLOG =           logSettings[1];
        LOGGING_TO_FILE =      logSettings[2];
        LOG_DEBUG_AH_TICK =    logSettings[3];
        USE_SENSOR_MONITOR =   logSettings[4];
        USE_PHONE_MONITOR =    logSettings[5];
        USE_MEMORY_MONITOR =   logSettings[6];
    }


    /**
     * Synchronized on the singleton, which is the same monitor the writer threads hold around
     * updateLog, so a caller waits while a file write is in progress. Without a context or a
     * granted storage permission the message is dropped, logcat output included.
     */
    public synchronized void writeToLog(String mType, String mTag, String mText) {
        if ((mContext != null) &&
                (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED)) {
            logElement mLogElement = new logElement(mType, mTag, mText);
            m_writeLog.addLogData(mLogElement);
            // Each call starts its own thread running the shared runnable, and each run writes one
            // entry, so one thread per queued entry drains the queue.
            Thread thread = new Thread(m_writeLog);
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
        }
    }


    /**
     * Holds one message's type, tag and text until a writer thread formats it.
     */
    private static class logElement {
        String mtype;
        String mtext;
        String mtag;

        logElement(String type, String tag, String text) {
            mtype = type;
            mtext = text;
            mtag  = tag;
        }
    }

    private class writeLog implements Runnable {
        ArrayList<logElement> logData;
        writeLog() {
            logData = new ArrayList<logElement>();
        }

        /**
         * Locks on the singleton rather than on this runnable, matching the lock the run method
         * takes around reading and removing entries.
         */
        public void addLogData(logElement mLogData) {
            synchronized (log) {
                logData.add(mLogData);
            }
        }

        /**
         * Synchronized on the runnable so only one writer thread at a time advances the counter
         * and takes the head of the queue. Always taking index 0 writes entries in the order they
         * were queued, whichever thread starts first.
         */
        public synchronized void run() {
            log_counter++;

            // The counter runs from 1 to 9999: after 9999 it reaches 10000 and is reset to 1, so
            // the %04d prefix in updateLog always has four digits.
            if (log_counter == 10000) {   // Wrap the line counter at four digits
                log_counter = 1;
            }

            // A thread can find the queue empty when an earlier thread already wrote its entry,
            // and then it writes nothing.
            if (logData.size() > 0) {
                if (LOG_SYSLOG) {
                    synchronized (log) {
                    }
                }

                synchronized (log) {
                    updateLog(logData.get(0));
                }

                // The entry is removed only after updateLog returns, so it stays at the head of
                // the queue while it is being written.
                synchronized (log) {
                    logData.remove(0);
                }
            }
        }
    }


    private String udpText;
    /** Writes a log element to logcat and, if enabled, appends it to the rotating log file
     on external storage. */
    private void updateLog(logElement mLogData) {
        // Runs on a writer thread while that thread holds the singleton's monitor.
        String mText = mLogData.mtext;

        String mType = mLogData.mtype;
        String mTag = mLogData.mtag;

        // Puts the counter in front of the text; for example, counter 42 and text "start" give
        // "0042 start".
        String printText = String.format("%04d",log_counter) + " " + mText;

        // Only the DEBUG and ERROR types reach logcat; an entry of any other type is written only
        // to the file.
        if (mType.equals("DEBUG")) {
            Log.d(mTag, printText);
        }

        if (mType.equals("ERROR")) {
            Log.e(mTag, printText);
        }


        if (LOGGING_TO_FILE) {
            // The memory figures are added after the logcat output, so they appear only in the
            // file.
            if (USE_MEMORY_MONITOR) {   // Add extra memory monitor stuff
                Runtime runtime = Runtime.getRuntime();
                // Dividing by 1048576 (1024*1024) gives whole MiB, truncated; for example, 48 MiB
                // total minus 16.5 MiB free gives 31.
                long usedMemorySize = (runtime.totalMemory() - runtime.freeMemory()) / 1048576L;
                long maxHeapSize = runtime.maxMemory() / 1048576L;
                printText += " - Used heap: " + Long.toString(usedMemorySize, 10)
                        + " -- Max heap: " + Long.toString(maxHeapSize, 10);
            }

            // When storage is not mounted read-write the file step is skipped, although the entry
            // already went to logcat.
            if (isExternalStorageWritable()) {
                File externalPath = Environment.getExternalStorageDirectory();
                File logFile = new File(externalPath, FILENAME);
                // A failed creation is only logged; the FileWriter below opens the file again and
                // reports its own error.
                if (!logFile.exists()) {
                    try {
                        logFile.createNewFile();
                    } catch (IOException e) {
                        Log.e("SwanMobile", "Error creating log file");
                    }
                }

                try {
                    int year = Calendar.getInstance().get(Calendar.YEAR);
                    int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
                    int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    int minute = Calendar.getInstance().get(Calendar.MINUTE);
                    int second = Calendar.getInstance().get(Calendar.SECOND);
                    int tenth = Calendar.getInstance().get(Calendar.MILLISECOND);

                    // Day-month-year, then the time of day with milliseconds padded to three
                    // digits.
                    String current_time = String.format("%02d-%02d-%04d  %02d:%02d:%02d:%03d",
                            day, month, year, hour, minute, second, tenth);

                    // The file is opened in append mode and closed after each line, so every entry
                    // is on disk before the size check.
                    BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
                    buf.append(current_time + " - " + printText);
                    buf.newLine();
                    buf.close();

                    // The size is checked after the append, so the file that triggers rotation
                    // already holds the newest line.
                    if (logFile.length() > MAX_FILESIZE) {
                        File file1 = new File(externalPath, FILENAME1);
                        File file2 = new File(externalPath, FILENAME2);
                        File file3 = new File(externalPath, FILENAME3);

                        // Rotation copies the oldest archive first, so each file is copied onward
                        // before it is overwritten. The current file is then deleted, and the next
                        // entry starts a new one.
                        if (file1.exists()) {  // Yes

                            // Second rotation: afterwards two archives exist, file1 newest and
                            // file2 older.
                            if (!file2.exists()) {  // name the old -> name1, create a new log-file
                                try {
                                    file2.createNewFile();

                                    copy(file1, file2);   // old -> copy to file2
                                    copy(logFile, file1); // currentLogFile copy to oldFile
                                    logFile.delete();     // Delete current logFile
                            } catch (IOException e) {
                                Log.e("SwanMobile", "Error creating/copying log file");
                            }
                        } else {
                            // Third rotation: each archive moves down one place and file3 receives
                            // what was in file2.
                            if (!file3.exists()) {
                                try {
                                    file3.createNewFile();

                                    copy(file2, file3);   // File2 -> File3
                                    copy(file1, file2);   // old -> copy to file2
                                    copy(logFile, file1); // currentLogFile copy to oldFile
                                    logFile.delete();     // Delete current logFile
                                } catch (IOException e) {
                                    Log.e("SwanMobile", "Error creating/copying log file");
                                }
                            } else {
                                // All three archives exist, so file3's old content is replaced and
                                // at most three archives plus the current file are kept, each just
                                // over 32 MiB.
                                try {
                                    copy(file2, file3);   // File2 -> File3
                                    copy(file1, file2);   // Old   -> File2
                                    copy(logFile, file1); // logFile -> file1
                                    logFile.delete();
                                } catch (IOException e) {
                                    Log.e("SwanMobile", "Error creating/copying log file");
                                }}}}
                                else
                                {   // create a new one
                                    // First rotation: the current file becomes the only archive.
                                    try {
                                        file1.createNewFile();
                                        copy(logFile, file1);
                                        logFile.delete();

                                    } catch (IOException e) {
                                        Log.e("SwanMobile", "Error creating/copying log file");
                                    }
                                }
                            }


                } catch (IOException e) {
                    // Reached when the append itself fails; the entry is lost from the file but
                    // was already sent to logcat.
                    Log.e("SwanMobile", "Error writing to log file");
                }
            }
        }
    }


    /**
     * Copies src file to dst file. If the dst file does not exist, it is
     * created
     */
    private static void copy(File src, File dst) throws IOException {

        try {
            // Deleting and recreating dst replaces its old content instead of writing over it in
            // place. The catch below logs I/O errors here itself, so they do not reach the caller.
            dst.delete();    // Remove destination file
            dst.createNewFile();  // Make a new one
            FileInputStream inStream = new FileInputStream(src);
            FileOutputStream outStream = new FileOutputStream(dst);

            FileChannel inChannel = inStream.getChannel();
            FileChannel outChannel = outStream.getChannel();

            // Copies from position 0 for the full current size of src into the new dst.
            inChannel.transferTo(0, inChannel.size(), outChannel);

            inStream.close();
            outStream.close();

        } catch (IOException e) {
            Log.e("SwanMobile", "Error copying log files");
        }

    }

    /* Checks if external storage is available for read and write */
    private static boolean isExternalStorageWritable() {
        // Only MEDIA_MOUNTED counts; a read-only mount or missing storage returns false.
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }
}
