/*
 * Wraps one SNMSDK.consume call: the constructor keeps product code, order serial, user id, user
 * data and price, and records product code and order serial as the request summary. doRequest
 * passes the other four values to the SDK and relays its callback to the bridge.
 */
package com.lorravo.lib;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import snm.sdk.snmsdk.sdk.SNMCallBack;
import snm.sdk.snmsdk.sdk.SNMSDK;

public class SNM_Consume extends SNM_Base 
{
	private String mProductCode = null,
				   mOrderSn = null,
				   mUserId = null,
				   mUserData = null,
				   mPrice = null;

	public SNM_Consume(BridgeClientSDK bridgeClientSDK,
							String productCode,
							String orderSn,
							String userId,
							String userData,
							String price)
	{
		super(bridgeClientSDK, "Consume");
		mProductCode = productCode;
		mOrderSn = orderSn;
		mUserId = userId;
		mUserData = userData;
		mPrice = price;

		JSONObject jsonObject = new JSONObject();
		try
		{
			// productCode appears only in this summary; doRequest does not pass it to
			// SNMSDK.consume.
			jsonObject.put("productCode", mProductCode);
			jsonObject.put("orderSn", mOrderSn);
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
			SNMSDK.consume(mOrderSn, mUserId, mUserData, mPrice, new SNMCallBack() {
				@Override
				public void onLoadFinished(String result)
				{
					if (D) Log.e(TAG, "consume result" + "-------------> " + result);
					SendLoadFinishedMsg(result);
				}

				@Override
				public void onError(String errorCode)
				{
					if (D) Log.e(TAG, "consume error" + "-------------> " + errorCode);
					SendOnErrorMsg(errorCode);
				}
			});
		} 
		catch (Exception e)
		{
			// On a throw from consume, neither bridge message is sent.
			e.printStackTrace();
		}
	}
}
