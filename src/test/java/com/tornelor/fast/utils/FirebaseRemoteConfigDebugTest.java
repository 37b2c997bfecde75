package com.tornelor.fast.utils;

import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

/**
 * FirebaseRemoteConfig reads its debug flag on its first call, so this case has a class, and so a
 * JVM, of its own.
 */
public class FirebaseRemoteConfigDebugTest {

    @Test
    public void printsEveryCallWithTheDebugFlag() throws Exception {
        StaticHelper.setData(new JSONObject("{\"Debug\": {\"DEBUG_FIREBASE_REMOTE\": true},"
                + "\"FirebaseRemoteConfig\": {\"Values\": {\"ad_count\": 5}}}"));
        String printed = FirebaseRemoteConfigTest.printedByGetLong();
        assertTrue(printed, printed.contains("FAST FirebaseRemoteConfig getLong param: ad_count"));
    }
}
