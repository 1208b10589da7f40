/*
 * Stand-in for the HTTP client library's StringEntity (not available here): a text request body
 * with its content type and character set.
 */
package com.tssap.dtr.client.lib.protocol.entities;

import java.io.UnsupportedEncodingException;

public class StringEntity {

    private final String contentType;
    private final String charset;
    private final String content;

    public StringEntity(String contentType, String charset, String content) {
        this.contentType = contentType;
        this.charset = charset;
        this.content = content;
    }

    /** The Content-Type header value, e.g. "text/xml; charset=UTF-8". */
    public String getContentType() {
        return contentType + "; charset=" + charset;
    }

    /** The content encoded in the entity's character set. */
    public byte[] getBytes() throws UnsupportedEncodingException {
        return content.getBytes(charset);
    }
}
