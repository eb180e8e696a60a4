/*
 * Calls SNMSDK.getProductList with a product type and device id. Only the product type forms the
 * JSON request summary, and the callback's string argument reaches the bridge unchanged as result
 * or error code.
 */
package com.lorravo.lib;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import snm.sdk.snmsdk.sdk.SNMCallBack;
import snm.sdk.snmsdk.sdk.SNMSDK;

public class SNM_GetProductList extends SNM_Base 
{
	private String mProductType = null, 
				   mDeviceId = null;
	
	public SNM_GetProductList(BridgeClientSDK bridgeClientSDK, String productType, String deviceId)
	{
		super(bridgeClientSDK, "GetProductList");	
		mProductType = productType;
		mDeviceId = deviceId;

		JSONObject jsonObject = new JSONObject();
		try
		{
			// With a null product type the key is omitted and mRequestData becomes "{}".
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
			SNMSDK.getProductList(mProductType, mDeviceId, new SNMCallBack() {

				@Override
				public void onLoadFinished(String arg) 
				{
					if (D) Log.e(TAG, "get product list result" + "-------------> " + arg);
					SendLoadFinishedMsg(arg);
				}

				@Override
				public void onError(String arg) 
				{
					if (D) Log.e(TAG, "get product list error" + "-------------> " + arg);
					SendOnErrorMsg(arg);
				}
			});
		} 
		catch (Exception e) 
		{
			// A throw from the SDK call means the bridge is never notified.
			e.printStackTrace();
		}
	}
}
