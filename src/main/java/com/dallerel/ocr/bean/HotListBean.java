/*
 * Sets ApiBean's T to InfoBean, whose banner list holds BannerBean entries that each carry only a
 * url string.
 */
package com.dallerel.ocr.bean;

import java.util.List;

public class HotListBean extends ApiBean<HotListBean.InfoBean> {

    public static class InfoBean {
        private List<BannerBean> banner;

        public List<BannerBean> getBanner() {
            return banner;
        }
    }

    public static class BannerBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
