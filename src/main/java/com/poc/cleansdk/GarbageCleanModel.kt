/*
 * Scans external storage for cleanable data and exposes the results through LiveData, then deletes
 * the chosen items on request. start builds six groups (indexes 0–5) and launches one background
 * scan. The scan fills app-cache and ad items from database paths, walks the storage roots for
 * junk, APK and large files, adds residue items, then writes sizes and item lists into the groups
 * by index. Scan code mutates the shared lists and currentFolder from a background thread, while
 * reset and the final publish use main-thread setValue. clean hands a copy of the group list to
 * GarbageCleaner.
 */
package com.poc.cleansdk

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.poc.cleansdk.util.FileUtils
import com.poc.cleansdk.util.StorageUtils
import com.poc.cleansdk.clean.FileComparator
import com.poc.cleansdk.clean.FolderInfo
import com.poc.cleansdk.clean.GarbageCleaner
import com.poc.cleansdk.clean.GarbageGroup
import com.poc.cleansdk.clean.GarbageItem
import com.poc.cleansdk.data.AppDatabase
import java.io.File
import java.util.Collections
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 垃圾清理 ViewModel
 */
class GarbageCleanModel : ViewModel() {


    /**
     * Set while a clean runs, so a second clean call answers false instead of starting another
     * one.
     */
    private var cleaning = false
    private var scanRootPath: String? = null

    /**
     * Blocks repeat start calls until the scan sets it back to false on the main thread, after
     * which start may run again.
     */
    private var started = false

    private val groupProgressLiveData = MutableLiveData<Pair<List<GarbageGroup>, Int>>()

    val groupsLiveData = MutableLiveData<MutableList<GarbageGroup>>()
    val appCacheItemsLiveData = MutableLiveData<MutableList<GarbageItem>>()
    val adItemsLiveData = MutableLiveData<MutableList<GarbageItem>>()
    val residueItemsLiveData = MutableLiveData<MutableList<GarbageItem>>()
    val currentPathLiveData = MutableLiveData<String>()
    /**
     * Positional list: scanGarbage writes groups[0] to groups[5] by index, so initGroups must run
     * first and keep this order.
     */
    val groups = ArrayList<GarbageGroup>()
    private val sizeValueLiveData = MutableLiveData<Float>()
    private val sizeUnitLiveData = MutableLiveData<String>()

    val cleanFinishedLiveData = MutableLiveData<Boolean>()

    // 通用数据
    val externalRoot = Environment.getExternalStorageDirectory().path
    /**
     * Accumulators filled during the directory walk; groups 2, 4 and 5 then reference these same
     * list objects, so reset clearing them also empties those groups' items.
     */
    val junkFiles = ArrayList<GarbageItem>()
    val apkFiles = ArrayList<GarbageItem>()
    val largeFiles = ArrayList<GarbageItem>()


    /**
     * Folder bookkeeping for the walk: finishFolder moves entries into folders, and currentFolder
     * is replaced at each directory visited.
     */
    private val folders = ArrayList<FolderInfo>()
    private val pendingFolders = ArrayList<FolderInfo>()
    private var comparator = FileComparator()
    private var currentFolder = FolderInfo()



    /**
     * Returns false at once when no groups exist or a clean is already running. The work runs on
     * Dispatchers.Default inside GlobalScope, so it continues after the ViewModel is cleared, and
     * the callback and flag reset run back on Main.
     */
    fun clean(all: Boolean, callback: ((Boolean) -> Unit)?) {
        if (groups.isEmpty() || cleaning) {
            callback?.invoke(false)
            return
        }
        cleaning = true
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.Default){
                // Passes a shallow copy of the group list, so later changes to groups do not alter
                // the list being cleaned; the GarbageGroup objects themselves are shared.
                GarbageCleaner.clean(ArrayList(groups), all)
            }
            cleaning = false
            callback?.invoke(true)
        }
    }

    /**
     * Uses setValue, so it must be called on the main thread. Lists held inside the LiveData are
     * cleared in place, which empties them without notifying observers; started is left untouched.
     */
    fun reset() {
        // 1) 通用集合/状态

        groupsLiveData.value?.clear()
        groupProgressLiveData.value = null
        appCacheItemsLiveData.value?.clear()
        adItemsLiveData.value?.clear()
        residueItemsLiveData.value?.clear()
        currentPathLiveData.value = null
        groups.clear()
        sizeValueLiveData.value = 0f
        sizeUnitLiveData.value = null
        cleanFinishedLiveData.value = false
        cleaning = false
        // 2) 扫描期所有全局累积器
        junkFiles.clear()
        apkFiles.clear()
        largeFiles.clear()
        folders.clear()
        pendingFolders.clear()
        scanRootPath = null

        // 3) 临时对象
        comparator = FileComparator()
        currentFolder = FolderInfo()
    }

    /**
     * Only the first call before a scan finishes does anything; initGroups runs synchronously and
     * then the scan runs in viewModelScope.
     */
    fun start(context: Context) {
        if (started) return

        started = true
        // 初始化分组数据
        initGroups(context)
        // 开始扫描
        scanGarbage()
    }

    /**
     * 初始化垃圾分类
     */
    private fun initGroups(context: Context) {
        groups.clear()
        // 应用缓存
        groups.add(GarbageGroup(0))
        // 广告
        groups.add(GarbageGroup(1))

        // 垃圾文件
        groups.add(GarbageGroup(2))
        // 残留
        groups.add(GarbageGroup(3))
        // APK
        groups.add(GarbageGroup(4))
        // 大文件
        groups.add(GarbageGroup(5))
        // The LiveData holds the same ArrayList instance as groups, so later in-place changes are
        // visible through it.
        groupsLiveData.value = groups
    }

    /**
     * Uses postValue, so it is safe to call from the scan's background thread; formatSize splits
     * the byte total into a value and unit pair.
     */
    fun publishTotalSize() {
        val formatSize = FileUtils.formatSize(calcSelectedSize(false))
        sizeUnitLiveData.postValue(formatSize.second)
        sizeValueLiveData.postValue(formatSize.first)

    }

    /**
     * With isAll false only selected items count: items of 100 and 50 bytes with only the first
     * selected give 100, while isAll true gives 150. Groups whose items are still null are
     * skipped.
     */
    fun calcSelectedSize(isAll: Boolean): Long {
        var sum: Long = 0
        for (group in groups) {
            val items = group.items ?: continue
            for (item in items) {
                if (isAll) {
                    sum += item.size
                } else if (item.isSelected) {
                    sum += item.size
                }
            }
        }
        return sum
    }

    /**
     * Order matters: the three database reads come first, then app cache, ads, the storage walk,
     * residue, and finally the group assignment for indexes 2 to 5. Each step posts progress
     * through currentPathLiveData and groupsLiveData.
     */
    private fun scanGarbage() {
        viewModelScope.launch(Dispatchers.Default) {
            // 开始扫描残留  残留包名来自数据库
            val residueDataBeans = AppDatabase.getInstance().residueDataDao().loadResidueDataBeans()
            //  开始扫描缓存  缓存包名来自数据库
            val appCacheDataBeans = AppDatabase.getInstance().appCacheDataDao().loadAppCacheDataBeans()
            // 开始扫描广告  广告来自数据库
            val adDataBeans = AppDatabase.getInstance().adDataDao().loadAdDataBeans()

            //应用缓存ui数据
            val appCacheItems = ArrayList<GarbageItem>()
            val appCacheItemsNotNull = ArrayList<GarbageItem>()

            //广告ui数据
            val adItems = ArrayList<GarbageItem>()
            val adItemsNotNull = ArrayList<GarbageItem>()

            //残留ui数据
            val residueItems = ArrayList<GarbageItem>()
            val residueItemsNotNull = ArrayList<GarbageItem>()


            // 扫描缓存
            var appCacheGroupsSize = 0L
            for (appCacheDataBean in appCacheDataBeans) {
                // Database paths are relative to external storage and are rewritten in place on
                // the bean; an item is created only when the measured size is above zero, but the
                // path is posted either way.
                appCacheDataBean.path = externalRoot + appCacheDataBean.path
                val size = FileUtils.getSize(appCacheDataBean.path)
                if (size > 0) {
                    appCacheGroupsSize += size
                    val item = GarbageItem(
                        groups[0].type,
                        appCacheDataBean.packageName, size, false, appCacheDataBean.path
                    )
                    appCacheItems.add(
                        item
                    )
                    appCacheItemsNotNull.add(
                        item
                    )
                }
                currentPathLiveData.postValue(appCacheDataBean.path)
            }
            groups[0].size = appCacheGroupsSize
            // App-cache group starts unselected, while the ad and residue groups below start
            // selected and the APK and large-file groups unselected.
            groups[0].selected = false
            groups[0].items = appCacheItems
            groupsLiveData.postValue(groups)
            appCacheItemsLiveData.postValue(appCacheItems)


            // 扫描广告
            var adGroupsSize = 0L
            for (adDataBean in adDataBeans) {
                adDataBean.path = externalRoot + adDataBean.path
                val size = FileUtils.getSize(adDataBean.path)
                if (size > 0) {
                    adGroupsSize += size
                    val item: GarbageItem =
                        GarbageItem(
                            groups[1].type,
                            adDataBean.adName, size, true, adDataBean.path
                        )
                    adItems.add(
                        item
                    )

                    adItemsNotNull.add(
                        item
                    )
                }
                currentPathLiveData.postValue(adDataBean.path)
            }

            groups[1].size = adGroupsSize
            groups[1].selected = true
            groups[1].items = adItems
            groupsLiveData.postValue(groups)
            adItemsLiveData.postValue(adItems)

            //扫描外部存储：空文件夹、LOST.DIR、缩略图、APK、大文件等
            scanExternalPaths()

            // 扫描残留
            var residueGroupsSize = 0L
            for (residueDataBean in residueDataBeans) {
                residueDataBean.path = externalRoot + residueDataBean.path
                val size = FileUtils.getSize(residueDataBean.path)
                if (size > 0) {
                    residueGroupsSize += size
                    val item: GarbageItem =
                        GarbageItem(
                            groups[3].type,
                            residueDataBean.packageName, size,true, residueDataBean.path
                        )

                    residueItems.add(
                        item
                    )
                    residueItemsNotNull.add(
                        item
                    )
                }
                currentPathLiveData.postValue(residueDataBean.path)
            }


            groups[2].size = sumSize(junkFiles)
            groups[2].items = junkFiles
            groups[2].selected = true

            groups[3].size = residueGroupsSize
            groups[3].selected = true
            groups[3].items = residueItems



            groups[4].size = sumSize(apkFiles)
            groups[4].items = apkFiles
            groups[4].selected = false



            groups[5].size =sumSize(largeFiles)
            groups[5].items = largeFiles
            groups[5].selected = false


            // Totals only selected items, after every group has its items assigned.
            publishTotalSize()


            // The final publish switches to Main so setValue can be used; cleanFinishedLiveData
            // going true marks the end of the scan, and clearing started allows another start.
            withContext(Dispatchers.Main) {
                started = false
                groupsLiveData.value = groups
                residueItemsLiveData.value=residueItems
                cleanFinishedLiveData.value=true
            }
        }
    }

    /**
     * The empty check returns the same 0 the loop would give; sizes add as Long.
     */
    private fun sumSize(list: ArrayList<GarbageItem>): Long {

        if (list.isEmpty()){
            return 0
        }else{
            var size =0L
            list.forEach {
                size += it.size
            }
            return size
        }
    }

    private fun scanExternalPaths() {
        // 扫描特殊文件夹
        val externalPaths = StorageUtils.getAllExternalPaths(CleanSdk.context)
        // Each root that exists is walked from level 0.
        for (externalPath in externalPaths) {
            val externalFile = File(externalPath)
            if (externalFile.exists()) {
                scanDirectory(externalPath, externalFile, 0)
            }
        }
    }

    /**
     * Walks a directory to a depth limit: level 0 is a storage root, and a call with level 5 or
     * more returns without listing, so entries are read down to level 4. The result is always true
     * and callers ignore it. Every call here leaves dcim false.
     */
    private fun scanDirectory(
        externalPath: String,
        file: File,
        level: Int,
        dcim: Boolean = false
    ): Boolean {
        if (level >= 5) return true
        try {
            val files = file.listFiles() ?: return true

            // Records the first-level directory being walked, for example the child of a storage
            // root.
            if (level == 1 && !dcim && file.path != this.scanRootPath) {
                this.scanRootPath = file.path
            }

            // A string prefix test, so a directory is treated as outside currentFolder only when
            // its path does not begin with that folder's path; then finishFolder closes it.
            if (!TextUtils.isEmpty(currentFolder.path)) {
                if (!file.path.startsWith(currentFolder.path)) {
                    // 当前文件夹结束
                    finishFolder(file)
                }
            }

            currentFolder = FolderInfo()
            currentFolder.size = 0L

            currentFolder.used = FileUtils.getUsedSpace(file.path)
            currentFolder.path = file.path
            currentFolder.ready = true



            val fileList = files.toMutableList()

            // Sorts the entries with FileComparator so the walk order follows that comparator
            // rather than listFiles order.
            Collections.sort(fileList, comparator)

            for (f in fileList) {
                if (skipThumbnails(f)) {
                    continue
                }
                // 扫描LOST.DIR文件夹
                if (handleLostDir(f)) {
                    continue
                }

                scanEntry(externalPath, f, level)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    /**
     * currentFolder is recorded only when it is above 10485760 bytes (10 × 1024 × 1024), the given
     * file lies outside its path and the path has no "dcim" in any case. Otherwise pendingFolders
     * are moved into folders. Both branches clear pendingFolders.
     */
    private fun finishFolder(file: File?) {
        if (file != null && currentFolder.size > 10485760 && !(file.path.startsWith(currentFolder.path)) && !(currentFolder.path.lowercase(Locale.getDefault())
                .contains("dcim"))
        ) {
            // 当前文件夹结束
            // 当前文件夹超过10M且不在DCIM下，保存数据

            folders.add(currentFolder)

            pendingFolders.clear()
        } else {
            folders.addAll(pendingFolders)
            pendingFolders.clear()
        }
    }

    /**
     * Matches a .thumbnails folder under any DCIM directory; it is never descended into and its
     * size does not reach currentFolder, though over 10 MiB it is listed once as a large item.
     */
    private fun skipThumbnails(file: File): Boolean {
        if (file.path.endsWith("/DCIM/.thumbnails")) {
            // 查看缩略图文件大小
            val thumbnailSize = FileUtils.getSize(file.path)
            if (thumbnailSize > 10 * 1024 * 1024) {
                // 超过10M的添加到大文件列表
                addLargeFile(file)
            }
            // 忽略指定文件夹，不跟踪待选大小
            return true
        }
        return false
    }

    /**
     * Matches any path containing LOST.DIR. Only its direct children are listed as junk,
     * subdirectories included as single entries, and returning true stops the caller from
     * descending into it, even when it is empty or unreadable.
     */
    private fun handleLostDir(f: File): Boolean {
        if (f.path.contains("LOST.DIR")) {
            val files: Array<File>? = f.listFiles()
            if (files != null && files.isNotEmpty()) {
                for (deleteFile in files) {
                    if (deleteFile.exists()) {
                        addJunkFile(deleteFile)
                    }
                }
            }
            return true
        }
        return false
    }

    private fun scanEntry(externalPath: String, f: File, level: Int) {
        // Files over 10 MiB are added here as type 5; classifyFile adds those of exactly 10 MiB,
        // and may also list any of them as junk or APK.
        if (f.isFile) {
            // 当前文件判断
            if (f.length() > 10 * 1024 * 1024) {
                // 超过10M的添加到大文件列表

                largeFiles.add(
                    GarbageItem(
                        5,
                        f.name, f.length(),
                        false, f.path
                    )
                )
            }
            // Entries that are neither files nor directories fall through both branches and are
            // ignored.
            classifyFile(f)
        } else if (f.isDirectory) {
            enterDirectory(externalPath, level, f)
        }
    }

    /**
     * Extension checks ignore case, and the branches exclude each other: a .log or .tmp file never
     * reaches the APK or size checks.
     */
    private fun classifyFile(f: File) {
        if (f.name.lowercase().endsWith(".log") || f.name.lowercase().endsWith(".tmp")) {
            // 日志和临时文件
            junkFiles.add(
                GarbageItem(
                    2,
                    f.name, f.length(),
                    false, f.path
                )
            )
        } else if (f.name.lowercase().endsWith(".apk")) {
            // 当前文件是apk结尾
            // 加到APK列表中
            apkFiles.add(
                GarbageItem(
                    4,
                    f.name, f.length(),
                    false, f.path
                )
            )
        } else if (f.length() == 10L * 1024 * 1024) {
            // Exactly 10 MiB; larger files were listed by scanEntry
            addLargeFile(f)
        }
        // currentFolder may by now be a subdirectory visited earlier, so a file only counts when
        // its path starts with that folder's path. For example, in /r with entries a/ then x.log,
        // after /r/a is walked currentFolder points under /r/a and x.log's length is not added.
        if (f.path.startsWith(currentFolder.path)) {
            currentFolder.size += f.length()
        }
    }

    /**
     * finishFolder runs with the child directory itself, so it records currentFolder only when
     * that child lies outside currentFolder's path. Unlike scanDirectory, this sets total rather
     * than used.
     */
    private fun enterDirectory(externalPath: String, level: Int, f: File) {
        // 进入下一层目录
        finishFolder(f)

        // 查询下一层文件列表长度
        val nextFiles: Array<File>? = f.listFiles()

        currentFolder =
            FolderInfo()
        currentFolder.path = f.path
        currentFolder.total =
            FileUtils.getUsedSpace(f.path)
        currentFolder.size = 0

        currentFolder.ready = true


        // A null listing (unreadable directory) is not counted as empty; scanDirectory then
        // returns early on the same null.
        if (nextFiles != null && nextFiles.isEmpty()) {
            // 当前为空文件夹
            addEmptyFolder(f)
        } else {
            // 进入下一层级
            scanDirectory(externalPath, f, level + 1)
        }

    }

    /**
     * Differs from addJunkFile only in passing true as the fourth argument; the size is
     * File.length() of the directory.
     */
    private fun addEmptyFolder(f: File) {
        // 空文件夹
        this.junkFiles.add(
            GarbageItem(
                2,
                f.name, f.length(),
                true, f.path
            )
        )
    }

    private fun addJunkFile(childFile: File) {
        this.junkFiles.add(
            GarbageItem(
                2,
                childFile.name, childFile.length(),
                false, childFile.path
            )
        )
    }

    private fun addLargeFile(f: File) {
        this.largeFiles.add(
            GarbageItem(
                5,
                f.name, f.length(),
                false, f.path
            )
        )
    }

    companion object


}
