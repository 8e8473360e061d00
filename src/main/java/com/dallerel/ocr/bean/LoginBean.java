/*
 * Sets ApiBean's T to InfoBean, giving each info entry a user_id and a token, both strings.
 */
package com.dallerel.ocr.bean;

public class LoginBean extends ApiBean<LoginBean.InfoBean> {

    public static class InfoBean {
        private String user_id;
        private String token;

        public String getUser_id() {
            return user_id;
        }

        public String getToken() {
            return token;
        }
    }
}
