/*
 * Stand-in for the ad server (an ad service, not rebuilt): a small HTTP server on this machine
 * that answers each request path with the file of that name in the folder it is started with
 * (no answer, 204, when there is none) and prints every request with its parameters.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdServer {
    private final File folder;
    private final HttpServer server;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public AdServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** The server's base address, ending with "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Answers the path with this text from now on. */
    public void answer(String path, String response) throws IOException {
        answer(path, response.getBytes(StandardCharsets.UTF_8));
    }

    /** Answers the path with these bytes from now on. */
    public void answer(String path, byte[] response) throws IOException {
        File file = new File(folder, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), response);
    }

    /** Every request so far, as "METHOD /path parameters". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        InputStream body = exchange.getRequestBody();
        String form = new String(body.readAllBytes(), StandardCharsets.UTF_8);
        String parameters = URLDecoder.decode((query == null ? "" : query) + (form.isEmpty() ? "" : " " + form), "UTF-8");
        String line = exchange.getRequestMethod() + " " + path + " " + parameters;
        requests.add(line);
        System.out.println("[ad server] " + line);
        File file = new File(folder, path.substring(1));
        if (path.length() > 1 && file.isFile()) {
            byte[] response = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, response.length);
            OutputStream out = exchange.getResponseBody();
            out.write(response);
            out.close();
        } else {
            exchange.sendResponseHeaders(204, -1);
        }
        exchange.close();
    }
}
