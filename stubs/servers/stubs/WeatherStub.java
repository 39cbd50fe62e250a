/*
 * Answers come from the stored city objects: weather and the lists drop each city's daily array
 * from a deep copy, and forecast/daily restamps the stored days at noon UTC on successive days
 * from today.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the OpenWeatherMap API, from the cities of cities.json: /data/2.5/weather gives the
 * city nearest to lat and lon, /forecast/daily that city's days from today, /find the cities
 * around lat and lon nearest first, and /group the cities whose ids are given.
 */
final class WeatherStub implements HttpHandler {
    static final String PATH = "/data/2.5/";

    private final List<JsonObject> cities = new ArrayList<>();

    WeatherStub(JsonObject data) {
        for (JsonElement city : data.getAsJsonArray("cities")) {
            cities.add(city.getAsJsonObject());
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring(PATH.length());
        Map<String, String> query = StubServer.query(exchange);
        try {
            // Only lat, lon and id are read, so the appid key, units and cnt never change the
            // answer, whereas OpenWeatherMap checks the key, converts units and limits the count.
            switch (call) {
                case "weather":
                    StubServer.sendJson(exchange, 200, report(byDistance(query).get(0)));
                    break;
                case "forecast/daily":
                    StubServer.sendJson(exchange, 200, daily(byDistance(query).get(0)));
                    break;
                case "find":
                    StubServer.sendJson(exchange, 200, list(byDistance(query)));
                    break;
                case "group":
                    StubServer.sendJson(exchange, 200, list(byIds(query.get("id"))));
                    break;
                default:
                    StubServer.sendJson(exchange, 404, error("404", "Internal error"));
            }
        } catch (RuntimeException e) {
            StubServer.sendJson(exchange, 400, error("400", "Nothing to geocode"));
        }
    }

    private List<JsonObject> byDistance(Map<String, String> query) {
        final double lat = Double.parseDouble(query.get("lat"));
        final double lon = Double.parseDouble(query.get("lon"));
        List<JsonObject> sorted = new ArrayList<>(cities);
        sorted.sort(Comparator.comparingDouble(city -> {
            JsonObject coord = city.getAsJsonObject("coord");
            double dLat = coord.get("lat").getAsDouble() - lat;
            double dLon = (coord.get("lon").getAsDouble() - lon) * Math.cos(Math.toRadians(lat));
            return dLat * dLat + dLon * dLon;
        }));
        return sorted;
    }

    private List<JsonObject> byIds(String ids) {
        List<JsonObject> found = new ArrayList<>();
        for (String id : ids.split(",")) {
            for (JsonObject city : cities) {
                if (city.get("id").getAsString().equals(id.trim())) {
                    found.add(city);
                }
            }
        }
        return found;
    }

    private static JsonObject report(JsonObject city) {
        JsonObject report = city.deepCopy();
        report.remove("daily");
        return report;
    }

    private static JsonObject list(List<JsonObject> cities) {
        JsonArray list = new JsonArray();
        for (JsonObject city : cities) {
            list.add(report(city));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("cnt", list.size());
        answer.add("list", list);
        return answer;
    }

    private static JsonObject daily(JsonObject city) {
        long today = LocalDate.now(ZoneOffset.UTC).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
        JsonArray days = new JsonArray();
        for (JsonElement element : city.getAsJsonArray("daily")) {
            JsonObject day = element.getAsJsonObject().deepCopy();
            day.addProperty("dt", today + days.size() * 86400L + 12 * 3600L);
            days.add(day);
        }
        JsonObject place = new JsonObject();
        place.add("id", city.get("id"));
        place.add("name", city.get("name"));
        place.add("coord", city.get("coord"));
        JsonObject answer = new JsonObject();
        answer.add("city", place);
        answer.addProperty("cnt", days.size());
        answer.add("list", days);
        return answer;
    }

    private static JsonObject error(String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("cod", code);
        error.addProperty("message", message);
        return error;
    }
}
