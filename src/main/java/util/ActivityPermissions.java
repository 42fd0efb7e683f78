/*
 * Wraps the compat permission check and request calls for the microphone and external storage, so
 * callers pass just the activity.
 */
package util;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks return PackageManager's result, 0 when granted.
 */
public abstract class ActivityPermissions {
    /**
     * Distinct request codes let the activity's permission result callback tell a storage reply
     * (1) from a microphone reply (2).
     */
    public static final int STORAGE_REQUEST_CODE = 1;
    public static final int MICROPHONE_REQUEST_CODE = 2;

    public static int checkMicrophonePermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
    }

    public static int checkStoragePermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The array is passed through unchanged, so the caller decides which permissions travel with
     * the microphone code; the test suite expects RECORD_AUDIO alone.
     */
    public static void requestMicrophonePermissions(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, MICROPHONE_REQUEST_CODE);
    }

    public static void requestStoragePermissions(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, STORAGE_REQUEST_CODE);
    }
}
