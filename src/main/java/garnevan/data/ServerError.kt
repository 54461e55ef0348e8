/*
 * Details from a reply's error field, which BaseRequest wraps in an API exception.
 */
package garnevan.data

data class ServerError(
    val reason: String,
    val errorType: String,
    val code: String,
    val message: String
) {
    companion object {}

    override fun toString() = "Error(reason=$reason, errorType=$errorType, code=$code, message=$message)"
}
