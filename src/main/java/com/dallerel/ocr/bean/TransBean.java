/*
 * Adds a single text string to BaseBean's fields.
 */
package com.dallerel.ocr.bean;

/**
 * 翻译的返回信息
 */

public class TransBean extends BaseBean {

    private String text;

    public String getText() {
        return text;
    }
}
