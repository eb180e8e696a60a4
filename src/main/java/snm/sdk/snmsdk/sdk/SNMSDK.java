/*
 * Static entry point of the SDK. Each request method creates a new single-use util object and
 * passes its arguments straight through, so the result arrives later through the given SNMCallBack
 * rather than as a return value. The remaining helpers query device details synchronously, log
 * them under the gamesdklog tag and return them as strings. No state is kept here; shared values
 * such as the server base URL and apkId live in GlobalParams, and request classes such as
 * AuthenticateUtil read them when each request is built.
 */
package snm.sdk.snmsdk.sdk;

import android.app.Activity;
import android.app.Application;

import snm.sdk.snmsdk.sdk.snmutils.BaseInfoUtil;
import snm.sdk.snmsdk.sdk.snmutils.DebugUtil;
import snm.sdk.snmsdk.sdk.snmutils.SystemUtil;
import snm.sdk.snmsdk.sdk.utils.AuthenticateUtil;
import snm.sdk.snmsdk.sdk.utils.CheckbalanceUtil;
import snm.sdk.snmsdk.sdk.utils.ConsumeRecordUtil;
import snm.sdk.snmsdk.sdk.utils.ConsumeUtil;
import snm.sdk.snmsdk.sdk.utils.CreateOrderUtil;
import snm.sdk.snmsdk.sdk.utils.GetPayStatusUtil;
import snm.sdk.snmsdk.sdk.utils.GetProductListUtil;
import snm.sdk.snmsdk.sdk.utils.GetSMSUtil;
import snm.sdk.snmsdk.sdk.utils.InitUtil;
import snm.sdk.snmsdk.sdk.utils.LoginUtil;
import snm.sdk.snmsdk.sdk.utils.OAuthUtil;
import snm.sdk.snmsdk.sdk.utils.OrdergoodsQRcodeUtil;
import snm.sdk.snmsdk.sdk.utils.UpdateUtil;

public class SNMSDK {
    private final static String TAG = "SNMSDK";

    public static void init(Application application,String apkId,String channel) {
        new InitUtil().execute(application,apkId,channel);
    }

    public static void update(String apkId,String deviceType,String versionName,String versionCode, SNMCallBack callBack) {
        new UpdateUtil().execute(apkId,deviceType,versionName,versionCode, callBack);
    }

    public static void oauth(String apkId, SNMCallBack callBack) {
        new OAuthUtil().execute(apkId, callBack);
    }

    public static void getSMS(String phoneNum, SNMCallBack callBack) {
        new GetSMSUtil().execute(phoneNum, callBack);
    }

    public static void login(String phoneNum, String deviceId,String validCode,String loginType,String token, SNMCallBack callBack) {
        new LoginUtil().execute(phoneNum, deviceId,validCode,loginType,token, callBack);
    }

    public static void authenticate(String deviceId, String productCode,String userId,String productType,SNMCallBack callBack) {
        new AuthenticateUtil().execute(deviceId, productCode,userId,productType,callBack);
    }

    /**
     * productCode is sent under the prodcode key, and buyNum and price travel as JSON strings, not
     * numbers.
     */
    public static void createOrder(String productCode, String userId, String buyNum,String userData,String price, SNMCallBack callBack) {
        new CreateOrderUtil().execute(productCode, userId, buyNum,userData,price, callBack);
    }

    public static void consume(String orderSn, String userId, String userData,String price, SNMCallBack callBack) {
        new ConsumeUtil().execute(orderSn, userId, userData,price, callBack);
    }

    /**
     * GetProductListUtil sends producttype and deviceid and also adds GlobalParams.source to the
     * body.
     */
    public static void getProductList(String productType, String deviceId,SNMCallBack callBack) {
        new GetProductListUtil().execute(productType, deviceId, callBack);
    }

    public static void getQRCodeUrlUtil(String prodCode, String userId,String rechargeType,String deviceId,SNMCallBack callBack) {
        new OrdergoodsQRcodeUtil().execute(prodCode, userId, rechargeType,deviceId, callBack);
    }

    public static void getPayStatusUtil(String ordersn, String userid, String deviceid,SNMCallBack callBack) {
        new GetPayStatusUtil().execute(ordersn, userid, deviceid,callBack);
    }

    /**
     * Only apkid and userid are posted, to the getuserbalance endpoint.
     */
    public static void checkBalance(String userid, SNMCallBack callBack) {
        new CheckbalanceUtil().execute(userid, callBack);
    }

    /**
     * pageNo and pageSize are passed through as strings, and no range check happens before they
     * reach the server.
     */
    public static void consumeRecord(String userId, String pageNo, String pageSize, SNMCallBack callBack) {
        new ConsumeRecordUtil().execute(userId, pageNo, pageSize, callBack);
    }

    /**
     * Joins width and height with an asterisk, so a width of 1920 and a height of 1080 give
     * "1920*1080". It returns null when either part is empty.
     */
    public static String getResolution(Activity context) {
        String x = String.valueOf(BaseInfoUtil.getWindowsWidth(context));
        String y = String.valueOf(BaseInfoUtil.getWindowsHeight(context));
        DebugUtil.i("gamesdklog", "获取分辨率:" + x + "*" + y);
        if (x != null && !"".endsWith(x) && y != null && !"".endsWith(y)) {
            return x + "*" + y;
        }
        return null;
    }

    public static String getMemory() {
        String s = SystemUtil.getTotalMemory();
        DebugUtil.i("gamesdklog", "获取内存:" + s);
        return s;
    }

    public static String getMacAddr() {
        String s = BaseInfoUtil.getMacAddress();
        DebugUtil.i("gamesdklog", "获取MAC:" + s);
        return s;
    }

    /**
     * Returns element 1 of the array from SystemUtil.getVersion(). The array needs at least two
     * entries, or an ArrayIndexOutOfBoundsException is thrown, and getVersion() is called again on
     * every invocation.
     */
    public static String getAndroidVer() {
        String[] s = SystemUtil.getVersion();
        String m = s[1];
        DebugUtil.i("gamesdklog", "Android版本:" + m);
        return m;
    }

    /**
     * Returns element 3 of the same array, so that array needs at least four entries.
     */
    public static String getMainboard() {
        String[] s = SystemUtil.getVersion();
        String m = s[3];
        DebugUtil.i("gamesdklog", "主板型号:" + m);
        return m;
    }

}
