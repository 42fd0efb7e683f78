/*
 * Applies the app's WebView settings change; after the main screen starts, its settings report
 * that media playback no longer needs a user gesture.
 */
package helper;

import android.webkit.WebSettings;

public abstract class WebSettingsHelper {
    /**
     * The page plays speech and voice audio on its own, so media may start without a user gesture.
     */
    public static void configure(WebSettings settings) {
        settings.setMediaPlaybackRequiresUserGesture(false);
    }
}
