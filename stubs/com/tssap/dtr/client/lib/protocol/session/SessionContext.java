/*
 * Stand-in for the HTTP client library's SessionContext (not available here): the user and password
 * of a session and the authenticator that sends them.
 */
package com.tssap.dtr.client.lib.protocol.session;

public class SessionContext {

    private final String user;
    private final String password;
    private BasicAuthenticator authenticator;

    public SessionContext(String user, String password) {
        this.user = user;
        this.password = password;
    }

    public void setAuthenticator(BasicAuthenticator authenticator) {
        this.authenticator = authenticator;
    }

    public BasicAuthenticator getAuthenticator() {
        return authenticator;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }
}
