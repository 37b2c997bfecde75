/*
 * Stand-in for Firebase's FirebaseRemoteConfigValue interface: firebase-config is served by no
 * registry that this project's machines reach. It holds only the members this library calls.
 */
package com.google.firebase.remoteconfig;

/**
 * A remote-config value.
 */
public interface FirebaseRemoteConfigValue {

    /**
     * @return the value as text
     */
    String asString();

    /**
     * @return the value as bytes
     */
    byte[] asByteArray();
}
