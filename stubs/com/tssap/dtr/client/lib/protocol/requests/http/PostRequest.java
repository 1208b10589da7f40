/*
 * Stand-in for the HTTP client library's PostRequest (not available here): a POST to a path on the
 * connection's server.
 */
package com.tssap.dtr.client.lib.protocol.requests.http;

import com.tssap.dtr.client.lib.protocol.requests.RequestBase;

public class PostRequest extends RequestBase {

    public PostRequest(String path) {
        super("POST", path);
    }
}
