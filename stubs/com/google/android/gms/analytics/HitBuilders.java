/*
 * Stand-in for Google Play services analytics (com.google.android.gms.analytics), which no
 * reachable registry serves: only the members the app calls; a tracker logs what it is sent.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {

        public Map<String, String> build() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("&t", "screenview");
            return params;
        }
    }
}
