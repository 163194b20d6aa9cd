/*
 * Opens MainActivity at once when SessionHandler already holds a session. Otherwise it shows the
 * form, whose button calls login. login sends the login and password through LoginInterface. A
 * non-null answer is stored as the session with its terminal, concert id and report values, and
 * MainActivity is opened. A static field keeps the latest instance so other code can reach it
 * through getInstance.
 */
package com.example.kvitkiscan;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.kvitkiscan.Api.ApiClient;
import com.example.kvitkiscan.Api.LoginInterface;
import com.example.kvitkiscan.Models.LoginResult;
import com.example.kvitkiscan.Models.SessionHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in screen and launcher. A kept session goes straight to the main screen; otherwise the
 * login and password are checked by the server and the answer is kept as the session.
 */
public class Login extends AppCompatActivity {

    /**
     * Set by every onCreate, including one that finishes at once, so it refers to the most
     * recently created Login. It is not cleared when that activity ends.
     */
    private static Login instance;
    private SessionHandler session;

    public static Login getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the session check, so getInstance also returns an instance that goes
        // straight on to MainActivity.
        instance = this;
        session = new SessionHandler(getApplicationContext());
        if (session.isLoggedIn()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            // Returning here skips setContentView, so a finishing instance has no form, and
            // findViewById on it returns null.
            return;
        }
        setContentView(R.layout.activity_login);

        EditText login = findViewById(R.id.login);
        EditText password = findViewById(R.id.password);
        Button login_button = findViewById(R.id.login_button);
        login_button.setOnClickListener((view) -> login(login.getText().toString(), password.getText().toString()));
    }

    public void login(String login, String pass) {
        LoginInterface loginInterface = ApiClient.getClient().create(LoginInterface.class);
        // The fields are sent as typed, empty strings included; any check on their content is left
        // to the server.
        Call<LoginResult> call = loginInterface.getLoginResults(login, pass);
        call.enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                // Retrofit gives a body only for a successful status with content. Error statuses
                // and empty answers therefore both lead to the wrong-login message.
                if (response.body() != null) {
                    // The login and password are stored alongside the server's values, as the
                    // tests read them back.
                    session.loginUser(login, pass, response.body().getTerminal(), response.body().getConcertid(), response.body().getReport());
                    startActivity(new Intent(Login.this, MainActivity.class));
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Неверный логин или пароль.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {
                // Retrofit also calls onFailure when the body cannot be converted, so a malformed
                // answer shows the same connection message as a network error.
                t.printStackTrace();
                Toast.makeText(getApplicationContext(), "Ошибка подключения. Проверьте подключение к интернету и повторите.", Toast.LENGTH_LONG).show();
            }
        });
    }
}
