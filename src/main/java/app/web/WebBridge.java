/*
 * Exposes two methods to page JavaScript: one saves base64-decoded bytes as a timestamped file in
 * the public Downloads folder and reports the result in a toast, the other passes text to a
 * PermissionGrantTask on the UI thread. The constructor creates the text-to-speech engine and
 * hands its start-up result to TtsInitListener.
 */
package app.web;

import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.app.ai4chat.MainActivity;
import util.PermissionGrantTask;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class WebBridge {
    public final MainActivity activity;
    public final TextToSpeech tts;

    public WebBridge(MainActivity activity) {
        this.activity = activity;
        tts = new TextToSpeech(
                activity,
                new TtsInitListener(this)
        );
    }

    @JavascriptInterface
    public void receiveData(String subPath, String filename, String base64) {
        // Malformed input throws here, before the try block.
        byte[] data = Base64.decode(base64, Base64.DEFAULT);
        Log.e("BSDK", "in saveToFile");
        String timestamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault()).format(new Date());
        // keep only the file name part and insert the timestamp before its extension
        String safeName = new File(filename).getName();
        int dotIndex = safeName.lastIndexOf('.');
        // The timestamp goes before the last dot: "notes.txt" becomes "notes_<timestamp>.txt",
        // "x.tar.gz" becomes "x.tar_<timestamp>.gz", and a name with no dot just gets the suffix.
        String datedName = dotIndex < 0
                ? safeName + "_" + timestamp
                : safeName.substring(0, dotIndex) + "_" + timestamp + safeName.substring(dotIndex);
        File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        final File file = new File(downloadsDir, datedName);
        try {
            // If the file cannot be opened or written, the exception goes to the catch below,
            // which shows the failure toast.
            try (FileOutputStream stream = new FileOutputStream(file)) {
                stream.write(data);
            }
            // JavaScript interface calls arrive off the UI thread
            activity.runOnUiThread(() -> Toast.makeText(activity, "File saved to " + file.getAbsolutePath(), Toast.LENGTH_LONG).show());
            Log.e("BSDK", "out of saveToFile");
        } catch (Exception e) {
            Log.e("BSDK", "lul 1%2", e);
            activity.runOnUiThread(() -> Toast.makeText(activity, "File could not be saved", Toast.LENGTH_LONG).show());
        }
    }

    @JavascriptInterface
    public void speak(final String text) {
        // The text, this bridge and a fixed code are handed to PermissionGrantTask, which runs on
        // the UI thread.
        activity.runOnUiThread(new PermissionGrantTask(this, text, 7));
    }
}
