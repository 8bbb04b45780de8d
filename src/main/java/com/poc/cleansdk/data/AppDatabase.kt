/*
 * One shared SQLite helper is built per process. The first time the database is opened, it creates
 * three name/path tables and fills them from the asset. Each DAO reads one whole table through
 * load and turns every row into a bean by calling its constructor. Each call returns a new list.
 */
package com.poc.cleansdk.data

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.poc.cleansdk.CleanSdk

/**
 * The clean module's database: the known paths of app caches, ads and app residue, relative to
 * external storage. Its rows come from assets/clean_data.tsv (table, name, path) when it is made.
 */
class AppDatabase private constructor(private val context: Context) :
    SQLiteOpenHelper(context, "clean.db", null, 1) {

    /**
     * SQLiteOpenHelper runs this only when the database file has no version yet, so the asset is
     * read once per install.
     */
    override fun onCreate(db: SQLiteDatabase) {
        for (table in TABLES) {
            db.execSQL("CREATE TABLE $table (name TEXT NOT NULL, path TEXT NOT NULL)")
        }
        context.assets.open("clean_data.tsv").bufferedReader().useLines { lines ->
            for (line in lines) {
                // Each line must hold at least three tab-separated fields; extra fields are
                // ignored, and fewer fields throw.
                val (table, name, path) = line.split('\t')
                db.insert(table, null, ContentValues().apply {
                    put("name", name)
                    put("path", path)
                })
            }
        }
    }

    /**
     * This runs only if the version passed above is raised, and it leaves the existing rows as
     * they are.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * The query opens the database on first use, which can run onCreate. The cursor is closed even
     * when a mapping throws.
     */
    internal fun <T> load(table: String, bean: (String, String) -> T): List<T> =
        readableDatabase.query(table, arrayOf("name", "path"), null, null, null, null, null).use {
            val beans = ArrayList<T>()
            while (it.moveToNext()) beans.add(bean(it.getString(0), it.getString(1)))
            beans
        }

    fun residueDataDao() = ResidueDataDao(this)
    fun appCacheDataDao() = AppCacheDataDao(this)
    fun adDataDao() = AdDataDao(this)

    companion object {
        private val TABLES = arrayOf("residue", "app_cache", "ad")
        private var instance: AppDatabase? = null

        // Needs CleanSdk.init first. The lock makes concurrent first calls share one helper.
        @Synchronized
        fun getInstance(): AppDatabase =
            instance ?: AppDatabase(CleanSdk.context).also { instance = it }
    }
}

class ResidueDataDao(private val db: AppDatabase) {
    fun loadResidueDataBeans() = db.load("residue", ::ResidueDataBean)
}

class AppCacheDataDao(private val db: AppDatabase) {
    fun loadAppCacheDataBeans() = db.load("app_cache", ::AppCacheDataBean)
}

class AdDataDao(private val db: AppDatabase) {
    fun loadAdDataBeans() = db.load("ad", ::AdDataBean)
}

class ResidueDataBean(val packageName: String, var path: String)

class AppCacheDataBean(val packageName: String, var path: String)

class AdDataBean(val adName: String, var path: String)
