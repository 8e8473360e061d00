/*
 * Sets ApiBean's T to InfoBean, so getData().getInfo() yields entries holding order_no and
 * order_str strings.
 */
package com.dallerel.ocr.bean;

/**
 * 支付宝下单结果：订单号和支付参数
 */

public class CreatedOrderBean extends ApiBean<CreatedOrderBean.InfoBean> {

    public static class InfoBean {
        private String order_no;
        private String order_str;

        public String getOrder_no() {
            return order_no;
        }

        public String getOrder_str() {
            return order_str;
        }
    }
}
