/*
 * Exercises the secondary screens: the two legal text screens in dark mode, and the settings
 * screen's defaults, slider and switch handling, apply and reset. Settings state round-trips
 * through the shared preferences, so a second settings instance shows what the first one applied.
 * The legal screens share one check helper, and drag() mimics a user dragging a slider.
 */
package com.app.ai4chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    static void checkLegalScreen(Class<? extends AppCompatActivity> screen, String title) {
        // Dark mode is stored before creation, so the screen is dark from the start: black scroll
        // background and white text.
        MainActivityTest.prefs().edit().putString("isDarkModeOn", "yes").commit();
        AppCompatActivity activity = Robolectric.setupActivity(screen);
        assertEquals(title, activity.getSupportActionBar().getTitle());
        assertEquals(0xFF000000, ((ColorDrawable) activity.findViewById(R.id.ScrollView01).getBackground()).getColor());
        assertEquals(0xFFFFFFFF, ((TextView) activity.findViewById(R.id.textview1)).getCurrentTextColor());
        // The home (up) item finishes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void termsScreen() {
        checkLegalScreen(TermsActivity.class, "Terms of Service");
    }

    @Test
    public void privacyScreen() {
        checkLegalScreen(PrivacyActivity.class, "Privacy Policy");
    }

    static void drag(SeekBar bar, int progress) {
        // Calls the start and stop tracking callbacks around setProgress to mimic a user drag; the
        // next test shows that only a completed drag updates the stored level.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
    }

    @Test
    public void settingsWritesDefaultsAppliesAndResets() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        // Opening settings with nothing stored writes the defaults: contrast 100, grayscale 0,
        // dark mode off.
        assertEquals("100", MainActivityTest.prefs().getString("contrast", null));
        assertEquals("0", MainActivityTest.prefs().getString("grayscale", null));
        assertEquals("no", MainActivityTest.prefs().getString("isDarkModeOn", null));
        assertEquals("0", activity.grayscaleValue.getText().toString());
        assertEquals(0, activity.grayscaleSeekBar.getProgress());

        // A plain setProgress updates the label to 150 but leaves contrastLevel at 100; only a
        // completed drag commits the level.
        activity.contrastSeekBar.setProgress(150);
        assertEquals("150", activity.contrastValue.getText().toString());
        assertEquals(100, activity.contrastLevel);
        drag(activity.contrastSeekBar, 150);
        // Grayscale 30 and contrast 150 later appear in the stored dark script's filter list.
        drag(activity.grayscaleSeekBar, 30);
        assertEquals(150, activity.contrastLevel);
        activity.darkModeSwitch.setChecked(true);
        activity.fabSwitch.setChecked(true);
        // Apply writes every setting, rebuilds the dark script from them and sets
        // returnFromAdvancedSettings, the flag the main screen's resume reads.
        activity.applyButton.performClick();
        assertEquals("Settings applied successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals("yes", MainActivityTest.prefs().getString("isDarkModeOn", null));
        assertEquals("yes", MainActivityTest.prefs().getString("isFABVisible", null));
        assertEquals("150", MainActivityTest.prefs().getString("contrast", null));
        assertEquals("true", MainActivityTest.prefs().getString("returnFromAdvancedSettings", null));
        assertTrue(MainActivityTest.prefs().getString("darkModeJS", "").contains(
                "saturate(100%) grayscale(30%) brightness(100%) contrast(150%) invert(100%)"));
        // The settings screen itself turns dark once applied.
        assertEquals(0xFF000000, ((ColorDrawable) activity.settingsScroll.getBackground()).getColor());

        // A fresh instance reads the stored values back into its controls.
        SettingsActivity again = Robolectric.setupActivity(SettingsActivity.class);
        assertEquals(150, again.contrastSeekBar.getProgress());
        assertTrue(again.darkModeSwitch.isChecked());
        assertTrue(again.fabSwitch.isChecked());

        // Reset restores the defaults both in preferences and in the open screen's controls.
        again.resetButton.performClick();
        assertEquals("Settings reset successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals("100", MainActivityTest.prefs().getString("contrast", null));
        assertEquals("no", MainActivityTest.prefs().getString("isDarkModeOn", null));
        assertEquals("no", MainActivityTest.prefs().getString("isFABVisible", null));
        assertEquals(100, again.contrastSeekBar.getProgress());
        assertFalse(again.darkModeSwitch.isChecked());
    }
}
