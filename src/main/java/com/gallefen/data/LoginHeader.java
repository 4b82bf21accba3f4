/*
 * Login request header carrying app id, platform id and secret under these same JSON keys.
 */
package com.gallefen.data;

public class LoginHeader {

    public String appId;
    public String platId;
    public String secret;

    public LoginHeader(String appId, String platId, String secret) {
        this.appId = appId;
        this.platId = platId;
        this.secret = secret;
    }
}
