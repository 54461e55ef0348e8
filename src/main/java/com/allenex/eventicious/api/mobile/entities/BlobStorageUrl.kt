/*
 * Wraps one mutable, nullable blob storage URL, exposed to Java as a plain field.
 */
package com.allenex.eventicious.api.mobile.entities

class BlobStorageUrl {
    @JvmField
    var blobStorageUrl: String? = null
}
