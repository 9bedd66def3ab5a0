package com.wf.sdk.proxy;

import com.wf.sdk.base.utils.LogUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Hands each ICnSdk call to the implementation, logging it, and rethrows what the call threw. */
public class SdkProxy implements InvocationHandler {
    private final Object target;

    public SdkProxy(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        LogUtil.iT("SdkProxy", method.getName());
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
