package com.allenex.eventicious.api.azure

import com.microsoft.windowsazure.mobileservices.MobileServiceClient
import com.microsoft.windowsazure.mobileservices.table.MobileServiceTable

/**
 * Abstraction over a Azure application client.
 */
class AzureApiClient(private val client: MobileServiceClient, val settings: AzureApiSettings) {
    /**
     * Gets an Azure table reference.
     *
     * @param table       Table name.
     * @param entityClass Entity class.
     * @return Azure table instance.
     */
    fun <T> getTable(table: String, entityClass: Class<T>): MobileServiceTable<T> =
            client.getTable(table, entityClass)
}
