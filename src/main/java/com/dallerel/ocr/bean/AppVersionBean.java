/*
 * Reuses the ApiBean envelope unchanged, with untyped Object info entries.
 */
package com.dallerel.ocr.bean;

public class AppVersionBean extends ApiBean<Object> {
}
