/*
 * Collects device details into GlobalParams, then reports the MAC address and the resolution to
 * the caller as a small JSON string built by hand. Any exception while reading the details ends
 * the method with an error callback before the JSON is built.
 */
package snm.sdk.snmsdk.sdk.utils;

import android.app.Activity;

import snm.sdk.snmsdk.sdk.GlobalParams;
import snm.sdk.snmsdk.sdk.SNMCallBack;
import snm.sdk.snmsdk.sdk.snmutils.BaseInfoUtil;
import snm.sdk.snmsdk.sdk.snmutils.SystemInfoUtil;
import snm.sdk.snmsdk.sdk.snmutils.SystemUtil;

public class GetParamsUtil {

    public void execute(Activity thisActivity, SNMCallBack callBack) {
        try{
            GlobalParams.macAddr = SystemInfoUtil.getLocalMacAddr();
            GlobalParams.width = BaseInfoUtil.getWindowsWidth(thisActivity);
            GlobalParams.height = BaseInfoUtil.getWindowsHeight(thisActivity);
            GlobalParams.dpi = BaseInfoUtil.getWindowsDPI(thisActivity);
            GlobalParams.ram = SystemUtil.getTotalMemory();
            GlobalParams.systemInfo = SystemUtil.getCpuInfo();
        }catch (Exception e){
            callBack.onError("读取信息异常");
            return;
        }
        // These reads need systemInfo to hold at least four entries; otherwise an
        // ArrayIndexOutOfBoundsException escapes to the caller.
        String systemVer = GlobalParams.systemInfo[1];
        String systemName = GlobalParams.systemInfo[2];
        String deviceVer = GlobalParams.systemInfo[3];
        StringBuilder jsonList = new StringBuilder();
        // With a width of 1280 and a height of 720, this yields
        // {"mac":"…","resolution":"1280*720"}.
        jsonList.append("{"+"\"mac\":");
        jsonList.append("\""+GlobalParams.macAddr+"\",");
        jsonList.append("\"resolution\":");
        jsonList.append("\""+GlobalParams.width+"*"+GlobalParams.height+"\"}");

        if (!"".equals(jsonList)) {
            callBack.onLoadFinished(jsonList.toString());
        } else {
            callBack.onError("没有读取到信息");
        }
    }
}
