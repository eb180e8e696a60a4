/*
 * Calls SNMSDK.getQRCodeUrlUtil with product code, user id, recharge type and device id, and keeps
 * product code and recharge type as the JSON request summary. The SDK's callback is relayed to the
 * bridge through SNM_Base.
 */
package com.lorravo.lib;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import snm.sdk.snmsdk.sdk.SNMCallBack;
import snm.sdk.snmsdk.sdk.SNMSDK;

public class SNM_GetQRCodeUrlUtil extends SNM_Base 
{
	private String mProductCode = null, 
				   mUserId = null, 
				   mRechargeType = null, 
				   mDeviceId = null;

	public SNM_GetQRCodeUrlUtil(BridgeClientSDK bridgeClientSDK,
							String productCode, 
							String userId,
							String rechargeType,
							String deviceId)
	{
		super(bridgeClientSDK, "GetQRCodeUrlUtil");
		mProductCode = productCode;
		mUserId = userId;
		mRechargeType = rechargeType;
		mDeviceId = deviceId;

		JSONObject jsonObject = new JSONObject();
		try
		{
			// Only these two of the four inputs reach the summary, so two requests that differ
			// just in user or device produce the same mRequestData.
			jsonObject.put("productCode", mProductCode);
			jsonObject.put("rechargeType", mRechargeType);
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
			SNMSDK.getQRCodeUrlUtil(mProductCode, mUserId, mRechargeType, mDeviceId, new SNMCallBack() {

				@Override
				public void onLoadFinished(String result) 
				{
					if (D) Log.e(TAG, "getQRCodeUrlUtil result" + "-------------> " + result);
					SendLoadFinishedMsg(result);
				}

				@Override
				public void onError(String errorCode) 
				{
					if (D) Log.e(TAG, "getQRCodeUrlUtil error" + "-------------> " + errorCode);
					SendOnErrorMsg(errorCode);
				}
			});
		}
		catch (Exception e) 
		{
			// A throw from the SDK call means no bridge message is sent.
			e.printStackTrace();
		}
	}
}
