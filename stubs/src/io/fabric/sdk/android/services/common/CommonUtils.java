// Stand-in for Fabric's CommonUtils (io.fabric.sdk.android.services.common): reads the device's real values.
package io.fabric.sdk.android.services.common;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * Device facts for log reports.
 */
public class CommonUtils {

    private static final String[] SU_PATHS = {
            "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su",
            "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su"};

    /**
     * Total RAM in bytes, from the MemTotal line of /proc/meminfo; -1 when it cannot be read.
     */
    public static synchronized long getTotalRamInBytes() {
        // This stub reads /proc/meminfo again on every call, whereas Fabric's version caches the
        // total after the first read.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    final String[] parts = line.substring("MemTotal:".length()).trim().split("\\s+");
                    final long value = Long.parseLong(parts[0]);
                    final String unit = parts.length > 1 ? parts[1].toUpperCase(Locale.US) : "";
                    switch (unit) {
                        case "KB":
                            return value * 1024L;
                        case "MB":
                            return value * 1024L * 1024L;
                        case "GB":
                            return value * 1024L * 1024L * 1024L;
                        default:
                            return value;
                    }
                }
            }
        } catch (IOException | NumberFormatException e) {
            return -1L;
        }
        return -1L;
    }

    /**
     * The RAM available to new processes, in bytes, as the ActivityManager reports it.
     */
    public static long calculateFreeRamInBytes(Context context) {
        final ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.availMem;
    }

    /**
     * True on a device built with test keys or carrying an su binary.
     */
    public static boolean isRooted(Context context) {
        // This stub ignores the context and checks more su paths; Fabric's version uses the
        // context to spot an emulator and skips its test-keys and su checks there.
        final String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
