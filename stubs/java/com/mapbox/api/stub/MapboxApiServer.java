// Stand-in for the Mapbox web API (Directions and Geocoding places), which can't be reached from
// here: a small HTTP server on a free localhost port. start() points the system property
// mapbox.api.url, which the app's MapsService and the NavigationRoute stand-in read, at it.
package com.mapbox.api.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.api.directions.v5.models.DirectionsWaypoint;
import com.mapbox.api.directions.v5.models.RouteLeg;
import com.mapbox.core.constants.Constants;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.utils.PolylineUtils;
import com.mapbox.turf.TurfConstants;
import com.mapbox.turf.TurfMeasurement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class MapboxApiServer {
    public static final String SETTING = "mapbox.api.url";
    /** Speeds per routing profile, in metres per second. */
    private static final Map<String, Double> SPEEDS = Map.of("driving-traffic", 11.1, "driving", 13.9, "walking", 1.4, "cycling", 4.2);

    private final HttpServer server;
    private final List<String[]> places = new ArrayList<>();

    private MapboxApiServer() throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                MapboxApiServer.class.getResourceAsStream("/places.csv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.startsWith("#") && !line.isBlank()) {
                    String[] place = line.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)");
                    place[2] = place[2].replace("\"", "");
                    places.add(place);
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/directions/v5/", this::directions);
        server.createContext("/geocoding/v5/mapbox.places/", this::places);
    }

    /** Starts a server on a free localhost port and points the app's setting at it. */
    public static MapboxApiServer start() throws IOException {
        MapboxApiServer api = new MapboxApiServer();
        api.server.start();
        System.setProperty(SETTING, api.url());
        return api;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** GET directions/v5/mapbox/{profile}/{lon,lat;lon,lat...}: the straight route through the points. */
    private void directions(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String[] path = exchange.getRequestURI().getPath().split("/");
        // Any access_token value is accepted; the real API also answers 401 for a token it does
        // not recognise.
        if (query.get("access_token") == null) {
            error(exchange, 401, "Not Authorized - No Token");
            return;
        }
        if (path.length != 6 || !SPEEDS.containsKey(path[4])) {
            error(exchange, 404, "Profile not found");
            return;
        }
        List<Point> points = new ArrayList<>();
        for (String coordinate : path[5].split(";")) {
            String[] lonLat = coordinate.split(",");
            points.add(Point.fromLngLat(Double.parseDouble(lonLat[0]), Double.parseDouble(lonLat[1])));
        }
        if (points.size() < 2) {
            error(exchange, 422, "At least two coordinates are needed");
            return;
        }
        double speed = SPEEDS.get(path[4]);
        List<RouteLeg> legs = new ArrayList<>();
        List<DirectionsWaypoint> waypoints = new ArrayList<>();
        double distance = 0;
        for (int i = 0; i < points.size(); i++) {
            waypoints.add(DirectionsWaypoint.builder().name("")
                    .rawLocation(new double[]{points.get(i).longitude(), points.get(i).latitude()}).build());
            if (i > 0) {
                // The real Directions API follows roads and traffic, but here each leg is the
                // great-circle distance divided by a fixed profile speed, so 1000 m by driving
                // takes 1000 / 13.9 ≈ 71.9 s.
                double leg = TurfMeasurement.distance(points.get(i - 1), points.get(i), TurfConstants.UNIT_METERS);
                legs.add(RouteLeg.builder().distance(leg).duration(leg / speed).summary("").build());
                distance += leg;
            }
        }
        // The geometry is always precision-6 polyline, and there are no steps or waypoint names,
        // whatever geometries, steps or overview parameters the request sends; the real API's
        // default geometry has precision 5.
        DirectionsRoute route = DirectionsRoute.builder().distance(distance).duration(distance / speed)
                .geometry(PolylineUtils.encode(points, Constants.PRECISION_6)).weight(distance / speed)
                .weightName("duration").legs(legs).build();
        send(exchange, 200, DirectionsResponse.builder().code("Ok").uuid(UUID.randomUUID().toString())
                .routes(new ArrayList<>(List.of(route))).waypoints(waypoints).build().toJson());
    }

    /** GET geocoding/v5/mapbox.places/{category}.json: the places of that kind, nearest the proximity first. */
    private void places(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String path = exchange.getRequestURI().getPath();
        if (query.get("access_token") == null) {
            error(exchange, 401, "Not Authorized - No Token");
            return;
        }
        if (!path.endsWith(".json")) {
            error(exchange, 404, "Not Found");
            return;
        }
        // The real Geocoding API treats this segment as free search text, but here it must exactly
        // equal a category in places.csv after trimming and lowercasing.
        String category = path.substring(path.lastIndexOf('/') + 1, path.length() - 5).trim().toLowerCase();
        // The limit is not capped at 10 as it is in the real API.
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 5;
        List<String[]> found = new ArrayList<>();
        for (String[] place : places) {
            if (place[0].equals(category)) found.add(place);
        }
        if (query.containsKey("proximity")) {
            String[] lonLat = query.get("proximity").split(",");
            Point near = Point.fromLngLat(Double.parseDouble(lonLat[0]), Double.parseDouble(lonLat[1]));
            // The real API only biases results toward the proximity point, but here they are
            // strictly sorted by distance from it.
            found.sort(Comparator.comparingDouble(place -> TurfMeasurement.distance(near, point(place))));
        }
        JsonArray features = new JsonArray();
        for (String[] place : found.subList(0, Math.min(limit, found.size()))) {
            Point point = point(place);
            JsonArray center = new JsonArray();
            center.add(point.longitude());
            center.add(point.latitude());
            JsonObject feature = new JsonObject();
            feature.addProperty("type", "Feature");
            feature.addProperty("id", "poi." + places.indexOf(place));
            feature.addProperty("text", place[1]);
            feature.addProperty("place_name", place[1] + ", " + place[2]);
            feature.add("center", center);
            JsonObject geometry = new JsonObject();
            geometry.addProperty("type", "Point");
            geometry.add("coordinates", center);
            feature.add("geometry", geometry);
            JsonObject properties = new JsonObject();
            properties.addProperty("category", place[0]);
            feature.add("properties", properties);
            features.add(feature);
        }
        JsonObject collection = new JsonObject();
        collection.addProperty("type", "FeatureCollection");
        JsonArray queryWords = new JsonArray();
        queryWords.add(category);
        collection.add("query", queryWords);
        collection.add("features", features);
        send(exchange, 200, collection.toString());
    }

    private static Point point(String[] place) {
        return Point.fromLngLat(Double.parseDouble(place[3]), Double.parseDouble(place[4]));
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2) {
                    query.put(keyValue[0], URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void error(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        send(exchange, status, body.toString());
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
