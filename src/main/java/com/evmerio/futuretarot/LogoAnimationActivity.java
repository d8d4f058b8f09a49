/*
 * Shows the logo GIF screen for six seconds and keeps MyApplication.isLogoAnimation true
 * meanwhile. It then clears the flag, starts NewSplashActivity in a fresh task and finishes
 * itself.
 */
package com.evmerio.futuretarot;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import pl.droidsonroids.gif.GifImageView;

public class LogoAnimationActivity extends AppCompatActivity {
    GifImageView logoGifImageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo_animation);
        MyApplication.isLogoAnimation = true;
        logoGifImageView = findViewById(R.id.logo_gif);
        // The Handler binds to the looper of the thread running onCreate, the main thread, so the
        // delayed step runs on the UI thread after 6000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MyApplication.isLogoAnimation = false;
                Intent intent=new Intent(LogoAnimationActivity.this, NewSplashActivity.class);
                // CLEAR_TASK, which works only with NEW_TASK, clears the existing task before the
                // splash starts.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }, 6000);
    }
}
