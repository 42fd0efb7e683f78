/*
 * Shows the terms of service screen with an up arrow that closes it, and colours its scroll view
 * and text from the isDarkModeOn preference that SettingsActivity maintains.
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

public class TermsActivity extends AppCompatActivity {

    @Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.app_bar_terms);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setTitle("Terms of Service");

		Window window = getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		ScrollView scrollView = findViewById(R.id.ScrollView01);

		TextView textView = findViewById(R.id.textview1);

		// Same application-wide "MyPref" file as SettingsActivity; this screen only reads it and
		// writes no default.
		SharedPreferences settingsPref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

		String darkModeTemp = settingsPref.getString("isDarkModeOn", "NULL");

		if (darkModeTemp.equals("yes")) {
			scrollView.setBackgroundColor(Color.BLACK);
			textView.setTextColor(Color.WHITE);
		} else if (darkModeTemp.equals("no") || darkModeTemp.equals("NULL")) {
			scrollView.setBackgroundColor(Color.WHITE);
			textView.setTextColor(Color.BLACK);
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow closes the screen; other menu items go to the superclass.
		switch (item.getItemId()) {
			case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
