/*
 * Stand-in for the HTTP client library's IResponse (not available here): the status line of the
 * server's answer.
 */
package com.tssap.dtr.client.lib.protocol;

public interface IResponse {

    /** The status code the server answered, e.g. 200 or 401. */
    int getStatus();

    /** The reason text of the server's status line, e.g. "Unauthorized". */
    String getStatusDescription();
}
