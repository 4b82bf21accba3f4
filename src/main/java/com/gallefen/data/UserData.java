/*
 * Player fields; the login answer supplies uid, flag, prov and city.
 */
package com.gallefen.data;

public class UserData {

    public String brand;
    public String model;
    public String uid;
    public int flag;
    public String prov;
    public String city;
}
