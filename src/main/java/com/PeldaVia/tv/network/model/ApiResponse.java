package com.PeldaVia.tv.network.model;

/**
 * A user as the server answers a sign-in, sign-up or profile request: status "success" or
 * "error", with a message on error.
 */
public class ApiResponse {
    private String status;
    private String message;
    private String userId;
    private String name;
    private String email;
    private String imageUrl;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
