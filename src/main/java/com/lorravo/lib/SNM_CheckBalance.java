/*
 * Runs a balance check for one user through SNMSDK.checkBalance and relays the outcome to the
 * bridge.
 */
package com.lorravo.lib;

import android.util.Log;

import snm.sdk.snmsdk.sdk.SNMCallBack;
import snm.sdk.snmsdk.sdk.SNMSDK;

public class SNM_CheckBalance extends SNM_Base 
{
	private String mUserId = null;

	public SNM_CheckBalance(BridgeClientSDK bridgeClientSDK,
							String userId)
	{
		// No request data is built here, so mRequestData stays null in both messages sent to the
		// bridge.
		super(bridgeClientSDK, "CheckBalance");
		mUserId = userId;		
	}
	
	public void doRequest() 
	{
		try
		{
			SNMSDK.checkBalance(mUserId, new SNMCallBack() {
				@Override
				public void onLoadFinished(String result)
				{
					// Logs at error level whenever D is set, even for a successful result.
					if (D) Log.e(TAG, "check balance result" + "-------------> " + result);
					SendLoadFinishedMsg(result);
				}

				@Override
				public void onError(String errorCode)
				{
					if (D) Log.e(TAG, "check balance error" + "-------------> " + errorCode);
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
