/*
 * Handles the blob-download dialog's buttons by an index fixed at construction and ignores which.
 * Index 0 opens the login page in another app with ACTION_VIEW. Any other index, such as the 1
 * used for Cancel, does nothing beyond letting the dialog close.
 */
package app.web;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class LoginDialogListener implements DialogInterface.OnClickListener {
    public final AppDownloadListener owner;
    public final int buttonIndex;
    public LoginDialogListener(AppDownloadListener _owner, int _buttonIndex) {
        buttonIndex = _buttonIndex;
        owner = _owner;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.buttonIndex) {
            case 0:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.nimbus.example/login"));
                this.owner.activity.startActivity(browserIntent);
                break;
        }
    }
}
