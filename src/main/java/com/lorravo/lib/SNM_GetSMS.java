/*
 * Calls SNMSDK.getSMS for one phone number and relays the callback to the bridge. The number is
 * the only field and also the whole JSON request summary.
 */
package com.lorravo.lib;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import snm.sdk.snmsdk.sdk.SNMCallBack;
import snm.sdk.snmsdk.sdk.SNMSDK;

public class SNM_GetSMS extends SNM_Base 
{
	private String mPhoneNum = null;

	public SNM_GetSMS(BridgeClientSDK bridgeClientSDK, String phoneNum)
	{
		super(bridgeClientSDK, "GetSMS");
		mPhoneNum = phoneNum;
		
		JSONObject jsonObject = new JSONObject();
		try
		{
			// A null number yields "{}" as mRequestData, since the key is dropped.
			jsonObject.put("phoneNum", mPhoneNum);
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

			SNMSDK.getSMS(mPhoneNum, new SNMCallBack() {
				@Override
				public void onLoadFinished(String result)
				{
					if (D) Log.e(TAG, "get sms result" + "-------------> " + result);
					SendLoadFinishedMsg(result);
				}

				@Override
				public void onError(String errorCode)
				{
					if (D) Log.e(TAG, "get sms error" + "-------------> " + errorCode);
					SendOnErrorMsg(errorCode);					
				}
			});			
		}
		catch (Exception e)
		{
			// If getSMS throws, the bridge is not notified.
			e.printStackTrace();
		}
	}
}
