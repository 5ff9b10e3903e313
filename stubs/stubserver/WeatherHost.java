/*
 * Stand-in for the weather web API that the app's LocationApi asks (the tree names no real one, so
 * the app uses the placeholder host weather.example). It answers from
 * stubs/data/weather/cities.json, which holds each city's place, sun times, current readings,
 * temperatures by hour of day and ten days of forecast:
 *   /api/cities?q=NAME                       the cities whose name starts with NAME;
 *   /api/weather?city=&state=&country=       one city's weather now, for the next 24 hours and the
 *                                            next 10 days (404 for an unknown city).
 * Dates run from the city's own clock; each reading is given in every unit the app shows, since
 * the app converts none itself. nearest() gives the city closest to a position.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

public final class WeatherHost implements StubServer.Host {
    private static final String DATA = "stubs/data/weather/cities.json";
    /** Lower bounds, in m/s, of Beaufort levels 1 to 12. */
    private static final double[] BEAUFORT = {0.3, 1.6, 3.4, 5.5, 8.0, 10.8, 13.9, 17.2, 20.8, 24.5, 28.5, 32.7};

    @Override
    public StubServer.Response answer(StubServer.Request request) throws IOException {
        try {
            if (request.path.equals("/api/cities")) {
                String name = param(request, "q").toLowerCase(Locale.ROOT);
                JSONArray found = new JSONArray();
                for (JSONObject city : cities()) {
                    if (!name.isEmpty() && city.getString("city").toLowerCase(Locale.ROOT).startsWith(name)) {
                        found.put(new JSONObject().put("city", city.getString("city"))
                                .put("state", city.getString("state")).put("country", city.getString("country")));
                    }
                }
                return json(new JSONObject().put("cities", found));
            }
            if (request.path.equals("/api/weather")) {
                for (JSONObject city : cities()) {
                    if (city.getString("city").equalsIgnoreCase(param(request, "city"))
                            && matches(city, "state", param(request, "state"))
                            && matches(city, "country", param(request, "country"))) {
                        return json(weather(city, ZonedDateTime.now(ZoneId.of(city.getString("zone")))));
                    }
                }
            }
            return StubServer.Response.notFound();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The city of the data file nearest to the position, by great-circle distance. */
    static JSONObject nearest(double lat, double lon) throws IOException, JSONException {
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JSONObject city : cities()) {
            double dLat = Math.toRadians(city.getDouble("lat") - lat);
            double dLon = Math.toRadians(city.getDouble("lon") - lon);
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(city.getDouble("lat"))) * Math.pow(Math.sin(dLon / 2), 2);
            if (a < best) {
                best = a;
                nearest = city;
            }
        }
        return nearest;
    }

    private static JSONObject weather(JSONObject city, ZonedDateTime now) throws JSONException {
        LocalDate today = now.toLocalDate();
        JSONArray hours = city.getJSONArray("hours");
        JSONArray days = city.getJSONArray("days");
        String sunrise = city.getString("sunrise");
        String sunset = city.getString("sunset");

        int tempC = hours.getInt(now.getHour());
        double windKmh = city.getDouble("windKmh");
        double windMs = windKmh / 3.6;
        int humidity = city.getInt("humidity");
        // apparent temperature from temperature, humidity (as vapour pressure, hPa) and wind
        double vapour = humidity / 100.0 * 6.105 * Math.exp(17.27 * tempC / (237.7 + tempC));
        int feelsC = (int) Math.round(tempC + 0.33 * vapour - 0.70 * windMs - 4.00);
        int level = 0;
        while (level < BEAUFORT.length && windMs >= BEAUFORT[level]) {
            level++;
        }
        JSONObject observation = new JSONObject()
                .put("conditions", conditions(city.getJSONArray("conditions")))
                .put("tempC", tempC).put("tempF", fahrenheit(tempC))
                .put("feelsLikeC", feelsC).put("feelsLikeF", fahrenheit(feelsC))
                .put("humidity", humidity).put("pressure", city.getInt("pressure")).put("uvIndex", city.getInt("uvIndex"))
                .put("windDirection", city.getString("windDirection")).put("windLevel", level)
                .put("windKmh", Math.round(windKmh)).put("windKts", Math.round(windKmh / 1.852))
                .put("windMph", Math.round(windKmh / 1.609344)).put("windMs", Math.round(windMs))
                .put("sunrise", today + " " + sunrise).put("sunset", today + " " + sunset)
                .put("nextSunrise", today.plusDays(1) + " " + sunrise).put("nextSunset", today.plusDays(1) + " " + sunset);

        JSONArray hourly = new JSONArray();
        ZonedDateTime hour = now.truncatedTo(ChronoUnit.HOURS);
        for (int i = 0; i < 24; i++, hour = hour.plusHours(1)) {
            String clock = String.format(Locale.ROOT, "%02d:00", hour.getHour());
            int temp = hours.getInt(hour.getHour());
            // one condition an hour: today's main one, then tomorrow's
            String key = hour.toLocalDate().equals(today) ? city.getJSONArray("conditions").getString(0)
                    : days.getJSONArray(1).getString(0);
            hourly.put(new JSONObject().put("time", hour.toLocalDate() + " " + clock).put("conditions", conditions(new JSONArray().put(key)))
                    .put("night", clock.compareTo(sunrise) < 0 || clock.compareTo(sunset) >= 0)
                    .put("tempC", temp).put("tempF", fahrenheit(temp)));
        }

        JSONArray daily = new JSONArray();
        for (int i = 0; i < days.length(); i++) {
            JSONArray day = days.getJSONArray(i);
            daily.put(new JSONObject().put("date", today.plusDays(i) + " 00:00:00")
                    .put("conditions", conditions(new JSONArray().put(day.getString(0))))
                    .put("maxC", day.getInt(1)).put("maxF", fahrenheit(day.getInt(1)))
                    .put("minC", day.getInt(2)).put("minF", fahrenheit(day.getInt(2))));
        }
        return new JSONObject().put("observation", observation).put("forecast24Hours", hourly).put("forecast10Days", daily);
    }

    /** The API's condition list: "rank:Phrase:key" entries, the main one first, comma separated. */
    private static String conditions(JSONArray keys) throws JSONException {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < keys.length(); i++) {
            String key = keys.getString(i);
            String phrase = key.replace('_', ' ');
            list.append(i == 0 ? "" : ",").append(i + 1).append(':')
                    .append(Character.toUpperCase(phrase.charAt(0))).append(phrase.substring(1)).append(':').append(key);
        }
        return list.toString();
    }

    private static int fahrenheit(int celsius) {
        return (int) Math.round(celsius * 9 / 5.0 + 32);
    }

    private static boolean matches(JSONObject city, String field, String asked) throws JSONException {
        return asked.isEmpty() || city.getString(field).equalsIgnoreCase(asked);
    }

    private static String param(StubServer.Request request, String name) {
        String value = request.params.get(name);
        return value == null ? "" : value.trim();
    }

    private static JSONObject[] cities() throws IOException, JSONException {
        JSONArray all = new JSONArray(new String(Files.readAllBytes(Paths.get(DATA)), "UTF-8"));
        JSONObject[] cities = new JSONObject[all.length()];
        for (int i = 0; i < cities.length; i++) {
            cities[i] = all.getJSONObject(i);
        }
        return cities;
    }

    private static StubServer.Response json(JSONObject body) {
        return StubServer.Response.text("application/json", body.toString());
    }
}
