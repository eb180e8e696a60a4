/*
 * Bundles a consumption request, or an order query on it, as product code, price, quantity, order
 * number and flag, and serializes them as a JSON object string. The shorter constructor leaves the
 * order number empty and the flag at 0 until the setters fill them.
 */
package com.lorravo.lib.entry;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsumeInfo{
	// 消费接口需要的相关信息
	private String mProductCode = "";
	private float mPrice = 0.0f;
	private int mBuyNum = 0;
	private String mOrderSn = "";
	private int mFlag = 0;
	// 消費請求
	public ConsumeInfo(String productCode, float price, int buynum)
	{
		this.mProductCode = productCode;
		this.mPrice = price;
		this.mBuyNum = buynum;
	}

	// 订单查询
	public ConsumeInfo(String productCode, float price, int buynum, String orderSn, int flag)
	{
		this.mProductCode = productCode;
		this.mPrice = price;
		this.mBuyNum = buynum;
		this.mOrderSn = orderSn;
		this.mFlag = flag;
	}

	public String getProductCode()
	{
		return this.mProductCode;
	}
	public float getProductPrice()
	{
		return this.mPrice;
	}
	public int getBuyNum()
	{
		return this.mBuyNum;
	}
	public String getOrderSn()
	{
		return this.mOrderSn;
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
			json.put("productCode", this.mProductCode);
			// The float price is widened to double, so 0.1f is written as 0.10000000149011612, and
			// a NaN or infinite price makes put throw so toString returns an empty string.
			json.put("productPrice", this.mPrice);
			json.put("buyNum", this.mBuyNum);
			json.put("orderSn", this.mOrderSn);
			json.put("flag", this.mFlag);
			return json.toString();
		}catch(JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
}
