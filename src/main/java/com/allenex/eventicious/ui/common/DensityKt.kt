/*
 * Maps the display's density dpi to a Density bucket by exact value. Any dpi not listed, such as
 * 200 or 440, falls back to MDPI.
 */
@file:JvmName("DensityKt")

package com.allenex.eventicious.ui.common

import android.content.Context

/**
 * Return a current screen density.
 */
val Context.density
    get() = when (resources.displayMetrics.densityDpi) {

        120,
        160 -> Density.MDPI

        213,
        240 -> Density.HDPI

        260,
        280,
        300,
        320 -> Density.XHDPI

        340,
        360,
        400,
        420,
        480 -> Density.XXHDPI

        560,
        640 -> Density.XXXHDPI

        else -> Density.MDPI
    }
