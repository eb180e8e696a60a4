package com.jiajia.service;

import com.jiajia.service.IServiceCallback;

// The games portal's bridgeService, as a game binds to it.
interface ILorravoInterface {
    boolean join(IBinder clientToken, String packageName);
    String getServiceValue(String key);
    void registerCallback(IServiceCallback callback);
    void unregisterCallback(IServiceCallback callback);
    void callViewAction(String actionName, String actionValue);
    void onSnmResponse(String taskName, String requestData, String result);
    void onSnmError(String taskName, String requestData, String errorCode);
    void backToGamePortal(IBinder clientToken, long playSeconds);
    void quitLorravoService();
}
