package org.prilazo.pilieciokamera;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "org.prilazo.pilieciokamera";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 15;
    public static final String VERSION_NAME = "1.4.1";
    // The system property points the app at another API server, such as the stand-in of stubs/.
    public static final String API_BASE = System.getProperty("prilazo.apiBase", "https://civic-api.example");
}
