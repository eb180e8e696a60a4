/*
 * Looks up the status of an order by posting ordersn, userid and deviceid as JSON to
 * getrechargestatus under GlobalParams.reqHost. Unlike GetRechargeResultUtil, the body carries no
 * apkid and nothing is logged. A reply that parses as a JSON object is forwarded to onLoadFinished
 * as a string. Every failure path that reaches the callback reports onError with an empty message.
 */
package snm.sdk.snmsdk.sdk.utils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import snm.sdk.snmsdk.sdk.GlobalParams;
import snm.sdk.snmsdk.sdk.SNMCallBack;

/**
 * 获取订购结果
 *
 * @Title: OrdergoodsResultUtil.java
 * @Package snm.sdk.snmsdk.sdk.utils
 */
public class OrdergoodsResultUtil{
    /**
     * The caller gets its answer later through callback, since execute itself returns nothing.
     */
    public void execute(String ordersn,String userid,String deviceid,final SNMCallBack callback) {
        try{
            JSONObject datajson=new JSONObject();
            datajson.put("ordersn", ordersn);
            datajson.put("userid", userid);
            datajson.put("deviceid", deviceid);
            String url=GlobalParams.reqHost+"getrechargestatus";
            RequestParams params = new RequestParams(url);
            params.setAsJsonContent(true);
            params.setBodyContent(datajson.toString().trim());
            x.http().post(params,new Callback.CommonCallback<String>(){
                @Override
                public void onSuccess(String result) {
                    try {
                        // Parsing rejects empty or non-object replies, which then go to
                        // onError("").
                        JSONObject jData=new JSONObject(result);
                        callback.onLoadFinished(jData.toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError("");
                    }
                }

                //请求异常后的回调方法
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    callback.onError("");
                }
                //主动调用取消请求的回调方法
                @Override
                public void onCancelled(CancelledException cex) {
                    callback.onError("");
                }
                @Override
                public void onFinished() {
                }
            });
        } catch (Exception e) {
            // Exceptions here are printed only, so the caller receives no callback.
            e.printStackTrace();
        }
    }
}
