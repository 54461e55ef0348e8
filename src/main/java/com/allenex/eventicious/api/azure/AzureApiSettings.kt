package com.allenex.eventicious.api.azure

/**
 * Azure API settings.
 */
data class AzureApiSettings(
        /**
         * Azure API URL scheme.
         */
        val scheme: String,
        /**
         * Azure API host.
         */
        val host: String,
        /**
         * Azure API app key.
         */
        val appKey: String,
        /**
         * Azure table for questions exchange.
         */
        val questionTable: String,
        /**
         * Azure table for question likes exchange.
         */
        val questionLikeTable: String,
        /**
         * Batch size.
         */
        val batchSize: Int)
