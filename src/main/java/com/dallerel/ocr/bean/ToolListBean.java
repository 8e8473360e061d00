/*
 * A mutable pair of display name and icon resource id, filled through setters and read by
 * HomeToolListAdapter when it binds a cell.
 */
package com.dallerel.ocr.bean;

/**
 * 工具列表项：名称和图标
 */

public class ToolListBean {

    /**
     * 工具名称
     */
    private String namg;
    /**
     * 图标（mipmap 资源 id）
     */
    private int resId;

    public String getNamg() {
        return namg;
    }

    public void setNamg(String namg) {
        this.namg = namg;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
