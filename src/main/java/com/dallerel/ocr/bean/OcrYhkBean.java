/*
 * An empty BaseBean subtype that adds no fields or behaviour.
 */
package com.dallerel.ocr.bean;

public class OcrYhkBean extends BaseBean {
}
