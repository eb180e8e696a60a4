/*
 * Asks the server to send a verification code to a phone number. execute checks the number locally
 * and calls getSMSFromServer only for an 11-character string; empty or wrong-length input goes
 * straight to onError. getSMSFromServer posts the phone and GlobalParams.apkId as JSON to
 * getverifycode. It then passes the server's resultdesc text to onLoadFinished, whatever the
 * resultcode.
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
 * 	发送短信、获取短信Util
 *
 * @Title: GetSMSUtil.java
 * @Package snm.sdk.snmsdk.sdk.utils
 */
public class GetSMSUtil {

	/**
	 * "".equals(null) is false, so a null number is caught by the second test before length() is
	 * reached.
	 */
	public void execute(String phoneNum ,final SNMCallBack callback) {
		//参数验证
		if ("".equals(phoneNum) || null == phoneNum) {
			String errorInfo = "手机号码为空";
			callback.onError(errorInfo);
		}else{
			// Only character count is checked. "13800000000" (11 chars) passes, while a 10-digit
			// number or "+8613800000000" (14 chars) is rejected, and digits are not verified.
			if (phoneNum.length()==11) {
				//发送给服务器
				getSMSFromServer(phoneNum, callback);
			}else {
				String errorInfo = "无效的手机号码";
				callback.onError(errorInfo);
			}
		}
	}

	//向服务器申请验证码
	public void getSMSFromServer(String phoneNum,final SNMCallBack callback) {
		try{
			JSONObject datajson=new JSONObject();
			datajson.put("apkid", GlobalParams.apkId);
			datajson.put("phone", phoneNum);

			String url=GlobalParams.reqHost+"getverifycode";
			RequestParams params = new RequestParams(url);
			params.setAsJsonContent(true);
			params.setBodyContent(datajson.toString().trim());
			DebugUtil.i("gamesdklog", "获取验证码_请求:" + datajson.toString());
			x.http().post(params,new Callback.CommonCallback<String>(){
				@Override
				public void onSuccess(String result) {
					DebugUtil.i("gamesdklog", "获取验证码_返回:" + result);
					try {
						// Empty or null reply bodies are reported as errors rather than parsed.
						if(!("".equals(result) || null == result)){
							JSONObject jData=new JSONObject(result);
							String resultCode =jData.getString("resultcode");
							String resultDesc =jData.getString("resultdesc");
							// Both branches forward resultdesc, so callers see the server's
							// message for success ("0000") and failure alike and must read it to
							// tell them apart.
							if("0000".equals(resultCode)){
								callback.onLoadFinished(resultDesc);
							}else{
								//显示错误原因
								callback.onLoadFinished(resultDesc);
							}
						}else{
							callback.onError("获取验证码出现异常。");
						}

					} catch (Exception e) {
						e.printStackTrace();
						callback.onError("获取验证码出现异常。");
					}
				}
				//请求异常后的回调方法
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					// A null throwable produces no callback, and the empty onCancelled below also
					// reports nothing to the caller.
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
