/*
 * Pairs each of two integer pay-type codes with a string label constant.
 */
package com.drarirel.tools.gpPay;

public class PayTypeEnmu {
	
	public static int InAPP=2;
	public static String InAPP_Str="purchase";
	
	public static int SUBS=1;
	public static String SUBS_Str="premium";//普通订阅
}
