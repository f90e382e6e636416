package com.talbenia.masterapp.activity;

import android.widget.ListView;

import com.talbenia.masterapp.fragement.HomeFragment;
import com.talbenia.mobileapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.talbenia.masterapp.activity.Visitor.texts;
import static com.talbenia.masterapp.activity.Visitor.waitFor;
import static org.junit.Assert.assertTrue;

/** Settings → Language: each row shows the app in the language it names. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    private Visitor v;

    @After
    public void tearDown() throws Exception {
        v.leave();
    }

    /** Taps the language row, then Home from the left menu; returns the menu's and the home's texts once the home shows that news. */
    private List<String> choose(String row, String news) throws Exception {
        v.menu(35);
        waitFor(() -> texts(v.content().getView()).contains(row));
        ListView rows = v.content().getView().findViewById(R.id.list_language);
        int pos = texts(rows).indexOf(row);
        rows.performItemClick(rows.getChildAt(pos), pos, pos);
        v.menu(0);
        waitFor(() -> v.content() instanceof HomeFragment && texts(v.content().getView()).contains(news));
        ListView menu = v.activity.findViewById(R.id.left_fragment).findViewById(R.id.listview);
        List<String> shown = new ArrayList<>(texts(v.content().getView()));
        for (int i = 0; i < menu.getAdapter().getCount(); i++) shown.add((String) menu.getAdapter().getItem(i));
        return shown;
    }

    @Test
    public void eachRowShowsTheMenuAndHomeInItsLanguage() throws Exception {
        v = new Visitor().returning();
        v.launch();
        // the menu, the home's labels, then the server's: a function entity, news and a bottom banner
        List<String> tc = choose("繁體中文", "冬日燈飾巡遊");
        assertTrue(tc.toString(), tc.containsAll(List.of("主頁", "語言", "公園及表演時間表", "機動遊戲預約", "快速通道",
                "夜間表演門票", "冬日燈飾巡遊", "預訂餐桌")));
        v.menu(34); // Settings: a label of its layout
        waitFor(() -> v.shown("SettingFragment") != null);
        assertTrue(texts(v.shown("SettingFragment")).contains("接收公園消息及優惠"));
        List<String> sc = choose("简体中文", "冬日灯饰巡游");
        assertTrue(sc.toString(), sc.containsAll(List.of("首页", "语言", "公园及表演时间表", "机动游戏预约", "快速通道",
                "夜间表演门票", "冬日灯饰巡游", "预订餐桌")));
        List<String> en = choose("English", "Winter lights parade");
        assertTrue(en.toString(), en.containsAll(List.of("Home", "Language", "Park and Show Schedule", "Ride Reservation", "Fast Track",
                "Night show tickets", "Winter lights parade", "Book a table")));
    }
}
