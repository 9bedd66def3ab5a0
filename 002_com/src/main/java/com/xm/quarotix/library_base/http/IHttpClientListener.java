package com.xm.quarotix.library_base.http;

public interface IHttpClientListener {
    void onSuccess(String filePath);

    void onFail();
}
