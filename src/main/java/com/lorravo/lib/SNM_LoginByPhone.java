/*
 * Calls SNMSDK.login with a phone number, device id and validCode, keeping phone number and
 * validCode as the request summary and relaying the callback outcome to the bridge.
 * SNM_LoginByToken drives the same SDK method with a token instead.
 */
package com.lorravo.lib;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import snm.sdk.snmsdk.sdk.SNMCallBack;
import snm.sdk.snmsdk.sdk.SNMSDK;

public class SNM_LoginByPhone extends SNM_Base 
{
	private String mPhoneNum = null,
			   	   mDeviceId = null,
			   	   mValidCode = null;
	
	public SNM_LoginByPhone(BridgeClientSDK bridgeClientSDK, String phonenum, String deviceid, String validcode)
	{
		super(bridgeClientSDK, "LoginByPhone");
		mPhoneNum = phonenum;
		mDeviceId = deviceid;
		mValidCode = validcode;

		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("phoneNum", mPhoneNum);
			jsonObject.put("validCode", mValidCode);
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
			// The fourth argument is fixed at "1". The fifth, which SNM_LoginByToken fills with
			// the token, is empty here.
			SNMSDK.login(mPhoneNum, mDeviceId, mValidCode, "1", "", new SNMCallBack() {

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
			// A throw from login ends here without any bridge message.
			e.printStackTrace();
		}
	}
}
