/*
 * Sets up the shared GlobalParams state that the request utils read: the application context and
 * xUtils runtime, the server base URL chosen by apkChannel, the device MAC address and the apkId.
 * It must run before any request is made, because each request util builds its URL by appending an
 * endpoint name to GlobalParams.reqHost.
 */
package snm.sdk.snmsdk.sdk.utils;

import android.app.Application;
import android.util.Log;

import org.xutils.x;

import snm.sdk.snmsdk.sdk.GlobalParams;
import snm.sdk.snmsdk.sdk.snmutils.SystemInfoUtil;

/**
 * 初始化Util
 *
 * @Title: InitUtil.java
 * @Package snm.sdk.snmsdk.sdk.utils
 */
public class InitUtil{

    public void execute(Application application,String apkId,String apkChannel) {
        // 获取全局上下文
        if(application!=null){
            GlobalParams.context = application;

            // xUtils must be initialized with the application before the request utils call
            // x.http().
            x.Ext.init(application);
            x.Ext.setDebug(false); // 输出debug日志，开启会影响性能
        }
        Log.i("gamesdklog","apkChannel = "+apkChannel);

        //设置请求服务器
        if("iptvcm".equals(apkChannel)){
            GlobalParams.reqHost="http://100.66.253.9:9019/gbossol/";
        }else if("ott".equals(apkChannel)){
            GlobalParams.reqHost="http://203.0.113.22:8410/gbossol/";
        }else{
            Log.i("gamesdklog","传值不正确，apkChannel = "+apkChannel);
        }
        
        //初始化mac地址
        GlobalParams.macAddr=SystemInfoUtil.getLocalMacAddr();

        //设置apkid
        if(!(apkId==null||"".equals(apkId))){
            GlobalParams.apkId=apkId;
        }else{
            Log.i("gamesdklog","sdk初始化,apkid不能为空！");
        }
    }
}
