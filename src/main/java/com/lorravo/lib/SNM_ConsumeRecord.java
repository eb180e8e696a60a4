/*
 * Fetches one page of records for a user through SNMSDK.consumeRecord. Page number and size are
 * kept as strings and also form the JSON request summary, while the user id goes only to the SDK.
 * The callback outcome is relayed to the bridge.
 */
package com.lorravo.lib;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import snm.sdk.snmsdk.sdk.SNMCallBack;
import snm.sdk.snmsdk.sdk.SNMSDK;

public class SNM_ConsumeRecord extends SNM_Base 
{
	private String mUserId = null, 
				   mPageNo = null,
				   mPageSize = null;

	public SNM_ConsumeRecord(BridgeClientSDK bridgeClientSDK,
							String userId,
							String pageNo,
							String pageSize)
	{
		super(bridgeClientSDK, "ConsumeRecord");
		mUserId = userId;
		mPageNo = pageNo;
		mPageSize = pageSize;

		JSONObject jsonObject = new JSONObject();
		try
		{
			// The user id is left out of the summary, so bridge messages identify the request only
			// by page, for example pageNo "1" and pageSize "20" give
			// {"pageNo":"1","pageSize":"20"}.
			jsonObject.put("pageNo", mPageNo);
			jsonObject.put("pageSize", mPageSize);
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
			SNMSDK.consumeRecord(mUserId, mPageNo, mPageSize, new SNMCallBack() {
				@Override
				public void onLoadFinished(String result)
				{
					if (D) Log.e(TAG, "consume record result" + "-------------> " + result);
					SendLoadFinishedMsg(result);
				}

				@Override
				public void onError(String errorCode)
				{
					if (D) Log.e(TAG, "consume record error" + "-------------> " + errorCode);
					SendOnErrorMsg(errorCode);				
				}
			});
		} 
		catch (Exception e)
		{
			// A throw from the SDK call ends here with no bridge message.
			e.printStackTrace();
		}
	}
}
