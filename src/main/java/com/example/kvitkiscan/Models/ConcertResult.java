/*
 * Concert record read from JSON by Gson. Each private field is filled from the key named in its
 * SerializedName, and a getter returns it. A key missing from the JSON leaves its field, and its
 * getter's result, null.
 */
package com.example.kvitkiscan.Models;

import com.google.gson.annotations.SerializedName;

public class ConcertResult {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("date")
    private String date;

    @SerializedName("place")
    private String place;

    /**
     * The annotation must match the server's key exactly as spelled, whatever the field is called.
     */
    @SerializedName("adress")
    private String adress;

    @SerializedName("image")
    private String image;

    public String getId(){ return id; }

    public String getTitle(){ return title; }

    public String getDate(){ return date; }

    public String getPlace(){ return place; }

    public String getAdress(){ return adress; }

    public String getImage(){ return image; }

}
