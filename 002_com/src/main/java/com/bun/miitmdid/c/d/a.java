/*
 * Implements InnerIdSupplier entirely in native code: every interface method, including the
 * identifier getters, the support check, listener registration and shutdown, is declared native.
 * The Java side keeps only the Context from the constructor, plus string fields that start empty
 * and a flag that starts false.
 */
package com.bun.miitmdid.c.d;

import android.content.Context;

import com.bun.supplier.InnerIdSupplier;
import com.bun.supplier.SupplierListener;

// Class, field and native method names are bound from native code and must not change.
public class a implements InnerIdSupplier {
    private SupplierListener f;
    private boolean e = false;
    private String b = "";
    private String c = "";
    private String d = "";
    private Context a;

    /**
     * Only stores the context; construction makes no native call.
     */
    public a(Context context){
        this.a = context;
    }

    static native Context access$4800(a supplier);

    static native String access$5900(a supplier, String value);

    static native void access$6000(a supplier);

    @Override
    public native boolean isSupported();

    @Override
    public native void shutDown();

    @Override
    public native void a(SupplierListener listener);

    @Override
    public native String getOAID();

    @Override
    public native String getVAID();

    @Override
    public native String getAAID();

    @Override
    public native boolean a();

    private native void b();

    @Override
    public native String getUDID();
}
