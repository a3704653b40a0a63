package com.pelmebex.lib.debug;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.Looper;

import com.pelmebex.lib.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class UncaughtExceptionCaptor {
    private static final SimpleDateFormat EXCEPTION_DATE_FORMATTER = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault());
    private static final String LOG_MAIN_FOLDER_NAME = "NMOS_LOG";
    private static final String DEFAULT_LOG_FILE_NAME = "nmos_log.txt";
    private static final String DEFAULT_LOG_FOLDER_NAME = "default";
    /**
     * Evaluated once at class load; used when logFileDeviceFolder is unset or not read/writable.
     */
    private static final File DEFAULT_LOG_DEVICE_FOLDER = Environment.getExternalStorageDirectory();
    private static UncaughtExceptionCaptor instance;
    private final Thread.UncaughtExceptionHandler uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // Counted down after the file step, so the listener thread cannot hand the exception
            // to the saved handler before the report is written or skipped.
            final CountDownLatch logWritten = new CountDownLatch(1);
            final boolean hasListener = eventListener != null;
            if (hasListener){
                new Thread(){
                    @Override
                    public void run() {
                        // Gives the listener thread a Looper so the listener can use Handler-based
                        // APIs; Looper.loop below then keeps this thread processing messages.
                        Looper.prepare();
                        // A true result means the listener handled the crash, and the saved
                        // handler is then not called from here.
                        if (!eventListener.onUncaughtException(thread, ex)){
                            if (defaultUncaughtExceptionHandler != null){
                                try {
                                    logWritten.await();
                                } catch (InterruptedException ignored) {
                                }
                                defaultUncaughtExceptionHandler.uncaughtException(thread, ex);
                            }
                        }
                        Looper.loop();
                    }
                }.start();
            }
            File targetDevice;
            // A valid custom folder takes priority; otherwise fall back to external storage, which
            // is checked again below.
            if (FileUtil.isFileReadWriteAble(logFileDeviceFolder)){
                targetDevice = logFileDeviceFolder;
            }
            else{
                targetDevice = DEFAULT_LOG_DEVICE_FOLDER;
            }
            if (FileUtil.isFileReadWriteAble(targetDevice)){
                File mainFolder = new File(targetDevice, LOG_MAIN_FOLDER_NAME);
                //noinspection ResultOfMethodCallIgnored
                mainFolder.mkdirs();

                // The setters reject null and empty names, so a name is null only if it was never
                // set; the folder name is normally filled in by the constructor.
                String _folderName = logFileFolderName == null ? DEFAULT_LOG_FOLDER_NAME : logFileFolderName;
                File subFolder = new File(mainFolder, _folderName);
                //noinspection ResultOfMethodCallIgnored
                subFolder.mkdirs();

                String _fileName = logFileName == null ? DEFAULT_LOG_FILE_NAME : logFileName;
                File file = new File(subFolder, _fileName);
                try {
                    // Writes whether the file is newly created or already exists.
                    if (file.createNewFile() || file.isFile()){
                        Debug.W(getClass(), "start writing  uncaughtException into files. logFile=" + file);
                        doWrite(file, ex);
                        Debug.W(getClass(), "end of writing uncaughtException into files");
                    }
                } catch (IOException e) {
                    printfException(e);
                }
            }
            else{
                Debug.W(getClass(), "give up to write logs info files,for the target folder is invaild.targetDevice=" + targetDevice);
            }
            // Runs on both the written and skipped paths, so a waiting listener thread is always
            // released here.
            logWritten.countDown();
            // With a listener, passing on is left to the listener thread; without one, the saved
            // handler is called directly here.
            if (!hasListener && defaultUncaughtExceptionHandler != null){
                defaultUncaughtExceptionHandler.uncaughtException(thread, ex);
            }

        }
    };

    /**
     * Each entry becomes a key=value line right after the start marker of the report.
     */
    private Map<String, String> logs = new HashMap<>();
    private File logFileDeviceFolder;
    private String logFileFolderName;
    private String logFileName;
    private OnUncaughtExceptionEventListener eventListener;
    private Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler;

    public void setOnUncaughtExceptionEventListener(OnUncaughtExceptionEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface OnUncaughtExceptionEventListener{
        boolean onUncaughtException(Thread t, Throwable ex);
    }

    public boolean setLogFileName(String logFileName) {
        // The assignment only runs once both checks pass, and assigning a non-null value yields
        // true, so the result is true exactly when the name was stored; for example, "" returns
        // false and keeps the old name.
        return logFileName != null && !logFileName.isEmpty() && (this.logFileName = logFileName) != null;
    }
    public boolean setLogFileFolderName(String folderName) {
        return folderName != null && !folderName.isEmpty() && (this.logFileFolderName = folderName) != null;
    }
    public boolean setLogFileDeviceFolder(String deviceFolder) {
        return deviceFolder != null && setLogFileDeviceFolder(new File(deviceFolder));
    }
    public boolean setLogFileDeviceFolder(File deviceFolder) {
        // Stored only if it is a read/writable directory; otherwise the earlier folder stays in
        // use.
        return FileUtil.isFileReadWriteAble(deviceFolder) && deviceFolder.isDirectory() && (this.logFileDeviceFolder = deviceFolder) != null;
    }

    /**
     * Synchronized so that concurrent first calls create one instance and replace the default
     * handler only once; later calls ignore the argument.
     */
    public static synchronized UncaughtExceptionCaptor getInstance(Application application) {
        return instance != null ? instance : (instance = new UncaughtExceptionCaptor(application));
    }

    private UncaughtExceptionCaptor(Application application) {
        if (application != null){
            ApplicationInfo applicationInfo = application.getApplicationInfo();
            if (applicationInfo != null){
                // Uses the declared Application class name, or the package name when none is
                // declared.
                this.logFileFolderName = applicationInfo.name == null ? applicationInfo.packageName : applicationInfo.name;
            }
        }
        // The previous handler must be read before it is replaced, or crashes could not be passed
        // on to it.
        defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
    }

    private void doWrite(File file, Throwable ex){
        if (file == null || ex == null || !FileUtil.isFileReadWriteAble(file)){
            Debug.W(getClass(), "give up to write logs info files.");
            return;
        }

        // Layout: timestamped start marker, log entries, stack traces, then a timestamped end
        // marker.
        StringBuffer sb = new StringBuffer();
        // start marker
        sb.append("\n-----------------" + EXCEPTION_DATE_FORMATTER.format(Calendar.getInstance().getTime()) + "-----------------" + "\n");
        for (Map.Entry<String, String> entry : logs.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }
        // print exception info
        StringWriter w = new StringWriter();
        PrintWriter pw = new PrintWriter(w);
        // printStackTrace already prints "Caused by" sections, and the loop then prints each cause
        // again as a full trace of its own.
        ex.printStackTrace(pw);
        Throwable cause = ex.getCause();
        while ((cause != null)){
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        sb.append(w.toString());
        // end marker
        sb.append("\n-----------------" + EXCEPTION_DATE_FORMATTER.format(Calendar.getInstance().getTime()) + "-----------------" + "\n");
        FileOutputStream fo = null;
        try {
            // write
            fo = new FileOutputStream(file, false);
            fo.write(sb.toString().getBytes());
        }
        catch (Exception e){
            printfException(e);
        }
        finally {
            if (fo != null){
                try {
                    fo.close();
                } catch (IOException e) {
                    printfException(e);
                }
            }
        }
    }

    /**
     * Reports write failures through Debug.D and stderr, and never rethrows them.
     */
    private void printfException(Exception e){
        Debug.D(getClass(), "an error occured while writing file. e=" + e);
        e.printStackTrace();
    }
}
