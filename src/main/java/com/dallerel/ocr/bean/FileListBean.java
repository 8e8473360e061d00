/*
 * Pairs a File with a selection flag for list display, and sorts newest first by the file's
 * last-modified time.
 */
package com.dallerel.ocr.bean;

import java.io.File;

/**
 * 用于显示列表的实体类，
 */

public class FileListBean implements Comparable<FileListBean> {

    private File fil;

    public File getFil() {
        return fil;
    }

    public void setFil(File fil) {
        this.fil = fil;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    private boolean isSelected;

    /**
     * 比较各个对象的日期，按照降序（日期由近到远）
     * @param o
     * @return
     */
    @Override
    public int compareTo(FileListBean o) {
        // The arguments are swapped to get descending order: a file stamped 200 sorts before one
        // stamped 100, and a null fil throws.
        return Long.compare(o.getFil().lastModified(), this.getFil().lastModified());
    }
}
