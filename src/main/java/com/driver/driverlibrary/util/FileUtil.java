package com.driver.driverlibrary.util;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
    /**
     * The app's folder subDir (created), ending in a separator: under the external files dir when
     * permitted and present, else under the internal files dir; "" if it cannot be made.
     */
    public static String getDir(Context context, boolean hasExtPermission, String subDir) {
        File base = hasExtPermission ? context.getExternalFilesDir(null) : null;
        if (base == null) base = context.getFilesDir();
        File dir = new File(base, subDir);
        return dir.isDirectory() || dir.mkdirs() ? dir.getAbsolutePath() + File.separator : "";
    }

    /** Paths of all files below dir, relative to it. */
    public static List<String> loopDir(String dir) {
        List<String> list = new ArrayList<>();
        loop(new File(dir), "", list);
        return list;
    }

    private static void loop(File f, String rel, List<String> out) {
        File[] files = f.listFiles();
        if (files == null) return;
        for (File c : files) {
            if (c.isDirectory()) loop(c, rel + c.getName() + File.separator, out);
            else out.add(rel + c.getName());
        }
    }

    /** Deletes a file or a folder with its content. */
    public static void delete(File f) {
        File[] files = f.listFiles();
        if (files != null) for (File c : files) delete(c);
        f.delete();
    }

    /** Bytes used by a file or folder. */
    public static long size(File f) {
        File[] files = f.listFiles();
        if (files == null) return f.length();
        long sum = 0;
        for (File c : files) sum += size(c);
        return sum;
    }
}
