/*
 * An empty Serializable type with no fields, so its instances carry no data.
 */
package com.allenex.eventicious.api.content.entities

import java.io.Serializable

class AppStrings : Serializable
