package com.dallerel.ocr.utils;

import java.io.File;

/**
 * Deletes files and folders (photo documents are "…isphoto" folders).
 */
public class FileUtils {

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void delete(String path) {
        deleteFile(new File(path));
    }

    /**
     * Deletes a folder with everything in it; false if path is no folder or it could not be deleted.
     */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        if (!dir.isDirectory()) {
            return false;
        }
        return deleteFile(dir);
    }

    private static boolean deleteFile(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFile(f);
            }
        }
        return file.delete();
    }
}
