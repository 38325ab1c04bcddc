// Stand-in for the Quimera server: java stubs/QuimeraServer.java PORT CONFIG_JSON
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.CopyOnWriteArrayList;

public class QuimeraServer {
    volatile String config;
    final CopyOnWriteArrayList<String> purchases = new CopyOnWriteArrayList<>();
    final HttpServer server;

    QuimeraServer(int port, String config) throws Exception {
        this.config = config;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            System.out.println(request + " " + body);
            String answer = "";
            switch (request) {
                case "GET /config": answer = this.config; break;
                case "POST /config": this.config = body; break;
                case "POST /purchase": purchases.add(body);
            }
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(answer.getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
    }

    public static void main(String[] args) throws Exception {
        new QuimeraServer(Integer.parseInt(args[0]), args[1]);
    }
}
