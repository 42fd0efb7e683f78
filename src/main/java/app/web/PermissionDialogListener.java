/*
 * Maps the rationale dialogs' buttons to permission requests. The action is fixed by the index
 * given at construction, and the which argument is ignored. Indexes 0 and 2 do nothing beyond
 * letting the dialog close, 1 requests WRITE_EXTERNAL_STORAGE, and every other value, including
 * the 3 used by the microphone dialog, requests RECORD_AUDIO.
 */
package app.web;

import android.Manifest;
import android.content.DialogInterface;

import com.app.ai4chat.MainActivity;

import util.ActivityPermissions;

public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int buttonIndex;
    public PermissionDialogListener(MainActivity _activity, int _buttonIndex) {
        buttonIndex = _buttonIndex;
        activity = _activity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.buttonIndex) {
            case 0: break;
            case 1:
                ActivityPermissions.requestStoragePermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                break;
            case 2: break;
            default:
                ActivityPermissions.requestMicrophonePermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO});
        }
    }
}
