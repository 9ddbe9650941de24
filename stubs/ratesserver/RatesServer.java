/* Stand-in for the online euro exchange-rate service: a small local HTTP server on 127.0.0.1 that
 * answers every GET with the rates it was given, as {"base":"EUR","date":...,"rates":{...}}.
 * Runs outside Android too: java stubs/ratesserver/RatesServer.java 8089 USD=1.1 JPY=160 */
package ratesserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RatesServer {
    private final HttpServer server;
    private final Map<String, Double> rates;

    private RatesServer(HttpServer server, Map<String, Double> rates) {
        this.server = server;
        this.rates = rates;
    }

    /** Starts serving on 127.0.0.1 at the port (0 picks any free one); rates are units per euro. */
    public static RatesServer start(int port, Map<String, Double> rates) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        RatesServer ratesServer = new RatesServer(httpServer, new LinkedHashMap<>(rates));
        httpServer.createContext("/", ratesServer::handle);
        httpServer.start();
        return ratesServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Path and query are never read, so a base or symbols parameter, which the online service uses
     * to change the base or pick rates, has no effect here.
     */
    private void handle(HttpExchange exchange) throws IOException {
        // Today's date is always sent, while the online service gives the date of its last
        // published rates.
        StringBuilder json = new StringBuilder("{\"base\":\"EUR\",\"date\":\"" + LocalDate.now() + "\",\"rates\":{");
        for (Map.Entry<String, Double> rate : rates.entrySet()) {
            json.append(json.charAt(json.length() - 1) == '{' ? "" : ",");
            json.append('"').append(rate.getKey()).append("\":").append(rate.getValue());
        }
        byte[] body = json.append("}}").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Arguments: port, then CODE=rate pairs, e.g. 8089 USD=1.1 JPY=160. Serves until killed. */
    public static void main(String[] args) throws IOException {
        Map<String, Double> rates = new LinkedHashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=");
            rates.put(pair[0], Double.parseDouble(pair[1]));
        }
        RatesServer server = start(Integer.parseInt(args[0]), rates);
        System.out.println("Serving euro rates at http://127.0.0.1:" + server.getPort() + "/latest");
    }
}
