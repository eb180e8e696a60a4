/*
 * Calls SNMSDK.update with apkId, device type, version name and version code, and puts all four
 * into the JSON request summary, so the bridge messages carry every input. The callback result or
 * error is relayed via SNM_Base.
 */
package com.lorravo.lib;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import snm.sdk.snmsdk.sdk.SNMCallBack;
import snm.sdk.snmsdk.sdk.SNMSDK;

public class SNM_Update extends SNM_Base 
{
	private String mApkId = null,
			   	   mDeviceType = null,
			   	   mVersionName = null,
			   	   mVersionCode = null;
	
	public SNM_Update(BridgeClientSDK bridgeClientSDK, String apkid, String deviceType, String versionName, String versionCode)
	{
		super(bridgeClientSDK, "Update");
		mApkId = apkid;
		mDeviceType = deviceType;
		mVersionName = versionName;
		mVersionCode = versionCode;

		JSONObject jsonObject = new JSONObject();
		try
		{
			// The version code is stored as a string, so "12" appears as {"versionCode":"12"} in
			// quotes, not as a number.
			jsonObject.put("apkId", mApkId);
			jsonObject.put("deviceType", mDeviceType);
			jsonObject.put("versionName", mVersionName);
			jsonObject.put("versionCode", mVersionCode);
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
			SNMSDK.update(mApkId, mDeviceType, mVersionName, mVersionCode, new SNMCallBack() {

				@Override
				public void onLoadFinished(String result) 
				{
					if (D) Log.e(TAG, "update result" + "-------------> " + result);
					SendLoadFinishedMsg(result);
				}

				@Override
				public void onError(String errorCode) 
				{
					if (D) Log.e(TAG, "update error" + "-------------> " + errorCode);
					SendOnErrorMsg(errorCode);
				}
			});
		}
		catch (Exception e) 
		{
			// A throw from update ends here with no bridge message.
			e.printStackTrace();
		}
	}
}
