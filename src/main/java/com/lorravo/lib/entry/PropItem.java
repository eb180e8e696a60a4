/*
 * Describes one purchasable item by code, name, list price, discounted price and description.
 * These are set once in the constructor, with no setters, and are serialized as a JSON object
 * string that is empty if building it fails.
 */
package com.lorravo.lib.entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取道具信息
 **/
public class PropItem{
	// 查詢道具所需要的信息
	private String mProductCode = "";
	private String mProductName = "";
	private float mPrice = 0.0f;
	private float mOffPrice = 0.0f;
	private String mProductDesc = "";
	
	public PropItem(String productCode, String productName, float price, float offPrice, String productDesc)
	{
		this.mProductCode = productCode;
		this.mProductName = productName;
		this.mPrice = price;
		this.mOffPrice = offPrice;
		this.mProductDesc = productDesc;
		
	}
	public String getProductCode()
	{
		return this.mProductCode;
	}

	public String getProductName()
	{
		return this.mProductName;
	}

	public float getPrice()
	{
		return this.mPrice;
	}

	public float getOffPrice()
	{
		return this.mOffPrice;
	}

	public String getProductDesc()
	{
		return this.mProductDesc;
	}

	@Override
	public String toString()
	{
		JSONObject json = new JSONObject();
		try{
			json.put("productCode", this.mProductCode);
			json.put("productName", this.mProductName);
			// Both floats are widened to double, so a price of 1.1f prints as 1.100000023841858,
			// and a NaN or infinite value ends toString with an empty string.
			json.put("price", this.mPrice);
			json.put("offPrice", this.mOffPrice);
			json.put("productDesc", this.mProductDesc);
			return json.toString();
		}catch(JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

}
