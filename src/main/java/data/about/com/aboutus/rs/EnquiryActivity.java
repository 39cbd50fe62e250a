/*
 * Shows the enquiry form and drives its submission. onCreate takes the Enquiry from the launching
 * intent, binds the views and uses the Enquiry's title as the screen title. The submit button
 * copies the trimmed field text into that Enquiry and hands it to EnquiryActivityPresenter, which
 * calls back here: submitEnquiry when the request starts, then submitEnquiryError on failure or
 * submitEnquiryResponse on success, with the progress bar shown in the first and hidden in the
 * others.
 */
package data.about.com.aboutus.rs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import data.about.com.aboutus.R;
import data.about.com.aboutus.model.Enquiry;
import data.about.com.aboutus.model.SubmitEnquiry;
import data.about.com.aboutus.presenter.EnquiryActivityManager;
import data.about.com.aboutus.presenter.EnquiryActivityPresenter;

public class EnquiryActivity extends BaseActivity implements EnquiryActivityManager {

    /**
     * Intent extra key under which launchers put the Enquiry this screen edits.
     */
    public static String ARG_DATA_ENQUIRY_DATA = "data.about.com.aboutus.rs_data";

    private EnquiryActivityPresenter mPresenter;
    private TextView mName, mEmail, mSubject, mMessage;
    private Button mSubmitButton;
    private Enquiry mEnquiry;
    private Toolbar toolbar;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry);
        mPresenter = new EnquiryActivityPresenter(this);
        // Must run before setupData, which reads the Enquiry this fills in.
        collectData(getIntent());
        initView();
        setupData(mEnquiry);
    }

    private void initView() {
        mName=((TextView) findViewById(R.id.name));
        mEmail=((TextView) findViewById(R.id.email));
        mSubject=((TextView) findViewById(R.id.subject));
        mMessage=(TextView) findViewById(R.id.message);
        mSubmitButton=((Button) findViewById(R.id.submit_button));
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        progress = (ProgressBar) findViewById(R.id.progress);
        // Hidden until submitEnquiry reports that the request has started.
        progress.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Field values must be copied in first, because the presenter validates the
                // Enquiry object, not the views.
                updateEnquiryObject();
                mPresenter.submitEnquiry(EnquiryActivity.this, mEnquiry);
            }
        });
    }

    private void collectData(Intent intent) {
        // Leaves mEnquiry null when the extra is missing; the submit handler writes into it, so
        // the launcher must supply one.
        if(intent!=null && intent.getExtras()!=null && intent.getExtras().containsKey(ARG_DATA_ENQUIRY_DATA)){
            mEnquiry= (Enquiry) intent.getExtras().getSerializable(ARG_DATA_ENQUIRY_DATA);
        }
    }

    private void updateEnquiryObject() {
        // Fields are trimmed, so input made only of spaces becomes empty and fails the presenter's
        // length checks.
        mEnquiry.setName(mName.getText().toString().trim());
        mEnquiry.setSubject(mSubject.getText().toString().trim());
        mEnquiry.setEmail(mEmail.getText().toString().trim());
        mEnquiry.setMessage(mMessage.getText().toString().trim());
    }

    private void setupData(Enquiry enquiry) {
        if(mEnquiry!=null && mEnquiry.getTitle()!=null ){
            setTitle(enquiry.getTitle());
        }
    }

    public void hideSoftKeyboard() {
        try {
            InputMethodManager im = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Any exception here is printed and otherwise ignored, so a keyboard problem never
            // stops the submission flow.
            im.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.SHOW_FORCED);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow closes this screen, returning to whatever launched it.
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void submitEnquiry(Enquiry enquiry) {
        hideSoftKeyboard();
        progress.setVisibility(View.VISIBLE);
        // mEnquiry is the same object passed in, since the click handler submits mEnquiry.
        Log.d("Enquiry", mEnquiry.toString());
    }

    @Override
    public void submitEnquiryError(String message) {
        progress.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void submitEnquiryResponse(SubmitEnquiry enquiry) {
        progress.setVisibility(View.GONE);
        Toast.makeText(this, getString(R.string.sent), Toast.LENGTH_LONG).show();
        // Closes the form only after a confirmed send; failures keep it open so the user can edit
        // and retry.
        finish();
    }
}
