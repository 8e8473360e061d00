/*
 * Sets ApiBean's T to InfoBean, describing one user per entry: numeric id, user name, nickname,
 * avatar string, an int vip flag and a long end_time.
 */
package com.dallerel.ocr.bean;

public class UserInfo extends ApiBean<UserInfo.InfoBean> {

    public static class InfoBean {
        private int id;
        private String user_name;
        private String nickname;
        private String avatar;
        /** 0 非会员，1 会员 */
        private int vip;
        /** 会员到期时间，毫秒 */
        private long end_time;

        public int getId() {
            return id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getVip() {
            return vip;
        }

        public long getEnd_time() {
            return end_time;
        }
    }
}
