/*
 * Asks the server about an app update by posting source, apkid, devicetype, versionname and
 * versioncode as JSON to getupload under GlobalParams.reqHost. A reply that parses as a JSON
 * object goes to onLoadFinished as a string. Parse and transport errors reach onError with the
 * exception's text, and cancellation reaches it with an empty message. The error, cancel and
 * finish callbacks also print a trace line to standard output.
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
 * 升级Util
 *
 * @Title: UpdateUtil.java
 * @Package snm.sdk.snmsdk.sdk.utils
 */
public class UpdateUtil{

	/**
	 * apkid comes from the caller here rather than from GlobalParams, while source is still read
	 * from GlobalParams.
	 */
	public void execute(String apkid,String devicetype,String versionname,String versioncode,final SNMCallBack callback) {
		try{
			JSONObject datajson=new JSONObject();
			
			datajson.put("source",GlobalParams.source);
			datajson.put("apkid", apkid);
			datajson.put("devicetype", devicetype);
			datajson.put("versionname", versionname);
			datajson.put("versioncode", versioncode);

			String url=GlobalParams.reqHost+"getupload";
			RequestParams params = new RequestParams(url);
			params.setAsJsonContent(true);
			params.setBodyContent(datajson.toString().trim());	
			DebugUtil.i("gamesdklog", "升级_请求:" + datajson.toString());
			x.http().post(params,new Callback.CommonCallback<String>(){
					@Override
					public void onSuccess(String result) {
						DebugUtil.i("gamesdklog", "升级_返回:" + result);
						try {
							// A non-JSON reply throws here, and the exception's text is passed to
							// onError.
							JSONObject jData=new JSONObject(result);
							
							callback.onLoadFinished(jData.toString());

						} catch (Exception e) {
							e.printStackTrace();
							callback.onError(e.toString());
						}
					}

					//请求异常后的回调方法
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						callback.onError(ex.toString());
						System.out.println("------ x.http().post--onError-"+ex.toString());
					}
					//主动调用取消请求的回调方法
					@Override
					public void onCancelled(CancelledException cex) {
						callback.onError("");
						System.out.println("------ x.http().post--onCancelled-");
					}

					@Override
				    public void onFinished() {
						System.out.println("------ x.http().post--onFinished-");
				    }
				});
		} catch (Exception e) {
			// Errors while building the request are printed, and the callback is not invoked.
			e.printStackTrace();
		}
	}
}
