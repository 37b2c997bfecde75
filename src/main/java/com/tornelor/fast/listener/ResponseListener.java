package com.tornelor.fast.listener;

/**
 * Receives the answer to an HTTP request.
 */
public interface ResponseListener {

    /**
     * Called with the answer's body as text.
     *
     * @param response the body of the answer, as UTF-8 text
     * @param tag      the URL that answered
     */
    void onResponse(String response, String tag);

    /**
     * Called with the answer's body as raw bytes, before {@link #onResponse(String, String)}.
     *
     * @param buffer the body of the answer
     */
    void onData(byte[] buffer);
}
