/*
 * Builds the login method message with one object in params: the user as {"username": name}, and
 * the password as a digest object that names its algorithm. The result is read as a LoginResult.
 */
package garnevan.api.websocket.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.SingleEmitter
import garnevan.api.GarneVanException
import garnevan.api.websocket.parse
import garnevan.data.LoginResult
import garnevan.util.putElement
import garnevan.util.putString
import garnevan.util.sha256HexOfString
import garnevan.util.stringJsonObject
import garnevan.util.wrapInArray

/**
 * Logs in with the user name and the SHA-256 hex digest of the password; the password itself is
 * not sent.
 */
internal class LoginRequest(
    private val id: String,
    private val username: String,
    private val password: String,
    emitter: SingleEmitter<LoginResult>
): BaseRequest<LoginResult>(emitter) {

    override fun toRequestString(): String = JsonObject().apply {
        putString("msg", "method")
        putString("method", "login")
        putString("id", id)
        putElement("params", wrapInArray(JsonObject().apply {
            putElement("user", stringJsonObject("username", username))
            putElement("password", JsonObject().apply {
                // The digest is computed while the message is built, so a missing SHA-256
                // implementation throws from toRequestString and no message is produced.
                putString("digest", password.sha256HexOfString() ?: throw GarneVanException("SHA-256 is unavailable"))
                putString("algorithm", "sha-256")
            })
        }))
    }.toString()

    /**
     * Only the result's "id" is read; an object without it, or a result that is not an object,
     * throws.
     */
    override fun parseResult(result: JsonElement): LoginResult =
        LoginResult.parse(result) ?: throw GarneVanException("Unexpected response: user id is missing")

}
