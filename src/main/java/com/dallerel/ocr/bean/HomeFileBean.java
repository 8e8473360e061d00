/*
 * An empty class with no fields or methods.
 */
package com.dallerel.ocr.bean;

public class HomeFileBean {
}
