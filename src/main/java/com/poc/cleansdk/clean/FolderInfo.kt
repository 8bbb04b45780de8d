/*
 * A plain mutable holder for a path, three Long counts and a ready flag.
 */
package com.poc.cleansdk.clean

class FolderInfo {
    var path = ""
    var size = 0L
    var used = 0L
    var total = 0L
    var ready = false
}
