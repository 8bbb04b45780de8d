package com.poc.cleansdk

import android.content.Context

/**
 * Holds the application context that the clean module works with; the app calls init at start.
 */
object CleanSdk {
    lateinit var context: Context
        private set

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
