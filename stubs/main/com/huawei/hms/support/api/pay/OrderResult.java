// Stand-in for Huawei HMS (sign-in and billing services are not rebuilt here): an order-detail answer.
package com.huawei.hms.support.api.pay;

public class OrderResult {
    private int returnCode;
    private String orderID;

    public int getReturnCode() { return returnCode; }
    public void setReturnCode(int returnCode) { this.returnCode = returnCode; }
    public String getOrderID() { return orderID; }
    public void setOrderID(String orderID) { this.orderID = orderID; }
}
