/*
 * Groups static helpers for user feedback: a plain OK alert, a debug log line, and a confirm
 * dialog that can place a phone call. displayDialog packs a DialogueData into a ConfirmDialog's
 * arguments, and the dialog reads it back when it builds its AlertDialog.
 */
package com.selbetia.idukki.utilclass;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.selbetia.idukki.R;
import com.selbetia.idukki.bean.DialogueData;

/**
 * Alerts, log messages and the confirm dialog of the app.
 */
public class UtilClass {

    /**
     * The OK button has no listener, so it only closes the alert.
     */
    public static void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showMessage(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * Asks to confirm the dialogue's action; for Constants.ACTION_CALL the confirm calls the
     * number in its data.
     */
    public static void displayDialog(FragmentManager fragmentManager, DialogueData dialogueData) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle args = new Bundle();
        // Kept in the fragment's arguments rather than in a field, so the data comes back when the
        // system recreates the dialog.
        args.putSerializable(ConfirmDialog.ARG_DATA, dialogueData);
        dialog.setArguments(args);
        dialog.show(fragmentManager, ConfirmDialog.ARG_DATA);
    }

    /**
     * Public, static and without constructor arguments, as the fragment manager must be able to
     * rebuild it by reflection.
     */
    public static class ConfirmDialog extends DialogFragment {
        static final String ARG_DATA = "com.selbetia.idukki.utilclass.dialogue_data";

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final DialogueData data = (DialogueData) getArguments().getSerializable(ARG_DATA);
            return new AlertDialog.Builder(getActivity())
                    .setTitle(data.getTitle())
                    .setMessage(data.getData())
                    .setPositiveButton(data.getTitle(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Any other action only closes the dialog; for a call, the message
                            // text itself is the number, so data "0123" dials tel:0123.
                            if (data.getAction() == Constants.ACTION_CALL) {
                                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + data.getData()));
                                startActivity(callIntent);
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create();
        }
    }
}
