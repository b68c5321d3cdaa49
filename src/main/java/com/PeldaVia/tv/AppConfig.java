package com.PeldaVia.tv;

/**
 * Settings of the app's REST API. The server URL defaults to the stub server on this machine
 * (stubs/server); point it elsewhere before the first request.
 */
public class AppConfig {
    public static final String API_KEY = "peldavia-tv-android";
    public static String API_SERVER_URL = "http://localhost:8087/api/";
}
