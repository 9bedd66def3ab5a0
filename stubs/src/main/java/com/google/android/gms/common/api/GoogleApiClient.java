// Stand-in for Google Play services' GoogleApiClient (com.google.android.gms:play-services-base): only the type.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
