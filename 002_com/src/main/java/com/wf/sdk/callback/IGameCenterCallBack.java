package com.wf.sdk.callback;

/** Handed to the SDK for channels that report through it; this channel never calls it. */
public interface IGameCenterCallBack {
}
