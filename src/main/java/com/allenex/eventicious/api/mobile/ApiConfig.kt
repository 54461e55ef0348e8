package com.allenex.eventicious.api.mobile

import com.allenex.eventicious.api.common.ensureSuffix
import java.io.File

/**
 * Holds connection settings; token and apiKey are mutable and start as null until set.
 */
class ApiConfig @JvmOverloads constructor(val version: String, private val scheme: String, val baseHost: String, val cacheDir: File?,
	/**
	 * Port of the base host; -1 keeps the scheme's default. A run or a test sets it to reach a
	 * server on this machine.
	 */
	val port: Int = -1) {
	/**
	 * ensureSuffix gives a base URL ending in '/', so relative endpoint paths resolve against it.
	 */
	val baseUrl = (if (port < 0) "$scheme://$baseHost" else "$scheme://$baseHost:$port").ensureSuffix('/')

	/**
	 * Base URL of the server-time service, which is not on the base host. A run or a test may point
	 * it elsewhere before the API is created.
	 */
	var timeUrl = "https://time.backend.example/"

	var token: String? = null
	var apiKey: String? = null
}
