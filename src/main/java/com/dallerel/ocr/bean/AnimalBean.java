/*
 * Adds one string, animalType, to the fields BaseBean declares.
 */
package com.dallerel.ocr.bean;

/**
 * 动物识别的返回信息
 */

public class AnimalBean extends BaseBean {

    private String animalType;

    public String getAnimalType() {
        return animalType;
    }
}
