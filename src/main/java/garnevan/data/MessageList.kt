/*
 * Loaded messages, plus a count of unread messages that were not loaded; toString labels it
 * Messages.
 */
package garnevan.data

data class MessageList(
    val messages: List<Message>,
    val unreadNotLoaded: Int
) {
    companion object {}

    override fun toString() = "Messages(messages=$messages, unreadNotLoaded=$unreadNotLoaded)"
}
