/*
 * Hands in a small static JSON document through StaticHelper, then prints what
 * FirebaseRemoteConfig reads from it and the UUID that AnalyticsManager gives for the Robolectric
 * application context. It asserts nothing; it only shows the output.
 */
package com.tornelor.fast;

import android.content.Context;

import com.tornelor.fast.analytics.AnalyticsManager;
import com.tornelor.fast.utils.FirebaseRemoteConfig;
import com.tornelor.fast.utils.StaticHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does an app's part: hands in its static data, reads remote-config values and gets the device
 * UUID. Robolectric stands in for the device. Run it with: mvn -B test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        // The data must be set before any read, because every FirebaseRemoteConfig call below
        // reads from this document: four entries under Values and one under Strings.
        StaticHelper.setData(new JSONObject("{\"FirebaseRemoteConfig\": {"
                + "\"Values\": {\"ad_enabled\": true, \"ad_count\": 3, \"ad_name\": \"banner\", \"theme\": \"dark\"},"
                + "\"Strings\": {\"welcome\": \"Hello from the static data\"}}}"));

        System.out.println("getAll: " + FirebaseRemoteConfig.getAll());
        // The prefix matches ad_enabled, ad_count and ad_name but not theme.
        System.out.println("getKeysByPrefix(ad_): " + FirebaseRemoteConfig.getKeysByPrefix("ad_"));
        // The welcome key lives only under Strings.
        System.out.println("getString(welcome): " + FirebaseRemoteConfig.getString("welcome"));
        System.out.println("getLong(ad_count): " + FirebaseRemoteConfig.getLong("ad_count"));
        System.out.println("getBoolean(ad_enabled): " + FirebaseRemoteConfig.getBoolean("ad_enabled"));
        System.out.println("getValue(theme): " + FirebaseRemoteConfig.getValue("theme").asString());

        Context context = RuntimeEnvironment.getApplication();
        System.out.println("getUuid: " + AnalyticsManager.getInstance().getUuid(context));
        // The second call prints the same UUID as the first, because the first one stored it in
        // preferences.
        System.out.println("getUuid: " + AnalyticsManager.getInstance().getUuid(context));
    }
}
