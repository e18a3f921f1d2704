package com.driver.driverlibrary;

import android.content.Context;

import com.driver.driverlibrary.util.SPUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks the game zip and remembers which files it held.
 */
public class UnZipUtil {
    private static final String KEY_FILES = "unZipFiles";

    /** Unzips zip into dir; returns the entry names and stores them for getUnZipFiles. */
    public static List<String> unzip(Context context, File zip, File dir) throws IOException {
        List<String> names = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                File f = new File(dir, e.getName());
                if (e.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                f.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(f)) {
                    copy(in, out);
                }
                names.add(e.getName());
            }
        }
        SPUtil.getInstance(context).putString(KEY_FILES, new Gson().toJson(names));
        return names;
    }

    /** JSON array of the file names of the last unzip, "" if none. */
    public static String getUnZipFiles(Context context) {
        return SPUtil.getInstance(context).getString(KEY_FILES);
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
    }
}
