/*
 * Stand-in for the landscape directory server (not available here): a small HTTP server on
 * loopback. POST /sld/ds with the right Basic credentials stores the body as a file in a folder
 * and answers 200; POST /sld/cimom with the right credentials is the CIM clients' ping and answers
 * 200. Wrong or no credentials answer 401, another method 405, another path 404.
 * Usage: standin.LandscapeServer <port> <user> <password> <folder>   (port 0 takes a free one)
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;

public class LandscapeServer {

    private final int requestedPort;
    private final String authorization;
    private final File folder;
    private final AtomicInteger stored = new AtomicInteger();
    private HttpServer server;

    public LandscapeServer(int port, String user, String password, File folder) {
        this.requestedPort = port;
        this.authorization = "Basic " + Base64.getEncoder().encodeToString(
                (user + ":" + password).getBytes(StandardCharsets.UTF_8));
        this.folder = folder;
    }

    /** Binds the port on loopback (creating the folder if needed) and starts answering. */
    public void start() throws IOException {
        Files.createDirectories(folder.toPath());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        server.createContext("/sld/ds", ex -> answer(ex, "/sld/ds", true));
        server.createContext("/sld/cimom", ex -> answer(ex, "/sld/cimom", false));
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The port bound by start(). */
    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Where the bodies sent to /sld/ds are stored, one file each (ds-<n>.xml, in order). */
    public File getFolder() {
        return folder;
    }

    private void answer(HttpExchange ex, String path, boolean store) throws IOException {
        int status;
        try (InputStream in = ex.getRequestBody()) {
            byte[] body = in.readAllBytes();
            if (!ex.getRequestURI().getPath().equals(path)) {
                status = 404;
            } else if (!authorization.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"sld\"");
                status = 401;
            } else if (!ex.getRequestMethod().equals("POST")) {
                status = 405;
            } else {
                if (store) {
                    store(body);
                }
                status = 200;
            }
        }
        System.err.println("LandscapeServer: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        ex.sendResponseHeaders(status, -1);
        ex.close();
    }

    /** Writes the body to the next free ds-<n>.xml; files of an earlier run are kept. */
    private void store(byte[] body) throws IOException {
        while (true) {
            try {
                Files.write(new File(folder, "ds-" + stored.incrementAndGet() + ".xml").toPath(), body,
                        StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE);
                return;
            } catch (FileAlreadyExistsException e) {
                // taken by an earlier run: try the next number
            }
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 4) {
            System.err.println("usage: standin.LandscapeServer <port> <user> <password> <folder>");
            System.exit(2);
        }
        LandscapeServer server = new LandscapeServer(Integer.parseInt(args[0]), args[1], args[2], new File(args[3]));
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.err.println("LandscapeServer: listening on " + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + server.getPort() + ", storing into " + server.getFolder());
    }
}
