/*
 * Carries recognised text as a ret list of entries, each with one word string, beside BaseBean's
 * fields.
 */
package com.dallerel.ocr.bean;

import java.util.List;

/**
 * 通用文字识别的返回信息
 */

public class TyBean extends BaseBean {

    private List<RetBean> ret;

    public List<RetBean> getRet() {
        return ret;
    }

    public static class RetBean {
        private String word;

        public String getWord() {
            return word;
        }
    }
}
