package com.tornelor.fast.connection;

import com.tornelor.fast.listener.ResponseListener;

/**
 * A request for {@link HttpSender}.
 */
public class HttpRequest {
    /**
     * The form parameters, alternating key and value: key, value, key, value ...
     */
    public String[] params;
    /**
     * Receives the answer.
     */
    public ResponseListener listener;
}
