/*
 * The user id a login reply carries.
 */
package garnevan.data

/**
 * The id the server gave the logged-in user.
 */
data class LoginResult(
    val userId: String
) {
    /**
     * Empty, so extension functions such as parse can be called on LoginResult.
     */
    companion object {}
}
