package com.allenex.eventicious.logging2

import com.allenex.eventicious.logging.LogWriter
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.logging.FileHandler
import java.util.logging.Formatter
import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogRecord
import java.util.logging.Logger

/**
 * Implementation of logging into a rotated file using [FileHandler] with formatting to [LogFormatter].
 *
 * Regular log messages and uncaught exceptions are written through the same logger.
 *
 * Records are passed to the [FileHandler] asynchronously on a single background thread.
 *
 * On parameterization:
 * - [LogFormatter] can be changed via [LoggerSettings.formatter].
 */
class FileLogger(
    private val settings: LoggerSettings
) : LogWriter {
    /**
     * Set only after full setup succeeds, so a failed attempt is retried on the next message.
     */
    private var logger: Logger? = null

    /**
     * Account for all necessary parameters for [Logger] configuration
     */
    class LoggerSettings @JvmOverloads constructor(
        val name: String,
        val dir: () -> File?,
        val maxFileSize: Int = 20 * 1024 * 1024, // 20MiB,
        val maxFileCount: Int = 4,
        val formatter: Formatter = LogFormatter()
    )

    // Synchronized to prevent initialization from message processing in different threads
    @Synchronized
    private fun getOrCreateLogger(): Logger? {
        var deferredLogger = logger
        if (deferredLogger == null) {
            // Null means no log directory is available; the message is then dropped and setup
            // retried next time.
            val logDir = settings.dir()
            if (logDir != null) {
                // A plain file at this path would block mkdirs, so it is deleted first.
                if (!logDir.exists() || !logDir.isDirectory) {
                    // Replace anything that is not a directory with a fresh directory
                    logDir.delete()
                    logDir.mkdirs()
                }

                try {
                    // Logger.getLogger returns the same named instance per process, so two
                    // FileLogger objects with one name would stack handlers.
                    deferredLogger = Logger.getLogger(settings.name).apply {
                        // Keeps records out of the parent console handlers so they are written
                        // only to the file.
                        useParentHandlers = false
                        level = Level.ALL

                        // The size limit is per file: with the defaults, 20MiB split across 4
                        // files gives 5MiB each. %g is the rotation generation, %u a number that
                        // makes the name unique; true appends across restarts.
                        val fileHandler = FileHandler(
                            "${logDir.absolutePath}/log-%g-%u.log",
                            settings.maxFileSize / settings.maxFileCount,
                            settings.maxFileCount,
                            true
                        ).apply {
                            formatter = settings.formatter
                        }

                        // Single worker thread performs all writes to the file handler
                        val executor = ThreadPoolExecutor(
                            1, 1 /* core pool size, maximum pool size */,
                            0L, TimeUnit.MILLISECONDS, /* keep alive time, time unit */
                            LinkedBlockingQueue()
                        )

                        // Callers return as soon as the record is queued; the queue is unbounded.
                        addHandler(AsyncHandler(fileHandler, executor))
                        logger = this
                    }
                } catch (e: Throwable) {
                    // ignore
                }
            }
        }

        return deferredLogger
    }

    override fun log(tag: String?, level: Int, message: String?, throwable: Throwable?) {
        // The stack trace goes into the message text, so the formatter's thrown branch is not used
        // here.
        val trace = throwable?.let {
            " ${formatStackTrace(it)}"
        } ?: ""
        getOrCreateLogger()?.run {
            val logLevel = level.toLevel()
            val thread = Thread.currentThread()
            log(logLevel, "$tag(${thread.id}): $message$trace")
        }
    }

    override fun logUncaught(thread: Thread?, throwable: Throwable?) {
        throwable?.run {
            getOrCreateLogger()?.log(Level.SEVERE, "FATAL EXCEPTION: ${formatStackTrace(this)}")
        }
    }

    /**
     * Convert level to java.util.logging equivalent.
     */
    private fun Int.toLevel(): Level {
        // Numbers 1 to 6 map to java.util.logging levels; any other value, including 6, falls back
        // to FINE.
        return when (this) {
            1 -> Level.FINER
            2 -> Level.FINE
            3 -> Level.FINEST
            4 -> Level.WARNING
            5 -> Level.SEVERE
            6 -> Level.FINE
            else -> Level.FINE
        }
    }

    /**
     * Renders the stack trace of [throwable] as a string.
     */
    private fun formatStackTrace(throwable: Throwable): String {
        return StringWriter().use {
            PrintWriter(it, false).apply {
                throwable.printStackTrace(this)
                flush()
            }
            it.toString()
        }
    }

    /**
     * All writes run on the single executor thread, so the wrapped handler is never touched by two
     * threads at once.
     */
    private class AsyncHandler(val handler: Handler,
                               private val executor: ThreadPoolExecutor
    ) : Handler() {
        override fun publish(record: LogRecord?) {
            executor.execute {
                handler.publish(record)
            }
        }
        override fun flush() {
            executor.execute {
                handler.flush()
            }
        }
        override fun close() {
            // Tasks still queued are run on the closing thread so pending records are written
            // before the file closes.
            executor.shutdownNow().forEach {
                try {
                    it.run()
                } catch (e: Exception) {
                    // ignore
                }
            }
            // Closed last, after the queued records have been written.
            handler.close()
        }
    }
}
