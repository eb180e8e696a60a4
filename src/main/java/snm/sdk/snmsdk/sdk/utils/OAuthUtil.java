/*
 * Authenticates the device with the server and, on success, stores the server-issued device id in
 * GlobalParams.deviceId for later use. execute supplies fixed devicesn and gdid values and the MAC
 * address captured during initialization, and getDeviceLoginFromServer posts them to devicelogin.
 * On resultcode "0000" the caller gets a small JSON object with resultcode and deviceid. On any
 * other code it gets the plain resultdesc text through onLoadFinished, so the shape of the payload
 * tells success from failure.
 */
package snm.sdk.snmsdk.sdk.utils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import snm.sdk.snmsdk.sdk.GlobalParams;
import snm.sdk.snmsdk.sdk.SNMCallBack;
import snm.sdk.snmsdk.sdk.snmutils.DebugUtil;

/**
 * 认证util
 * 
 * @Title: OAuthUtil.java
 * @Package snm.sdk.snmsdk.sdk.utils
 */
public class OAuthUtil {

	public void execute(String apkId ,final SNMCallBack callback) {
		//最终需要真实设置这俩参数
		String devicesn="DEVICE_SN_PLACEHOLDER";
		String gdid="GDID_PLACEHOLDER";
		// GlobalParams.macAddr is filled by the init util, so calling this before initialization
		// sends whatever value that field held.
		getDeviceLoginFromServer(apkId, devicesn, gdid, GlobalParams.macAddr, callback);
	}
	
	//向服务器申请授权
	public void getDeviceLoginFromServer(String apkid,String devicesn,String gdid,String mac,final SNMCallBack callback) {
		try{
			JSONObject datajson=new JSONObject();
			datajson.put("apkid", apkid);
			datajson.put("devicesn", devicesn);
			datajson.put("gdid", gdid);
			datajson.put("mac", mac);
			
			String url=GlobalParams.reqHost+"devicelogin";
			RequestParams params = new RequestParams(url);
			params.setAsJsonContent(true);
			params.setBodyContent(datajson.toString().trim());	
			DebugUtil.i("gamesdklog", "认证_请求:" + datajson.toString());
			x.http().post(params,new Callback.CommonCallback<String>(){
				@Override
				public void onSuccess(String result) {
					DebugUtil.i("gamesdklog", "认证_返回:" + result);
					try {
						if(!("".equals(result) || null == result)){
							//解析返回的JSON结果
							JSONObject jData=new JSONObject(result);
							// getString throws when resultcode or resultdesc is missing, which
							// routes the reply to onError. deviceid uses optString and becomes ""
							// when absent.
							String resultCode = jData.getString("resultcode");
							String resultDesc = jData.getString("resultdesc");
							String deviceId = jData.optString("deviceid");
							if("0000".equals(resultCode)){
								JSONObject json=new JSONObject();//认证成功正常返回
								json.put("resultcode", resultCode);
								json.put("deviceid", deviceId);
								// An empty deviceid, such as from a success reply without that
								// key, keeps the earlier GlobalParams.deviceId. The caller still
								// receives {"resultcode":"0000","deviceid":""}.
								if(!"".equals(deviceId)){
									GlobalParams.deviceId = deviceId;//认证成功，则把设备id赋值
								}
								callback.onLoadFinished(json.toString());
							}else{
								//显示错误原因
								callback.onLoadFinished(resultDesc);
							}
						}else{
							callback.onError("认证出现异常");
						}
					} catch (Exception e) {
						e.printStackTrace();
						callback.onError("认证出现异常");
					}
				}
				//请求异常后的回调方法
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					// Null throwables and cancellations produce no callback.
					if(ex!=null){
						callback.onError(ex.toString());
					}
					
				}
				//主动调用取消请求的回调方法
				@Override
				public void onCancelled(CancelledException cex) {
				}
				@Override
				public void onFinished() {
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
			if(e!=null){
				callback.onError(e.toString());
			}
		}
	}

}
