/*
 * Declares the Retrofit GET call that sends login and password as query parameters and returns a
 * LoginResult.
 */
package com.example.kvitkiscan.Api;

import com.example.kvitkiscan.Models.LoginResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LoginInterface {
    @GET("https://api.ticketscan.example/scan/functions/login.php/")
    Call <LoginResult> getLoginResults(@Query("login") String login, @Query("pass") String pass);
}
