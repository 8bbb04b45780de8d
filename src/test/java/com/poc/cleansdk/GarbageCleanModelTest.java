/*
 * Robolectric tests that put one sample of each kind of garbage in external storage and scan it
 * with GarbageCleanModel. They check grouping, default selection, sizes, size formatting, cleaning
 * and reset. Files get their size from setLength rather than from written bytes. Scans and cleans
 * report back through the main looper, so every wait goes through MainLooper.idleUntil.
 */
package com.poc.cleansdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.poc.cleansdk.clean.GarbageGroup;
import com.poc.cleansdk.clean.GarbageItem;
import com.poc.cleansdk.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tallator.stepcounter.real.cash.free.app.App;

@RunWith(RobolectricTestRunner.class)
public class GarbageCleanModelTest {
    private final File root = Environment.getExternalStorageDirectory();
    private File cache, ad, log, lost, empty, residue, apk, big;

    /**
     * Each test starts from this set. For the cache, ad and residue kinds, the expected item is
     * the parent folder. big is 11 << 20 = 11,534,336 bytes.
     */
    @Before
    public void makeFiles() throws IOException {
        cache = file("Android/data/com.android.browser/cache/page.dat", 1000).getParentFile();
        ad = file(".splash_ad/banner.png", 2000).getParentFile();
        log = file("logs/app.log", 300);
        lost = file("LOST.DIR/1234", 40);
        empty = new File(root, "empty");
        // mkdirs returns false if the folder already exists, so this also checks that each test's
        // storage starts without it.
        assertTrue(empty.mkdirs());
        residue = file("oldgame/save.dat", 500).getParentFile();
        apk = file("Download/old.apk", 700);
        big = file("Movies/big.mp4", 11 << 20);
    }

    private File file(String path, int size) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }

    /**
     * A null or false value keeps it waiting, up to MainLooper's 20-second limit.
     */
    private static GarbageCleanModel scanned(GarbageCleanModel model) throws InterruptedException {
        MainLooper.idleUntil(() -> Boolean.TRUE.equals(model.getCleanFinishedLiveData().getValue()));
        return model;
    }

    private GarbageCleanModel scan() throws InterruptedException {
        GarbageCleanModel model = new GarbageCleanModel();
        model.start(App.getInstance());
        return scanned(model);
    }

    /** The one item of the group at that path. */
    private static GarbageItem item(GarbageGroup group, File file) {
        // Paths are compared as strings. The check fails if the path is listed twice or not at
        // all.
        GarbageItem found = null;
        for (GarbageItem item : group.getItems()) {
            if (item.getPath().equals(file.getPath())) {
                assertEquals("listed twice: " + file, null, found);
                found = item;
            }
        }
        assertTrue("not listed: " + file, found != null);
        return found;
    }

    private static boolean clean(GarbageCleanModel model, boolean all) throws InterruptedException {
        // A Boolean array, so null means the callback has not run yet, while false and true are
        // results.
        Boolean[] result = new Boolean[1];
        model.clean(all, ok -> {
            result[0] = ok;
            return Unit.INSTANCE;
        });
        MainLooper.idleUntil(() -> result[0] != null);
        return result[0];
    }

    /**
     * Starting twice before the scan ends must not list anything twice, which item checks. Group i
     * is expected to hold type i.
     */
    @Test
    public void scanFindsEachKindOfGarbage() throws InterruptedException {
        GarbageCleanModel model = new GarbageCleanModel();
        model.start(App.getInstance());
        model.start(App.getInstance());
        List<GarbageGroup> groups = scanned(model).getGroups();

        assertFalse(item(groups.get(0), cache).isSelected());
        assertTrue(item(groups.get(1), ad).isSelected());
        assertFalse(item(groups.get(2), log).isSelected());
        assertFalse(item(groups.get(2), lost).isSelected());
        assertTrue(item(groups.get(2), empty).isSelected());
        assertTrue(item(groups.get(3), residue).isSelected());
        assertFalse(item(groups.get(4), apk).isSelected());
        assertEquals(5, item(groups.get(5), big).getType());
        assertEquals(1, groups.get(5).getItems().size());

        // -1 leaves group 2 to the sum check alone. The other groups match their sample sizes,
        // such as 2000 for the ad folder.
        long[] sizes = {1000, 2000, -1, 500, 700, 11 << 20};
        // Group 2 is expected to be selected although its log and LOST.DIR items are not, so a
        // selected group need not have every item selected.
        boolean[] selected = {false, true, true, true, false, false};
        for (int i = 0; i < 6; i++) {
            GarbageGroup group = groups.get(i);
            assertEquals(i, group.getType());
            assertEquals(selected[i], group.getSelected());
            long sum = 0;
            for (GarbageItem item : group.getItems()) sum += item.getSize();
            assertEquals(sum, group.getSize());
            if (sizes[i] >= 0) assertEquals(sizes[i], group.getSize());
        }
    }

    @Test
    public void selectedSizeCountsSelectedItemsOrAll() throws InterruptedException {
        GarbageCleanModel model = scan();
        long all = 0;
        for (GarbageGroup group : model.getGroups()) all += group.getSize();
        assertEquals(all, model.calcSelectedSize(true));
        // The unselected items are cache 1000, log 300, LOST.DIR 40, apk 700 and big 11,534,336,
        // which sum to 11,536,376 bytes.
        assertEquals(1000 + 300 + 40 + 700 + (11 << 20), all - model.calcSelectedSize(false));
    }

    @Test
    public void formatSizeTakesTheLargestFittingUnit() {
        // 1000 stays in B because it is under 1024, and 1536/1024 gives 1.5 KB. 11 << 20 is
        // divided twice to give 11 MB. 2048 << 30 stops at GB, the last unit, so it stays 2048.
        assertEquals(new Pair<>(1000f, "B"), FileUtils.INSTANCE.formatSize(1000));
        assertEquals(new Pair<>(1.5f, "KB"), FileUtils.INSTANCE.formatSize(1536));
        assertEquals(new Pair<>(11f, "MB"), FileUtils.INSTANCE.formatSize(11 << 20));
        assertEquals(new Pair<>(2048f, "GB"), FileUtils.INSTANCE.formatSize(2048L << 30));
    }

    /**
     * The first clean removes only the selected ad, empty and residue items. The second, with all
     * set to true, deletes the rest using the same scan's groups.
     */
    @Test
    public void cleanDeletesSelectedItemsThenAll() throws InterruptedException {
        GarbageCleanModel model = scan();
        assertTrue(clean(model, false));
        for (File gone : new File[] {ad, empty, residue}) assertFalse(gone.exists());
        for (File kept : new File[] {cache, log, lost, apk, big}) assertTrue(kept.exists());

        assertTrue(clean(model, true));
        for (File gone : new File[] {cache, log, lost, apk, big}) assertFalse(gone.exists());
    }

    @Test
    public void cleanIsRefusedWithNoGroupsOrWhileCleaning() throws InterruptedException {
        // A model that was never started has no groups, so clean reports false.
        assertFalse(clean(new GarbageCleanModel(), false));

        GarbageCleanModel model = scan();
        // The test expects a clean started without waiting to make a second clean report false.
        model.clean(true, ok -> Unit.INSTANCE);
        assertFalse(clean(model, true));
    }

    @Test
    public void resetLetsANewScanStartFresh() throws InterruptedException {
        GarbageCleanModel model = scan();
        long all = model.calcSelectedSize(true);
        int junk = model.getJunkFiles().size();

        // After reset every list and LiveData is empty and the finished flag is false rather than
        // null. A new scan of the same files must then give the same total and junk count.
        model.reset();
        assertTrue(model.getGroups().isEmpty());
        assertTrue(model.getGroupsLiveData().getValue().isEmpty());
        assertTrue(model.getAdItemsLiveData().getValue().isEmpty());
        assertTrue(model.getJunkFiles().isEmpty() && model.getApkFiles().isEmpty() && model.getLargeFiles().isEmpty());
        assertEquals(false, model.getCleanFinishedLiveData().getValue());

        model.start(App.getInstance());
        scanned(model);
        assertEquals(all, model.calcSelectedSize(true));
        assertEquals(junk, model.getJunkFiles().size());
    }
}
