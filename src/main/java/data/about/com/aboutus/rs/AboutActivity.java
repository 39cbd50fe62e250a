package data.about.com.aboutus.rs;

import android.os.Bundle;
import android.view.View;

import data.about.com.aboutus.R;
import data.about.com.aboutus.presenter.AboutActivityPresenter;

/**
 * The About screen: the app's name and a button that opens the feedback form.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.feedback_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AboutActivityPresenter(AboutActivity.this).startEnquiryActivity();
            }
        });
    }
}
