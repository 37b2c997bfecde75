package com.tornelor.fast.connection;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Posts requests over HTTP on a background thread.
 */
public class HttpSender {

    /**
     * Posts the request's params form-encoded to the first of the URLs that answers 2xx, and hands
     * that answer to the request's listener. Returns at once: the work is done on a new thread.
     * When no URL answers, the listener is not called.
     *
     * @param req  the request
     * @param urls the URLs to try, in order
     */
    public static void send(final HttpRequest req, final String[] urls) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String form;
                try {
                    form = encode(req.params);
                } catch (Exception e) {
                    // params that can't be encoded: nothing is sent
                    return;
                }
                for (String url : urls) {
                    byte[] body;
                    try {
                        body = post(url, form);
                    } catch (Exception e) {
                        // a failure or an answer other than 2xx: try the next URL
                        continue;
                    }
                    req.listener.onData(body);
                    req.listener.onResponse(new String(body, StandardCharsets.UTF_8), url);
                    return;
                }
            }
        }).start();
    }

    private static String encode(String[] params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(params[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        return form.toString();
    }

    private static byte[] post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes(StandardCharsets.UTF_8));
            out.close();

            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new Exception("HTTP " + code + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
