/*
 * Stand-in for the Baidu location service's address lookup, which the Baidu location SDK
 * stand-in (com.baidu.location.LocationClient) asks for the place of each fix:
 *   /geocoder?location=LAT,LNG   {"countryCode", "province", "city"} of the nearest city in the
 *                                weather stand-in's data (stubs/data/weather/cities.json).
 */
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public final class BaiduLocationHost implements StubServer.Host {

    @Override
    public StubServer.Response answer(StubServer.Request request) throws IOException {
        String location = request.params.get("location");
        if (!request.path.equals("/geocoder") || location == null || !location.contains(",")) {
            return StubServer.Response.notFound();
        }
        try {
            String[] position = location.split(",");
            JSONObject city = WeatherHost.nearest(Double.parseDouble(position[0]), Double.parseDouble(position[1]));
            return StubServer.Response.text("application/json", new JSONObject().put("countryCode", city.getString("country"))
                    .put("province", city.getString("state")).put("city", city.getString("city")).toString());
        } catch (JSONException | NumberFormatException e) {
            throw new IOException(e);
        }
    }
}
