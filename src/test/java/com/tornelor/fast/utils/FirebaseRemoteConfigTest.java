/*
 * Checks FirebaseRemoteConfig against static data handed in before each test. Values holds five
 * keys of mixed JSON types, and Strings holds title plus an ad_count whose value differs from the
 * one in Values. The printedByGetLong helper captures standard output and is also used by the
 * debug-flag test.
 */
package com.tornelor.fast.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Map;

public class FirebaseRemoteConfigTest {

    @Before
    public void handInStaticData() throws Exception {
        // Values has five keys (ad_enabled, ad_count, ad_ratio, ad_name, level); Strings repeats
        // ad_count with 7 instead of 5.
        StaticHelper.setData(new JSONObject("{\"FirebaseRemoteConfig\": {\"Values\": {"
                + "\"ad_enabled\": true, \"ad_count\": 5, \"ad_ratio\": \"2.9\", \"ad_name\": \"banner\","
                + "\"level\": {\"max\": 3}},"
                + "\"Strings\": {\"title\": \"Hello\", \"ad_count\": 7}}}"));
    }

    @Test
    public void getAllGivesEveryValueWithItsJsonType() throws Exception {
        // getAll reads Values only, so title from Strings is not among the five entries.
        Map all = FirebaseRemoteConfig.getAll();

        assertEquals(5, all.size());
        assertEquals(Boolean.TRUE, all.get("ad_enabled"));
        // Each value keeps its JSON type: the number 5 comes back as an Integer, not as text or a
        // Long.
        assertEquals(5, all.get("ad_count"));
        assertEquals("2.9", all.get("ad_ratio"));
        assertEquals(3, ((JSONObject) all.get("level")).getInt("max"));

        StaticHelper.setData(new JSONObject("{\"FirebaseRemoteConfig\": {}}"));
        // An empty section and no data at all both give an empty map rather than null.
        assertTrue(FirebaseRemoteConfig.getAll().isEmpty());
        StaticHelper.setData(null);
        assertTrue(FirebaseRemoteConfig.getAll().isEmpty());
    }

    @Test
    public void typedReadsGiveTheValueOrZeroWhenMissing() {
        assertTrue(FirebaseRemoteConfig.getBoolean("ad_enabled"));
        // The string "2.9" is parsed as a number.
        assertEquals(2.9, FirebaseRemoteConfig.getDouble("ad_ratio"), 0);
        assertEquals(Double.valueOf(5), FirebaseRemoteConfig.getDoubleObject("ad_count"));
        // getLong on "2.9" gives 2, so the fraction is dropped.
        assertEquals(2, FirebaseRemoteConfig.getLong("ad_ratio"));
        assertEquals(Long.valueOf(5), FirebaseRemoteConfig.getLongObject("ad_count"));

        assertFalse(FirebaseRemoteConfig.getBoolean("missing"));
        assertEquals(0, FirebaseRemoteConfig.getDouble("missing"), 0);
        // Missing keys give false or a boxed zero, never null.
        assertEquals(Double.valueOf(0), FirebaseRemoteConfig.getDoubleObject("missing"));
        assertEquals(0, FirebaseRemoteConfig.getLong("missing"));
        assertEquals(Long.valueOf(0), FirebaseRemoteConfig.getLongObject("missing"));
    }

    @Test
    public void getStringReadsStringsFirstThenValues() throws Exception {
        assertEquals("Hello", FirebaseRemoteConfig.getString("title"));
        // ad_count is 7 in Strings and 5 in Values; the Strings value wins, and it is turned into
        // text.
        assertEquals("7", FirebaseRemoteConfig.getString("ad_count"));
        // ad_name is in Values but not in Strings, yet the result is null: while a Strings section
        // exists, Values is not consulted.
        assertNull(FirebaseRemoteConfig.getString("ad_name"));

        StaticHelper.setData(new JSONObject("{\"FirebaseRemoteConfig\": {\"Values\": {\"ad_count\": 5}}}"));
        // With no Strings section, getString falls back to Values.
        assertEquals("5", FirebaseRemoteConfig.getString("ad_count"));
        assertNull(FirebaseRemoteConfig.getString("title"));
    }

    @Test
    public void getKeysByPrefixGivesTheMatchingKeysSorted() {
        // The keys come back in sorted order, and level is left out because it lacks the prefix.
        assertEquals(Arrays.asList("ad_count", "ad_enabled", "ad_name", "ad_ratio"),
                new ArrayList<Object>(FirebaseRemoteConfig.getKeysByPrefix("ad_")));
        // A null prefix matches every key in Values.
        assertEquals(Arrays.asList("ad_count", "ad_enabled", "ad_name", "ad_ratio", "level"),
                new ArrayList<Object>(FirebaseRemoteConfig.getKeysByPrefix(null)));
    }

    @Test
    public void getValueAndGetByteArrayGiveTheValueOrNull() {
        assertEquals("banner", FirebaseRemoteConfig.getValue("ad_name").asString());
        // The bytes are the UTF-8 encoding of the value's text.
        assertArrayEquals("banner".getBytes(StandardCharsets.UTF_8), FirebaseRemoteConfig.getByteArray("ad_name"));

        // A missing key gives null here, not a value wrapping nothing.
        assertNull(FirebaseRemoteConfig.getValue("missing"));
        assertNull(FirebaseRemoteConfig.getByteArray("missing"));
    }

    @Test
    public void printsNothingWithoutTheDebugFlag() {
        // Without a Debug section in the data, getLong prints nothing.
        assertEquals("", printedByGetLong());
    }

    /**
     * @return what FirebaseRemoteConfig.getLong("ad_count") prints
     */
    static String printedByGetLong() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Swaps in a stream that collects whatever getLong prints.
        System.setOut(new PrintStream(printed));
        try {
            FirebaseRemoteConfig.getLong("ad_count");
        } finally {
            // Restoring in finally keeps later output on the real stream even when getLong throws.
            System.setOut(out);
        }
        return printed.toString();
    }
}
