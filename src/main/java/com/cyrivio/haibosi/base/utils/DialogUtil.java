/*
 * Builds and immediately shows platform AlertDialogs with the system OK and Cancel labels, and
 * returns the shown dialog so callers can dismiss it. The confirm and no-title variants hand both
 * buttons to the same listener, which tells them apart by the which argument. The input variant
 * wraps its buttons itself and passes the typed text to a SimpleInputDialogInterface.
 */
package com.cyrivio.haibosi.base.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Simple alert dialogs. Listeners receive DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
public class DialogUtil {

    /**
     * Callback for simpleInputDialog; onPositive gets the text exactly as typed, untrimmed and
     * possibly empty.
     */
    public interface SimpleInputDialogInterface {
        void onPositive(DialogInterface dialog, String input);

        void onNegative(DialogInterface dialog);
    }

    /**
     * OK / Cancel question.
     */
    public static AlertDialog simpleConfirmDialog(Context context, String msg, DialogInterface.OnClickListener listener) {
        // Not cancelable, so back or a touch outside does nothing; the dialog closes only through
        // a button or a call to dismiss.
        return new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .setCancelable(false)
                .show();
    }

    /**
     * OK / Cancel message without a title; it can be dismissed with back.
     */
    public static AlertDialog simpleNoTitleDialog(Context context, String msg, DialogInterface.OnClickListener listener) {
        // Cancelable by default, and cancelling with back calls neither button's listener.
        return new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .show();
    }

    /**
     * Information with a single OK button; listener may be null.
     */
    public static AlertDialog simpleSmartDialog(Context context, String msg, DialogInterface.OnClickListener listener) {
        // With a null listener, OK just closes the dialog.
        return new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }

    /**
     * A one-line text input. text is the initial value, or only a hint when isHint is true.
     */
    public static AlertDialog simpleInputDialog(Context context, String title, CharSequence text, boolean isHint, final SimpleInputDialogInterface listener) {
        final EditText editText = new EditText(context);
        editText.setSingleLine(true);
        // With isHint, the field starts empty, so confirming without typing passes "".
        if (isHint) {
            editText.setHint(text);
        } else {
            editText.setText(text);
            if (text != null) {
                // Puts the cursor after the initial text, so typing appends to it.
                editText.setSelection(text.length());
            }
        }
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // listener is called without a null check, so it must not be null.
                        listener.onPositive(dialog, editText.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegative(dialog);
                    }
                })
                .show();
    }
}
