/*
 * Stand-in for the Fira API server (tv.api.example) and the top-stories server of KurioApi
 * (kurio.api.example), which cannot be had here. A small HTTPS server on 127.0.0.1:443 with a
 * self-signed certificate (stub.p12) for both names; every answer is computed from the request and
 * the data file (stubs/data.json, or the file given as the first argument).
 *
 * Start: java -cp <gson jar> stubs/FiraStub.java [data file]   (from the project root, as root)
 * A section missing from the data file answers 503, an unknown action or movie 400/404.
 */
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalTime;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FiraStub {

    private static JsonObject data;

    public static void main(String[] args) throws Exception {
        String file = args.length > 0 ? args[0] : "stubs/data.json";
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();

        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/stub.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 16);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", FiraStub::handle);
        server.start();
        System.out.println("FiraStub listening on 127.0.0.1:443 with " + file);
    }

    private static void handle(HttpExchange exchange) {
        int status = 200;
        String body;
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/v2/top_stories")) {
                body = topStories(exchange.getRequestURI().getQuery());
            } else {
                JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                int action = request.get("action").getAsInt();
                JsonElement arg = request.get("arg");
                if (path.equals("/request.php") && action == 2) {
                    body = currentPrograms(arg.getAsJsonObject().getAsJsonArray("channels"));
                } else if (path.equals("/firamovie/request.php") && action == 2) {
                    body = movies();
                } else if (path.equals("/firamovie/request.php") && action == 3) {
                    body = movieDetail(arg.getAsJsonObject().get("url").getAsString());
                } else if (path.equals("/news/request.php") && action == 2) {
                    body = ok(section("news"));
                } else {
                    throw new StubError(400, "unknown action " + action + " on " + path);
                }
            }
        } catch (StubError e) {
            status = e.status;
            body = "{\"error\":1,\"message\":" + new Gson().toJson(e.getMessage()) + "}";
        } catch (Exception e) {
            status = 400;
            body = "{\"error\":1,\"message\":" + new Gson().toJson(String.valueOf(e)) + "}";
        }
        try {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            exchange.close();
        }
    }

    private static String ok(JsonElement payload) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", 0);
        answer.add("data", payload);
        return answer.toString();
    }

    private static JsonArray section(String name) throws StubError {
        if (!data.has(name)) {
            throw new StubError(503, "no " + name + " here");
        }
        return data.getAsJsonArray(name);
    }

    /** For each requested channel that the data knows: the program its schedule runs now. */
    private static String currentPrograms(JsonArray requested) throws StubError {
        JsonArray channels = section("channels");
        String now = LocalTime.now().toString().substring(0, 5);
        JsonArray result = new JsonArray();
        for (JsonElement wanted : requested) {
            int id = wanted.getAsJsonObject().get("id").getAsInt();
            for (JsonElement element : channels) {
                JsonObject channel = element.getAsJsonObject();
                if (channel.get("id").getAsInt() != id) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("channel", id);
                if (channel.has("name")) {
                    row.add("name", channel.get("name"));
                }
                // slots are [start, program], sorted by start; the last one runs until midnight
                JsonArray schedule = channel.getAsJsonArray("schedule");
                for (int i = 0; i < schedule.size(); i++) {
                    String start = schedule.get(i).getAsJsonArray().get(0).getAsString();
                    String end = i + 1 < schedule.size() ? schedule.get(i + 1).getAsJsonArray().get(0).getAsString() : "24:00";
                    if (start.compareTo(now) <= 0 && now.compareTo(end) < 0) {
                        row.add("program", schedule.get(i).getAsJsonArray().get(1));
                        row.addProperty("time", start + " - " + end);
                    }
                }
                result.add(row);
            }
        }
        return ok(result);
    }

    /** The movie list, each movie without its detail. */
    private static String movies() throws StubError {
        JsonArray result = new JsonArray();
        for (JsonElement element : section("movies")) {
            JsonObject movie = element.getAsJsonObject().deepCopy();
            movie.remove("info");
            result.add(movie);
        }
        return ok(result);
    }

    /** The detail of the movie whose detail url is asked. */
    private static String movieDetail(String url) throws StubError {
        for (JsonElement element : section("movies")) {
            JsonObject movie = element.getAsJsonObject();
            if (movie.has("detail") && movie.get("detail").getAsString().equals(url)) {
                return ok(movie.get("info"));
            }
        }
        throw new StubError(404, "no movie at " + url);
    }

    /** At most count stories, count from the query (count=N), 10 when absent. */
    private static String topStories(String query) throws StubError {
        int count = 10;
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("count=")) {
                    count = Integer.parseInt(pair.substring(6));
                }
            }
        }
        JsonArray news = section("news");
        JsonArray result = new JsonArray();
        for (int i = 0; i < news.size() && i < count; i++) {
            result.add(news.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("data", result);
        return answer.toString();
    }

    private static class StubError extends Exception {
        final int status;

        StubError(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
