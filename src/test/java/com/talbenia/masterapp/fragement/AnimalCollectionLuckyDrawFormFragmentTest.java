/*
 * The lucky-draw form fragment is shown alone in a host activity under the run setting, and each
 * action its listener reports is recorded. A helper fills the form's five fields and its box, then
 * taps confirm. One test reads the refusal dialogs in turn. The other sends the form before the
 * three games, to get the server's word, and again after them, to find the entry kept. Teardown
 * turns off always-in-park on the shared Wi-Fi manager instance, which would otherwise carry into
 * the next test.
 */
package com.talbenia.masterapp.fragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talbenia.masterapp.MasterDataManager;
import com.talbenia.masterapp.domain.AnimalCollectionGameSubmitResultResponse;
import com.talbenia.masterapp.domain.animalcollection.AnimalCollectionLuckyDrawData;
import com.talbenia.masterapp.network.ApiCallBackListener;
import com.talbenia.masterapp.network.ApiImpl;
import com.talbenia.mobileapp.R;
import com.talbenia.opsharedlib.network.OPHKBNWifiManager;
import com.talbenia.opsharedlib.util.DeviceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.paperdb.Paper;

@RunWith(RobolectricTestRunner.class)
public class AnimalCollectionLuckyDrawFormFragmentTest {
    private FragmentActivity activity;
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.RunSetting.apply();
        // The shared MasterDataManager gets the application context before the fragment is shown;
        // the second test reads its completed-game count at the end.
        MasterDataManager.getInstance().setContext(RuntimeEnvironment.getApplication());
        AnimalCollectionLuckyDrawFormFragment fragment = new AnimalCollectionLuckyDrawFormFragment();
        // Only the action code is kept; the second test waits for 107 once the entry is accepted.
        fragment.setFragmentListener((f, action, data) -> events.add(action));
        activity = ScreenHost.show(fragment);
    }

    @After
    public void tearDown() {
        OPHKBNWifiManager.getInstance(RuntimeEnvironment.getApplication()).setIsAlwaysInPark(false);
    }

    /**
     * Every field and the box are set on each call, so a call never inherits values left by the
     * previous one.
     */
    private void confirm(String ch, String en, String phone, String email, String email2, boolean agreed) {
        ((EditText) activity.findViewById(R.id.edittext_ch)).setText(ch);
        ((EditText) activity.findViewById(R.id.edittext_en)).setText(en);
        ((EditText) activity.findViewById(R.id.edittext_contact_number)).setText(phone);
        ((EditText) activity.findViewById(R.id.edittext_email)).setText(email);
        ((EditText) activity.findViewById(R.id.edittext_email2)).setText(email2);
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(agreed);
        activity.findViewById(R.id.id_btn_confirm).performClick();
    }

    @Test
    public void refusesOutsideTheParkAndAnIncompleteOrMismatchedForm() {
        // With a complete form outside the park, the in-park Wi-Fi dialog comes first. It is read
        // right after the click, without waiting.
        confirm("陳大文", "Chan Tai Man", "91234567", "tm@example.com", "tm@example.com", true);
        assertEquals(activity.getString(R.string.MASTER_AVG_dialog_connect_inpark_wifi), ScreenHost.dialogText());
        ScreenHost.closeDialog();

        OPHKBNWifiManager.getInstance(activity).setIsAlwaysInPark(true);
        // An empty English name gives the fill-in-all-fields dialog.
        confirm("陳大文", "", "91234567", "tm@example.com", "tm@example.com", true);
        assertEquals(activity.getString(R.string.MASTER_AVG_fillin_all_field), ScreenHost.dialogText());
        ScreenHost.closeDialog();
        confirm("陳大文", "Chan Tai Man", "91234567", "tm@example.com", "tm@example.com", false);
        assertEquals(activity.getString(R.string.MASTER_AVG_luckyform_pic_not_checked), ScreenHost.dialogText());
        ScreenHost.closeDialog();
        // Emails differing by one letter give the mismatch dialog.
        confirm("陳大文", "Chan Tai Man", "91234567", "tm@example.com", "tn@example.com", true);
        assertEquals(activity.getString(R.string.MASTER_AVG_luckyform_email_mismatch), ScreenHost.dialogText());
    }

    @Test
    public void anEntryBeforeTheGamesShowsTheServersWordAndOneAfterThemIsKept() throws Exception {
        OPHKBNWifiManager.getInstance(activity).setIsAlwaysInPark(true);
        confirm("陳大文", "Chan Tai Man", "91234567", "tm@example.com", "tm@example.com", true);
        // The refusal comes from the server's reply on the looper, so its text is waited for
        // rather than read at once.
        ScreenHost.waitFor(() -> "Please finish the three games first.".equals(ScreenHost.dialogText()));
        ScreenHost.closeDialog();

        final List<String> played = new ArrayList<>();
        // The three games are submitted straight through the API with this device's id, the same
        // id the form is sent under.
        for (final String game : new String[]{"G1", "G2", "G3"}) {
            new ApiImpl(activity).submitAnimalGame(game, DeviceUtils.getDeviceId(),
                    new ApiCallBackListener<AnimalCollectionGameSubmitResultResponse>() {
                        @Override
                        public void onSuccess(AnimalCollectionGameSubmitResultResponse response) {
                            played.add(game);
                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {
                        }
                    });
        }
        // A failed submission adds nothing, so played stays under 3 and the assertions below fail.
        ScreenHost.waitFor(() -> played.size() == 3);
        // The form still holds the values from the first confirm, so only the button is tapped
        // again.
        activity.findViewById(R.id.id_btn_confirm).performClick();
        ScreenHost.waitFor(() -> events.contains(107));
        // The kept entry is read back from the Paper book and must carry a reference number.
        AnimalCollectionLuckyDrawData record = Paper.book("animal_collection_game_paper_book_name")
                .read("AnimalCollectionLuckyDrawDataDBKey");
        assertNotNull(record.getRefNumber());
        assertEquals(4, MasterDataManager.getInstance().getAnimalCollectionGameCompleted());
    }
}
