/*
 * Subclasses choose only T, the type of each info entry. The outer and inner levels each carry
 * their own msg, and every field has a getter but no setter.
 */
package com.dallerel.ocr.bean;

import java.util.List;

/**
 * 接口返回的外层结构 {ret, data:{code, msg, info:[...]}, msg}，code 为 0 表示成功
 */

public class ApiBean<T> {

    private int ret;
    private String msg;
    private DataBean<T> data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean<T> getData() {
        return data;
    }

    public static class DataBean<T> {
        private int code;
        private String msg;
        /**
         * Results come back as a list even when a subclass describes a single record.
         */
        private List<T> info;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public List<T> getInfo() {
            return info;
        }
    }
}
