/*
 * Routes on the path after PATH and wraps every non-image answer as success 1 with the data under
 * content; search matches names case-insensitively and finds nothing for a missing or blank
 * keyword.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the Idukki backend: /keralaapp/public/admin/idukki/TYPE answers from idukki.json.
 * home_screen gives the categories and districts, emergancy_details the emergency contacts,
 * search?keyword= the entities of any type whose name holds the keyword, images/NAME a
 * placeholder picture, and any other known type its entities; an unknown type gets 404.
 */
final class BackendStub implements HttpHandler {
    static final String PATH = "/keralaapp/public/admin/idukki/";

    private final JsonObject data;
    private final byte[] placeholder;

    BackendStub(JsonObject data, byte[] placeholder) {
        this.data = data;
        this.placeholder = placeholder;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestURI().getPath().substring(PATH.length());
        JsonObject entities = data.getAsJsonObject("entities");
        if (type.startsWith("images/")) {
            StubServer.send(exchange, 200, "image/png", placeholder);
        } else if (type.equals("home_screen")) {
            JsonObject home = new JsonObject();
            home.add("categories", data.get("categories"));
            home.add("district", data.get("district"));
            answer(exchange, home);
        } else if (type.equals("emergancy_details")) {
            answer(exchange, data.get("emergency"));
        } else if (type.equals("search")) {
            answer(exchange, search(entities, StubServer.query(exchange).get("keyword")));
        } else if (entities.has(type)) {
            answer(exchange, entities.get(type));
        } else {
            JsonObject error = new JsonObject();
            error.addProperty("success", 0);
            error.addProperty("message", "Unknown type " + type);
            StubServer.sendJson(exchange, 404, error);
        }
    }

    private static JsonArray search(JsonObject entities, String keyword) {
        JsonArray found = new JsonArray();
        String wanted = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        for (Map.Entry<String, JsonElement> type : entities.entrySet()) {
            for (JsonElement entity : type.getValue().getAsJsonArray()) {
                String name = entity.getAsJsonObject().get("name").getAsString().toLowerCase(Locale.ROOT);
                if (!wanted.isEmpty() && name.contains(wanted)) {
                    found.add(entity);
                }
            }
        }
        return found;
    }

    private static void answer(HttpExchange exchange, JsonElement content) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("success", 1);
        body.add("content", content);
        StubServer.sendJson(exchange, 200, body);
    }
}
