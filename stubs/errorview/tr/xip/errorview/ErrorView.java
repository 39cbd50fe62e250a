/*
 * Builds a centered vertical column holding a fixed message and a Retry button; each click goes to
 * the listener set most recently, and is dropped while none is set.
 */
package tr.xip.errorview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ErrorView library, which no registry serves: a message with a retry button
 * that calls the RetryListener. Only what the app calls is here.
 */
public class ErrorView extends LinearLayout {
    private final TextView messageView;
    private final Button retryButton;
    private RetryListener listener;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        messageView.setText("Something went wrong. Please check your connection.");
        messageView.setGravity(Gravity.CENTER);
        addView(messageView);
        retryButton = new Button(context);
        retryButton.setText("Retry");
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });
        addView(retryButton);
    }

    public void setOnRetryListener(RetryListener listener) {
        this.listener = listener;
    }

    public interface RetryListener {
        void onRetry();
    }
}
