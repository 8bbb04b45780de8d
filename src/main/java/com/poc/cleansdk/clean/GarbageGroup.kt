/*
 * A group of garbage items with a fixed Int type, a size and a selection flag.
 */
package com.poc.cleansdk.clean

class GarbageGroup(val type: Int) {
    var size = 0L
    var selected = false
    var items: List<GarbageItem>? = null
}
