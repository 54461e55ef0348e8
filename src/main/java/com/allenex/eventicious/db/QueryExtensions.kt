/*
 * Reads a tuple element by index, returning default when the index is out of range or the value is
 * null.
 */
package com.allenex.eventicious.db

import io.requery.query.Tuple

fun <T: Any> Tuple.elementOrDefault(index: Int, default: T): T = if (index < 0 || index >= count()) default else get<T>(index) ?: default
