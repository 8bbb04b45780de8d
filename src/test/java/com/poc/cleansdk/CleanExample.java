/*
 * A Robolectric run that writes sample files to external storage, scans them with
 * GarbageCleanModel and prints every group and item with its selection mark. It also prints the
 * selected size against the total. It then cleans only the selected items and prints the tree that
 * is left, so the output shows what the default selection deletes.
 */
package com.poc.cleansdk;

import android.os.Environment;

import com.poc.cleansdk.clean.GarbageGroup;
import com.poc.cleansdk.clean.GarbageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tallator.stepcounter.real.cash.free.app.App;

/**
 * What a caller of the clean module does: scan external storage, show the groups, clean the
 * selected items. Run it with mvn -B test -Dtest=CleanExample
 */
@RunWith(RobolectricTestRunner.class)
public class CleanExample {
    private final File root = Environment.getExternalStorageDirectory();

    /**
     * Writes size zero bytes at the path under root, making any missing parent folders first.
     */
    private void write(String path, int size) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    @Test
    public void scanAndClean() throws Exception {
        write("Android/data/com.android.browser/cache/page.dat", 4096);
        write(".splash_ad/banner.png", 2048);
        write("logs/app.log", 512);
        write("Download/old.apk", 8192);
        new File(root, "empty").mkdirs();

        GarbageCleanModel model = new GarbageCleanModel();
        model.start(App.getInstance());
        // Scan results arrive through the main looper, which has to be idled until the finished
        // flag turns true.
        MainLooper.idleUntil(() -> Boolean.TRUE.equals(model.getCleanFinishedLiveData().getValue()));
        for (GarbageGroup group : model.getGroups()) {
            System.out.println("group " + group.getType() + ": " + group.getSize() + " bytes, selected " + group.getSelected());
            for (GarbageItem item : group.getItems()) {
                System.out.println("  " + item.getName() + " " + item.getSize() + (item.isSelected() ? " [x] " : " [ ] ") + item.getPath());
            }
        }
        // false counts only the selected items; true counts every item.
        System.out.println("selected: " + model.calcSelectedSize(false) + " of " + model.calcSelectedSize(true) + " bytes");

        // A one-element array lets the callback set a flag that the test thread then polls.
        boolean[] done = new boolean[1];
        model.clean(false, ok -> {
            done[0] = true;
            return Unit.INSTANCE;
        });
        MainLooper.idleUntil(() -> done[0]);
        System.out.println("left on disk:");
        print(root, "  ");
    }

    /**
     * Depth-first listing where folders end with a slash and files show their length.
     */
    private static void print(File dir, String indent) {
        for (File file : dir.listFiles()) {
            System.out.println(indent + file.getName() + (file.isDirectory() ? "/" : " " + file.length()));
            if (file.isDirectory()) print(file, indent + "  ");
        }
    }
}
