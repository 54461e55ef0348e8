/*
 * Sets up the requery SQLite source so that every store built from its configuration shares one
 * entity cache and one transaction listener set. Both are exposed as fields, so callers can clear
 * the cache or observe transactions. Schema upgrades wrap the base class's own upgrade between two
 * MigrationRunner passes.
 */
package com.allenex.eventicious.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.allenex.eventicious.db.migrations.MigrationRunner
import io.requery.EntityCache
import io.requery.TransactionListener
import io.requery.android.sqlite.DatabaseSource
import io.requery.cache.EntityCacheBuilder
import io.requery.meta.EntityModel
import io.requery.sql.ConfigurationBuilder
import io.requery.sql.platform.SQLite
import io.requery.util.function.Supplier

/**
 * The [DatabaseSource] with helper functions to manage data.
 */
class DatabaseHelper(context: Context,
        model: EntityModel,
        name: String?,
        version: Int,
        factory: SQLiteDatabase.CursorFactory? = null,
        platform: SQLite = SQLite())
    : DatabaseSource(context, model, name, factory, version, platform) {

    /**
     * The single cache instance installed in onConfigure, so clearing it here empties the cache
     * that the store reads through.
     */
    val cache: EntityCache = EntityCacheBuilder(model).useReferenceCache(true).useSerializableCache(false).build()

    val listeners: TransactionObservable.Listeners = TransactionObservable.Listeners()

    override fun onConfigure(builder: ConfigurationBuilder) {
        super.onConfigure(builder)

        builder.setEntityCache(cache)
        // Every get returns the same listeners object, so each transaction reports to one shared
        // set.
        builder.addTransactionListenerFactory(object : Supplier<TransactionListener> {
            override fun get() = listeners
        })
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // The runner's upgradeAll sees the database before super.onUpgrade changes it, and
        // downgradeAll sees it afterward. Both calls use the same runner and the same version
        // pair.
        val migrations = MigrationRunner()
        migrations.upgradeAll(db, oldVersion, newVersion)
        super.onUpgrade(db, oldVersion, newVersion)
        migrations.downgradeAll(db, oldVersion, newVersion)
    }

}
