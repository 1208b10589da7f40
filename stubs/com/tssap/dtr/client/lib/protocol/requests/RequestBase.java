/*
 * Stand-in for the HTTP client library's RequestBase (not available here): an HTTP request with
 * method, path, headers and an optional body, performed on a Connection; the answer carries the
 * server's real status code and text.
 */
package com.tssap.dtr.client.lib.protocol.requests;

import com.tssap.dtr.client.lib.protocol.Connection;
import com.tssap.dtr.client.lib.protocol.IResponse;
import com.tssap.dtr.client.lib.protocol.entities.StringEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class RequestBase {

    private final String method;
    private final String path;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private StringEntity entity;

    protected RequestBase(String method, String path) {
        this.method = method;
        this.path = path;
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setRequestEntity(StringEntity entity) {
        this.entity = entity;
    }

    /** Sends the request over the connection and reads the whole answer. */
    public IResponse perform(Connection connection) throws IOException {
        HttpURLConnection conn = connection.open(path);
        try {
            conn.setRequestMethod(method);
            for (Map.Entry<String, String> h : headers.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            if (entity != null) {
                byte[] body = entity.getBytes();
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", entity.getContentType());
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            final int status = conn.getResponseCode();
            final String description = conn.getResponseMessage();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) {
                try (InputStream body = in) {
                    body.readAllBytes();
                }
            }
            return new IResponse() {
                public int getStatus() {
                    return status;
                }

                public String getStatusDescription() {
                    return description;
                }
            };
        } catch (IOException e) {
            conn.disconnect();
            throw e;
        }
    }
}
