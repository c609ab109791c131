/*
 * Tracks one recharge order: the user, product, server and token it belongs to, a pay-type code,
 * an update timestamp and a status code. The status starts at 0, and the transition methods only
 * ever write the fixed values 1, 2 or 3. Nothing checks the previous status, so callers must step
 * through the states in order themselves. The two query methods read the status back.
 */
package com.drarirel.tools.gpPay;

public class RechargeGPInfo 
{
	/***
	 * 用户ID
	 */
	private String m_userId;
	
	/**
	 * 商品ID
	 */
	private String m_GPId;
	
	/***
	 * 服务器ID
	 */
	private String m_serverId;
	
	/***
	 * GP的令牌
	 */
	private String m_gpToken;
	
	/***
	 * 0  :未充值
	 * 1  :正在向服务器询问
	 * 2  :等待校验发货
	 * 3  :求购成功
     * 4  :求购失败
	 */
	private int m_rechargeStatus=0;
	
	/**
	 * 更新时间戳
	 */
	private long m_ordGpTime; 

	
	
	/***
	 * 1:吃型,2:非吃型
	 */
	private int m_payType=-1;
	
	public int m_isLog=0;
	
	
	
	public RechargeGPInfo(){}
	
	
	
	
	public String getUserId() {
		return m_userId;
	}
	public void setUserId(String m_userId) {
		this.m_userId = m_userId;
	}
	public String getGPId()
	{
		return m_GPId;
	}
	public void setGPId(String m_gpId) {
		this.m_GPId = m_gpId;
	}
	public String getServerId() {
		return m_serverId;
	}
	public void setServerId(String m_serverId) {
		this.m_serverId = m_serverId;
	}
	public String getGPToken() {
		return m_gpToken;
	}
	public void setGPToken(String m_gpToken) {
		this.m_gpToken = m_gpToken;
	}
	public int getRechargeStatus() {
		return m_rechargeStatus;
	}
	/**
	 * Writes any value unchecked; within this class it is the only way to reach status 4, which
	 * isOrdEnd treats as final along with 3.
	 */
	public void setRechargeStatus(int m_rechargeStatus) {
		this.m_rechargeStatus = m_rechargeStatus;
	}

	public long getOrdGpTime() {
		return m_ordGpTime;
	}
	public void setOrdGpTime(long m_ordGpTime) {
		this.m_ordGpTime = m_ordGpTime;
	}

	public int getPayType() {
		return m_payType;
	}
	/**
	 * Stores the code unchecked; until this is called the field stays at its initial -1.
	 */
	public void setPayType(int m_payType) {
		this.m_payType = m_payType;
	}
	
	
	public void waitUpdateServer()
	{
		m_rechargeStatus=1;
	}
	
	
	public void waitCheckOrd()
	{
		m_rechargeStatus=2;
	}
	
	public void ordSuccess()
	{
		m_rechargeStatus=3;
	}
	
	public boolean isWaitCheckOrd()
	{
		return m_rechargeStatus==2;
	}
	
	/*
	* 是否最终订单
	* */
	public boolean isOrdEnd()
	{
		// True only for 3 or 4, so a record still at 0, 1 or 2 counts as in progress.
		return m_rechargeStatus==3||m_rechargeStatus==4;
	}
	
}
