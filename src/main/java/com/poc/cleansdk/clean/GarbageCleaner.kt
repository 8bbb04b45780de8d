package com.poc.cleansdk.clean

import java.io.File

object GarbageCleaner {
    /**
     * Deletes the file or folder of each selected item, or of every item when all is true.
     */
    fun clean(groups: List<GarbageGroup>, all: Boolean) {
        for (group in groups) {
            for (item in group.items ?: continue) {
                if (all || item.isSelected) {
                    File(item.path).deleteRecursively()
                }
            }
        }
    }
}
