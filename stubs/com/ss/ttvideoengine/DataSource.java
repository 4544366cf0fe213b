// Stand-in for TTVideoEngine's DataSource (outside video SDK, not served): gives the engine the URL it fetches video info from.
package com.ss.ttvideoengine;

import java.util.Map;

public interface DataSource {
    String apiForFetcher(Map<String, String> params, int apiVersion);
}
