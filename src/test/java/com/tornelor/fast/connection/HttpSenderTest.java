/*
 * Starts a local HTTP server for each test and sends requests to it through HttpSender. The /ok
 * path records each request's method, content type and body in received and answers 200 with a
 * non-ASCII text; /fail answers 500 without recording anything. The send helper queues whatever
 * the listener gets, and the tests poll those queues with timeouts because the sender does its
 * work on a thread of its own.
 */
package com.tornelor.fast.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tornelor.fast.listener.ResponseListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class HttpSenderTest {

    private HttpServer server;
    private String base;
    /**
     * Filled by the server's handler thread and read by the test thread; a blocking queue lets the
     * test wait for the request to arrive.
     */
    private final BlockingQueue<String> received = new ArrayBlockingQueue<String>(10);

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                int b;
                // Reads the request body byte by byte until the end of the stream.
                while ((b = in.read()) != -1) {
                    body.write(b);
                }
                // One string of the form "METHOD Content-Type body" lets a single assertion check
                // all three.
                received.add(exchange.getRequestMethod() + " "
                        + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                        + body.toString("UTF-8"));
                // The é is two bytes in UTF-8, so the listener's text shows whether the sender
                // decoded the answer as UTF-8.
                reply(exchange, 200, "héllo");
            }
        });
        server.createContext("/fail", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                reply(exchange, 500, "broken");
            }
        });
        server.start();
        // Built from the port actually bound, since 0 was asked for.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, so the next test can start its own.
        server.stop(0);
    }

    private static void reply(HttpExchange exchange, int code, String text) throws java.io.IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // The exact byte count goes in the headers before the body is written; closing the stream
        // then ends the exchange.
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * The sender calls onData before onResponse, so answers holds the bytes, then the text, then
     * the URL, in that order.
     */
    private BlockingQueue<Object> send(String[] params, String[] urls) {
        final BlockingQueue<Object> answers = new ArrayBlockingQueue<Object>(10);
        HttpRequest req = new HttpRequest();
        req.params = params;
        req.listener = new ResponseListener() {
            @Override
            public void onResponse(String response, String tag) {
                answers.add(response);
                answers.add(tag);
            }

            @Override
            public void onData(byte[] buffer) {
                answers.add(buffer);
            }
        };
        HttpSender.send(req, urls);
        return answers;
    }

    @Test
    public void postsEncodedParamsAndHandsTheAnswerToTheListener() throws Exception {
        // The parameters check the encoding: the space becomes +, and /, & and = become %2F, %26
        // and %3D, with the pairs joined by &.
        BlockingQueue<Object> answers = send(new String[]{"t", "page view", "dp", "/a&b=c"},
                new String[]{base + "/ok"});

        // poll gives null after 10 seconds without an answer, which fails the assertion instead of
        // hanging.
        assertArrayEquals("héllo".getBytes(StandardCharsets.UTF_8), (byte[]) answers.poll(10, TimeUnit.SECONDS));
        assertEquals("héllo", answers.poll(10, TimeUnit.SECONDS));
        assertEquals(base + "/ok", answers.poll(10, TimeUnit.SECONDS));
        assertEquals("POST application/x-www-form-urlencoded t=page+view&dp=%2Fa%26b%3Dc",
                received.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void passesOverRefusingAndFailingUrls() throws Exception {
        // Binds a free port and then closes it, so nothing listens there and a connection to it is
        // expected to be refused.
        ServerSocket socket = new ServerSocket(0);
        String closed = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        socket.close();

        BlockingQueue<Object> answers = send(new String[]{"k", "v"},
                new String[]{closed, base + "/fail", base + "/ok"});

        // The refused URL and the 500 answer are both passed over, so the first thing queued comes
        // from /ok.
        assertTrue(answers.poll(10, TimeUnit.SECONDS) instanceof byte[]);
        assertEquals("héllo", answers.poll(10, TimeUnit.SECONDS));
        assertEquals(base + "/ok", answers.poll(10, TimeUnit.SECONDS));
        // Only /ok records requests, so a size of 1 shows that /ok was reached exactly once.
        assertEquals(1, received.size());
    }
}
