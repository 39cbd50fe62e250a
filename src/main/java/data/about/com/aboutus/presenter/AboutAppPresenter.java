/*
 * Launches screens from the app's about section: the enquiry screen, seeded with the same feedback
 * title and enquiry URL as AboutActivityPresenter, or the about screen itself.
 */
package data.about.com.aboutus.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import data.about.com.aboutus.R;
import data.about.com.aboutus.model.Enquiry;
import data.about.com.aboutus.rs.AboutActivity;
import data.about.com.aboutus.rs.EnquiryActivity;

public class AboutAppPresenter {
    private Context mContext;

    public AboutAppPresenter(Context context) {
        this.mContext = context;
    }

    public void startEnquiryActivity() {
        Intent tempIntent = new Intent(mContext, EnquiryActivity.class);
        Bundle bundle = new Bundle();
        // EnquiryActivity reads this Enquiry back under the same key; without it that screen has
        // no object to fill in.
        bundle.putSerializable(EnquiryActivity.ARG_DATA_ENQUIRY_DATA, new Enquiry(mContext.getString(R.string.title_feedback), mContext.getString(R.string.url_enquiry)));
        tempIntent.putExtras(bundle);
        mContext.startActivity(tempIntent);
    }

    public void startAboutActivity() {
        Intent tempIntent = new Intent(mContext, AboutActivity.class);
        Bundle bundle = new Bundle();
        // The bundle is empty, so AboutActivity receives no extras.
        tempIntent.putExtras(bundle);
        mContext.startActivity(tempIntent);
    }
}
