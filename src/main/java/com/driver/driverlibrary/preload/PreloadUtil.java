package com.driver.driverlibrary.preload;

import android.content.Context;

import com.driver.driverlibrary.util.ConsoleLogUtil;
import com.driver.driverlibrary.util.FileUtil;

import java.io.File;

public class PreloadUtil {
    /** Bytes held by the game's local cache (downloaded zip and unpacked files), logged to the console. */
    public static long getTotalCacheSize(Context context) {
        long size = FileUtil.size(new File(FileUtil.getDir(context, true, "game")));
        ConsoleLogUtil.logI("game cache size: " + size + " bytes");
        return size;
    }
}
