package com.poc.cleansdk.clean

import java.io.File

/**
 * Files before folders, then by name.
 */
class FileComparator : Comparator<File> by compareBy({ it.isDirectory }, { it.name })
