/*
 * Stand-in for the ORB's remote-object support (no ORB runs here): remote objects are exported
 * by nothing (the engine's naming hands them out as proxies), and narrow is an instance check.
 * Chosen with the system property javax.rmi.CORBA.PortableRemoteObjectClass.
 */
package standin;

import java.rmi.Remote;

import javax.rmi.CORBA.PortableRemoteObjectDelegate;

public class RemoteObjectDelegate implements PortableRemoteObjectDelegate {

    public void exportObject(Remote obj) {
    }

    public Remote toStub(Remote obj) {
        return obj;
    }

    public void unexportObject(Remote obj) {
    }

    public Object narrow(Object obj, Class type) {
        if (obj != null && !type.isInstance(obj)) {
            throw new ClassCastException(obj.getClass().getName() + " is no " + type.getName());
        }
        return obj;
    }

    public void connect(Remote target, Remote source) {
    }
}
