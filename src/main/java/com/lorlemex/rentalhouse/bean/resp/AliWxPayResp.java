/*
 * Payment response holding the order id, an Alipay response string, and a WeChat prepay id and
 * second sign, as the field notes mark them. Each is a plain string with a getter and setter.
 */
package com.lorlemex.rentalhouse.bean.resp;

public class AliWxPayResp {
    private String alipayRspContent; //支付宝
    private String orderId;
    /**
     * The two WeChat fields are separate strings, and nothing here checks that both are set
     * together.
     */
    private String prepayId;//	微信
    private String secondSign;//	微信

    public String getAlipayRspContent() {
        return alipayRspContent;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getSecondSign() {
        return secondSign;
    }

    public void setAlipayRspContent(String alipayRspContent) {
        this.alipayRspContent = alipayRspContent;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setSecondSign(String secondSign) {
        this.secondSign = secondSign;
    }
}
