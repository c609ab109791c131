package com.drarirel.tools.gpPay;

/**
 * Event names passed to DrariRel.callBack. The string values must match the listener side.
 */
public class PayEvent {
    public static final String DrariRel_Start_Pay = "DrariRel_Start_Pay";
    public static final String DrariRel_CallBack_PayCall = "DrariRel_CallBack_PayCall";
    public static final String DrariRel_CallBack_QueryShopList = "DrariRel_CallBack_QueryShopList";
    public static final String DrariRel_Restore_Sub = "DrariRel_Restore_Sub";

}
