/*
 * Stand-in for the HTTP client library's BasicAuthenticator (not available here): HTTP Basic
 * authentication with the session's user and password, sent with every request.
 */
package com.tssap.dtr.client.lib.protocol.session;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class BasicAuthenticator {

    private final SessionContext sessionContext;

    public BasicAuthenticator(SessionContext sessionContext) {
        this.sessionContext = sessionContext;
    }

    /** The Authorization header value: "Basic " and base64 of "user:password". */
    public String getAuthorization() {
        String pair = sessionContext.getUser() + ":" + sessionContext.getPassword();
        return "Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8));
    }
}
