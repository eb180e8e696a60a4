/*
 * Logs a user in either by phone number and SMS verification code (logintype "1") or by token
 * (logintype "2"). execute validates the arguments for the chosen type and then hands them to
 * getLoginFromServer. That method posts them with GlobalParams.apkId, source and channel to the
 * login endpoint and forwards the server's JSON reply. Local validation failures arrive through
 * onLoadFinished as plain messages, while parse and transport failures go to onError. Callers must
 * therefore inspect the success payload.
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
 * 手机号码登陆/token登陆
 *
 * @Title: LoginUtil.java
 * @Package snm.sdk.snmsdk.sdk.utils
 */
public class LoginUtil{
    /**
     * Checks run in order: device ID, phone, code, then length, so only the first problem is
     * reported and each failing check returns before any request. A logintype other than "1" or
     * "2" skips validation entirely and is sent as given.
     */
    public void execute(String phonenumber,String deviceid,String validcode,String logintype,String token,SNMCallBack callback) {
        //参数验证
        if("1".equals(logintype)){
            // equals is called on the literal, so a null argument reaches the null test without
            // throwing. The same holds for each check below.
            if("".equals(deviceid) ||deviceid==null){
                String errorInfo = "没有获取到设备ID";
                callback.onLoadFinished(errorInfo);
                return;
            }
            if ("".equals(phonenumber) || null == phonenumber) {
                String errorInfo = "手机号码不能为空";
                callback.onLoadFinished(errorInfo);
                return;
            }
            if("".equals(validcode) || null==validcode){
                String errorInfo = "验证码不能为空";
                callback.onLoadFinished(errorInfo);
                return;
            }
            // Only the length is tested. "13800000000" passes, while "1380000000" (10 chars) is
            // rejected.
            if (11==phonenumber.length()) {
            }else{
                String errorInfo = "无效的手机号码";
                callback.onLoadFinished(errorInfo);
                return;
            }

        }else if("2".equals(logintype)){
            // Token login clears phone and code, so the request carries empty strings for them
            // whatever the caller passed.
            phonenumber="";
            validcode="";
            if("".equals(deviceid) ||null==deviceid){
                String errorInfo = "没有获取到设备ID";
                callback.onLoadFinished(errorInfo);
                return;
            }
            if ("".equals(token) ||null==token) {
                String errorInfo = "token不能为空";
                callback.onLoadFinished(errorInfo);
                return;
            }
        }

        //验证成功，提交登录
        getLoginFromServer(phonenumber, deviceid, validcode, logintype, token, callback);
    }

    //向服务器提交登录
    public void getLoginFromServer(String phonenumber,String deviceid,String validcode,String logintype,String token,final SNMCallBack callback) {
        try{
            JSONObject datajson=new JSONObject();
            datajson.put("apkid",GlobalParams.apkId);
            datajson.put("deviceid",deviceid);
            datajson.put("phone", phonenumber);
            datajson.put("validcode", validcode);
            datajson.put("logintype", logintype);
            datajson.put("token", token);
            datajson.put("source", GlobalParams.source);
            datajson.put("channel", GlobalParams.channel);

            String url=GlobalParams.reqHost+"login";
            RequestParams params = new RequestParams(url);
            params.setAsJsonContent(true);
            params.setBodyContent(datajson.toString().trim());

            //日志中隐藏验证码和token
            JSONObject logjson=new JSONObject(datajson.toString());
            logjson.put("validcode", "***");
            logjson.put("token", "***");
            DebugUtil.i("gamesdklog", "登录_请求:" + logjson.toString());

            x.http().post(params,new Callback.CommonCallback<String>(){
                @Override
                public void onSuccess(String result) {
                    DebugUtil.i("gamesdklog", "登录_返回:" + result);
                    try {
                        // Empty or null reply bodies are errors. Any other reply must parse as a
                        // JSON object, or the catch below reports it.
                        if(!("".equals(result) || null == result)){
                            JSONObject jData=new JSONObject(result);

                            callback.onLoadFinished(jData.toString());
                        }else{
                            callback.onError("登录出现异常");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError("登录出现异常");
                    }
                }
                //请求异常后的回调方法
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A null throwable or a cancellation leaves the caller without any callback.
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
            // Errors while building the JSON or the request are reported with the exception's
            // text.
            e.printStackTrace();
            if(e!=null){
                callback.onError(e.toString());
            }
        }
    }

}
