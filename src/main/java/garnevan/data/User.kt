/*
 * A message author's id and display name.
 */
package garnevan.data

/**
 * The author of a chat message: the server's user id and display name.
 */
data class User(
    val id: String,
    val name: String
) {
    /**
     * Empty, so extension functions such as parse can be called on User.
     */
    companion object {}
}
