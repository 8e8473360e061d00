/*
 * Sets ApiBean's T to InfoBean, so getData().getInfo() yields entries holding order_no and
 * prepayid strings.
 */
package com.dallerel.ocr.bean;

/**
 * 微信下单结果：订单号和预支付单号
 */

public class CreatedOrderBean2 extends ApiBean<CreatedOrderBean2.InfoBean> {

    public static class InfoBean {
        private String order_no;
        private String prepayid;

        public String getOrder_no() {
            return order_no;
        }

        public String getPrepayid() {
            return prepayid;
        }
    }
}
