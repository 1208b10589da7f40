/*
 * Stand-in for the host engine's naming factory (the engine is not available here). Without a
 * provider URL it gives the running engine's own naming; with host:port, user and password it
 * reaches a running standin.Engine over a loopback socket.
 */
package com.sap.engine.services.jndi;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

public class InitialContextFactoryImpl implements InitialContextFactory {

    static {
        // the engine's remote objects: exported by nothing, narrowed by an instance check
        if (System.getProperty("javax.rmi.CORBA.PortableRemoteObjectClass") == null) {
            System.setProperty("javax.rmi.CORBA.PortableRemoteObjectClass", "standin.RemoteObjectDelegate");
        }
    }

    public Context getInitialContext(Hashtable<?, ?> env) throws NamingException {
        return standin.Engine.naming(env);
    }
}
