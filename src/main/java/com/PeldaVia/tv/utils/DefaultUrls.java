package com.PeldaVia.tv.utils;

public class DefaultUrls {
    /**
     * The signed-in user's picture, as the last sign-in answered it.
     */
    public static String userImageUrl;
}
