/*
 * Value object carrying one order number, fixed at construction and read back through getOrder_no.
 */
package com.dallerel.ocr.event;

public class PaySuccessEvent {

    private String order_no;

    public PaySuccessEvent(String order_no) {
        this.order_no = order_no;
    }

    public String getOrder_no() {
        return order_no;
    }
}
