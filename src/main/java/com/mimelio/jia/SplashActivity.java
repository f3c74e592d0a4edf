/*
 * Shows the splash layout for one second, then opens MainActivity when stored user info exists and
 * LoginActivity otherwise. It finishes itself in both cases, so back does not return to the
 * splash.
 */
package com.mimelio.jia;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.mimelio.jia.login.LoginActivity;

import app.net.ToastUtil;

public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the layout is inflated with it.
        setTheme(R.style.SplashTheme);
        setContentView(R.layout.activity_splash);

        getSupportActionBar().hide();

        // Handler to delay opening the next screen
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openNextScreen(); // Open the next screen
            }
        }, 1000);
    }

    /**
     * Open's Next screen
     */
    private void openNextScreen() {
        // Login state is judged only by whether ToastUtil.getUserInfo returns non-null.
        if(ToastUtil.getUserInfo(SplashActivity.this) != null) {
            // Logged in
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            // Not Logged in
            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

}
