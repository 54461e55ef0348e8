package com.allenex.eventicious.api.exception

/**
 * Generic exception for networking exceptions
 */
class NetworkException : Exception {
  /**
   * Either no cause or a wrapped underlying failure.
   */
  constructor() : super()
  constructor(throwable: Throwable) : super(throwable)
}
