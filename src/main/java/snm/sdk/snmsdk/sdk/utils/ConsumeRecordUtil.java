/*
 * Posts apkid, userid, pageno and pagesize as a JSON body to the getcostlist endpoint and reports
 * the reply through SNMCallBack. The paging values stay strings, so passing "1" and "20" sends
 * "pageno":"1","pagesize":"20", and no range check happens here. A parse failure, a transport
 * error and a cancellation each call onError with an empty string.
 */
package snm.sdk.snmsdk.sdk.utils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import snm.sdk.snmsdk.sdk.GlobalParams;
import snm.sdk.snmsdk.sdk.SNMCallBack;
import snm.sdk.snmsdk.sdk.snmutils.DebugUtil;

public class ConsumeRecordUtil {
    public void execute(String userid, String pageno, String pagesize, final SNMCallBack callback) {
        try {
            JSONObject param = new JSONObject();
            //添加参数
            param.put("apkid", GlobalParams.apkId);
            param.put("userid", userid);
            param.put("pageno", pageno);
            param.put("pagesize", pagesize);
            // The body is the trimmed JSON text of param, and the base URL must end with a slash
            // for the endpoint name to join onto it correctly.
            RequestParams entity = new RequestParams(GlobalParams.reqHost+"getcostlist");
            entity.setAsJsonContent(true);
            entity.setBodyContent(param.toString().trim());

            DebugUtil.i("gamesdklog", "消费记录_请求:" + param.toString());
            x.http().post(entity, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String s) {
                    DebugUtil.i("gamesdklog", "消费记录_返回:" + s);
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
            // Setup exceptions are only printed, which leaves the callback uncalled.
            e.printStackTrace();
        }
    }
}
