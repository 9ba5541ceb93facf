package com.norletia.livemeeting.sdk.wbrecord.util;

import java.io.File;

public class FileSizeUtil {
    /** Size of a file, or of a folder's contents, in the unit sizeType names (1 B ... 4 GB). */
    public static double getFileOrFilesSize(String path, int sizeType) {
        long bytes = size(new File(path));
        double unit = Math.pow(1024, Math.max(0, Math.min(sizeType, 4) - 1));
        return bytes / unit;
    }

    private static long size(File f) {
        if (!f.isDirectory()) {
            return f.length();
        }
        long sum = 0;
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                sum += size(c);
            }
        }
        return sum;
    }
}
