package com.wf.sdk.obj;

public class WFInitResult {
}
