package com.dallerel.ocr.bean;

/**
 * 识别结果实体类的基类
 */

public class BaseBean {
}
