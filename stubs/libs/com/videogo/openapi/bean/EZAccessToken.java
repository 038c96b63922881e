package com.videogo.openapi.bean;

/**
 * Stand-in for the EZVIZ SDK's EZAccessToken: the camera-cloud token the SDK holds.
 */
public class EZAccessToken {

    private final String accessToken;

    public EZAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
