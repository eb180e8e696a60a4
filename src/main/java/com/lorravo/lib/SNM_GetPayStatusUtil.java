/*
 * Queries pay status through SNMSDK.getPayStatusUtil. The constructor records product code and
 * order serial as the request summary, and doRequest sends order serial, user id and device id to
 * the SDK and relays the callback to the bridge.
 */
package com.lorravo.lib;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import snm.sdk.snmsdk.sdk.SNMCallBack;
import snm.sdk.snmsdk.sdk.SNMSDK;

public class SNM_GetPayStatusUtil extends SNM_Base 
{
	private String mProductCode = null, 
				   mOrderSn = null,
				   mUserId = null,
				   mDeviceId = null;

	public SNM_GetPayStatusUtil(BridgeClientSDK bridgeClientSDK,
							String productCode, 
							String orderSn,
							String userId,
							String deviceId)
	{
		super(bridgeClientSDK, "GetPayStatusUtil");
		mProductCode = productCode;
		mOrderSn = orderSn;
		mUserId = userId;
		mDeviceId = deviceId;

		JSONObject jsonObject = new JSONObject();
		try
		{
			// productCode is kept only for this summary and is not passed to the SDK.
			jsonObject.put("productCode", mProductCode);
			jsonObject.put("orderSn", mOrderSn);
			this.mRequestData = jsonObject.toString();
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike the other tasks, no try/catch surrounds the SDK call, so anything it throws
	 * propagates to the caller of doRequest.
	 */
	public void doRequest() 
	{
		SNMSDK.getPayStatusUtil(mOrderSn, mUserId, mDeviceId, new SNMCallBack() 
		{
			@Override
			public void onLoadFinished(String result) 
			{
				if (D) Log.e(TAG, "getPayStatusUtil result" + "-------------> " + result);
				SendLoadFinishedMsg(result);
			}

			@Override
			public void onError(String errorCode) 
			{
				if (D) Log.e(TAG, "getPayStatusUtil error" + "-------------> " + errorCode);
				SendOnErrorMsg(errorCode);
			}
		});
	}
}
