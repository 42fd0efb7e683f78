/*
 * Flips the stored dark-mode flag on each click of the floating button, then makes the page script
 * and the native views match the new mode.
 */
package support;

import android.content.SharedPreferences;
import android.view.View;

import com.app.ai4chat.MainActivity;

/**
 * The floating button's listener: toggles "isDarkModeOn" and applies the mode it switched to.
 */
public final class FabClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final SharedPreferences preferences;

    public FabClickListener(MainActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences.Editor editor = preferences.edit();
        // A missing key reads as "NULL", which is not "yes", so the first click after a fresh
        // install turns dark mode on.
        if (preferences.getString("isDarkModeOn", "NULL").equals("yes")) {
            editor.putString("isDarkModeOn", "no");
            // apply() writes to disk later but updates the in-memory preferences at once, so a
            // read right after this already sees the new value.
            editor.apply();
            activity.webView.loadUrl(activity.lightModeJs);
            activity.applyLightMode();
        } else {
            editor.putString("isDarkModeOn", "yes");
            editor.apply();
            // Uses the script saved under "darkModeJS" when one exists, else the activity's
            // built-in dark script.
            activity.webView.loadUrl(preferences.getString("darkModeJS", activity.darkModeJs));
            activity.applyDarkMode();
        }
    }
}
