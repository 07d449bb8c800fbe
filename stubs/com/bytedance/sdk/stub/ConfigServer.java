/*
 * Stand-in for the ad platform's config service (an ad service that can't be had here): an HTTP
 * server on loopback that answers each POSTed request {"slot_id", "sub_ad_type", "image_mode",
 * "preview_extra"} with {"code": 0, "msg", "data": config built from the request}, and a request
 * without a slot id with an error code and message.
 */
package com.bytedance.sdk.stub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigServer {

    public static final int CODE_NO_SLOT_ID = 40001;

    /**
     * Starts the server on a free loopback port; its address is http://127.0.0.1:PORT/config.
     */
    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/config", exchange -> {
            byte[] answer;
            int status = 200;
            try {
                JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String slotId = request.optString("slot_id");
                JSONObject response = new JSONObject();
                if (slotId.isEmpty()) {
                    response.put("code", CODE_NO_SLOT_ID).put("msg", "slot_id is missing");
                } else {
                    JSONObject config = new JSONObject()
                            .put("slot_id", slotId)
                            .put("ad_type", request.optString("sub_ad_type"))
                            .put("image_mode", request.optString("image_mode"))
                            .put("preview_extra", request.optString("preview_extra"))
                            .put("issued_at", System.currentTimeMillis());
                    response.put("code", 0).put("msg", "success").put("data", config);
                }
                answer = response.toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                status = 400;
                answer = e.toString().getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return server;
    }

}
