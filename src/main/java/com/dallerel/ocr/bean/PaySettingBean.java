/*
 * Sets ApiBean's T to InfoBean, one plan per entry: a numeric id, a name, and money kept as a
 * string, so no amount is parsed here.
 */
package com.dallerel.ocr.bean;

/**
 * 会员套餐
 */

public class PaySettingBean extends ApiBean<PaySettingBean.InfoBean> {

    public static class InfoBean {
        private int id;
        private String name;
        private String money;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMoney() {
            return money;
        }
    }
}
