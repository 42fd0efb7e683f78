/*
 * Packs a deferred action into a Runnable so it can be posted to the UI thread, choosing between
 * granting and speaking by its mode number.
 */
package util;

import android.webkit.PermissionRequest;

import app.web.SpeechUtils;
import app.web.WebBridge;

/**
 * Work run on the UI thread. Mode 6 grants a page's permission request, mode 7 speaks a text
 * through the bridge's TextToSpeech.
 */
public final class PermissionGrantTask implements Runnable {
    public final Object owner;
    public final Object argument;
    public final int mode;

    public PermissionGrantTask(Object owner, Object argument, int mode) {
        this.owner = owner;
        this.argument = argument;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Any mode other than 6 takes the speech path, so owner must then be a WebBridge and
        // argument a String, or the casts throw ClassCastException.
        switch (mode) {
            case 6: {
                PermissionRequest request = (PermissionRequest) argument;
                // Grants exactly the resources the page asked for.
                request.grant(request.getResources());
                break;
            }
            default: {
                SpeechUtils.speakText(((WebBridge) owner).tts, (String) argument);
                break;
            }
        }
    }
}
