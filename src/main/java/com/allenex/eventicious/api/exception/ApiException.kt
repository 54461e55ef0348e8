/*
 * Holds a status code, message and error body; wrapping another ApiException copies those three
 * from it instead of the given arguments.
 */
package com.allenex.eventicious.api.exception

import okhttp3.ResponseBody

open class ApiException(
  code: Int,
  errorMessage: String? = null,
  e: Throwable? = null,
  errorBody: ResponseBody? = null
) : Exception(e) {

  val code: Int = if (e !is ApiException) code else e.code
  val errorMessage: String? = if (e !is ApiException) errorMessage else e.errorMessage
  val errorBody: ResponseBody? = if (e !is ApiException) errorBody else e.errorBody

}
