// Stand-in for the Egret Native engine's player interface: only the JS-interface callback type.
package org.egret.egretnativeandroid;

public interface INativePlayer {
    /** Receives a message the game sends through a named external interface. */
    interface INativeInterface {
        void callback(String message);
    }
}
