/*
 * Logging contract with info and error calls taking a message and variable arguments.
 */
package garnevan.log

interface Logger2 {

    fun logInfo(message: String, vararg args: Any?)

    fun logError(message: String, vararg args: Any?)

}
