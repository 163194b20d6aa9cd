/*
 * Holds one ticket check result. status is a one-letter code that the adapters map to a verdict,
 * rows is an untyped list whose third element they show for a repeat entry, and data is the text
 * shown as the row's status line.
 */
package com.example.kvitkiscan.Models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TicketResult {

    @SerializedName("status")
    private String status;

    @SerializedName("rows")
    private ArrayList rows;

    @SerializedName("data")
    private String data;

    public TicketResult(String status, ArrayList rows, String data) {
        this.status = status;
        this.rows = rows;
        this.data = data;
    }

    public String getStatus(){
        return status;
    }

    ArrayList getRows(){
        return rows;
    }

    String getData(){
        return data;
    }

    public void setData(String data)
    {
        this.data = data;
    }

}
