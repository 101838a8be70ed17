// Stand-in for the app's own backend, which can't be had here: the config mirrors, the API server
// they name and the code shop. It serves the files of its data folder, path for path (GET or POST
// /mock/getConfig answers data/mock/getConfig.json), with {self} replaced by its own
// address; anything else answers 404. Listens on 127.0.0.1 only.
// By hand: java stubs/server/mockserver/StandInServer.java [port, 0 = any free one] [data folder]
package mockserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class StandInServer {

    private final HttpServer server;
    private final Path dataDir;

    public StandInServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Path file = dataDir.resolve(exchange.getRequestURI().getPath().substring(1) + ".json");
        if (Files.isRegularFile(file)) {
            byte[] body = Files.readString(file).replace("{self}", getUrl()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path dataDir = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
        StandInServer server = new StandInServer(port, dataDir);
        System.out.println("Stand-in server listening on " + server.getUrl());
        System.out.println("Config mirror: " + server.getUrl() + "/resource/location_configV3");
    }
}
