/*
 * Shows the privacy policy screen with a toolbar up button and a colored status bar. It takes its
 * colors from the isDarkModeOn preference in "MyPref": black background with white text for "yes",
 * and white with black text for "no" or unset.
 */
package com.app.ai4chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_bar_privacy);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("Privacy Policy");

        Window window = this.getWindow();
        // The translucent flag is cleared and the bar-background flag added because
        // setStatusBarColor only takes effect with both in place.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ScrollView scrollView = findViewById(R.id.ScrollView01);
        TextView textView = findViewById(R.id.textview1);

        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        String nightModeVal = sharedPref.getString("isDarkModeOn", "NULL");

        if(nightModeVal.equals("yes")) {
            scrollView.setBackgroundColor(Color.BLACK);
            textView.setTextColor(Color.WHITE);
        }
        else if(nightModeVal.equals("no") || nightModeVal.equals("NULL")) {
            scrollView.setBackgroundColor(Color.WHITE);
            textView.setTextColor(Color.BLACK);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
