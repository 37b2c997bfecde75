package com.tornelor.fast.utils;

import org.json.JSONObject;

/**
 * Holds the app's static data, one JSON document, and reads its elements by dotted path, such as
 * "FirebaseRemoteConfig.Values".
 */
public class StaticHelper {

    private static JSONObject data;

    /**
     * Hands in the app's static data.
     *
     * @param json the static JSON document
     */
    public static void setData(JSONObject json) {
        data = json;
    }

    /**
     * Gets the object at a dotted path.
     *
     * @param path the names of the nested objects, joined by dots
     * @return the object, or null when a step is absent or not an object, or no data was handed in
     */
    public static JSONObject getObjectElement(String path) {
        JSONObject element = data;
        for (String step : path.split("\\.")) {
            if (element == null) {
                return null;
            }
            element = element.optJSONObject(step);
        }
        return element;
    }

    /**
     * Gets the boolean at a dotted path.
     *
     * @param path the names of the nested objects and of the boolean, joined by dots
     * @return the boolean, or false when it is absent or no data was handed in
     */
    public static boolean getBooleanElement(String path) {
        int dot = path.lastIndexOf('.');
        JSONObject parent = dot < 0 ? data : getObjectElement(path.substring(0, dot));
        return parent != null && parent.optBoolean(path.substring(dot + 1));
    }
}
