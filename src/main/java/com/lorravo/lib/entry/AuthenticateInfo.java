/*
 * Holds a product code, product type and integer flag fixed at construction and renders them as a
 * JSON object string through toString. If building the JSON fails, the error is printed and an
 * empty string is returned.
 */
package com.lorravo.lib.entry;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticateInfo{
	private String mProductCode = "";
	private String mProductType = "";
	private int mFlag = 0;
	public AuthenticateInfo(String productCode, String productType, int flag)
	{
		this.mProductCode = productCode;
		this.mProductType = productType;
		this.mFlag = flag;
	}
	public String getProductCode()
	{
		return this.mProductCode;
	}
	public String getProductType()
	{
		return this.mProductType;
	}
	public int getFlag()
	{
		return this.mFlag;
	}

	@Override
	public String toString()
	{
		JSONObject json = new JSONObject();
		try{
			json.put("productCode", this.mProductCode);
			json.put("productType", this.mProductType);
			json.put("flag", this.mFlag); 
			return json.toString();  
		}catch(JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
}
