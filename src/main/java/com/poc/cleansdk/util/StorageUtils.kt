package com.poc.cleansdk.util

import android.content.Context
import android.os.Environment

object StorageUtils {
    /**
     * The primary external storage root, then the root of each secondary volume.
     */
    fun getAllExternalPaths(context: Context): List<String> {
        val paths = LinkedHashSet<String>()
        paths.add(Environment.getExternalStorageDirectory().path)
        // Each volume's app folder lies at <root>/Android/data/<package>/files.
        for (dir in context.getExternalFilesDirs(null)) {
            if (dir != null) paths.add(dir.path.substringBefore("/Android/data/"))
        }
        return ArrayList(paths)
    }
}
