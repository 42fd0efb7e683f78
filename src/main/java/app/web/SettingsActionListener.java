/*
 * Handles taps on the settings screen: with mode 0 it applies the current choices, and with any
 * other mode it restores defaults. Both paths recolour the screen's labels and scroll background,
 * rebuild a javascript: URL that injects a CSS filter style from the activity's contrast,
 * saturation, brightness and grayscale levels, and save everything as strings in
 * SharedPreferences. SettingsSeekBarListener writes those levels into the activity when a drag
 * ends, so this listener uses whatever the fields hold at the moment of the tap. The activity's
 * public fields are shared mutable state, read and written directly from here.
 */
package app.web;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.app.ai4chat.SettingsActivity;

/**
 * The mode is fixed at construction and decides, on every click, whether the click applies or
 * resets.
 */
public final class SettingsActionListener implements View.OnClickListener {
    /**
     * 0 means apply; every other value, negative ones included, means reset.
     */
    public final int mode;
    public final SettingsActivity activity;
    /**
     * Store for the saved settings; each click, apply or reset, writes the same eight keys in one
     * editor batch.
     */
    public final SharedPreferences preferences;

    public SettingsActionListener(SettingsActivity activity, SharedPreferences preferences, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                // The dark-mode switch, not the mode, picks between the black and white colour
                // schemes; the filter script and saved values are built the same way in both
                // branches.
                if (activity.darkModeSwitch.isChecked()) {
                    // update ui screen
                    activity.settingsScroll.setBackgroundColor(Color.BLACK);
                    activity.contrastLabel.setTextColor(Color.WHITE);
                    activity.labelOne.setTextColor(Color.WHITE);
                    activity.contrastValue.setTextColor(Color.WHITE);
                    activity.labelTwo.setTextColor(Color.WHITE);
                    activity.saturationValue.setTextColor(Color.WHITE);
                    activity.labelThree.setTextColor(Color.WHITE);
                    activity.brightnessValue.setTextColor(Color.WHITE);
                    activity.labelFour.setTextColor(Color.WHITE);
                    activity.grayscaleValue.setTextColor(Color.WHITE);
                    activity.labelFive.setTextColor(Color.WHITE);
                    activity.fabLabel.setTextColor(Color.WHITE);

                    // Stored as the strings yes or no rather than a boolean, so anything reading
                    // isDarkModeOn has to compare against these exact strings.
                    activity.darkModeSetting = "yes";

                    // Each level is inserted as a percentage into four vendor-prefixed filter
                    // declarations on the html element, e.g. contrast 120 and saturation 80 give
                    // saturate(80%) … contrast(120%). The script then adds a style element to the
                    // document head, using style.styleSheet.cssText where that property exists and
                    // a text node otherwise. Each run of the script appends another style element
                    // rather than replacing an earlier one.
                    activity.darkModeJsSetting
                            = "javascript:var css = 'html {-webkit-filter: saturate(" + activity.saturationLevel + "%) grayscale(" + activity.grayscaleLevel + "%) brightness(" + activity.brightnessLevel + "%) contrast(" + activity.contrastLevel + "%) invert(100%) hue-rotate(0deg); "
                            + " -moz-filter: saturate(" + activity.saturationLevel + "%) grayscale(" + activity.grayscaleLevel + "%) brightness(" + activity.brightnessLevel + "%) contrast(" + activity.contrastLevel + "%) invert(100%) hue-rotate(0deg); "
                            + " -o-filter: saturate(" + activity.saturationLevel + "%) grayscale(" + activity.grayscaleLevel + "%) brightness(" + activity.brightnessLevel + "%) contrast(" + activity.contrastLevel + "%) invert(100%) hue-rotate(0deg); "
                            + " -ms-filter: saturate(" + activity.saturationLevel + "%) grayscale(" + activity.grayscaleLevel + "%) brightness(" + activity.brightnessLevel + "%) contrast(" + activity.contrastLevel + "%) invert(100%) hue-rotate(0deg); }';"
                            + "head = document.getElementsByTagName('head')[0];"
                            + "style = document.createElement('style');"
                            + "style.type = 'text/css';"
                            + "if (style.styleSheet){"
                            + "style.styleSheet.cssText = css;"
                            + "} else {"
                            + "style.appendChild(document.createTextNode(css));"
                            + "}"
                            + "head.appendChild(style);";

                    Log.e("BSDK", activity.darkModeJsSetting);

                    // Edits take effect only at apply() below, which updates the in-memory
                    // preferences at once and writes them to disk in the background.
                    SharedPreferences.Editor editor = preferences.edit();
                    // FAB visibility comes from its own switch and does not depend on dark mode.
                    if (activity.fabSwitch.isChecked()) {
                        editor.putString("isFABVisible", "yes");
                    } else {
                        editor.putString("isFABVisible", "no");
                    }
                    editor.putString("isDarkModeOn", activity.darkModeSetting);
                    // Levels are saved as decimal strings, e.g. 75 becomes "75", so whatever reads
                    // them must parse them back to int.
                    editor.putString("contrast", String.valueOf(activity.contrastLevel));
                    editor.putString("saturation", String.valueOf(activity.saturationLevel));
                    editor.putString("brightness", String.valueOf(activity.brightnessLevel));
                    editor.putString("grayscale", String.valueOf(activity.grayscaleLevel));
                    // The finished script is saved alongside its inputs, so the stored script
                    // always matches the stored levels from the same save.
                    editor.putString("darkModeJS", activity.darkModeJsSetting);
                    // Written as "true" on every save, by apply and reset alike.
                    editor.putString("returnFromAdvancedSettings", "true");
                    editor.apply();

                    // The application context is used, so the toast holds no reference to the
                    // activity.
                    Toast.makeText(activity.getApplicationContext(), "Settings applied successfully!", Toast.LENGTH_LONG).show();
                } else {
                    activity.darkModeSetting = "no";

                    // update ui screen
                    activity.settingsScroll.setBackgroundColor(Color.WHITE);
                    // The light scheme uses the same eleven views as the dark one, with a white
                    // background and black text.
                    activity.contrastLabel.setTextColor(Color.BLACK);
                    activity.labelOne.setTextColor(Color.BLACK);
                    activity.contrastValue.setTextColor(Color.BLACK);
                    activity.labelTwo.setTextColor(Color.BLACK);
                    activity.saturationValue.setTextColor(Color.BLACK);
                    activity.labelThree.setTextColor(Color.BLACK);
                    activity.brightnessValue.setTextColor(Color.BLACK);
                    activity.labelFour.setTextColor(Color.BLACK);
                    activity.grayscaleValue.setTextColor(Color.BLACK);
                    activity.labelFive.setTextColor(Color.BLACK);
                    activity.fabLabel.setTextColor(Color.BLACK);

                    // Same script text as in the checked branch, built from the same four levels.
                    activity.darkModeJsSetting
                            = "javascript:var css = 'html {-webkit-filter: saturate(" + activity.saturationLevel + "%) grayscale(" + activity.grayscaleLevel + "%) brightness(" + activity.brightnessLevel + "%) contrast(" + activity.contrastLevel + "%) invert(100%) hue-rotate(0deg); "
                            + " -moz-filter: saturate(" + activity.saturationLevel + "%) grayscale(" + activity.grayscaleLevel + "%) brightness(" + activity.brightnessLevel + "%) contrast(" + activity.contrastLevel + "%) invert(100%) hue-rotate(0deg); "
                            + " -o-filter: saturate(" + activity.saturationLevel + "%) grayscale(" + activity.grayscaleLevel + "%) brightness(" + activity.brightnessLevel + "%) contrast(" + activity.contrastLevel + "%) invert(100%) hue-rotate(0deg); "
                            + " -ms-filter: saturate(" + activity.saturationLevel + "%) grayscale(" + activity.grayscaleLevel + "%) brightness(" + activity.brightnessLevel + "%) contrast(" + activity.contrastLevel + "%) invert(100%) hue-rotate(0deg); }';"
                            + "head = document.getElementsByTagName('head')[0];"
                            + "style = document.createElement('style');"
                            + "style.type = 'text/css';"
                            + "if (style.styleSheet){"
                            + "style.styleSheet.cssText = css;"
                            + "} else {"
                            + "style.appendChild(document.createTextNode(css));"
                            + "}"
                            + "head.appendChild(style);";

                    Log.e("BSDK", activity.darkModeJsSetting);

                    SharedPreferences.Editor editor = preferences.edit();
                    if (activity.fabSwitch.isChecked()) {
                        editor.putString("isFABVisible", "yes");
                    } else {
                        editor.putString("isFABVisible", "no");
                    }
                    editor.putString("isDarkModeOn", activity.darkModeSetting);
                    editor.putString("contrast", String.valueOf(activity.contrastLevel));
                    editor.putString("saturation", String.valueOf(activity.saturationLevel));
                    editor.putString("brightness", String.valueOf(activity.brightnessLevel));
                    editor.putString("grayscale", String.valueOf(activity.grayscaleLevel));
                    editor.putString("darkModeJS", activity.darkModeJsSetting);
                    editor.putString("returnFromAdvancedSettings", "true");
                    editor.apply();

                    Toast.makeText(activity.getApplicationContext(), "Settings applied successfully!", Toast.LENGTH_LONG).show();
                }
                break;
            }
            // Reset path: the defaults are assigned to the activity fields first, so the script
            // and saved values below are built from them and not from the earlier levels.
            default: {
                activity.darkModeSetting = "no";
                activity.settingsScroll.setBackgroundColor(Color.WHITE);
                activity.contrastLabel.setTextColor(Color.BLACK);
                activity.labelOne.setTextColor(Color.BLACK);
                activity.contrastValue.setTextColor(Color.BLACK);
                activity.labelTwo.setTextColor(Color.BLACK);
                activity.saturationValue.setTextColor(Color.BLACK);
                activity.labelThree.setTextColor(Color.BLACK);
                activity.brightnessValue.setTextColor(Color.BLACK);
                activity.labelFour.setTextColor(Color.BLACK);
                activity.grayscaleValue.setTextColor(Color.BLACK);
                activity.labelFive.setTextColor(Color.BLACK);
                activity.fabLabel.setTextColor(Color.BLACK);
                // 100% contrast, saturation and brightness and 0% grayscale are the CSS identity
                // values for those filters.
                activity.contrastLevel = 100;
                activity.saturationLevel = 100;
                activity.brightnessLevel = 100;
                activity.grayscaleLevel = 0;

                // With the defaults the webkit entry reads saturate(100%) grayscale(0%)
                // brightness(100%) contrast(100%) invert(100%) hue-rotate(0deg).
                activity.darkModeJsSetting
                        = "javascript:var css = 'html {-webkit-filter: saturate(" + activity.saturationLevel + "%) grayscale(" + activity.grayscaleLevel + "%) brightness(" + activity.brightnessLevel + "%) contrast(" + activity.contrastLevel + "%) invert(100%) hue-rotate(0deg); "
                        + " -moz-filter: saturate(" + activity.saturationLevel + "%) grayscale(" + activity.grayscaleLevel + "%) brightness(" + activity.brightnessLevel + "%) contrast(" + activity.contrastLevel + "%) invert(100%) hue-rotate(0deg); "
                        + " -o-filter: saturate(" + activity.saturationLevel + "%) grayscale(" + activity.grayscaleLevel + "%) brightness(" + activity.brightnessLevel + "%) contrast(" + activity.contrastLevel + "%) invert(100%) hue-rotate(0deg); "
                        + " -ms-filter: saturate(" + activity.saturationLevel + "%) grayscale(" + activity.grayscaleLevel + "%) brightness(" + activity.brightnessLevel + "%) contrast(" + activity.contrastLevel + "%) invert(100%) hue-rotate(0deg); }';"
                        + "head = document.getElementsByTagName('head')[0];"
                        + "style = document.createElement('style');"
                        + "style.type = 'text/css';"
                        + "if (style.styleSheet){"
                        + "style.styleSheet.cssText = css;"
                        + "} else {"
                        + "style.appendChild(document.createTextNode(css));"
                        + "}"
                        + "head.appendChild(style);";

                Log.e("BSDK", activity.darkModeJsSetting);

                SharedPreferences.Editor editor = preferences.edit();
                // Saved as no without reading the FAB switch, which is then unchecked further
                // down.
                editor.putString("isFABVisible", "no");
                editor.putString("isDarkModeOn", activity.darkModeSetting);
                editor.putString("contrast", String.valueOf(activity.contrastLevel));
                editor.putString("saturation", String.valueOf(activity.saturationLevel));
                editor.putString("brightness", String.valueOf(activity.brightnessLevel));
                editor.putString("grayscale", String.valueOf(activity.grayscaleLevel));
                editor.putString("darkModeJS", activity.darkModeJsSetting);
                editor.putString("returnFromAdvancedSettings", "true");
                editor.apply();

                // Widgets are reset only after the save, so the saved state does not depend on
                // them. A SettingsSeekBarListener on these bars would get onProgressChanged and
                // cache the new progress but write no level, because levels change only when a
                // drag ends.
                activity.darkModeSwitch.setChecked(false);
                activity.fabSwitch.setChecked(false);
                activity.contrastSeekBar.setProgress(100);
                // The labels are also set directly, so they show the defaults even when no
                // progress callback fires, as happens when a bar already sits at that value.
                activity.contrastValue.setText("100");
                activity.saturationSeekBar.setProgress(100);
                activity.saturationValue.setText("100");
                activity.brightnessSeekBar.setProgress(100);
                activity.brightnessValue.setText("100");
                activity.grayscaleSeekBar.setProgress(0);
                activity.grayscaleValue.setText("0");

                // A different message from the apply path, so the user can tell a reset from an
                // apply.
                Toast.makeText(activity.getApplicationContext(), "Settings reset successfully!", Toast.LENGTH_LONG).show();
                break;
            }
        }
    }
}
