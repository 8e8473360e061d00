/*
 * Adds a single value string to BaseBean's fields.
 */
package com.dallerel.ocr.bean;

/**
 * 图片转PDF的返回信息，value 为生成的文件地址
 */

public class PicToPdfBean extends BaseBean {

    private String value;

    public String getValue() {
        return value;
    }
}
