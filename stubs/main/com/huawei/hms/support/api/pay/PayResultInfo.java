// Stand-in for Huawei HMS (sign-in and billing services are not rebuilt here): a payment answer.
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
    private String orderID;
    private String errMsg;

    public String getOrderID() { return orderID; }
    public void setOrderID(String orderID) { this.orderID = orderID; }
    public String getErrMsg() { return errMsg; }
    public void setErrMsg(String errMsg) { this.errMsg = errMsg; }
}
