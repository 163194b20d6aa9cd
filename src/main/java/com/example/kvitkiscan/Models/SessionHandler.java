/*
 * Keeps a login session in the private preferences file KVITKISCAN_PREF. loginUser writes the
 * credentials and an expiry fourteen days ahead, and isLoggedIn checks that expiry and pushes it
 * forward on every successful check. getUserDetails rebuilds a User only while the session is
 * live, and logoutUser wipes every key.
 */
package com.example.kvitkiscan.Models;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class SessionHandler {

    private SharedPreferences mPreferences;
    /**
     * Each writing method replaces this and applies it before returning, so no edit stays open
     * between calls.
     */
    private SharedPreferences.Editor mEditor;

    private static final String KEY_EXPIRES = "expires";
    private static final String KEY_EMPTY = "";

    public SessionHandler(Context mContext) {
        String KEY_SHARED_PREF = "KVITKISCAN_PREF";
        mPreferences = mContext.getSharedPreferences(KEY_SHARED_PREF, Context.MODE_PRIVATE);
    }

    public void loginUser(String login, String password, String term, String concertid, String report) {
        mEditor = mPreferences.edit();
        mEditor.putString("username", login);
        mEditor.putString("password", password);
        mEditor.putString("term", term);
        mEditor.putString("concertid", concertid);
        mEditor.putString("report", report);

        Date date = new Date();
        // 14 * 24 * 60 * 60 * 1000 is 1,209,600,000 ms, still inside int range, so the product
        // does not overflow before it is added to the long time.
        long millis = date.getTime() + (14 * 24 * 60 * 60 * 1000);
        mEditor.putLong(KEY_EXPIRES, millis);

        mEditor.apply();
    }

    public boolean isLoggedIn() {
        Date currentDate = new Date();
        long millis = mPreferences.getLong(KEY_EXPIRES, 0);
        // Zero is the default when no login has been stored, or after logoutUser cleared the file.
        if(millis==0){
            return false;
        }
        Date expiryDate = new Date(millis);
        // The expiry slides: a check made before expiry moves it to now plus fourteen days, so a
        // session only lapses after fourteen days with no check.
        if(currentDate.before(expiryDate)) {
            mEditor = mPreferences.edit();
            long millisnow = currentDate.getTime() + (14 * 24 * 60 * 60 * 1000);
            mEditor.putLong(KEY_EXPIRES, millisnow);
            mEditor.apply();
        }
        // The result is judged against the expiry read before the refresh.
        return currentDate.before(expiryDate);
    }

    public User getUserDetails() {
        if(isLoggedIn()) {
            User user = new User();
            user.setUsername(mPreferences.getString("username", KEY_EMPTY));
            user.setPassword(mPreferences.getString("password", KEY_EMPTY));
            user.setTerm(mPreferences.getString("term", KEY_EMPTY));
            user.setConcertid(mPreferences.getString("concertid", KEY_EMPTY));
            user.setReport(mPreferences.getString("report", KEY_EMPTY));
            // isLoggedIn has just run, so this reads the refreshed expiry, because apply updates
            // the in-memory preferences at once.
            user.setSessionExpiryDate(new Date(mPreferences.getLong(KEY_EXPIRES, 0)));
            return user;
        }
        return null;
    }

    public void logoutUser() {
        mEditor = mPreferences.edit();
        // clear removes every key in the file, including expires, so later isLoggedIn calls return
        // false.
        mEditor.clear();
        mEditor.apply();
    }

}
