package com.tornelor.fast.utils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.tornelor.fast.firebase.RemoteConfigValue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONObject;

/**
 * Wrapper class for Firebase Remote Config
 */
public class FirebaseRemoteConfig {

    /**
     * Three states: -1 means not yet read, 0 means off and 1 means on. The flag is read once on
     * the first log call, so later changes to it are not picked up.
     */
    private static int debug = -1;

    private static void debugLog(String message) {
        if (debug == -1) {
            debug = (StaticHelper.getBooleanElement("Debug.DEBUG_FIREBASE_REMOTE")) ? 1 : 0;
        }

        if (debug == 0) {
            return;
        }

        System.out.println(message);
    }

    /**
     * Returns all KV pairs from Firebase Remote Config
     *
     * @return Map with all KV pairs from the firebase config
     */
    public static Map getAll() {

        debugLog("FAST FirebaseRemoteConfig getAll");

        // A missing config makes cfg.keys() throw, which is caught, so the result is an empty map.
        // A failure partway returns the pairs copied so far.
        Map result = new HashMap();

        try {
            JSONObject cfg = getConfigKeys();

            Iterator<String> keys = cfg.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                // Values keep their JSON types, so nested objects and arrays come back as
                // JSONObject or JSONArray.
                Object value = cfg.get(key);

                result.put(key, value);
            }


        } catch (Throwable e) {
            debugLog(e.getMessage());
        }

        return result;
    }

    /**
     * Retrieve a boolean value from Firebase config based on Key
     *
     * @param param KEY for firebase config
     * @return boolean value from firebase config
     */
    public static boolean getBoolean(String param) {

        debugLog("FAST FirebaseRemoteConfig getBoolean param: " + param);

        try {
            JSONObject cfg = FirebaseRemoteConfig.getConfigKeys();

            // Returns false for a missing key, a missing config, or a value that is neither a
            // boolean nor the text "true" or "false".
            if (cfg != null && cfg.has(param)) {
                return cfg.getBoolean(param);
            }

        } catch (Throwable e) {
            debugLog(e.getMessage());
        }

        return false;
    }

    /**
     * Retrieve a byte array from Firebase config based on Key
     *
     * @param param KEY for firebase config
     * @return byte array from firebase config
     */
    public static byte[] getByteArray(String param) {

        debugLog("FAST FirebaseRemoteConfig getByteArray param: " + param);

        try {
            JSONObject cfg = FirebaseRemoteConfig.getConfigKeys();

            if (cfg != null && cfg.has(param)) {

                RemoteConfigValue firebaseRemoteConfigValue = new RemoteConfigValue();

                debugLog("FAST FirebaseRemoteConfig getByteArray get(param) " + cfg.get(param).toString());

                firebaseRemoteConfigValue.setValue(cfg.get(param));

                return firebaseRemoteConfigValue.asByteArray();
            }

        } catch (Throwable e) {
            debugLog(e.getMessage());
        }

        return null;
    }

    /**
     * Returns null when the element is absent or the lookup throws. Callers check for null or rely
     * on the resulting exception being caught.
     */
    private static JSONObject getConfigKeys() {

        debugLog("FAST getConfigKeys");

        JSONObject cfg = null;

        try {
            cfg = StaticHelper.getObjectElement("FirebaseRemoteConfig.Values");

        } catch (Throwable e) {
            debugLog(e.getMessage());
        }

        return cfg;
    }

    /**
     * Retrieve a double value from Firebase config based on Key
     *
     * @param param KEY for firebase config
     * @return double value from firebase config
     */
    public static double getDouble(String param) {

        debugLog("FAST FirebaseRemoteConfig getDouble param: " + param);

        try {
            JSONObject cfg = FirebaseRemoteConfig.getConfigKeys();

            if (cfg != null && cfg.has(param)) {
                // Numeric strings are parsed. A missing or unparsable value gives 0, which cannot
                // be told apart from a stored 0.
                return cfg.getDouble(param);
            }

        } catch (Throwable e) {
            debugLog(e.getMessage());
        }

        return 0;
    }

    /**
     * Retrieve a Double object from Firebase config based on Key
     *
     * @param param KEY for firebase config
     * @return Double object from firebase config
     */
    public static Double getDoubleObject(String param) {

        debugLog("FAST FirebaseRemoteConfig getDouble param: " + param);

        try {
            JSONObject cfg = FirebaseRemoteConfig.getConfigKeys();

            if (cfg != null && cfg.has(param)) {
                // Never returns null. A missing key gives 0.0, not null.
                return cfg.getDouble(param);
            }

        } catch (Throwable e) {
            debugLog(e.getMessage());
        }

        return 0.0;
    }

    /**
     * Retrieve the keys from Firebase config that start with the given prefix
     *
     * @param prefix Prefix KEY for firebase config
     * @return set of keys from the firebase config starting with the prefix
     */
    public static Set getKeysByPrefix(String prefix) {

        prefix = prefix == null ? "" : prefix;

        debugLog("FAST FirebaseRemoteConfig getKeysByPrefix param: " + prefix);

        // A TreeSet gives the keys in sorted order whatever the JSON iteration order is. A null
        // prefix becomes "", which matches every key. A missing config gives an empty set.
        final TreeSet result = new TreeSet<Object>();

        try {
            JSONObject cfg = getConfigKeys();

            Iterator<String> iterator = cfg.keys();

            while (iterator.hasNext()) {

                String key = iterator.next();

                if (key.startsWith(prefix)) {

                    result.add(key);
                }

            }


        } catch (Throwable e) {
            debugLog(e.getMessage());
        }

        return result;

    }

    /**
     * Retrieve a long value from Firebase config based on Key
     *
     * @param param KEY for firebase config
     * @return long value from firebase config
     */
    public static long getLong(String param) {

        debugLog("FAST FirebaseRemoteConfig getLong param: " + param);

        try {
            JSONObject cfg = FirebaseRemoteConfig.getConfigKeys();

            if (cfg != null && cfg.has(param)) {
                // Fractional numbers are truncated, so 2.9 gives 2. A missing key gives 0.
                return cfg.getLong(param);
            }

        } catch (Throwable e) {
            debugLog(e.getMessage());
        }

        return 0;
    }

    /**
     * Retrieve a Long object from Firebase config based on Key
     *
     * @param param KEY for firebase config
     * @return Long object from firebase config
     */
    public static Long getLongObject(String param) {

        debugLog("FAST FirebaseRemoteConfig getLong param: " + param);

        try {
            JSONObject cfg = FirebaseRemoteConfig.getConfigKeys();

            if (cfg != null && cfg.has(param)) {
                // Never returns null. A missing key gives 0L.
                return cfg.getLong(param);
            }

        } catch (Throwable e) {
            debugLog(e.getMessage());
        }

        return 0L;
    }

    /**
     * Retrieve a string from Firebase config based on Key
     *
     * @param param KEY for firebase config
     * @return the string value from firebase config
     */
    public static String getString(String param) {

        debugLog("FAST FirebaseRemoteConfig getString param: " + param);

        try {
            // strings are read from their own element first
            JSONObject cfg = StaticHelper.getObjectElement("FirebaseRemoteConfig.Strings");

            if (cfg == null) {
                // failover to 'all values' anyway
                cfg = FirebaseRemoteConfig.getConfigKeys();
            }

            if (cfg != null && cfg.has(param)) {
                // Non-string values are converted to text, so the number 5 gives "5".
                return cfg.getString(param);
            }

        } catch (Throwable e) {
            debugLog(e.getMessage());
        }

        return null;

    }

    /**
     * Retrieve a FirebaseRemoteConfigValue object from Firebase config based on Key
     *
     * @param param KEY for firebase config
     * @return FirebaseRemoteConfigValue object from firebase config
     */
    public static FirebaseRemoteConfigValue getValue(String param) {

        debugLog("FAST FirebaseRemoteConfig getValue param: " + param);

        try {

            JSONObject cfg = FirebaseRemoteConfig.getConfigKeys();

            debugLog((cfg != null) ? "FAST FirebaseRemoteConfig getConfigKeys " + cfg.toString() : "FAST FirebaseRemoteConfig object != null");

            if (cfg != null && cfg.has(param)) {

                RemoteConfigValue rcv = new RemoteConfigValue();

                debugLog("FAST FirebaseRemoteConfig getConfigKeys get(param) " + cfg.get(param).toString());

                // Returned as a FirebaseRemoteConfigValue. The result is null when the key is
                // missing or any step throws.
                rcv.setValue(cfg.get(param));

                return rcv;
            }

        } catch (Throwable e) {
            debugLog(e.getMessage());
        }

        return null;
    }

}
