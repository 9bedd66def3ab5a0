// Stand-in for the Egret engine's launcher interface (the engine is not rebuilt): what the shells register.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String value);
    }
}
