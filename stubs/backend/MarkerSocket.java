/*
 * Stands in for the interactive markers server (socket.io 1.x) that the player details screen
 * listens to. The app connects to the socket URL of its settings, emits "subscribe" with the room
 * name "media_<program marker id>", then listens for "create marker", "update marker",
 * "delete marker", "create program", "update program" and "delete program", each carrying one JSON
 * object (snake_case keys: a marker has "id" and "program_id", a program has "id").
 *
 * Served by netty-socketio on 127.0.0.1 at a port of its own, long polling only, so the client never
 * tries a websocket upgrade. The app reaches it through the HTTP proxy of Backend: requests whose
 * path starts with /socket.io/ are forwarded here whatever their host.
 */
package backend;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.corundumstudio.socketio.listener.DataListener;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.URL;
import java.util.List;
import java.util.Map;

final class MarkerSocket {

    private final SocketIOServer server;
    private final int port;

    MarkerSocket() throws IOException {
        ServerSocket probe = new ServerSocket(0);
        port = probe.getLocalPort();
        probe.close();

        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setTransports(Transport.POLLING);
        config.setBossThreads(1);
        config.setWorkerThreads(2);
        server = new SocketIOServer(config);
        server.addEventListener("subscribe", String.class, new DataListener<String>() {
            @Override
            public void onData(SocketIOClient client, String room, AckRequest ackRequest) {
                client.joinRoom(room);
            }
        });
        server.start();
    }

    int port() {
        return port;
    }

    void stop() {
        server.stop();
    }

    /** Sends event with the JSON object payload to every client subscribed to "media_<mediaId>". */
    void send(String mediaId, String event, String jsonObject) throws IOException {
        Map<?, ?> payload = new ObjectMapper().readValue(jsonObject, Map.class);
        server.getRoomOperations("media_" + mediaId).sendEvent(event, payload);
    }

    int subscribers(String mediaId) {
        return server.getRoomOperations("media_" + mediaId).getClients().size();
    }

    /** Hands one proxied polling request to the socket.io server and its answer back. */
    void forward(HttpExchange exchange) throws IOException {
        String target = "http://127.0.0.1:" + port + exchange.getRequestURI().getRawPath()
                + (exchange.getRequestURI().getRawQuery() == null ? "" : "?" + exchange.getRequestURI().getRawQuery());
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection(Proxy.NO_PROXY);
        connection.setRequestMethod(exchange.getRequestMethod());
        connection.setReadTimeout(120000);
        for (String name : new String[]{"Content-Type", "Cookie", "Origin"}) {
            String value = exchange.getRequestHeaders().getFirst(name);
            if (value != null) {
                connection.setRequestProperty(name, value);
            }
        }
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length > 0) {
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
        }
        int code = connection.getResponseCode();
        InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        byte[] answer = in == null ? new byte[0] : readAll(in);
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            String name = header.getKey();
            if (name != null && (name.equalsIgnoreCase("Content-Type") || name.equalsIgnoreCase("Set-Cookie"))) {
                exchange.getResponseHeaders().put(name, header.getValue());
            }
        }
        connection.disconnect();
        Backend.send(exchange, code, answer);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
