/*
 * Stand-in for Parse Server (tests and the start command only). The real one (npm parse-server) keeps its data in
 * MongoDB, which no registry here serves. This one keeps everything in memory and answers the REST requests that the
 * real Parse Android client 1.17.3 sends for this app: objects, queries, batch, users, sessions and files.
 */
package parseserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * An in-memory Parse REST server at http://localhost:PORT/parse/. Start it, seed and read it through {@link #call} (or
 * read the public maps while holding its lock), stop it. ACLs and class-level permissions are stored, not enforced.
 */
public class ParseStandInServer {
    public final String applicationId;
    public final int port;
    HttpServer http;
    /** className -> objectId -> the object as Parse's REST API shows it (ops applied, relations as placeholders). */
    public final Map<String, Map<String, JSONObject>> classes = new HashMap<>();
    /** "Class/objectId/key" -> the relation's members as "Class/objectId". */
    public final Map<String, Set<String>> relations = new HashMap<>();
    /** "Class/key" -> the class a relation field points to (the schema, as far as relations need one). */
    final Map<String, String> relationTargets = new HashMap<>();
    final Map<String, String> passwords = new HashMap<>(); // user objectId -> password
    final Map<String, String> sessions = new HashMap<>(); // session token -> user objectId
    final Map<String, byte[]> files = new HashMap<>(); // stored name -> bytes
    final Random random = new Random();
    long lastTime;
    int status;

    /** A Parse error: HTTP status, Parse code and message. */
    public static class Failure extends RuntimeException {
        public final int status, code;

        public Failure(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    ParseStandInServer(int port, String applicationId) {
        this.port = port;
        this.applicationId = applicationId;
    }

    /** Starts a server with no data on localhost:port that accepts requests for this application id. */
    public static ParseStandInServer start(int port, String applicationId) throws IOException {
        ParseStandInServer server = new ParseStandInServer(port, applicationId);
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/parse/", server::exchange);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    void exchange(HttpExchange x) throws IOException {
        byte[] out;
        int code;
        String type = "application/json";
        try {
            String path = x.getRequestURI().getRawPath().substring("/parse".length());
            byte[] in = x.getRequestBody().readAllBytes();
            String host = x.getRequestHeaders().getFirst("Host");
            if (x.getRequestMethod().equals("GET") && path.startsWith("/files/")) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                synchronized (this) {
                    out = files.get(name);
                }
                if (out == null) throw new Failure(404, 0, "File not found.");
                // Every file comes back as application/octet-stream here; Parse Server sets the
                // Content-Type from the file name's extension.
                type = "application/octet-stream";
                code = 200;
            } else if (!applicationId.equals(x.getRequestHeaders().getFirst("X-Parse-Application-Id"))) {
                throw new Failure(403, 0, "unauthorized");
            } else if (x.getRequestMethod().equals("POST") && path.startsWith("/files/")) {
                String name = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + "_" + path.substring(7);
                synchronized (this) {
                    files.put(name, in);
                }
                code = 201;
                String url = "http://" + (host != null ? host : "localhost:" + port) + "/parse/files/" + applicationId + "/" + name;
                out = new JSONObject().put("name", name).put("url", url).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                JSONObject params = in.length > 0 ? new JSONObject(new String(in, StandardCharsets.UTF_8)) : new JSONObject();
                String query = x.getRequestURI().getRawQuery();
                for (String pair : query != null ? query.split("&") : new String[0]) {
                    String[] kv = pair.split("=", 2);
                    params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
                String method = params.has("_method") ? (String) params.remove("_method") : x.getRequestMethod();
                synchronized (this) {
                    status = 200;
                    out = call(method, path, x.getRequestHeaders().getFirst("X-Parse-Session-Token"), params).toString()
                            .getBytes(StandardCharsets.UTF_8);
                    code = status;
                }
            }
        } catch (Failure f) {
            code = f.status;
            out = error(f).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException | RuntimeException e) {
            code = 400;
            out = error(new Failure(400, 107, "invalid JSON: " + e)).toString().getBytes(StandardCharsets.UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, out.length);
        try (OutputStream body = x.getResponseBody()) {
            body.write(out);
        }
    }

    static JSONObject error(Failure f) {
        JSONObject error = new JSONObject();
        try {
            if (f.code != 0) error.put("code", f.code);
            return error.put("error", f.getMessage());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs one REST request, e.g. call("POST", "/classes/Accpet", null, fields) to seed an object. path is relative to
     * /parse; params are the JSON body or the query parameters (where, order, limit, skip, count, ...).
     */
    public synchronized Object call(String method, String path, String sessionToken, JSONObject params) throws JSONException {
        String userId = sessionToken != null ? sessions.get(sessionToken) : null;
        if (sessionToken != null && userId == null) throw new Failure(400, 209, "Invalid session token");
        String[] s = path.substring(1).split("/");
        if (s[0].equals("login")) {
            for (JSONObject user : table("_User").values()) {
                if (user.getString("username").equals(params.optString("username"))
                        && params.optString("password").equals(passwords.get(user.getString("objectId")))) {
                    return copy(user).put("sessionToken", newSession(user.getString("objectId")));
                }
            }
            throw new Failure(404, 101, "Invalid username/password.");
        } else if (s[0].equals("logout")) {
            sessions.remove(sessionToken);
            return new JSONObject();
        } else if (s[0].equals("batch")) {
            JSONArray requests = params.getJSONArray("requests"), results = new JSONArray();
            for (int i = 0; i < requests.length(); i++) {
                JSONObject r = requests.getJSONObject(i);
                try {
                    JSONObject body = r.optJSONObject("body");
                    Object result = call(r.getString("method"), r.getString("path").replaceFirst("^/parse/", "/"),
                            sessionToken, body != null ? body : new JSONObject());
                    results.put(new JSONObject().put("success", result));
                } catch (Failure f) {
                    results.put(new JSONObject().put("error", error(f)));
                }
            }
            status = 200;
            return results;
        } else if (s[0].equals("users") && s.length == 2 && s[1].equals("me")) {
            if (userId == null) throw new Failure(400, 209, "Invalid session token");
            return copy(table("_User").get(userId)).put("sessionToken", sessionToken);
        } else if (s[0].equals("users") || s[0].equals("classes") && s.length > 1) {
            String className = s[0].equals("users") ? "_User" : s[1];
            String id = s.length > (s[0].equals("users") ? 1 : 2) ? s[s.length - 1] : null;
            if (id == null) return method.equals("GET") ? find(className, params) : create(className, params);
            JSONObject object = table(className).get(id);
            if (object == null) throw new Failure(404, 101, "Object not found.");
            if (method.equals("GET")) return copy(object);
            if (method.equals("DELETE")) {
                table(className).remove(id);
                relations.keySet().removeIf(k -> k.startsWith(className + "/" + id + "/"));
                return new JSONObject();
            }
            apply(className, object, params);
            return new JSONObject().put("updatedAt", object.getString("updatedAt"));
        }
        // Only login, logout, batch, users and classes are routed here; other Parse Server routes
        // such as /functions, /config, /schemas or /sessions answer 404.
        throw new Failure(404, 0, "Cannot " + method + " " + path);
    }

    Map<String, JSONObject> table(String className) {
        return classes.computeIfAbsent(className, c -> new LinkedHashMap<>());
    }

    String newSession(String userId) {
        // Tokens here never expire and live only in this map; Parse Server keeps them as _Session
        // objects with an expiresAt date.
        String token = "r:" + Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(token, userId);
        return token;
    }

    /** A fresh timestamp, always later than the one before, so createdAt orders rows as they were made. */
    String now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(lastTime));
    }

    JSONObject create(String className, JSONObject params) throws JSONException {
        String id = "";
        while (id.length() < 10) id += "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(random.nextInt(62));
        JSONObject object = new JSONObject().put("objectId", id).put("createdAt", now());
        JSONObject result = new JSONObject().put("objectId", id).put("createdAt", object.getString("createdAt"));
        if (className.equals("_User")) {
            if (params.optString("username").isEmpty()) throw new Failure(400, 200, "bad or missing username");
            if (params.optString("password").isEmpty()) throw new Failure(400, 201, "password is required");
            // Only the username is checked for duplicates; Parse Server also rejects a taken email
            // with code 203.
            for (JSONObject user : table("_User").values()) {
                if (user.getString("username").equals(params.getString("username"))) {
                    throw new Failure(400, 202, "Account already exists for this username.");
                }
            }
            result.put("sessionToken", newSession(id));
        }
        // apply stamps updatedAt with a second now(), so a new object's updatedAt is at least 1 ms
        // after its createdAt; Parse Server gives both the same time.
        apply(className, object, params);
        table(className).put(id, object);
        status = 201;
        return result;
    }

    /** Writes the fields and field operations (Parse's __op encoding) of a create or update into object. */
    void apply(String className, JSONObject object, JSONObject params) throws JSONException {
        String id = object.getString("objectId");
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (className.equals("_User") && key.equals("password")) {
                passwords.put(id, (String) value);
            } else if (value instanceof JSONObject && ((JSONObject) value).has("__op")) {
                JSONObject op = (JSONObject) value;
                JSONArray ops = op.getString("__op").equals("Batch") ? op.getJSONArray("ops") : new JSONArray().put(op);
                for (int i = 0; i < ops.length(); i++) {
                    operate(className, object, key, ops.getJSONObject(i));
                }
            } else {
                object.put(key, value);
            }
        }
        object.put("updatedAt", now());
    }

    void operate(String className, JSONObject object, String key, JSONObject op) throws JSONException {
        String name = op.getString("__op");
        JSONArray objects = op.optJSONArray("objects");
        switch (name) {
            case "Delete":
                object.remove(key);
                break;
            case "Increment":
                double sum = object.optDouble(key, 0) + op.getDouble("amount");
                object.put(key, sum == Math.rint(sum) ? (Object) (long) sum : (Object) sum);
                break;
            case "Add":
            case "AddUnique":
            case "Remove":
                JSONArray list = object.optJSONArray(key), next = new JSONArray();
                for (int i = 0; list != null && i < list.length(); i++) {
                    if (!name.equals("Remove") || !contains(objects, list.get(i))) next.put(list.get(i));
                }
                for (int i = 0; !name.equals("Remove") && i < objects.length(); i++) {
                    if (name.equals("Add") || !contains(next, objects.get(i))) next.put(objects.get(i));
                }
                object.put(key, next);
                break;
            case "AddRelation":
            case "RemoveRelation":
                String relation = className + "/" + object.getString("objectId") + "/" + key;
                Set<String> members = relations.computeIfAbsent(relation, k -> new HashSet<>());
                for (int i = 0; i < objects.length(); i++) {
                    String member = pointer(objects.getJSONObject(i)), target = objects.getJSONObject(i).getString("className");
                    if (name.equals("AddRelation")) members.add(member); else members.remove(member);
                    relationTargets.put(className + "/" + key, target);
                    object.put(key, new JSONObject().put("__type", "Relation").put("className", target));
                }
                break;
            default:
                throw new Failure(400, 111, "unknown operation " + name);
        }
    }

    static String pointer(JSONObject p) throws JSONException {
        return p.getString("className") + "/" + p.getString("objectId");
    }

    static JSONObject copy(JSONObject o) throws JSONException {
        return new JSONObject(o.toString());
    }

    /** Two JSON values as Parse compares them: numbers by value, pointers by class and id, dates by instant. */
    static boolean same(Object a, Object b) throws JSONException {
        if (a instanceof Number && b instanceof Number) return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        return a != null && b != null && sortKey(a).equals(sortKey(b));
    }

    static Object sortKey(Object v) throws JSONException {
        if (v instanceof JSONObject && "Pointer".equals(((JSONObject) v).optString("__type"))) return pointer((JSONObject) v);
        if (v instanceof JSONObject && "Date".equals(((JSONObject) v).optString("__type"))) return ((JSONObject) v).getString("iso");
        return v instanceof Number || v instanceof String ? v : String.valueOf(v);
    }

    static boolean contains(JSONArray array, Object value) throws JSONException {
        for (int i = 0; i < array.length(); i++) if (same(array.get(i), value)) return true;
        return false;
    }

    /** A query: where constraints, $nearSphere distance order, order, count, skip and limit. */
    JSONObject find(String className, JSONObject params) throws JSONException {
        // The include and keys parameters are ignored here, so pointers always come back as bare
        // pointers and every field is returned, unlike Parse Server.
        JSONObject response = new JSONObject();
        Object w = params.opt("where");
        JSONObject where = w == null ? new JSONObject() : w instanceof JSONObject ? (JSONObject) w : new JSONObject(w.toString());
        String target = relationTargets.get(className + "/" + params.optString("redirectClassNameForKey"));
        if (target != null) { // a relation's query whose target class the client does not know: the schema has it
            className = target;
            response.put("className", target);
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject object : table(className).values()) {
            if (matches(className, object, where)) rows.add(object);
        }
        for (String key : where.keySet()) {
            JSONObject near = where.optJSONObject(key) != null ? where.getJSONObject(key).optJSONObject("$nearSphere") : null;
            if (near != null) rows.sort(Comparator.comparingDouble(o -> radians(o.optJSONObject(key), near)));
        }
        Comparator<JSONObject> byOrder = (a, b) -> 0;
        for (String key : params.optString("order").split(",")) {
            String field = key.replaceFirst("^-", "");
            Comparator<JSONObject> byField = (a, b) -> compare(a.opt(field), b.opt(field));
            byOrder = byOrder.thenComparing(key.startsWith("-") ? byField.reversed() : byField);
        }
        rows.sort(byOrder);
        if (params.optString("count").equals("1")) response.put("count", rows.size());
        int skip = Integer.parseInt(params.optString("skip", "0")), limit = Integer.parseInt(params.optString("limit", "100"));
        JSONArray results = new JSONArray();
        for (int i = skip; i < rows.size() && i < skip + limit; i++) results.put(copy(rows.get(i)));
        return response.put("results", results);
    }

    static int compare(Object a, Object b) {
        try {
            if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
            Object x = sortKey(a), y = sortKey(b);
            if (x instanceof Number && y instanceof Number) return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
            return x.toString().compareTo(y.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The angle between two GeoPoints in radians (Parse's $maxDistance unit); a missing point is infinitely far. */
    static double radians(JSONObject a, JSONObject b) {
        if (a == null || b == null || !"GeoPoint".equals(a.optString("__type"))) return Double.POSITIVE_INFINITY;
        double lat1 = Math.toRadians(a.optDouble("latitude")), lat2 = Math.toRadians(b.optDouble("latitude"));
        double dLat = lat2 - lat1, dLon = Math.toRadians(b.optDouble("longitude") - a.optDouble("longitude"));
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /**
     * Only equality, array membership, $regex, $nearSphere with $maxDistance and $relatedTo are
     * understood here: operators such as $lt, $in, $exists or $ne fail with code 102, and a
     * top-level $or or $and is compared as a plain field and so matches nothing, while Parse
     * Server supports them all.
     */
    boolean matches(String className, JSONObject object, JSONObject where) throws JSONException {
        for (String key : where.keySet()) {
            Object constraint = where.get(key);
            Object value = object.opt(key);
            if (key.equals("$relatedTo")) {
                JSONObject related = (JSONObject) constraint;
                Set<String> members = relations.get(pointer(related.getJSONObject("object")) + "/" + related.getString("key"));
                if (members == null || !members.contains(className + "/" + object.getString("objectId"))) return false;
            } else if (constraint instanceof JSONObject && !((JSONObject) constraint).has("__type")) {
                JSONObject ops = (JSONObject) constraint;
                for (String op : ops.keySet()) {
                    if (op.equals("$regex")) {
                        String options = ops.optString("$options");
                        int flags = (options.contains("i") ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0)
                                | (options.contains("m") ? Pattern.MULTILINE : 0) | (options.contains("s") ? Pattern.DOTALL : 0)
                                | (options.contains("x") ? Pattern.COMMENTS : 0);
                        Pattern pattern = Pattern.compile(ops.getString("$regex"), flags);
                        JSONArray values = value instanceof JSONArray ? (JSONArray) value : new JSONArray(Collections.singletonList(value));
                        boolean found = false;
                        for (int i = 0; i < values.length(); i++) {
                            found |= values.get(i) instanceof String && pattern.matcher((String) values.get(i)).find();
                        }
                        if (!found) return false;
                    } else if (op.equals("$nearSphere")) {
                        double distance = radians(object.optJSONObject(key), ops.getJSONObject(op));
                        if (distance == Double.POSITIVE_INFINITY || distance > ops.optDouble("$maxDistance", Math.PI)) return false;
                    } else if (!op.equals("$options") && !op.equals("$maxDistance")) {
                        throw new Failure(400, 102, "bad constraint: " + op);
                    }
                }
            } else if (!same(value, constraint) && !(value instanceof JSONArray && contains((JSONArray) value, constraint))) {
                return false;
            }
        }
        return true;
    }
}
