/*
 * One deletable path with its type, name, size and a selection flag that can change.
 */
package com.poc.cleansdk.clean

class GarbageItem(
    val type: Int,
    val name: String,
    val size: Long,
    var isSelected: Boolean,
    val path: String
)
