package com.velsavex.corephoto.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.support.v7.app.AlertDialog;

import app.launch.R;

/**
 * A yes/no dialog. A tap on either button sends a copy of msg to its target with arg1 set to the
 * button (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE). Cancelling sends nothing.
 */
public class ConfirmDialog extends AlertDialog {

    public ConfirmDialog(Context context, int titleRes, int messageRes, int negativeRes, int positiveRes,
                         final Message msg) {
        super(context, R.style.AppCompatAlertDialogStyle);
        setTitle(titleRes);
        setMessage(context.getString(messageRes));

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Message answer = Message.obtain(msg);
                answer.arg1 = which;
                answer.sendToTarget();
            }
        };
        setButton(BUTTON_NEGATIVE, context.getString(negativeRes), listener);
        setButton(BUTTON_POSITIVE, context.getString(positiveRes), listener);
    }
}
