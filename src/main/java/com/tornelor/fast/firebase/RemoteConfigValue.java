package com.tornelor.fast.firebase;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.nio.charset.StandardCharsets;

/**
 * A remote-config value read from the app's static data.
 */
public class RemoteConfigValue implements FirebaseRemoteConfigValue {

    private Object value;

    /**
     * Keeps the JSON value.
     *
     * @param value the JSON value
     */
    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * Gets the value as text.
     *
     * @return the value's text
     */
    @Override
    public String asString() {
        return String.valueOf(value);
    }

    /**
     * Gets the value's text as UTF-8 bytes.
     *
     * @return the bytes of the value's text
     */
    @Override
    public byte[] asByteArray() {
        return asString().getBytes(StandardCharsets.UTF_8);
    }
}
