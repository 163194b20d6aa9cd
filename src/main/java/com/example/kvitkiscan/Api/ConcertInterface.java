/*
 * Declares the Retrofit GET call that fetches a ConcertResult for a given concert id query
 * parameter.
 */
package com.example.kvitkiscan.Api;

import com.example.kvitkiscan.Models.ConcertResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ConcertInterface {
    @GET("https://api.ticketscan.example/scan/functions/api.php/")
    Call <ConcertResult> getConcertResults(@Query("concertid") String concertid);
}
