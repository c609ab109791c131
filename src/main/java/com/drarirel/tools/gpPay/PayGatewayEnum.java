/*
 * Integer codes for payment gateways, 7 through 11 plus a separate 126, kept as static int fields.
 */
package com.drarirel.tools.gpPay;

public class PayGatewayEnum {

    public static int PAYGATEWAY_googlePay = 7;
    public static int PAYGATEWAY_paytm = 8;
    public static int PAYGATEWAY_dockpay = 9;
    public static int PAYGATEWAY_cashfree = 10;
    public static int PAYGATEWAY_razorpay = 11;
    public static int PAYGATEWAY_auto = 126; //自动
}
