/*
 * Plain exception with empty, message-only and cause-only constructors.
 */
package garnevan.api

class GarneVanException : Exception {
    constructor() : super()
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
}
