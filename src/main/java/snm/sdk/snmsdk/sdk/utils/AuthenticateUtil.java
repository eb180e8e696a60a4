/*
 * Posts the device id, product code, user id and product type, together with GlobalParams.apkId,
 * as a JSON body to the getauthinfo endpoint. The reply is parsed and re-serialized before it
 * reaches onLoadFinished. A parse failure or a cancellation reports an empty error string, while a
 * transport error passes the throwable's text to the caller.
 */
package snm.sdk.snmsdk.sdk.utils;

import android.util.Log;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import snm.sdk.snmsdk.sdk.GlobalParams;
import snm.sdk.snmsdk.sdk.SNMCallBack;
import snm.sdk.snmsdk.sdk.snmutils.DebugUtil;

public class AuthenticateUtil {

    public void execute(String deviceId, String productCode, String userid, String productType,  final SNMCallBack callback) {
        try {
            JSONObject param = new JSONObject();

            //添加参数
            param.put("apkid", GlobalParams.apkId);
            param.put("deviceid", deviceId);
            param.put("productcode", productCode);
            param.put("userid", userid);
            param.put("producttype",productType);

            // The endpoint name is appended to the base URL, and setAsJsonContent sends the body
            // as JSON rather than as form fields.
            RequestParams entity = new RequestParams(GlobalParams.reqHost+"getauthinfo");
            entity.setAsJsonContent(true);
            entity.setBodyContent(param.toString().trim());

            DebugUtil.i("gamesdklog", "鉴权_请求:" + param.toString());
            x.http().post(entity, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String s) {
                    DebugUtil.i("gamesdklog", "鉴权_返回:" + s);
                    try {
                        JSONObject json = new JSONObject(s);
                        // Parsing first means only a body that is a JSON object reaches
                        // onLoadFinished; arrays or plain text go to onError instead.
                        callback.onLoadFinished(json.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError("");
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    Log.i("was", "sdk里面+"+throwable.toString());
                    callback.onError(throwable.toString());
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {
                    callback.onError("");
                }

                @Override
                public void onFinished() {

                }
            });
        } catch (Exception e) {
            // If building the request throws, the exception is only printed and the callback is
            // never called.
            e.printStackTrace();
        }
    }
}
