package com.obmenia.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SDK's backend (login service and game server), which is not rebuilt here.
 * It reads the POSTed form and answers by "do": unlogin, get_gg (unread notices of a type) and log_report.
 * Run it by itself with a port: java -cp target/test-classes com.obmenia.stub.BackendStub 8080
 */
public class BackendStub {
    //上报的事件id
    public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
    //各类型的未读公告数
    public final Map<String, Integer> unread = new ConcurrentHashMap<>();
    private final HttpServer mServer;

    public BackendStub(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String reply;
        switch (String.valueOf(form.get("do"))) {
            case "unlogin":
                reply = "{}";
                break;
            case "get_gg":
                reply = "{\"nums\":" + unread.getOrDefault(form.get("type"), 0) + "}";
                break;
            case "log_report":
                reports.add(form.get("id"));
                reply = "{}";
                break;
            default:
                reply = null;
        }
        byte[] body = (reply == null ? "unknown do" : reply).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("backend stand-in at " + new BackendStub(Integer.parseInt(args[0])).url());
    }
}
