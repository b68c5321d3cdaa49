// Stand-in for the app's REST API server, which cannot be had here: a small JDK HTTP server that
// answers the app's /api/ endpoints from stubs/server/data.json. It is not part of the app.
package com.PeldaVia.stub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves the app's REST API from a JSON data file: the path in system property {@code stub.data},
 * by default {@code stubs/server/data.json} under the working directory. Every request needs the
 * header {@code API-KEY}. Users who sign up, or sign in by a provider for the first time, are kept
 * in memory only; the data file is never written.
 */
public final class StubServer {
    private static final String API_KEY = "peldavia-tv-android";
    private static final int PAGE_SIZE = 6;

    private final JsonObject data;
    private final HttpServer http;

    /** A status code and the JSON body to send with it. */
    private record Reply(int code, JsonElement body) {}

    private StubServer(int port) throws IOException {
        String file = System.getProperty("stub.data", "stubs/server/data.json");
        try (Reader in = Files.newBufferedReader(Paths.get(file), UTF_8)) {
            data = new JsonParser().parse(in).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/", this::handle);
        http.start();
    }

    /** Loads the data file afresh and listens on localhost at {@code port} (0 = any free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The port it listens on. */
    public int port() {
        return http.getAddress().getPort();
    }

    /** Stops listening at once. */
    public void stop() {
        http.stop(0);
    }

    /** The live data the answers come from; a test may change it before the app asks. */
    public JsonObject data() {
        return data;
    }

    /** Starts on port {@code args[0]}, else 8087, and keeps running. */
    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8087);
        System.out.println("Stub REST server on http://localhost:" + server.port() + "/api/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try (InputStream in = exchange.getRequestBody()) {
            Map<String, String> p = form(exchange.getRequestURI().getRawQuery());
            p.putAll(form(new String(in.readAllBytes(), UTF_8)));
            String path = exchange.getRequestURI().getPath().substring("/api/".length());
            reply = API_KEY.equals(exchange.getRequestHeaders().getFirst("API-KEY"))
                    ? route(exchange.getRequestMethod() + " " + path, p) : error(401, "Invalid API key");
        } catch (RuntimeException e) {
            reply = error(500, e.toString());
        }
        byte[] body = reply.body().toString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.code(), body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Answers {@code route} ("METHOD path-below-/api/") given the query and form parameters {@code p}. */
    private Reply route(String route, Map<String, String> p) {
        return switch (route) {
            case "GET config" -> ok(data.get("config"));
            case "POST login" -> login(p);
            case "POST signup" -> signup(p);
            case "POST password_reset" -> findUser("email", arg(p, "email")) == null
                    ? error(200, "No account with this email")
                    : ok(object("status", "success", "message", "We sent a reset link to " + arg(p, "email")));
            case "POST login/google" -> providerLogin(p, "google_uid");
            case "POST login/facebook" -> providerLogin(p, "facebook_uid");
            case "POST login/phone" -> phoneLogin(p);
            case "GET subscription/status" -> withUser(arg(p, "user_id"), this::subscription);
            case "GET subscription/packages" -> ok(data.get("packages"));
            case "GET user" -> withUser(arg(p, "id"), StubServer::userAnswer);
            case "GET tv" -> ok(page(titles("tv_channels", v -> true), p));
            case "GET movies" -> ok(page(videos("movies", arg(p, "genre_id")), p));
            case "GET series" -> ok(page(videos("series", arg(p, "genre_id")), p));
            case "GET wishlist" -> withUser(arg(p, "user_id"), u -> page(entries(u.getAsJsonArray("wishlist")), p));
            case "GET continue_watching" ->
                    withUser(arg(p, "user_id"), u -> entries(u.getAsJsonArray("continue_watching")));
            case "GET search/titles" -> ok(search(Map.of()));
            case "GET search" -> ok(search(p));
            default -> error(404, "Not found");
        };
    }

    private Reply login(Map<String, String> p) {
        JsonObject user = findUser("email", arg(p, "email"));
        if (user == null) {
            return error(200, "No account with this email");
        }
        return str(user, "password").equals(arg(p, "password")) ? ok(userAnswer(user)) : error(200, "Wrong password");
    }

    private Reply signup(Map<String, String> p) {
        for (String field : List.of("name", "email", "password")) {
            if (arg(p, field).isEmpty()) {
                return error(200, "Please enter your " + field);
            }
        }
        if (findUser("email", arg(p, "email")) != null) {
            return error(200, "This email is already registered");
        }
        return ok(userAnswer(newUser(arg(p, "name"), arg(p, "email"), arg(p, "password"), "", "")));
    }

    /** Google or Facebook sign-in: the user with that provider's uid, else with that email, else a new one. */
    private Reply providerLogin(Map<String, String> p, String uidField) {
        String uid = arg(p, "uid");
        String email = arg(p, "email");
        if (uid.isEmpty() && email.isEmpty()) {
            return error(200, "No account id or email given");
        }
        JsonObject user = findUser(uidField, uid);
        if (user == null) {
            user = findUser("email", email);
        }
        if (user == null) {
            String name = arg(p, "name").isEmpty() ? (email.isEmpty() ? uid : email) : arg(p, "name");
            user = newUser(name, email, "", arg(p, "phone"), arg(p, "image_url"));
            user.addProperty(uidField, uid);
        }
        return ok(userAnswer(user));
    }

    /** Phone sign-in: the user with that phone number, else a new one named by the number. */
    private Reply phoneLogin(Map<String, String> p) {
        String phone = arg(p, "phone");
        if (phone.isEmpty()) {
            return error(200, "No phone number given");
        }
        JsonObject user = findUser("phone", phone);
        return ok(userAnswer(user != null ? user : newUser(phone, arg(p, "email"), "", phone, "")));
    }

    /** Adds a user without provider uids or lists to the in-memory users and returns it. */
    private JsonObject newUser(String name, String email, String password, String phone, String imageUrl) {
        JsonArray users = data.getAsJsonArray("users");
        JsonObject user = object("id", "u" + (users.size() + 1), "name", name, "email", email, "password", password,
                "phone", phone, "image_url", imageUrl, "google_uid", "", "facebook_uid", "");
        user.add("wishlist", new JsonArray());
        user.add("continue_watching", new JsonArray());
        users.add(user);
        return user;
    }

    /** What {@code answer} gives for the user with {@code id}, or 404 if there is none. */
    private Reply withUser(String id, Function<JsonObject, JsonElement> answer) {
        JsonObject user = findUser("id", id);
        return user == null ? error(404, "Unknown user") : ok(answer.apply(user));
    }

    /** The user as the app takes it; a user without a picture has no image_url. */
    private static JsonObject userAnswer(JsonObject user) {
        String imageUrl = str(user, "image_url");
        return object("status", "success", "user_id", str(user, "id"), "name", str(user, "name"),
                "email", str(user, "email"), "image_url", imageUrl.isEmpty() ? null : imageUrl);
    }

    /** Active while the user's subscription expires today or later. */
    private JsonObject subscription(JsonObject user) {
        JsonObject sub = user.getAsJsonObject("subscription");
        if (sub == null) {
            return object("status", "inactive");
        }
        String expires = str(sub, "expire_date");
        JsonObject pkg = find(data.getAsJsonArray("packages"), "id", str(sub, "package_id"));
        return object("status", LocalDate.parse(expires).isBefore(LocalDate.now()) ? "inactive" : "active",
                "package_title", pkg == null ? null : str(pkg, "name"), "expire_date", expires);
    }

    /** The movies or series ({@code kind}) for the home grids, only those of {@code genreId} if it is set. */
    private JsonArray videos(String kind, String genreId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(kind)) {
            JsonObject v = e.getAsJsonObject();
            if (genreId.isEmpty() || v.getAsJsonArray("genres").contains(new JsonPrimitive(genreId))) {
                out.add(object("videos_id", str(v, "id"), "title", str(v, "title"),
                        "thumbnail_url", str(v, "image_url"), "poster_url", str(v, "image_url"),
                        "release", str(v, "year"), "description", str(v, "description"),
                        "runtime", str(v, "runtime"), "video_quality", str(v, "video_quality"),
                        "is_paid", str(v, "is_paid"), "is_tvseries", kind.equals("series") ? "1" : "0",
                        "rating", str(v, "rating"), "url", str(v, "url"), "genre", genreNames(v),
                        "episodes", str(v, "episodes"), "status", "1"));
            }
        }
        return out;
    }

    /** The wish-list or continue-watching entries for a list of movie and series ids. */
    private JsonArray entries(JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject movie = find(data.getAsJsonArray("movies"), "id", id.getAsString());
            JsonObject v = movie != null ? movie : find(data.getAsJsonArray("series"), "id", id.getAsString());
            if (v != null) {
                out.add(object("video_id", str(v, "id"), "title", str(v, "title"),
                        "thumbnail_url", str(v, "image_url"), "release", str(v, "year"),
                        "description", str(v, "description"), "runtime", str(v, "runtime"),
                        "video_quality", str(v, "video_quality"), "is_paid", str(v, "is_paid"),
                        "category", genreNames(v), "is_tvseries", movie != null ? "0" : "1"));
            }
        }
        return out;
    }

    /** Every movie, series and channel that matches the search parameters in {@code p} (none = all). */
    private JsonObject search(Map<String, String> p) {
        String q = arg(p, "q").toLowerCase(Locale.ROOT);
        String type = arg(p, "type");
        int from = number(arg(p, "range_from"), Integer.MIN_VALUE);
        int to = number(arg(p, "range_to"), Integer.MAX_VALUE);
        String genre = nonZero(arg(p, "genre_id"));
        String country = nonZero(arg(p, "country_id"));
        String category = nonZero(arg(p, "tv_category_id"));
        Predicate<JsonObject> none = v -> false;
        Predicate<JsonObject> titled = v -> str(v, "title").toLowerCase(Locale.ROOT).contains(q);
        Predicate<JsonObject> video = titled.and(v -> {
            int year = number(str(v, "year"), 0);
            return year >= from && year <= to && (country.isEmpty() || str(v, "country").equals(country))
                    && (genre.isEmpty() || v.getAsJsonArray("genres").contains(new JsonPrimitive(genre)));
        });
        Predicate<JsonObject> channel = titled.and(v -> category.isEmpty() || str(v, "category").equals(category));
        JsonObject out = new JsonObject();
        out.add("movies", titles("movies", type.isEmpty() || type.contains("movie") ? video : none));
        out.add("tv_series", titles("series", type.isEmpty() || type.contains("tvseries") ? video : none));
        out.add("tv_channels", titles("tv_channels", type.isEmpty() || type.contains("live") ? channel : none));
        return out;
    }

    /** Short entries of the {@code kind} items that pass {@code filter}; movies and series add date and runtime. */
    private JsonArray titles(String kind, Predicate<JsonObject> filter) {
        boolean video = !kind.equals("tv_channels");
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(kind)) {
            JsonObject v = e.getAsJsonObject();
            if (filter.test(v)) {
                out.add(object("id", str(v, "id"), "title", str(v, "title"), "image_url", str(v, "image_url"),
                        "release_date", video ? str(v, "year") : null, "runtime", video ? str(v, "runtime") : null,
                        "is_paid", str(v, "is_paid")));
            }
        }
        return out;
    }

    /** The genre names of a movie or series, joined with ", ". */
    private String genreNames(JsonObject video) {
        List<String> names = new ArrayList<>();
        for (JsonElement id : video.getAsJsonArray("genres")) {
            JsonObject genre = find(data.getAsJsonObject("config").getAsJsonArray("genres"), "id", id.getAsString());
            if (genre != null) {
                names.add(str(genre, "name"));
            }
        }
        return String.join(", ", names);
    }

    private JsonObject findUser(String field, String value) {
        return find(data.getAsJsonArray("users"), field, value);
    }

    /** The first object whose {@code field} equals {@code value}, ignoring case; none for an empty value. */
    private static JsonObject find(JsonArray items, String field, String value) {
        for (JsonElement e : items) {
            if (!value.isEmpty() && str(e.getAsJsonObject(), field).equalsIgnoreCase(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Page {@code p.page} (from 1; missing or invalid = 1) of {@code items}, {@value #PAGE_SIZE} to a page. */
    private static JsonArray page(JsonArray items, Map<String, String> p) {
        long first = (Math.max(1, number(arg(p, "page"), 1)) - 1L) * PAGE_SIZE;
        JsonArray out = new JsonArray();
        for (long i = first; i < Math.min(items.size(), first + PAGE_SIZE); i++) {
            out.add(items.get((int) i));
        }
        return out;
    }

    /** Decodes a query string or form body ({@code a=1&b=2}, UTF-8). */
    private static Map<String, String> form(String raw) {
        Map<String, String> out = new HashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                    URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), UTF_8));
        }
        return out;
    }

    private static String arg(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    /** {@code s} as a number, or {@code otherwise} if it is none. */
    private static int number(String s, int otherwise) {
        return s.matches("-?\\d{1,9}") ? Integer.parseInt(s) : otherwise;
    }

    /** A filter id, with "0" meaning none (""). */
    private static String nonZero(String id) {
        return id.equals("0") ? "" : id;
    }

    /** A string member, "" if it is absent or null. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** An object of string members from key, value pairs; null values are left out. */
    private static JsonObject object(String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                o.addProperty(pairs[i], pairs[i + 1]);
            }
        }
        return o;
    }

    private static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    /** An error answer; failed sign-ins are answered with HTTP 200, as the app expects. */
    private static Reply error(int code, String message) {
        return new Reply(code, object("status", "error", "message", message));
    }
}
