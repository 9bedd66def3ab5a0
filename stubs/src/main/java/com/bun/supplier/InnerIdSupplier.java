// Stand-in for the OAID vendor SDK's supplier interface (com.bun.supplier), not rebuilt here: the members
// its implementation in 002 (com.bun.miitmdid.c.d.a, all native) declares.
package com.bun.supplier;

public interface InnerIdSupplier {
    boolean isSupported();

    void shutDown();

    void a(SupplierListener listener);

    String getOAID();

    String getVAID();

    String getAAID();

    boolean a();

    String getUDID();
}
