/*
 * Posts a JSON body with sn, uid and psw keys, each holding a constant set here, to the
 * GlobalParams.reqHost URL itself with no endpoint name appended, and relays the reply through
 * SNMCallBack. Unlike the other request classes, it sends no apkid and writes no debug log. A
 * reply that parses as a JSON object goes to onLoadFinished; a parse failure, a transport error
 * and a cancellation each call onError with an empty string.
 */
package snm.sdk.snmsdk.sdk.utils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import snm.sdk.snmsdk.sdk.GlobalParams;
import snm.sdk.snmsdk.sdk.SNMCallBack;

public class EventUtil {
    public void execute(String uid,String psw,  final SNMCallBack callback) {
        try {
            JSONObject param = new JSONObject();
            //添加参数
            param.put("sn","");
            param.put("uid", "");
            param.put("psw","");

            RequestParams entity = new RequestParams(GlobalParams.reqHost);
            entity.setAsJsonContent(true);
            entity.setBodyContent(param.toString().trim());

            x.http().post(entity, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String s) {
                    try {
                        JSONObject json = new JSONObject(s);
                        callback.onLoadFinished(json.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError("");
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    callback.onError("");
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
            // Setup exceptions are only printed, and no callback is made.
            e.printStackTrace();
        }
    }
}
