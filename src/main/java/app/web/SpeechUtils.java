/*
 * Small TextToSpeech and TypedArray helpers. speakText uses QUEUE_FLUSH, which drops any speech
 * still queued, and getArrayType returns the type of entry 0.
 */
package app.web;

import android.content.res.TypedArray;
import android.speech.tts.TextToSpeech;

public abstract class SpeechUtils {
    public static void speakText(TextToSpeech tts, String text) {
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null );
    }
    public static int getArrayType(TypedArray ta) {
        return ta.getType(0);
    }
}
