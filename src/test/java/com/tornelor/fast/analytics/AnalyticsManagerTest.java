/*
 * Checks AnalyticsManager under Robolectric: that it has one shared instance, that it makes a UUID
 * once and keeps it in the private preferences file under the key UUID, that a UUID already stored
 * there is given back as is, and that the tracking calls change nothing.
 */
package com.tornelor.fast.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    /**
     * The preferences the tests read and write belong to this application context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void getInstanceGivesOneSharedInstance() {
        assertNotNull(AnalyticsManager.getInstance());
        assertSame(AnalyticsManager.getInstance(), AnalyticsManager.getInstance());
    }

    @Test
    public void getUuidMakesOneUuidAndKeepsItInPreferences() {
        String uuid = AnalyticsManager.getInstance().getUuid(context);

        // Parsing the text and printing it again gives the same string only when it is a
        // well-formed UUID in the form UUID.toString gives, so this checks the format.
        assertEquals(uuid, UUID.fromString(uuid).toString());
        assertEquals(uuid, AnalyticsManager.getInstance().getUuid(context));
        // Reads the preferences file directly to check where getUuid keeps its value.
        assertEquals(uuid, context.getSharedPreferences("Spaghetti_Analytics", Context.MODE_PRIVATE)
                .getString("UUID", null));
    }

    @Test
    public void getUuidGivesBackTheStoredUuid() {
        SharedPreferences preferences = context.getSharedPreferences("Spaghetti_Analytics",
                Context.MODE_PRIVATE);
        // commit writes synchronously, so the value is in place before getUuid reads it.
        preferences.edit().putString("UUID", "stored-uuid").commit();

        assertEquals("stored-uuid", AnalyticsManager.getInstance().getUuid(context));
    }

    @Test
    public void deprecatedTrackingCallsDoNothing() {
        AnalyticsManager manager = AnalyticsManager.getInstance();
        manager.initialize(context);
        // The assertions below show that this call stores nothing, not even "ignored".
        manager.setUuid(context, "ignored");
        manager.startTracking(context, 1000, true, true);
        manager.trackPage(context, "/home");
        manager.trackEvent(context, "category", "text");
        manager.pauseTracking(context);
        manager.resumeTracking(context);

        assertFalse(AnalyticsManager.isEnabled());
        assertNull(manager.buildPayload(context));
        assertNull(manager.getHostUrl(context));
        assertNull(manager.getCachedUuid());
        // This holds only if no other test's stored UUID is seen here, so it relies on Robolectric
        // giving each test a fresh application.
        assertFalse(context.getSharedPreferences("Spaghetti_Analytics", Context.MODE_PRIVATE)
                .contains("UUID"));
    }
}
