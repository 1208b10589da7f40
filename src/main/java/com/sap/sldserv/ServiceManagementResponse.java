package com.sap.sldserv;

import java.io.Serializable;

/**
 * Answer of a management call such as doCollect: the result (false until set) and a message.
 */
public class ServiceManagementResponse implements Serializable {

    static final long serialVersionUID = 1L;

    private boolean result = false;
    private String message = "";

    public ServiceManagementResponse() {
    }

    public ServiceManagementResponse(boolean result) {
        this.result = result;
    }

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
