package com.sap.sldserv.data;

import com.sap.sldserv.J2EEData;
import com.sap.sldserv.exception.SldServiceException;

/**
 *  Interface for data providers.
 */
public interface IGetData {
    /**
     * Returns the data gotton by the provider.
     * @return J2EEData
     * @throws SldServiceException if an error occures
     */
    J2EEData getData() throws SldServiceException;

    /**
     * Returns the class name, for which this object provides instance data.
     * @return String
     */
    String getServedClassName();
}
