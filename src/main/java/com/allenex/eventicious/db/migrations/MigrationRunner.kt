/*
 * Applies hand-written schema steps across a span of database versions. Each Step names the
 * version it leads to and can go up or down. The runner picks the steps inside the span and runs
 * them in version order, and with no steps given it does nothing.
 */
package com.allenex.eventicious.db.migrations

import android.database.sqlite.SQLiteDatabase

/**
 * Runs the schema steps written for single database versions. requery itself adds the tables and
 * columns that a newer model has (DatabaseSource.onUpgrade); a step is only needed for a change it
 * cannot make.
 */
internal class MigrationRunner(private val steps: List<Step> = emptyList()) {

    interface Step {
        /**
         * The version this step upgrades to.
         */
        val version: Int

        fun upgrade(db: SQLiteDatabase)

        fun downgrade(db: SQLiteDatabase)
    }

    /**
     * Runs the steps of the versions after oldVersion up to newVersion, oldest first.
     */
    fun upgradeAll(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) =
            steps.filter { it.version in (oldVersion + 1)..newVersion }
                    .sortedBy { it.version }
                    .forEach { it.upgrade(db) }

    /**
     * Undoes the steps of the versions after newVersion up to oldVersion, newest first.
     */
    fun downgradeAll(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) =
            steps.filter { it.version in (newVersion + 1)..oldVersion }
                    .sortedByDescending { it.version }
                    .forEach { it.downgrade(db) }
}
