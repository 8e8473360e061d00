/*
 * Carries a success flag and the table payload as one string. When unset, success is false and
 * tables is null.
 */
package com.dallerel.ocr.bean;

/**
 * 接收表格解析返回信息的实体类
 */

public class TableBean extends BaseBean {

    private boolean success;
    private String tables;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getTables() {
        return tables;
    }

    public void setTables(String tables) {
        this.tables = tables;
    }
}
