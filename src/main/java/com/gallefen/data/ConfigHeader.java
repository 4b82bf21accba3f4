/*
 * Holds app id, platform id and version; the constructor leaves version null until assigned.
 */
package com.gallefen.data;

/**
 * Sent as the query string of the config requests.
 */
public class ConfigHeader {

    public String appId;
    public String platId;
    public String version;

    public ConfigHeader(String appId, String platId) {
        this.appId = appId;
        this.platId = platId;
    }
}
