/*
 * Accepts a directory only when its name ends with isphoto, and a file only for the four lowercase
 * extensions; the match is case-sensitive, so report.PDF is rejected.
 */
package com.dallerel.ocr.common;

import java.io.File;
import java.io.FileFilter;

/**
 * 文件列表只显示的内容：以 "isphoto" 结尾的图片文件夹，以及 pdf、txt、doc、xls 文件
 */
public class MyFileFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        String name = file.getName();
        if (file.isDirectory()) {
            return name.endsWith("isphoto");
        }
        return name.endsWith(".pdf") || name.endsWith(".txt") || name.endsWith(".doc") || name.endsWith(".xls");
    }
}
