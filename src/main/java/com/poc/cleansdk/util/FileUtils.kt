package com.poc.cleansdk.util

import java.io.File

object FileUtils {
    private val UNITS = arrayOf("B", "KB", "MB", "GB")

    /**
     * Bytes of a file, or of every file under a folder; 0 when nothing is there.
     */
    fun getSize(path: String): Long =
        File(path).walkTopDown().filter { it.isFile }.sumOf { it.length() }

    /**
     * The size in the largest unit (steps of 1024) that keeps the value at 1 or more.
     */
    fun formatSize(size: Long): Pair<Float, String> {
        var value = size.toFloat()
        var unit = 0
        while (value >= 1024 && unit < UNITS.size - 1) {
            value /= 1024
            unit++
        }
        return Pair(value, UNITS[unit])
    }

    /**
     * Used bytes of the volume that holds the path.
     */
    fun getUsedSpace(path: String): Long {
        val file = File(path)
        return file.totalSpace - file.freeSpace
    }
}
