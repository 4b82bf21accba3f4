/*
 * Login request body: an action name with the device's id, brand and model, written under these
 * field names.
 */
package com.gallefen.data;

public class LoginBody {

    public String action;
    public String deviceId;
    public String brand;
    public String model;

    public LoginBody(String action, String deviceId, String brand, String model) {
        this.action = action;
        this.deviceId = deviceId;
        this.brand = brand;
        this.model = model;
    }
}
