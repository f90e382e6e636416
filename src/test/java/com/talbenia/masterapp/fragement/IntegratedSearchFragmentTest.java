package com.talbenia.masterapp.fragement;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talbenia.masterapp.domail.ShowSearch;
import com.talbenia.mobileapp.R;
import com.talbenia.opvirtualguidetourlib.api.VGTApplicationAPIManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IntegratedSearchFragmentTest {

    @Test
    public void searchingAShowsNameListsThatShow() throws Exception {
        server.RunSetting.apply();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        FragmentActivity activity = ScreenHost.show(IntegratedSearchFragment.createFragment(RuntimeEnvironment.getApplication()));
        // as the navigation controller does at the start: the guided-tour search needs the activity
        VGTApplicationAPIManager.setActivity(activity);
        View root = activity.findViewById(android.R.id.content);
        EditText box = (EditText) root.findViewById(R.id.edittext);
        box.setText("sea lion");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        ListView results = (ListView) root.findViewById(R.id.lv_search_result);
        List<String> shows = new ArrayList<>();
        ScreenHost.waitFor(() -> {
            shows.clear();
            for (int i = 0; results.getAdapter() != null && i < results.getAdapter().getCount(); i++) {
                Object item = results.getAdapter().getItem(i);
                if (item instanceof ShowSearch) {
                    shows.add(((ShowSearch) item).getName());
                }
            }
            return !shows.isEmpty();
        });
        assertEquals("[Sea Lion Splash]", shows.toString());
        assertEquals(View.VISIBLE, results.getVisibility());
    }
}
