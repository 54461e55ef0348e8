package com.allenex.eventicious.api.mobile

import com.allenex.eventicious.api.common.ensureSuffix
import java.io.File

/**
 * Holds connection settings; token and apiKey are mutable and start as null until set.
 */
class ApiConfig(val version: String, private val scheme: String, val baseHost: String, val cacheDir: File?) {
	/**
	 * ensureSuffix gives a base URL ending in '/', so relative endpoint paths resolve against it.
	 */
	val baseUrl = ensureSuffix("$scheme://$baseHost", '/')

	var token: String? = null
	var apiKey: String? = null
}
