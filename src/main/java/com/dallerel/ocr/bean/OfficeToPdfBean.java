/*
 * Holds a data block with one pdfUrl string, on top of BaseBean's fields.
 */
package com.dallerel.ocr.bean;

/**
 * 文档转PDF的返回信息
 */

public class OfficeToPdfBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints pdfUrl=null instead of throwing when the data block is missing.
        return "OfficeToPdfBean{pdfUrl=" + (data == null ? null : data.pdfUrl) + "}";
    }

    public static class DataBean {
        private String pdfUrl;

        public String getPdfUrl() {
            return pdfUrl;
        }
    }
}
