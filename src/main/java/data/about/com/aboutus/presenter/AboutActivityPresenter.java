/*
 * Opens the enquiry screen from the about screen, passing it an Enquiry built from the feedback
 * title and enquiry URL string resources.
 */
package data.about.com.aboutus.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import data.about.com.aboutus.R;
import data.about.com.aboutus.model.Enquiry;
import data.about.com.aboutus.rs.EnquiryActivity;

public class AboutActivityPresenter implements AboutActivityManager {
    private Context mContext;

    public AboutActivityPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void startEnquiryActivity() {
        Intent tempIntent = new Intent(mContext, EnquiryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(EnquiryActivity.ARG_DATA_ENQUIRY_DATA, new Enquiry(mContext.getString(R.string.title_feedback), mContext.getString(R.string.url_enquiry)));
        tempIntent.putExtras(bundle);
        // The context should be an Activity, as the intent carries no FLAG_ACTIVITY_NEW_TASK.
        mContext.startActivity(tempIntent);
    }
}
