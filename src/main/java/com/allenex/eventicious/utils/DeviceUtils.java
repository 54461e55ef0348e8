/*
 * Static helpers that read device facts from Android system services: the screen size, the
 * ANDROID_ID, and storage figures for the data partition formatted as gigabytes.
 */
package com.allenex.eventicious.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.util.Locale;

public final class DeviceUtils {

    public static Point getScreenSize(Context context) {
        final var display = new Point();
        final var windowManager = ContextCompat.getSystemService(context, WindowManager.class);
        // Without a window manager the returned point stays at 0,0.
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getSize(display);
        }
        return display;
    }

    /**
     * Returns the device's ANDROID_ID.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The id the servers and the stored favourites know this device by: its ANDROID_ID.
     */
    public static String getDeviceId(Context context) {
        return getAndroidId(context);
    }

    public static String getFreeStorageGb() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Block size multiplied by the number of available blocks, kept in a long so large
        // partitions do not overflow.
        long bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        // Divides by 2^30, so the result is in binary gigabytes, and 3221225472 bytes gives 3.00.
        float megAvailable = bytesAvailable / 1073741824f;
        // Uses the default locale, so the decimal separator may be a comma.
        return String.format(Locale.getDefault(), "%.2f", megAvailable);
    }

    public static String getTotalStorageGb() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Counts all blocks rather than only the available ones, which gives the partition's total
        // size.
        long bytesAvailable = stat.getBlockSizeLong() * stat.getBlockCountLong();
        float megAvailable = bytesAvailable / 1073741824f;
        return String.format(Locale.getDefault(), "%.2f", megAvailable);
    }
}
