/*
 * A modal progress dialog in the ProgressHUD style that shows a looping spinner and an optional
 * comment. The constructors only store values. onCreate, run on the first show(), inflates the
 * layout, applies the comment and takes the spinner animation, and show() then starts it. Outside
 * touches and the back key are ignored, so only code can dismiss the dialog.
 */
package com.selbetia.idukki.sweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbetia.idukki.R;

public class SweetAlertDialogProgress extends Dialog {
    private final Context mContext;
    private AnimationDrawable spinner;
    private TextView commentTextView;
    private String comment;

    public SweetAlertDialogProgress(Context context, String comment) {
        super(context, R.style.ProgressHUD);
        mContext = context;
        this.comment = comment;
    }

    public SweetAlertDialogProgress(Context context) {
        super(context, R.style.ProgressHUD);
        mContext = context;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_hud);
        ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
        commentTextView = (TextView) findViewById(R.id.comment);
        if (comment != null) {
            commentTextView.setText(comment);
        }
        // The spinnerImageView background in progress_hud must be an AnimationDrawable, or this
        // cast throws.
        spinner = (AnimationDrawable) imageView.getBackground();
        setCanceledOnTouchOutside(false);

        /**
         * Back key listener
         */
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes both the down and up back-key events, so back cannot
                // cancel the dialog; every other key returns false and keeps its normal handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    public void setComment(String s) {
        comment = s;
        // Before onCreate the view does not exist yet; onCreate applies the stored comment.
        if (s != null && commentTextView != null) {
            commentTextView.setText(s);
        }
    }

    @Override public void show() {
        // super.show() runs onCreate on the first call, which is what sets spinner; starting it
        // before this would hit a null field.
        super.show();
        spinner.start();
    }
}
