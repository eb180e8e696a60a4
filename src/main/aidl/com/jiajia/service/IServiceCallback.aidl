package com.jiajia.service;

// The portal's UI events, sent to the game.
interface IServiceCallback {
    void handleUIOperation(String eventName, String eventValue);
}
