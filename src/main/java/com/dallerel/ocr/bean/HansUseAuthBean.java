/*
 * Sets ApiBean's T to InfoBean, giving each info entry one int flag, auth.
 */
package com.dallerel.ocr.bean;

public class HansUseAuthBean extends ApiBean<HansUseAuthBean.InfoBean> {

    public static class InfoBean {
        /** 1 可以使用 */
        private int auth;

        public int getAuth() {
            return auth;
        }
    }
}
