// Stand-in for the analytics server, which can't be had: takes the JSON arrays that UploadTask
// POSTs, prints each record and answers 200 (400 for a body that is not a JSON array).
// Run: java stubs/com/cocos/analytics/collector/AnalyticsCollector.java PORT
package com.cocos.analytics.collector;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnalyticsCollector {
    /** Every record received, in order. */
    public static final List<String> received = Collections.synchronizedList(new ArrayList<>());

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            int status = 400;
            if (body.startsWith("[") && body.endsWith("]")) {
                status = 200;
                for (String record : body.substring(1, body.length() - 1).split(",(?=\\{)")) {
                    if (!record.isEmpty()) {
                        received.add(record);
                        System.out.println("record: " + record);
                    }
                }
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("analytics collector on 127.0.0.1:" + args[0]);
    }
}
