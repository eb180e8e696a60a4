/*
 * Holds what every SNM_ task shares: its name, its JSON request summary and the bridge. It
 * forwards each SDK result or error code to the bridge tagged with those two strings.
 */
package com.lorravo.lib;

public class SNM_Base
{
	protected static boolean D = true;
	protected static final String TAG = "SNM_Work";
	
	protected String mTaskName;	
	protected String mRequestData;
	protected BridgeClientSDK mBridgeClientSDK = null;
	
	protected SNM_Base(BridgeClientSDK bridgeClientSDK, String taskName)
	{
		mTaskName = taskName;
		mBridgeClientSDK = bridgeClientSDK;
	}
	
	protected void SendLoadFinishedMsg(String result)
	{
		// With no bridge, results and errors are dropped silently.
		if ( null != mBridgeClientSDK )
		{
			mBridgeClientSDK.sendLoadFinishedMsg(this, mTaskName, mRequestData, result);
		}
	}
	
	protected void SendOnErrorMsg(String errorCode)
	{
		if ( null != mBridgeClientSDK )
		{
			mBridgeClientSDK.sendOnErrorMsg(this, mTaskName, mRequestData, errorCode);
		}
	}
}
