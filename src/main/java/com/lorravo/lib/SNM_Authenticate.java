/*
 * Wraps one SNMSDK.authenticate call: the constructor stores device id, product code, user id and
 * product type and builds a JSON request summary. doRequest passes all four values to the SDK and
 * hands the callback outcome to the bridge through SNM_Base.
 */
package com.lorravo.lib;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import snm.sdk.snmsdk.sdk.SNMCallBack;
import snm.sdk.snmsdk.sdk.SNMSDK;

public class SNM_Authenticate extends SNM_Base 
{
	private String mDeviceId = null, 
				   mProductCode = null, 
				   mUserId = null, 
				   mProductType = null; 

	public SNM_Authenticate(BridgeClientSDK bridgeClientSDK, 
							String deviceId, 
							String productcode, 
							String userId, 
							String productType)
	{
		super(bridgeClientSDK, "Authenticate");
		mDeviceId = deviceId;
		mProductCode = productcode;
		mUserId = userId;
		mProductType = productType;

		// Only productCode and productType go into mRequestData. A null value leaves its key out,
		// and if building fails mRequestData stays null.
		JSONObject jsonObject = new JSONObject();
		try 
		{
			jsonObject.put("productCode", mProductCode);
			jsonObject.put("productType", mProductType);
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
			SNMSDK.authenticate(mDeviceId, mProductCode, mUserId, mProductType, new SNMCallBack() {

				@Override
				public void onLoadFinished(String result) 
				{
					if (D) Log.e(TAG, "authenticate result" + "-------------> " + result);
					SendLoadFinishedMsg(result);
				}

				@Override
				public void onError(String errorCode) 
				{
					if (D) Log.e(TAG, "authenticate error" + "-------------> " + errorCode);
					SendOnErrorMsg(errorCode);
				}

			});
		}
		catch (Exception e) 
		{
			// If the SDK call throws, the bridge gets neither a result nor an error message.
			e.printStackTrace();
		}
	}
}
