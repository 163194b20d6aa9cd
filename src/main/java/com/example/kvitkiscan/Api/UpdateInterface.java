/*
 * Declares the Retrofit GET call that sends a version query parameter and returns an UpdateResult.
 */
package com.example.kvitkiscan.Api;

import com.example.kvitkiscan.Models.UpdateResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UpdateInterface {
    @GET("https://api.ticketscan.example/scan/functions/update.php/")
    Call <UpdateResult> getUpdateResults(@Query("version") String version);
}
