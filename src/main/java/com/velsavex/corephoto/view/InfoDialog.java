/*
 * A titled message dialog in the app's alert style, closed by its single positive button.
 */
package com.velsavex.corephoto.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import app.launch.R;

/**
 * A message with one button that closes it.
 */
public class InfoDialog extends AlertDialog {

    public InfoDialog(Context context, String title, String message, String okText) {
        super(context, R.style.AppCompatAlertDialogStyle);
        setTitle(title);
        setMessage(message);
        // The cast picks the listener overload; a null listener only dismisses, as AlertDialog
        // closes on button taps.
        setButton(BUTTON_POSITIVE, okText, (DialogInterface.OnClickListener) null);
    }
}
