/*
 * Tests the contact form screen as ScreenHost shows it. setUp installs a listener that records
 * each callback's action and value before the fragment is shown. fill types the four fields, sets
 * the consent box and presses submit. Each test then reads the text of the dialog that was raised,
 * or the actions the listener recorded. A dialog has to be closed before the next fill, so that
 * the following read can only see a dialog raised by that submit.
 */
package com.talbenia.masterapp.fragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.talbenia.mobileapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactUsFragmentTest {
    private FragmentActivity activity;
    private ContactUsFragment fragment;
    /**
     * events and data grow together, one entry per callback, so index i of both lists belongs to
     * the same call.
     */
    private final List<Integer> events = new ArrayList<>();
    private final List<Object> data = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.RunSetting.apply();
        fragment = new ContactUsFragment();
        // The listener is set before ScreenHost.show so that callbacks fired while the screen
        // attaches or afterwards are all recorded.
        fragment.setFragmentListener((f, action, value) -> {
            events.add(action);
            data.add(value);
        });
        activity = ScreenHost.show(fragment);
    }

    private void fill(String name, String phone, String email, String message, boolean agreed) {
        ((EditText) activity.findViewById(R.id.name)).setText(name);
        ((EditText) activity.findViewById(R.id.phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.message)).setText(message);
        ((CheckBox) activity.findViewById(R.id.check)).setChecked(agreed);
        // The submit click triggers the form's checks, and whatever dialog the fragment raises is
        // what the tests read next.
        activity.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void refusesABlankFieldAMissingConsentAndABadEmail() {
        String tips = activity.getString(R.string.CONTACT_TIPS);
        // A phone of only spaces is expected to count as blank and give the same tips text as
        // missing consent.
        fill("Ann", "  ", "ann@example.com", "Hello", true);
        assertEquals(tips, ScreenHost.dialogText());
        // Without this close the old dialog would still be showing, so the next assertion could
        // pass even if the next submit raised nothing.
        ScreenHost.closeDialog();
        fill("Ann", "91234567", "ann@example.com", "Hello", false);
        assertEquals(tips, ScreenHost.dialogText());
        ScreenHost.closeDialog();
        // All fields are filled and consent is given, so the only fault left is this address,
        // which must give the email tips instead of the general ones.
        fill("Ann", "91234567", "ann@example", "Hello", true);
        assertEquals(activity.getString(R.string.CONTACT_EMAILTIPS), ScreenHost.dialogText());
    }

    @Test
    public void sendsAGoodFormAndGoesHomeAfterTheThanks() throws Exception {
        // The name has spaces around it and is still accepted. The thanks dialog appears only
        // after the network reply reaches the main looper, so the test waits for it rather than
        // reading it at once.
        fill(" Ann Lee ", "91234567", "ann@example.com", "Where is the panda?", true);
        String thanks = activity.getString(R.string.CONTACT_SUBMIT);
        ScreenHost.waitFor(() -> thanks.equals(ScreenHost.dialogText()));
        ScreenHost.closeDialog();
        // Exactly one callback is expected, action 101, and it is checked only after the thanks
        // dialog is closed.
        assertEquals(List.of(101), events);
    }

    @Test
    public void theConsentTextOpensThePersonalInformationStatement() {
        TextView agree = (TextView) activity.findViewById(R.id.txt_agreecontent);
        // Every ClickableSpan over the whole consent text is collected, and the first one is
        // clicked directly.
        ClickableSpan[] links = ((Spanned) agree.getText()).getSpans(0, agree.length(), ClickableSpan.class);
        links[0].onClick(agree);
        assertEquals(List.of(100), events);
        // The value passed with action 100 is expected to be a String that contains this path.
        assertTrue(((String) data.get(0)).contains("personal-information-collection-statement"));
    }
}
