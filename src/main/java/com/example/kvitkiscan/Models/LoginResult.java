/*
 * Holds the three values a login response carries, filled by Gson from the JSON keys terminal,
 * concertid and report, or built directly through the constructor.
 */
package com.example.kvitkiscan.Models;

import com.google.gson.annotations.SerializedName;

public class LoginResult{

    @SerializedName("terminal")
    private String terminal;

    @SerializedName("concertid")
    private String concertid;

    @SerializedName("report")
    private String report;

    public LoginResult(String terminal, String concertid, String report) {
        this.terminal = terminal;
        this.concertid = concertid;
        this.report = report;
    }

    public String getTerminal(){
        return terminal;
    }

    public String getConcertid(){
        return concertid;
    }

    public String getReport(){ return report; }

}
