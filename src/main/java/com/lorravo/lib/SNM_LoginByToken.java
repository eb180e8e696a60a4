/*
 * Calls the same SNMSDK.login used by SNM_LoginByPhone, but with a token. Only the token forms the
 * request summary, and the callback outcome goes to the bridge.
 */
package com.lorravo.lib;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import snm.sdk.snmsdk.sdk.SNMCallBack;
import snm.sdk.snmsdk.sdk.SNMSDK;

public class SNM_LoginByToken extends SNM_Base 
{
	private String mDeviceId = null, 
			   	   mToken = null;
	
	public SNM_LoginByToken(BridgeClientSDK bridgeClientSDK, String deviceid, String token)
	{
		super(bridgeClientSDK, "LoginByToken");
		mDeviceId = deviceid;
		mToken = token;

		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("token", mToken);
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
			// The phone number and validCode slots are passed empty, the fourth argument is "2"
			// instead of the phone login's "1", and the token fills the last slot.
			SNMSDK.login("", mDeviceId, "", "2", mToken, new SNMCallBack() {

				@Override
				public void onLoadFinished(String result) 
				{
					if (D) Log.e(TAG, "login result" + "-------------> " + result);
					SendLoadFinishedMsg(result);
				}

				@Override
				public void onError(String errorCode) 
				{
					if (D) Log.e(TAG, "login error" + "-------------> " + errorCode);
					SendOnErrorMsg(errorCode);
				}
			});
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
}
