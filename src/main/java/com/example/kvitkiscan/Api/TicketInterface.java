/*
 * Declares the Retrofit GET call that sends term, op and ticket query parameters and returns a
 * TicketResult.
 */
package com.example.kvitkiscan.Api;

import com.example.kvitkiscan.Models.TicketResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TicketInterface {
    @GET("http://203.0.113.10/ticketstatus.php/")
    Call <TicketResult> getTicketResults(@Query("term")String term, @Query("op") String op, @Query("ticket") String ticket);
}
