// Stand-in for the LINE SDK's Scope (com.linecorp.linesdk:linesdk), which is not rebuilt here.
package com.linecorp.linesdk;

public class Scope {
    public static final Scope PROFILE = new Scope();

    private Scope() {
    }
}
