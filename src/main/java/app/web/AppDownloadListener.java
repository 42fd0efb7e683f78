/*
 * Handles downloads started by the WebView and picks the path from the URL's prefix. blob URLs get
 * a dialog that offers to open the login page outside the app. data URLs are percent-decoded into
 * text and saved. Below Android 11 the text is written straight to the public Downloads folder;
 * from Android 11 on it goes through a system create-document picker with request code 1, and the
 * text is kept in activity.fileContent. Any other URL is queued with DownloadManager using the
 * page's cookies and user agent.
 */
package app.web;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.DocumentsContract;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.app.ai4chat.MainActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.util.Date;

public final class AppDownloadListener implements DownloadListener {
    public final MainActivity activity;
    public AppDownloadListener(MainActivity _activity) {
        activity = _activity;
    }
    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (url.startsWith("blob")) {
            Log.e("BSDK", "Blob download intercepted");
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Download Not Supported");
            builder.setMessage("To download this file, please access the Nimbus website in a mobile browser.");
            // Listener index 0 opens the login page. Index 1 only lets the dialog close.
            builder.setPositiveButton("Open Website", new LoginDialogListener(this, 0));
            builder.setNegativeButton("Cancel", new LoginDialogListener(this, 1));
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        else if (url.startsWith("data")){
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                Log.e("BSDK", "GM");
                Log.e("BSDK", url);
                String file_name = "Article_Writer_" + DateFormat.getDateTimeInstance().format(new Date()) + ".txt";
                // Escapes the input that URLDecoder would misread. A % not followed by two hex
                // digits becomes %25, so decode does not throw IllegalArgumentException. A +
                // becomes %2B, so it is not turned into a space. For example, "50% off+tax"
                // becomes "50%25 off%2Btax" and decodes back to "50% off+tax".
                url = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25").replaceAll("\\+", "%2B");
                try {
                    // decode with a charset name declares UnsupportedEncodingException, which is a
                    // subclass of IOException; that is why this catch exists.
                    this.activity.fileContent = URLDecoder.decode(url, "UTF-8");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Only this exact header text is stripped. A data URL with any other header keeps
                // that header in the saved text.
                this.activity.fileContent = this.activity.fileContent.replaceAll("data:text/plain;charset=UTF-8,", "");
                File file = null;
                try {
                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), file_name);
                    // try-with-resources closes the writer even when append fails. Any
                    // IOException, including a failure to open the file, goes to the catch below.
                    try (FileWriter writer = new FileWriter(file)) {
                        writer.append(this.activity.fileContent);
                        writer.flush();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this.activity, "Document could not be saved", Toast.LENGTH_SHORT).show();
                    // Returning here skips the success toast, so only one of the two messages is
                    // shown.
                    return;
                }
                Toast.makeText(this.activity, "Document saved to Internal Storage/Downloads", Toast.LENGTH_SHORT).show();
            }
            else {
                Log.e("BSDK", "GM");
                Log.e("BSDK", url);
                url = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25").replaceAll("\\+", "%2B");
                try {
                    this.activity.fileContent = URLDecoder.decode(url, "UTF-8");
                } catch (IOException e) {
                     e.printStackTrace();
                }
                this.activity.fileContent = this.activity.fileContent.replaceAll("data:text/plain;charset=UTF-8,", "");
                // This method writes nothing itself on this path. The decoded text stays in
                // activity.fileContent, and the picker's result comes back under request code 1.
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("application/txt");
                intent.putExtra(Intent.EXTRA_TITLE, "Article_Writer_" + DateFormat.getDateTimeInstance().format(new Date()) + ".txt");
                // A null initial URI leaves the picker's starting folder to the system.
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, (Parcelable) null);
                this.activity.startActivityForResult(intent, 1);
                Toast.makeText(this.activity, "Document saved to the chosen location", Toast.LENGTH_SHORT).show();
            }
        }
        else {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setMimeType(mimetype);
            // Forwards the WebView's cookies for this URL, so the download uses the same session
            // as the page.
            request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(url));
            request.addRequestHeader("User-Agent", userAgent);
            request.setDescription("Downloading File...");
            // The name is guessed once from the URL, Content-Disposition and MIME type. The same
            // name is used for the notification title and for the file in Downloads.
            request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
            DownloadManager dm = (DownloadManager) this.activity.getSystemService(Context.DOWNLOAD_SERVICE);
            dm.enqueue(request);
            Toast.makeText(activity.getApplicationContext(), "Downloading File", Toast.LENGTH_LONG).show();
            Toast.makeText(this.activity, "File saved to Internal Storage/Downloads", Toast.LENGTH_SHORT).show();
        }
    }
}
