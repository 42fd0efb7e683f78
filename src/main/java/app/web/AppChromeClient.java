/*
 * Connects WebView page requests to the activity. Permission requests go to a PermissionGrantTask
 * run on the UI thread. File-input clicks open the system chooser, and the activity holds the
 * pending callback in filePathCallbackLollipop until a result comes back.
 */
package app.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.app.ai4chat.MainActivity;

import util.PermissionGrantTask;

public final class AppChromeClient extends WebChromeClient {
    public final MainActivity activity;
    public AppChromeClient(MainActivity _activity) {
        activity = _activity;
    }
    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        // The request is not answered here. The grant is posted to the UI thread, and this method
        // returns before any decision is made.
        activity.runOnUiThread(new PermissionGrantTask(this, request, 6));
    }
    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Only one chooser callback is kept at a time. An older one is first given null, which
        // tells its file input that no files were picked.
        if (activity.filePathCallbackLollipop != null) {
            activity.filePathCallbackLollipop.onReceiveValue(null);
        }
        activity.filePathCallbackLollipop = filePathCallback;
        Intent intent = fileChooserParams.createIntent();
        try {
            activity.startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException e) {
            // The field is cleared so that a later call does not send null to a callback already
            // handed back. Returning false leaves the request to WebView.
            activity.filePathCallbackLollipop = null;
            Toast.makeText(activity.getApplicationContext(), "Cannot open file chooser", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
}
