/*
 * Plain holder for a session's values, filled through setters and read through getters. It holds
 * the login, the password as typed, and term, concertid and report. The last three are the strings
 * the login answer gave, with report compared against values such as "0" and "1".
 */
package com.example.kvitkiscan.Models;

import java.util.Date;

public class User {
    private String username;
    private String password;
    private String term;
    private String concertid;
    private String report;
    private Date sessionExpiryDate;

    public String getUsername() { return username; }

    public void setUsername(String username) { this.username = username; }

    public String getPassword() { return password; }

    public void setPassword(String password) { this.password = password; }

    public String getTerm() { return term; }

    public void setTerm(String term) { this.term = term; }

    public String getConcertid() { return concertid; }

    public void setConcertid(String concertid) { this.concertid = concertid; }

    public String getReport() { return report; }

    public void setReport(String report) { this.report = report; }

    public void setSessionExpiryDate(Date sessionExpiryDate) { this.sessionExpiryDate = sessionExpiryDate; }
}
