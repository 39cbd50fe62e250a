/*
 * Tests the About part end to end under Robolectric: the About screen opening the feedback form,
 * the form checking its fields one by one, and the post either reaching the feedback server or
 * failing when that server is down. Screens are started from a host activity through
 * AboutAppPresenter. Robolectric only records started intents, so each test takes the recorded
 * intent and builds the next activity from it.
 */
package com.selbetia.idukki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import data.about.com.aboutus.model.Enquiry;
import data.about.com.aboutus.presenter.AboutAppPresenter;
import data.about.com.aboutus.rs.AboutActivity;
import data.about.com.aboutus.rs.BaseActivity;
import data.about.com.aboutus.rs.EnquiryActivity;

public class AboutTest extends AppTest {

    /**
     * A screen of the host app, from which the presenters start the About part's screens.
     */
    private static BaseActivity host() {
        return Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /**
     * Builds EnquiryActivity from the intent AboutAppPresenter recorded on the host, so the form
     * gets the same extras it gets in the app.
     */
    private static EnquiryActivity openForm() {
        BaseActivity host = host();
        new AboutAppPresenter(host).startEnquiryActivity();
        return Robolectric.buildActivity(EnquiryActivity.class, nextStarted(host)).setup().get();
    }

    private static void fill(EnquiryActivity form, String name, String email, String subject, String message) {
        ((TextView) form.findViewById(R.id.name)).setText(name);
        ((TextView) form.findViewById(R.id.email)).setText(email);
        ((TextView) form.findViewById(R.id.subject)).setText(subject);
        ((TextView) form.findViewById(R.id.message)).setText(message);
        // The click runs the form's checks on whatever was just set, so each call to fill is one
        // submit attempt.
        form.findViewById(R.id.submit_button).performClick();
    }

    @Test
    public void theAboutScreenOpensTheFeedbackForm() {
        BaseActivity host = host();
        new AboutAppPresenter(host).startAboutActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted(host)).setup().get();

        about.findViewById(R.id.feedback_button).performClick();

        Intent form = nextStarted(about);
        assertEquals(EnquiryActivity.class.getName(), form.getComponent().getClassName());
        Enquiry enquiry = (Enquiry) form.getSerializableExtra(EnquiryActivity.ARG_DATA_ENQUIRY_DATA);
        assertEquals("Feedback", enquiry.getTitle());
        EnquiryActivity opened = Robolectric.buildActivity(EnquiryActivity.class, form).setup().get();
        assertEquals("Feedback", ((android.support.v7.widget.Toolbar) opened.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void emptyFieldsAreNamedOneAtATimeAndNothingIsPosted() {
        EnquiryActivity form = openForm();

        fill(form, "", "", "", "");
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
        // A single space counts as empty: the email message is expected here, not a later one.
        fill(form, "Anu", " ", "", "");
        assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast());
        fill(form, "Anu", "anu@example.com", "", "");
        assertEquals("Please enter a subject", ShadowToast.getTextOfLatestToast());
        fill(form, "Anu", "anu@example.com", "Roads", "");
        assertEquals("Please enter a message", ShadowToast.getTextOfLatestToast());

        // Gives any request 300 ms to arrive before checking that none did.
        idleFor(300);
        assertNull(stubs.feedback.lastForm());
        assertFalse(form.isFinishing());
    }

    @Test
    public void aFilledFormIsPostedShowsSentAndCloses() {
        EnquiryActivity form = openForm();

        fill(form, "Anu", "anu@example.com", "Roads", "The road to Vagamon is fixed.");

        // The form finishes only after the server has answered, so waiting on isFinishing waits
        // for the whole round trip.
        assertTrue(idleUntil(form::isFinishing));
        assertEquals("Thank you, your feedback has been sent", ShadowToast.getTextOfLatestToast());
        // Holds the fields the server last received, keyed by the form's field names.
        Map<String, String> posted = stubs.feedback.lastForm();
        assertEquals("Anu", posted.get("name"));
        assertEquals("anu@example.com", posted.get("email"));
        assertEquals("Roads", posted.get("subject"));
        assertEquals("The road to Vagamon is fixed.", posted.get("message"));
    }

    @Test
    public void aServerErrorIsShownAndTheFormStays() {
        EnquiryActivity form = openForm();
        // Stopping the server before the submit makes the post fail, so the error path runs.
        stubs.stop();

        fill(form, "Anu", "anu@example.com", "Roads", "Hello");

        // The failure arrives asynchronously, so the check is polled for up to 15 s through
        // idleUntil.
        assertTrue(idleUntil(() -> "Could not reach the server, please try again later".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(form.isFinishing());
    }
}
