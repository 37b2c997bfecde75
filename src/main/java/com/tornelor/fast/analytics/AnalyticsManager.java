/*
 * A deprecated analytics tracker built around one shared AnalyticsManager instance. Most of its
 * methods have empty bodies or return null or false, so tracking does nothing on its own. The
 * working parts are a per-install UUID kept in SharedPreferences, and a pageview task that posts
 * pipe-separated parameters to the Google Analytics collect endpoint. Both response listeners hand
 * control back to scheduleSend with immediate set to true after every response.
 */
package com.tornelor.fast.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.tornelor.fast.connection.HttpRequest;
import com.tornelor.fast.connection.HttpSender;
import com.tornelor.fast.listener.ResponseListener;

import java.util.UUID;

/**
 * <p>
 * Class used for runtime analytics tracking.
 * </p><p>
 * <b>!!DEPRECATED!!</b>
 * </p>
 */
@Deprecated
public class AnalyticsManager {
    /**
     * Singleton
     */
    public static AnalyticsManager instance;
    /**
     * Static, so every instance shares it. getCachedUuid returns it directly and never reads
     * preferences.
     */
    private static String cachedUuid;
    private int mode = 0;

    private boolean initialized = false;
    /**
     * Package-private so the inner task and listener can read it through their manager to decide
     * whether to print each response.
     */
    boolean debug = false;

    private String encodeKey(String key) {
        return null;
    }

    /**
     * Singleton getter instance method
     *
     * @return the singleton instance
     */
    public static AnalyticsManager getInstance() {
        // The instance is created on the first call and reused afterwards. The initialized flag is
        // set to false only at creation, never on later calls.
        if (instance == null) {
            instance = new AnalyticsManager();
            instance.initialized = false;
        }

        return instance;
    }

    private void persistKey(Context context, String key) {
    }

    /**
     * Are analytics enabled?
     *
     * @return always false
     */
    public static boolean isEnabled() {
        return false;
    }

    private String getClientId(Context context) {
        return null;
    }

    private void clearSession(Context context) {
    }

    public String buildPayload(Context context) {
        return null;
    }

    private void scheduleSend(final Context context, boolean immediate) {
    }

    public void startTracking(Context context,
                              int intervalMillis,
                              boolean doPageView,
                              final boolean isDebugging) {
    }

    public void trackPage(Context context, String pageV) {
    }

    public void trackEvent(Context context, String eventCat, String eventText) {
    }

    /**
     * Gets the cached uuid
     *
     * @return the uuid
     */
    public String getCachedUuid() {
        return AnalyticsManager.cachedUuid;
    }

    public void initialize(final Context context) {
    }

    public void setUuid(Context context, String uuid) {
    }

    /**
     * Gets the stored uuid, creating and storing a new one if none exists
     *
     * @param context The context
     * @return The UUID
     */
    public String getUuid(Context context) {
        String uuid = null;

        final String PREF_UUID = "UUID";
        // The UUID is kept under the "UUID" key of this preferences file.
        SharedPreferences preferences = context.getSharedPreferences("Spaghetti_Analytics",
                Context.MODE_PRIVATE);
        // The null default is what lets a missing key be told apart from a stored value.
        uuid = preferences.getString(PREF_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // commit writes synchronously, so later calls and later runs read back this same UUID.
            // Its boolean result is ignored.
            preferences.edit().putString(PREF_UUID, uuid).commit();
        }

        return uuid;
    }

    public String getHostUrl(Context context) {
        return null;
    }

    public void pauseTracking(Context context) {
    }

    public void resumeTracking(Context context) {
    }

    /*
     * Sends a pageview hit to Google Analytics
     */
    class PageViewTask implements Runnable {
        /**
         * The task keeps both the manager and the context so run can build the payload and then
         * pass the context on to scheduleSend.
         */
        final AnalyticsManager manager;
        final Context context;

        PageViewTask(AnalyticsManager manager, Context context) {
            this.manager = manager;
            this.context = context;
        }

        @Override
        public void run() {
            String payload = manager.buildPayload(context);
            payload += "t|pageview|dp|/|sc|end";
            // The pipe is a regex metacharacter, so it must be escaped. For example,
            // "t|pageview|dp|/|sc|end" splits into six elements: t, pageview, dp, /, sc, end.
            String[] post = payload.split("\\|");

            HttpRequest req = new HttpRequest();
            req.params = post;
            req.listener = new ResponseListener() {
                @Override
                public void onResponse(String response, String tag) {
                    if (manager.debug) {
                        System.out.println("FAST ANALYTICS " + response);
                    }
                    // This runs on every response, whether or not debug is on, so each reply
                    // triggers the next scheduleSend.
                    manager.scheduleSend(context, true);
                }

                @Override
                public void onData(byte[] buffer) {
                    // Do Nothing
                }
            };
            // The target is passed as a one-element array holding the single collect URL.
            HttpSender.send(req, new String[]{"https://www.google-analytics.com/collect"});
        }
    }

    /**
     * Behaves the same as the anonymous listener in PageViewTask: it prints the response when
     * debug is on, then calls scheduleSend with immediate set to true.
     */
    class SendResponseListener implements ResponseListener {
        final AnalyticsManager manager;
        final Context context;

        SendResponseListener(AnalyticsManager manager, Context context) {
            this.manager = manager;
            this.context = context;
        }

        @Override
        public void onResponse(String response, String tag) {
            if (manager.debug) {
                System.out.println("FAST ANALYTICS " + response);
            }
            manager.scheduleSend(context, true);
        }

        @Override
        public void onData(byte[] buffer) {
            // Do Nothing
        }
    }
}
