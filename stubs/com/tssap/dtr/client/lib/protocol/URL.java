/*
 * Stand-in for the HTTP client library's URL (not available here): an absolute http or https
 * address with a host, checked when it is made.
 */
package com.tssap.dtr.client.lib.protocol;

import java.net.MalformedURLException;

public class URL {

    private final java.net.URL url;

    /** Parses an absolute http or https address; no host or another protocol is refused. */
    public URL(String spec) throws MalformedURLException {
        url = new java.net.URL(spec);
        if (!url.getProtocol().equals("http") && !url.getProtocol().equals("https")) {
            throw new MalformedURLException("not an http or https address: " + spec);
        }
        if (url.getHost() == null || url.getHost().length() == 0) {
            throw new MalformedURLException("no host in " + spec);
        }
    }

    /** The path part, e.g. "/sld/cimom". */
    public String getPath() {
        return url.getPath();
    }

    public String toString() {
        return url.toString();
    }
}
