// Stand-in for the OAID vendor SDK's listener type (com.bun.supplier), not rebuilt here: 002 only passes it on.
package com.bun.supplier;

public interface SupplierListener {
}
