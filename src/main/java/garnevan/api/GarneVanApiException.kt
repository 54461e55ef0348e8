/*
 * Exception holding an optional ServerError, which its toString shows.
 */
package garnevan.api

import garnevan.data.ServerError

class GarneVanApiException(val error: ServerError?) : Exception() {
    override fun toString(): String {
        return "GarneVanApiException[error = $error]"
    }
}
