/*
 * Writes log entries to files through a FileLogger rooted in a "logs" folder under the external
 * cache directory. sendLogs combines two Singles: one zips every ".log" file in that folder into
 * logs.zip, and the other writes device details as JSON into device_info.txt. The combined work
 * runs on an IO scheduler. The two files are then handed to an email intent on the main thread,
 * and any failure along the way is logged instead.
 */
package com.allenex.eventicious.services;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;

import androidx.core.util.Pair;

import com.google.gson.stream.JsonWriter;
import com.allenex.eventicious.logging.LogWriter;
import com.allenex.eventicious.logging.Logger2;
import com.allenex.eventicious.logging2.FileLogger;
import com.allenex.eventicious.net.Connectivity;
import com.allenex.eventicious.services.assets.FileArchiver;
import com.allenex.eventicious.util.IntentsKt;
import com.allenex.eventicious.utils.DeviceUtils;

import io.fabric.sdk.android.services.common.CommonUtils;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import ru.ptfrussia.R;

public final class LogReporter implements LogWriter {

  private final FileLogger fileLogger;

  public LogReporter(Context context) {
    // The lambda re-evaluates the logs directory on each call, yielding null whenever
    // getExternalCacheDir returns null.
    fileLogger = new FileLogger(new FileLogger.LoggerSettings("eventapp", () -> logsDir(context)));
  }

  private static File logsDir(Context context) {
    return getLogsDir(context);
  }

  @Override
  public void log(String tag, int priority, String message, Throwable t) {
    fileLogger.log(tag, priority, message, t);
  }

  @Override
  public void logUncaught(Thread thread, Throwable t) {
    fileLogger.logUncaught(thread, t);
  }

  private static void writeDeviceInfo(Context context, JsonWriter writer) throws IOException {
    Date now = new Date();

    // The trailing space in the pattern separates the formatted time from the time-zone display
    // name appended under "Datetime".
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss ", Locale.getDefault());
    TimeZone timeZone = dateFormat.getTimeZone();
    dateFormat.format(now);
    Point screenSize = DeviceUtils.getScreenSize(context);

    writer.beginObject();
    {
      writer.name("Datetime").value(dateFormat.format(now) + timeZone.getDisplayName());
      writer.name("Android version").value(Build.VERSION.RELEASE);
      // Dividing by 1048576 (2^20) converts bytes to whole megabytes, truncating; for example,
      // 3221225472 bytes gives "3072Mb".
      writer.name("Total RAM").value(CommonUtils.getTotalRamInBytes() / 1048576L + "Mb");
      writer.name("Free RAM").value(CommonUtils.calculateFreeRamInBytes(context) / 1048576L + "Mb");
      writer.name("Total Space").value(DeviceUtils.getTotalStorageGb() + "Gb");
      writer.name("Free Space").value(DeviceUtils.getFreeStorageGb() + "Gb");
      writer.name("Device model").value(Build.MANUFACTURER + " " + Build.MODEL);
      writer.name("Hardware").value(Build.HARDWARE);
      writer.name("Is rooted").value(CommonUtils.isRooted(context));
      writer.name("Is network available").value(Connectivity.isNetworkAvailable(context));
      writer.name("Screen resolution").value(screenSize.x + " x " + screenSize.y);
      writer.name("Language").value(Locale.getDefault().getDisplayLanguage());
      writer.name("Build number").value(Build.DISPLAY);
      writer.name("Version name").value("6.3.4");
      writer.name("Version code").value(8800L);
      writer.name("Package name").value(context.getPackageName());
      writer.name("Application ID").value(0L);
      writer.name("Base URL").value("ru.eventapp.example");
    }
    writer.endObject();
    // Closing the JsonWriter also closes the FileWriter it wraps, which flushes the JSON to the
    // file.
    writer.close();
  }

  private static Single<File> deviceInfoSingle(Context context) {
    // If external storage is missing, fromCallable signals an IllegalStateException as the
    // Single's error. Otherwise flatMap writes the file and emits the same File.
    return Single.fromCallable(() -> createDeviceInfoFile(context)).flatMap((Function<File, SingleSource<? extends File>>) file -> saveDeviceInfo(context, file));
  }

  private static File createDeviceInfoFile(Context context) {
    File logsDir = getLogsDir(context);
    if (logsDir == null) {
      throw new IllegalStateException("External storage is not available");
    }

    return new File(logsDir, "device_info.txt");
  }

  private static SingleSource<File> saveDeviceInfo(Context context, File file) throws IOException {
    writeDeviceInfo(context, new JsonWriter(new FileWriter(file)));

    return Single.just(file);
  }

  private static Single<File> logsArchiveSingle(Context context) {
    return Single.fromCallable(() -> createLogsArchiveFile(context)).flatMap((Function<File, SingleSource<? extends File>>) file -> zipLogs(context, file));
  }

  private static File createLogsArchiveFile(Context context) {
    File logsDir = LogReporter.getLogsDir(context);
    if (logsDir == null) {
      throw new IllegalStateException("External storage is not available");
    }

    return new File(logsDir, "logs.zip");
  }

  private static SingleSource<File> zipLogs(Context context, File file) {
    File logsDir = LogReporter.getLogsDir(context);
    if (logsDir == null) {
      throw new IllegalStateException("External storage is not available");
    }

    // A missing path, or a plain file sitting at that path, is replaced by a fresh directory so
    // that listFiles has a directory to read.
    if (!logsDir.exists() || !logsDir.isDirectory()) {
      logsDir.delete();
      logsDir.mkdirs();
    }

    // Only paths ending in ".log" are archived, so device_info.txt and logs.zip itself are left
    // out. toSingleDefault turns the archiving completion into a Single that emits the archive
    // file.
    return FileArchiver.zipFiles(logsDir.listFiles(child -> isLogFile(child)), file.getAbsolutePath()).toSingleDefault(file);
  }

  private static boolean isLogFile(File file) {
    return file.getAbsolutePath().endsWith(".log");
  }

  /**
   * Sends device info file and logs archive to support via email
   */
  public static void sendLogs(Context context) {
    // Single.zip emits only after both sources succeed, pairing the archive as first and the
    // device info as second. An error from either source goes to logSendError instead. subscribeOn
    // keeps file work off the main thread, and observeOn returns there to start the email.
    Single.zip(logsArchiveSingle(context), deviceInfoSingle(context), Pair::new)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe((Consumer<Pair<File, File>>) attachments -> sendEmail(context, attachments),
            LogReporter::logSendError);
  }

  private static void sendEmail(Context context, Pair<File, File> attachments) {
    IntentsKt.sendEmailWithAttachments(context,
        context.getString(R.string.email_support),
        context.getString(R.string.email_support_subject),
        "org.example.eventapp", attachments.first, attachments.second);
  }

  private static void logSendError(Throwable throwable) {
    Logger2.warn("Logs", "Unable to send logs", throwable);
  }

  private static File getLogsDir(Context context) {
    File cacheDir = getExternalCache(context);

    // A null result here is what the storage checks in the helpers above turn into
    // IllegalStateException.
    return cacheDir != null ? new File(cacheDir, "logs") : null;
  }

  private static File getExternalCache(Context context) {
    return context.getExternalCacheDir();
  }
}
