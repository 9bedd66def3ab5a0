package com.global.sdk.listenner;

/**
 * Answer of an SDK request (HttpProxy): onSuccess with the body and, when a class was given, onSuccessObj with
 * the parsed body; onFail when the server refused (HTTP error or status false); onError when it could not be
 * reached, which callers that do not override it get as onFail. Callers override the ones they need.
 */
public class HttpRequestCallback {

    public void onSuccess(String result) {
    }

    public void onSuccessObj(Object result) {
    }

    public void onFail(String errorMsg) {
    }

    public void onError(String errorMsg) {
        onFail(errorMsg);
    }
}
