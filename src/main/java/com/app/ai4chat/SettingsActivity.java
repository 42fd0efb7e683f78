/*
 * Shows the advanced display settings screen and loads its state from the "MyPref" preferences,
 * where every value is stored as a string. onCreate binds the views into public fields and fills
 * in defaults for any missing key: dark mode "no", contrast, saturation and brightness 100,
 * grayscale 0. It then sets the switches, sliders and value labels from the stored values. Next it
 * hands the activity itself to SettingsActionListener and SettingsSeekBarListener, which work
 * through those fields. Last it paints the screen light or dark from the isDarkModeOn key, and the
 * toolbar's up arrow closes the activity.
 */
package com.app.ai4chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.web.SettingsActionListener;
import app.web.SettingsSeekBarListener;

public class SettingsActivity extends AppCompatActivity {

	/**
	 * Public so the listeners, which receive this activity, can read and update the controls.
	 */
	public SeekBar contrastSeekBar;
	public SeekBar saturationSeekBar;
	public SeekBar brightnessSeekBar;
	public SeekBar grayscaleSeekBar;
	public TextView contrastLabel;
	public TextView contrastValue;
	public TextView labelOne;
	public TextView saturationValue;
	public TextView labelTwo;
	public TextView brightnessValue;
	public TextView labelThree;
	public TextView grayscaleValue;
	public TextView labelFour;
	public TextView labelFive;
	public TextView fabLabel;
	public Button applyButton;
	public Button resetButton;
	
	/**
	 * Current slider positions as plain ints, parsed from the stored strings or set to their
	 * defaults in onCreate.
	 */
	public int contrastLevel;
	public int saturationLevel;
	public int brightnessLevel;
	public int grayscaleLevel;
	
	/**
	 * Raw preference strings; "NULL" is the default read back when a key has never been written.
	 */
	public String darkModeSetting = "";
	public String contrastSetting = "";
	public String saturationSetting = "";
	public String brightnessSetting = "";
	public String grayscaleSetting = "";
	public String darkModeJsSetting = "";
	public String fabVisibleSetting = "";
	
	public ScrollView settingsScroll;
	public Switch darkModeSwitch;
	public Switch fabSwitch;

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	

		setContentView(R.layout.app_bar_settings);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setTitle("Advanced Settings");
		
		Window window = getWindow();
		// The translucent flag has to be cleared and the system-bar flag set for setStatusBarColor
		// to take effect.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);


		settingsScroll = findViewById(R.id.ScrollView01);

		darkModeSwitch = findViewById(R.id.simpleSwitch1);

		labelOne = findViewById(R.id.textview01);

		labelTwo = findViewById(R.id.textview02);

		labelThree = findViewById(R.id.textview03);
		
		labelFour = findViewById(R.id.textview04);
		
		labelFive = findViewById(R.id.textview05);

		contrastLabel = findViewById(R.id.textview1);

		contrastValue = findViewById(R.id.textview2);
		
		saturationValue = findViewById(R.id.textview3);
		
		brightnessValue = findViewById(R.id.textview4);
		
		grayscaleValue = findViewById(R.id.textview5);
		
		fabLabel = findViewById(R.id.textviewFAB);

		contrastSeekBar = findViewById(R.id.simpleSeekBar2);

		saturationSeekBar = findViewById(R.id.simpleSeekBar3);
		
		brightnessSeekBar = findViewById(R.id.simpleSeekBar4);
		
		grayscaleSeekBar = findViewById(R.id.simpleSeekBar5);

		applyButton = findViewById(R.id.applyButton);
		
		resetButton = findViewById(R.id.resetButton);

		fabSwitch = findViewById(R.id.fabSwitch);

		// Application context, so this is the same preferences file TermsActivity reads; the
		// single editor is reused for every default written below.
		final SharedPreferences settingsPref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		final SharedPreferences.Editor settingsPrefEditor;
		settingsPrefEditor = settingsPref.edit();

		darkModeSetting = settingsPref.getString("isDarkModeOn", "NULL");
		contrastSetting = settingsPref.getString("contrast", "NULL");
		saturationSetting = settingsPref.getString("saturation", "NULL");
		brightnessSetting = settingsPref.getString("brightness", "NULL");
		grayscaleSetting = settingsPref.getString("grayscale", "NULL");
		darkModeJsSetting = settingsPref.getString("darkModeJS", "NULL");
		// A missing key defaults to "no", so the switch starts unchecked; a value other than "yes"
		// or "no" leaves the layout's own checked state.
		fabVisibleSetting = settingsPref.getString("isFABVisible", "no");
		
		if (fabVisibleSetting.equals("yes")) {
			fabSwitch.setChecked(true);
		} else if (fabVisibleSetting.equals("no")) {
			fabSwitch.setChecked(false);
		}

		// Handles a missing key the same way as the numeric settings below: it writes "no" and
		// leaves the switch unchecked.
		if (darkModeSetting == "NULL") {
			Log.e("BSDK", "tuti1");
			settingsPrefEditor.putString("isDarkModeOn", "no");
			settingsPrefEditor.apply();
			darkModeSetting = "no";
			darkModeSwitch.setChecked(false);
		} else if (darkModeSetting.equals("yes")) {
			darkModeSwitch.setChecked(true);
		} else if (darkModeSetting.equals("no")) {
			darkModeSwitch.setChecked(false);
		}

		// First launch stores "100" and shows 100 on both slider and label, so later launches take
		// the parse branch.
		if (contrastSetting.equals("NULL")) {
			Log.e("BSDK", "tuti1");
			settingsPrefEditor.putString("contrast", "100");
			settingsPrefEditor.apply();
			contrastSetting = "no";
			contrastSeekBar.setProgress(100);
			contrastLevel = 100;
			contrastValue.setText("" + contrastLevel);
		} else {
			// A stored "85" gives contrastLevel 85; a value that is not a decimal integer makes
			// parseInt throw NumberFormatException, and onCreate stops there.
			contrastLevel = Integer.parseInt(contrastSetting);
			contrastSeekBar.setProgress(contrastLevel);
			contrastValue.setText("" + contrastLevel);
		}
		
		if (saturationSetting.equals("NULL")) {
			Log.e("BSDK", "tuti1");
			settingsPrefEditor.putString("saturation", "100");
			settingsPrefEditor.apply();
			saturationSetting = "no";
			saturationSeekBar.setProgress(100);
			saturationLevel = 100;
			saturationValue.setText("" + saturationLevel);
		} else {
			saturationLevel = Integer.parseInt(saturationSetting);
			saturationSeekBar.setProgress(saturationLevel);
			saturationValue.setText("" + saturationLevel);
		}
		
		if (brightnessSetting.equals("NULL")) {
			Log.e("BSDK", "tuti1");
			settingsPrefEditor.putString("brightness", "100");
			settingsPrefEditor.apply();
			brightnessSetting = "no";
			brightnessSeekBar.setProgress(100);
			brightnessLevel = 100;
			brightnessValue.setText("" + brightnessLevel);
		} else {
			brightnessLevel = Integer.parseInt(brightnessSetting);
			brightnessSeekBar.setProgress(brightnessLevel);
			brightnessValue.setText("" + brightnessLevel);
		}
		
		if (grayscaleSetting.equals("NULL")) {
			Log.e("BSDK", "tuti1");
			// Grayscale defaults to 0, where the other three sliders default to 100.
			settingsPrefEditor.putString("grayscale", "0");
			settingsPrefEditor.apply();
			grayscaleSetting = "no";
			grayscaleSeekBar.setProgress(0);
			grayscaleLevel = 0;
			grayscaleValue.setText("" + grayscaleLevel);
		} else {
			grayscaleLevel = Integer.parseInt(grayscaleSetting);
			grayscaleSeekBar.setProgress(grayscaleLevel);
			grayscaleValue.setText("" + grayscaleLevel);
		}

		// Both buttons share one listener class, told apart by the trailing 0 or 1; each also
		// receives the preferences.
		applyButton.setOnClickListener(new SettingsActionListener(this, settingsPref, 0));
		resetButton.setOnClickListener(new SettingsActionListener(this, settingsPref, 1));
		// Slider indices 0 to 3 follow the order contrast, saturation, brightness, grayscale as
		// wired here.
		contrastSeekBar.setOnSeekBarChangeListener(new SettingsSeekBarListener(this, 0));
		saturationSeekBar.setOnSeekBarChangeListener(new SettingsSeekBarListener(this, 1));
		brightnessSeekBar.setOnSeekBarChangeListener(new SettingsSeekBarListener(this, 2));
		grayscaleSeekBar.setOnSeekBarChangeListener(new SettingsSeekBarListener(this, 3));

		// Read again after the blocks above: apply updates the in-memory preferences at once, so a
		// default written there is already visible here.
		String darkModeTemp = settingsPref.getString("isDarkModeOn", "NULL");

		if (darkModeTemp == "NULL") {
			Log.e("BSDK", "tuti1");
			settingsPrefEditor.putString("isDarkModeOn", "no");
			settingsPrefEditor.apply();
			darkModeTemp = "no";
		}
		
		// Rewrites the value it just read; if the key holds anything but "yes" or "no", neither
		// branch runs and the layout's colours stay.
		if (darkModeTemp.equals("no")) {
			Log.e("BSDK", "tuti2");
			settingsPrefEditor.putString("isDarkModeOn", "no");
			settingsPrefEditor.apply();

			// Light mode uses a white background with black text, and dark mode the reverse.
			settingsScroll.setBackgroundColor(Color.WHITE);

			contrastLabel.setTextColor(Color.BLACK);
			labelOne.setTextColor(Color.BLACK);
			contrastValue.setTextColor(Color.BLACK);
			labelTwo.setTextColor(Color.BLACK);
			saturationValue.setTextColor(Color.BLACK);
			labelThree.setTextColor(Color.BLACK);
			brightnessValue.setTextColor(Color.BLACK);
			labelFour.setTextColor(Color.BLACK);
			grayscaleValue.setTextColor(Color.BLACK);
			labelFive.setTextColor(Color.BLACK);
			fabLabel.setTextColor(Color.BLACK);
		} else if (darkModeTemp.equals("yes")) {
			Log.e("BSDK", "tuti3");
			settingsPrefEditor.putString("isDarkModeOn", "yes");
			settingsPrefEditor.apply();

			settingsScroll.setBackgroundColor(Color.BLACK);

			contrastLabel.setTextColor(Color.WHITE);
			labelOne.setTextColor(Color.WHITE);
			contrastValue.setTextColor(Color.WHITE);
			labelTwo.setTextColor(Color.WHITE);
			saturationValue.setTextColor(Color.WHITE);
			labelThree.setTextColor(Color.WHITE);
			brightnessValue.setTextColor(Color.WHITE);
			labelFour.setTextColor(Color.WHITE);
			grayscaleValue.setTextColor(Color.WHITE);
			labelFive.setTextColor(Color.WHITE);
			fabLabel.setTextColor(Color.WHITE);
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
