/*
 * Wraps an SLD service failure whose message is a localizable text, looked up by resource id
 * through the shared accessor; the shorter constructors delegate to the three-argument one,
 * passing null for the missing arguments or cause.
 */
package com.sap.sldserv.exception;

import com.sap.engine.frame.ServiceException;
import com.sap.localization.LocalizableTextFormatter;

/**
 * Service Exception for SLDService
 */
public class SldServiceException extends ServiceException {
	static final long serialVersionUID = 1172137684121402923L;

    public SldServiceException(Throwable rootCause) {
        super(rootCause);
    }

    public SldServiceException(String resurceId, Object[] args, Throwable cause) {
        super(new LocalizableTextFormatter(SldResourceAccessor.getInstance(), resurceId, args), cause);
    }

    public SldServiceException(String resurceId, Throwable cause) {
        this(resurceId, null, cause);
    }

    public SldServiceException(String resurceId, Object[] args) {
        this(resurceId, args, null);
    }

    public SldServiceException(String resourceId) {
        this(resourceId, null, null);
    }
}
