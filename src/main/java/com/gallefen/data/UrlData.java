/*
 * Gson writes the two parts under the keys header and body.
 */
package com.gallefen.data;

/**
 * A request to the game server, sent as JSON.
 */
public class UrlData {

    public LoginHeader header;
    public LoginBody body;
}
