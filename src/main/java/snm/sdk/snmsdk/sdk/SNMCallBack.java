/*
 * Receives each asynchronous request's outcome: the response JSON text or an error string.
 */
package snm.sdk.snmsdk.sdk;

public interface SNMCallBack {

    void onLoadFinished(String json);

    void onError(String err);
}
