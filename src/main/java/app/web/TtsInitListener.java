/*
 * Receives the text-to-speech engine's start-up result for a WebBridge and selects US English,
 * logging when start-up fails or that language lacks data or support.
 */
package app.web;

import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final WebBridge bridge;

    public TtsInitListener(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            int result = bridge.tts.setLanguage(Locale.US);

            // Every other result is accepted without a log entry.
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }
        } else {
            Log.e("TTS", "Initialization Failed!");
        }
    }
}
