/*
 * Calls SNMSDK.oauth with one apkId, which is also the whole JSON request summary, and relays the
 * callback's string to the bridge as result or error code.
 */
package com.lorravo.lib;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import snm.sdk.snmsdk.sdk.SNMCallBack;
import snm.sdk.snmsdk.sdk.SNMSDK;

public class SNM_Oauth extends SNM_Base {

	private String  mApkId = null;
	
	public SNM_Oauth(BridgeClientSDK bridgeClientSDK, String apkid)
	{
		// The task name "Oauth" is sent with every bridge message this object produces.
		super(bridgeClientSDK, "Oauth");
		mApkId = apkid;
		
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("apkId", mApkId);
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
			SNMSDK.oauth(mApkId, new SNMCallBack() 
			{
				@Override
				public void onLoadFinished(String arg) 
				{
					if (D) Log.e(TAG, "oauth result" + "-------------> " + arg);
					SendLoadFinishedMsg(arg);
				}

				@Override
				public void onError(String arg) 
				{
					if (D) Log.e(TAG, "oauth error" + "-------------> " + arg);
					SendOnErrorMsg(arg);	
				}
			});			
		}
		catch (Exception e)
		{
			// If oauth throws, neither bridge message is sent.
			e.printStackTrace();
		}
	}
}
