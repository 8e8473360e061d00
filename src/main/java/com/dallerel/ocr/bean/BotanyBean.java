/*
 * Adds a single name string to the fields BaseBean declares.
 */
package com.dallerel.ocr.bean;

/**
 * 植物识别的返回信息
 */

public class BotanyBean extends BaseBean {

    private String name;

    public String getName() {
        return name;
    }
}
