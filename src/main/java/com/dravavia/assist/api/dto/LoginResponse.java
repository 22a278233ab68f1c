package com.dravavia.assist.api.dto;

/**
 * Read-only view of a login or token refresh: the user's id and names, the access token sent as
 * the "token" header and the refresh token that renews it.
 */
public class LoginResponse {

    /**
     * There are no setters. A field that is never filled reads as 0 for id and null for the
     * strings.
     */
    private int id;

    private String name;

    private String userName;

    private String token;

    private String refreshToken;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

}
