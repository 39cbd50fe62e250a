/*
 * Empty AppCompatActivity subclass that EnquiryActivity extends, adding no behaviour.
 */
package data.about.com.aboutus.rs;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
