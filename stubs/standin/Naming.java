/*
 * Stand-in for the host engine's naming service (the engine is not available here). In the
 * engine it is a plain name-to-object table. Other programs reach it over a loopback socket
 * (host:port, user and password): objects that implement java.rmi.Remote travel as proxies whose
 * calls run in the engine, other values are copied.
 */
package standin;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.Remote;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;

/**
 * Keeps the engine's name-to-object table and serves it over a loopback socket. Each session first
 * checks admin.user and admin.password, then answers lookups and method calls. A java.rmi.Remote
 * result is replaced by a Ref, which the client turns into a dynamic proxy whose calls travel back
 * over the same connection. Exported objects live only in that session's list and are addressed by
 * their position in it.
 */
public class Naming {

    private final Map<String, Object> bindings = new ConcurrentHashMap<>();
    private ServerSocket server;

    // ---- the engine's own naming

    Object lookup(String name) throws NamingException {
        Object o = bindings.get(name);
        if (o == null) {
            throw new NameNotFoundException(name + " is not bound");
        }
        return o;
    }

    void rebind(String name, Object o) {
        bindings.put(name, o);
    }

    void unbind(String name, Object o) {
        bindings.remove(name, o);
    }

    /** A context over the engine's table. */
    Context context(Hashtable<?, ?> env) {
        return context(env, (method, args) -> {
            String name = args == null || args.length == 0 ? null : String.valueOf(args[0]);
            switch (method) {
                case "lookup":
                    return lookup(name);
                case "bind":
                    if (bindings.putIfAbsent(name, args[1]) != null) {
                        throw new NameAlreadyBoundException(name + " is bound");
                    }
                    return null;
                case "rebind":
                    rebind(name, args[1]);
                    return null;
                case "unbind":
                    bindings.remove(name);
                    return null;
                // Context also declares list, listBindings, rename, createSubcontext and other
                // methods; this stub answers every one of them with
                // OperationNotSupportedException.
                default:
                    throw new OperationNotSupportedException(method);
            }
        });
    }

    interface Op {
        Object call(String method, Object[] args) throws Throwable;
    }

    /** A Context whose lookup, bind, rebind and unbind go to the given operation. */
    static Context context(Hashtable<?, ?> env, Op op) {
        return (Context) Proxy.newProxyInstance(Naming.class.getClassLoader(), new Class<?>[] { Context.class },
                (proxy, m, args) -> {
                    switch (m.getName()) {
                        // close releases nothing here, since the proxy holds no connection or
                        // cache of its own.
                        case "close":
                            return null;
                        case "getEnvironment":
                            return env == null ? new Hashtable<>() : env.clone();
                        case "toString":
                            return "naming context";
                        default:
                            return op.call(m.getName(), args);
                    }
                });
    }

    // ---- the engine's side of remote naming

    /** What a client asks: a lookup (method null) or a call of a method on an exported object. */
    static class Request implements Serializable {
        static final long serialVersionUID = 1L;
        String name;
        int objectId;
        String method;
        Class<?>[] types;
        Object[] args;
    }

    /** An exported object as the client sees it. */
    static class Ref implements Serializable {
        static final long serialVersionUID = 1L;
        int objectId;
        Class<?>[] interfaces;
    }

    void serve(int port, Properties props) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    Thread c = new Thread(() -> session(s, props), "naming session");
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "naming server");
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return server.getLocalPort();
    }

    void close() {
        try {
            if (server != null) {
                server.close();
            }
        } catch (IOException e) {
            // closing anyway
        }
    }

    private void session(Socket s, Properties props) {
        List<Object> exported = new ArrayList<>();
        try (Socket socket = s;
                ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
                ObjectInputStream in = new ObjectInputStream(socket.getInputStream())) {
            String user = (String) in.readObject();
            String password = (String) in.readObject();
            boolean ok = props.getProperty("admin.user", "").equals(user)
                    && props.getProperty("admin.password", "").equals(password);
            out.writeObject(ok ? null : new AuthenticationException("User or password is wrong"));
            out.flush();
            while (ok) {
                Request r = (Request) in.readObject();
                Object result;
                boolean failed = false;
                try {
                    result = r.method == null ? lookup(r.name)
                            : invoke(exported.get(r.objectId), r.method, r.types, r.args);
                } catch (Throwable e) {
                    result = e;
                    failed = true;
                }
                if (result instanceof Remote) {
                    Ref ref = new Ref();
                    ref.objectId = exported.size();
                    ref.interfaces = remoteInterfaces(result.getClass());
                    exported.add(result);
                    result = ref;
                }
                out.reset();
                out.writeBoolean(failed);
                out.writeObject(result);
                out.flush();
            }
        } catch (IOException | ClassNotFoundException e) {
            // the client went away
        }
    }

    private static Object invoke(Object target, String method, Class<?>[] types, Object[] args) throws Throwable {
        Method m = target.getClass().getMethod(method, types);
        m.setAccessible(true);
        ClassLoader saved = Thread.currentThread().getContextClassLoader();
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        } finally {
            Thread.currentThread().setContextClassLoader(saved);
        }
    }

    private static Class<?>[] remoteInterfaces(Class<?> c) {
        List<Class<?>> l = new ArrayList<>();
        for (; c != null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) {
                if (Remote.class.isAssignableFrom(i) && !l.contains(i)) {
                    l.add(i);
                }
            }
        }
        return l.toArray(new Class<?>[0]);
    }

    // ---- the client's side

    /** A context that reaches the engine at host:port. */
    static Context remote(Hashtable<?, ?> env) throws NamingException {
        String url = String.valueOf(env.get(Context.PROVIDER_URL));
        int colon = url.lastIndexOf(':');
        Connection c;
        try {
            c = new Connection(url.substring(0, colon), Integer.parseInt(url.substring(colon + 1).trim()));
            c.out.writeObject(String.valueOf(env.get(Context.SECURITY_PRINCIPAL)));
            c.out.writeObject(String.valueOf(env.get(Context.SECURITY_CREDENTIALS)));
            c.out.flush();
            Object answer = c.in.readObject();
            if (answer instanceof NamingException) {
                c.socket.close();
                throw (NamingException) answer;
            }
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            CommunicationException ce = new CommunicationException("Cannot reach the engine at " + url);
            ce.setRootCause(e);
            throw ce;
        }
        return context(env, (method, args) -> {
            // A remote context here serves lookup only, so bind, rebind, unbind and every other
            // Context method throw OperationNotSupportedException.
            if (!method.equals("lookup")) {
                throw new OperationNotSupportedException(method);
            }
            Request r = new Request();
            r.name = String.valueOf(args[0]);
            return c.call(r);
        });
    }

    static class Connection {
        final Socket socket;
        final ObjectOutputStream out;
        final ObjectInputStream in;

        Connection(String host, int port) throws IOException {
            socket = new Socket(host, port);
            out = new ObjectOutputStream(socket.getOutputStream());
            in = new ObjectInputStream(socket.getInputStream());
        }

        synchronized Object call(Request r) throws Throwable {
            out.reset();
            out.writeObject(r);
            out.flush();
            boolean failed = in.readBoolean();
            Object result = in.readObject();
            if (failed) {
                throw (Throwable) result;
            }
            if (result instanceof Ref) {
                Ref ref = (Ref) result;
                InvocationHandler h = (proxy, m, args) -> {
                    if (m.getDeclaringClass() == Object.class) {
                        return m.getName().equals("equals") ? proxy == args[0]
                                : m.getName().equals("hashCode") ? System.identityHashCode(proxy)
                                : "remote object " + ref.objectId;
                    }
                    Request call = new Request();
                    call.objectId = ref.objectId;
                    call.method = m.getName();
                    call.types = m.getParameterTypes();
                    call.args = args;
                    return call(call);
                };
                return Proxy.newProxyInstance(Naming.class.getClassLoader(), ref.interfaces, h);
            }
            return result;
        }
    }
}
