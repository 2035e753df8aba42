package com.multi.dinesh.loadinggadidriverapp.gmaputils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Decodes a Google Directions reply: for each route, the points of every step's encoded
 * polyline, as maps with "lat" and "lng" strings.
 */
public class RouteDataParser
{
    /**
     * One list of points per route; routes read before a malformed part are kept, and a reply
     * without "routes" gives an empty list.
     */
    public List<List<HashMap<String, String>>> parse(JSONObject jObject)
    {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        try
        {
            JSONArray jRoutes = jObject.getJSONArray("routes");
            for (int i = 0; i < jRoutes.length(); i++)
            {
                List<HashMap<String, String>> path = new ArrayList<>();
                JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
                for (int j = 0; j < jLegs.length(); j++)
                {
                    JSONArray jSteps = jLegs.getJSONObject(j).getJSONArray("steps");
                    for (int k = 0; k < jSteps.length(); k++)
                    {
                        String polyline = jSteps.getJSONObject(k).getJSONObject("polyline").getString("points");
                        for (double[] point : decodePoly(polyline))
                        {
                            HashMap<String, String> hm = new HashMap<>();
                            hm.put("lat", Double.toString(point[0]));
                            hm.put("lng", Double.toString(point[1]));
                            path.add(hm);
                        }
                    }
                }
                routes.add(path);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return routes;
    }

    /**
     * Google's encoded polyline format: each value is a zig-zag signed delta in 1e-5 degrees,
     * written in 5-bit chunks offset by 63, with 0x20 marking that more chunks follow.
     */
    private List<double[]> decodePoly(String encoded)
    {
        List<double[]> poly = new ArrayList<>();
        int index = 0;
        int len = encoded.length();
        int lat = 0;
        int lng = 0;
        while (index < len)
        {
            int b;
            int shift = 0;
            int result = 0;
            do
            {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            lat += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

            shift = 0;
            result = 0;
            do
            {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            lng += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

            poly.add(new double[]{lat / 1E5, lng / 1E5});
        }
        return poly;
    }
}
