package com.allenex.eventicious.services;

import androidx.core.content.FileProvider;

/**
 * The file provider of the logs that {@link LogReporter} shares, under their own authority: the
 * app's FileProvider serves the photos' and attachments' authority, and a provider class is
 * declared once.
 */
public class LogsFileProvider extends FileProvider {
}
