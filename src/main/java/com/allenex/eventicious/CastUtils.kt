/*
 * Unchecked list casts that check and copy nothing, so an element of the wrong type fails only
 * where it is used. castToSuperList and asSuperclasses return the receiver unchanged.
 */
@file:JvmName("CastUtilsKt")
@file:Suppress("UNCHECKED_CAST")

package com.allenex.eventicious

/*
 * Unchecked casts between lists of an entity interface and of its generated entity class.
 */
fun <T> List<*>.castToList(): List<T> = this as List<T>

fun Collection<*>.castToCollection(): Collection<Any> = this as Collection<Any>

fun <T> List<T>.castToSuperList(): List<T> = this

fun <T> Iterable<*>.asSubclasses(): Iterable<T> = this as Iterable<T>

fun <T> List<T>.asSuperclasses(): List<T> = this
