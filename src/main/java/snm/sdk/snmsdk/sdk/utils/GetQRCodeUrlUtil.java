/*
 * Requests a recharge or goods-order QR code by posting a JSON body to the server's recharge
 * endpoint and reporting the reply through SNMCallBack. execute builds the body from its arguments
 * plus GlobalParams.apkId and posts it to GlobalParams.reqHost, so the init step that sets those
 * globals must run first. The reply is parsed and passed on as a JSON string. Parse errors,
 * network errors and cancellation all reach onError with an empty message.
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
 *  获得充值二维码或者订购商品二维码
 *
 * @Title: GetQRCodeUrlUtil.java
 * @Package snm.sdk.snmsdk.sdk.utils
 */
public class GetQRCodeUrlUtil{

    /**
     * Runs asynchronously. execute returns once xUtils has queued the post, and the result arrives
     * later through callback.
     */
    public void execute(String prodCode,String userId,String rechargeType,String deviceId,final SNMCallBack callback) {
        try{
            JSONObject datajson=new JSONObject();
            datajson.put("apkid", GlobalParams.apkId);
            datajson.put("prodcode", prodCode);
            datajson.put("userid", userId);
            datajson.put("rechargetype", rechargeType);
            datajson.put("deviceid", deviceId);

            String url=GlobalParams.reqHost+"recharge";
            RequestParams params = new RequestParams(url);
            params.setAsJsonContent(true);
            params.setBodyContent(datajson.toString().trim());

            DebugUtil.i("gamesdklog", "充值_请求:" + datajson.toString());

            x.http().post(params,new Callback.CommonCallback<String>(){
                @Override
                public void onSuccess(String result) {
                    DebugUtil.i("gamesdklog", "充值_返回:" + result);
                    try {
                        // Parsing and then re-serializing checks that the reply is a JSON object.
                        // An empty or non-JSON reply throws here and is reported as onError("").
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
            // Only failures while building the request land here. They are printed, and the
            // callback is never called on this path.
            e.printStackTrace();
        }
    }

}
