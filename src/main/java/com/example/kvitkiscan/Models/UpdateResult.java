/*
 * Version and url read from JSON by Gson; a key missing from the JSON leaves its getter returning
 * null.
 */
package com.example.kvitkiscan.Models;

import com.google.gson.annotations.SerializedName;

public class UpdateResult {

    @SerializedName("version")
    private String version;

    @SerializedName("url")
    private String url;

    public String getVersion(){ return version; }

    public String getUrl(){ return url; }

}
