/*
 * Carries the fields of a recharge request or an order query and serializes all five as one JSON
 * object string. The constructor that is called decides which fields keep their empty-string or
 * zero defaults, and the setters can fill in an order number and flag later.
 */
package com.lorravo.lib.entry;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeInfo{
	// 充值接口需要的相关信息
	private String mProductCode = "";
	private String mOrderSn = "";
	private String mRechargeType = "";
	private int mRechargeCoins = 0;
	private int mFlag = 0;
	
	// 充值请求
	public ChargeInfo(String productCode, String rechargeType, int rechargeCoins)
	{
		// mOrderSn and mFlag keep their defaults here, so toString writes an empty orderSn and a
		// flag of 0.
		this.mProductCode = productCode;
		this.mRechargeType = rechargeType;
		this.mRechargeCoins = rechargeCoins;
	}

	// 订单查询
	public ChargeInfo(String productCode, String orderSn, String rechargeType, int flag)
	{
		this.mProductCode = productCode;
		this.mOrderSn = orderSn;
		this.mRechargeType = rechargeType;
		this.mFlag = flag;
	}

	public String getProductCode()
	{
		return this.mProductCode;
	}
	public String getOrderSn()
	{
		return this.mOrderSn;
	}
	public String getRechargeType()
	{
		return this.mRechargeType;
	}
	public int getRechargeCoins()
	{
		return this.mRechargeCoins;
	}
	public int getFlag()
	{
		return this.mFlag;
	}

	public void setOrderSn(String orderSn)
	{
		this.mOrderSn = orderSn;
	}

	public void SetFlag(int flag)
	{
		this.mFlag = flag;
	}

	@Override
	public String toString()
	{
		JSONObject json = new JSONObject();
		try{
			// A null string given to a constructor or setter makes org.json drop that key instead
			// of writing null.
			json.put("productCode", this.mProductCode);
			json.put("orderSn", this.mOrderSn);
			json.put("rechargeType", this.mRechargeType);
			json.put("rechargeCoins", this.mRechargeCoins);
			json.put("flag", this.mFlag);
			return json.toString();
		}catch(JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	
}
