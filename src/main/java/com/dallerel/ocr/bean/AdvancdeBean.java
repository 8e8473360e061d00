/*
 * Carries recognised text as a list of entries, each holding one word string, alongside the fields
 * BaseBean declares.
 */
package com.dallerel.ocr.bean;

import java.util.List;

/**
 * 通用文字识别（高精版）的返回信息
 */

public class AdvancdeBean extends BaseBean {

    private List<PrismWordsInfoBean> prism_wordsInfo;

    public List<PrismWordsInfoBean> getPrism_wordsInfo() {
        return prism_wordsInfo;
    }

    public static class PrismWordsInfoBean {
        private String word;

        public String getWord() {
            return word;
        }
    }
}
