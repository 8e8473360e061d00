/*
 * Sets ApiBean's T to InfoBean, one url string per info entry.
 */
package com.dallerel.ocr.bean;

/**
 * 文档转换结果：每个生成文件的地址
 */

public class PdfToImg extends ApiBean<PdfToImg.InfoBean> {

    public static class InfoBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
