/*
 * Calls SNMSDK.createOrder with product code, user id, buyNum, user data and price, and records
 * product code, buyNum and price as the request summary. The SDK callback is relayed to the bridge
 * via SNM_Base.
 */
package com.lorravo.lib;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import snm.sdk.snmsdk.sdk.SNMCallBack;
import snm.sdk.snmsdk.sdk.SNMSDK;

public class SNM_CreateOrder extends SNM_Base 
{
	private String mProductCode = null,
				   mUserId = null,
				   mBuyNum = null,
				   mUserData = null,
				   mPrice = null; 

	public SNM_CreateOrder(BridgeClientSDK bridgeClientSDK,
							String productCode,
							String userId,
							String buyNum,
							String userData,
							String price)
	{
		super(bridgeClientSDK, "CreateOrder");
		mProductCode = productCode;
		mUserId = userId;
		mBuyNum = buyNum;
		mUserData = userData;
		mPrice = price;

		JSONObject jsonObject = new JSONObject();
		try
		{
			// User id and user data stay out of this summary, and all values go in as strings, so
			// a price of "9.90" appears as "9.90" in quotes rather than as a number.
			jsonObject.put("productCode", mProductCode);
			jsonObject.put("buyNum", mBuyNum);
			jsonObject.put("price", mPrice);
			this.mRequestData = jsonObject.toString();
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	public void doRequest() 
	{
		try 
		{
			SNMSDK.createOrder(mProductCode, mUserId, mBuyNum, mUserData, mPrice, new SNMCallBack() {

				@Override
				public void onLoadFinished(String result) 
				{
					if (D) Log.e(TAG, "create order result" + "-------------> " + result);
					SendLoadFinishedMsg(result);
				}

				@Override
				public void onError(String errorCode) 
				{
					if (D) Log.e(TAG, "create order error" + "-------------> " + errorCode);
					SendOnErrorMsg(errorCode);
				}
			});
		}
		catch (Exception e) 
		{
			// A throw from createOrder ends here with no bridge message.
			e.printStackTrace();
		}
	}
}
