package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the feedback server at the path of url_enquiry: takes the multipart POST and
 * answers success 1 when name, email, subject and message all came, else success 0. It keeps the
 * fields of the last form it took.
 */
public final class FeedbackStub implements HttpHandler {
    static final String PATH = "/aboutus/feedback";
    private static final String[] FIELDS = {"name", "email", "subject", "message"};
    private static final Pattern PART = Pattern.compile("name=\"([^\"]+)\"[^\\r\\n]*\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n(.*?)\\r\\n--", Pattern.DOTALL);

    private volatile Map<String, String> lastForm;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            StubServer.sendJson(exchange, 405, answer(0));
            return;
        }
        Map<String, String> form = new HashMap<>();
        Matcher part = PART.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        while (part.find()) {
            form.put(part.group(1), part.group(2));
        }
        lastForm = form;
        int success = 1;
        for (String field : FIELDS) {
            if (form.get(field) == null || form.get(field).isEmpty()) {
                success = 0;
            }
        }
        StubServer.sendJson(exchange, 200, answer(success));
    }

    /**
     * The fields of the last form posted, or null before any.
     */
    public Map<String, String> lastForm() {
        return lastForm;
    }

    private static JsonObject answer(int success) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        return answer;
    }
}
