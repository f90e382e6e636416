package com.talbenia.masterapp;

import android.app.Application;

import com.talbenia.masterapp.domain.AttractionDetailData;
import com.talbenia.masterapp.domain.AnimalCollectionGameSubmitResultResponse;
import com.talbenia.masterapp.domain.AnimalCollectionLuckyDrawResponse;
import com.talbenia.masterapp.domain.AttractionPageData;
import com.talbenia.masterapp.domain.ContactUs;
import com.talbenia.masterapp.domain.News;
import com.talbenia.masterapp.domain.OpeningHours;
import com.talbenia.masterapp.domain.Statements;
import com.talbenia.masterapp.model.AttractionBean;
import com.talbenia.masterapp.network.ApiCallBackListener;
import com.talbenia.masterapp.network.ApiImpl;
import com.talbenia.masterapp.utils.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.RunSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** The content Api (ApiImpl) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ApiImplTest {

    private ApiImpl api;

    /** What one call reported. */
    static class Result<T> implements ApiCallBackListener<T> {
        T value;
        String errorCode;
        String errorMessage;
        boolean done;

        @Override
        public void onSuccess(T t) {
            value = t;
            done = true;
        }

        @Override
        public void onFailure(String code, String message) {
            errorCode = code;
            errorMessage = message;
            done = true;
        }

        Result<T> await() throws InterruptedException {
            for (int i = 0; i < 500 && !done; i++) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no reply", done);
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        RunSetting.apply();
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        api = new ApiImpl(app);
    }

    @Test
    public void listsComeFromTheContentHost() throws Exception {
        Result<News> news = new Result<>();
        api.getNewsList(news);
        News.DataEntity first = news.await().value.getData().get(0);
        assertEquals("Winter lights parade", first.getName());
        assertEquals("http://dev-content-host.example/images", first.getThumbnail().getPath());

        Result<AttractionPageData> page = new Result<>();
        api.getAttractionPageData(page);
        List<AttractionBean> attractions = page.await().value.getData().getAttractionList();
        assertEquals(3, attractions.size());
        assertEquals("type_ride", attractions.get(0).getType().get(0).get_id());

        Result<List<AttractionBean>> search = new Result<>();
        api.getAttractionSearchResult("ferris", search);
        assertEquals(1, search.await().value.size());
        assertEquals("A003", search.value.get(0).get_id());
        assertEquals(1, search.value.get(0).getMaintenanceSchedule().size());

        // the park opens at 10:00 in the park's time, 02:00 UTC
        Result<OpeningHours> hours = new Result<>();
        api.getOpeningHours("2026-12-16", "2026-12-16", hours);
        assertEquals("2026-12-16T02:00:00.000Z", hours.await().value.getData().get(0).getOpeningHour());
    }

    @Test
    public void detailsById() throws Exception {
        Result<AttractionDetailData> detail = new Result<>();
        api.getAttractionDetailData("A002", detail);
        assertEquals("Jellyfish Hall", detail.await().value.getData().getName());
        assertEquals("WF-ANI-02", detail.value.getData().getEntity().getEntityCode());

        Result<AttractionDetailData> byEntity = new Result<>();
        api.getAttractionDetailDataByEntity("SUM-RIDE-01", "en", byEntity);
        assertEquals("A001", byEntity.await().value.getData().get_id());

        Result<Statements.DataBean> statement = new Result<>();
        api.getStatement("privacy policy", statement);
        assertEquals("Privacy policy", statement.await().value.getTitle());
    }

    @Test
    public void submissionsAreKept() throws Exception {
        Result<ContactUs> contact = new Result<>();
        api.createContactUs("Ann", "ann@example.com", "12345678", "Where are the lockers?", contact);
        assertEquals("1", contact.await().value.getStatus());

        // the lucky draw opens once the device has answered the three games
        Result<AnimalCollectionLuckyDrawResponse> early = new Result<>();
        api.submitAnimalGameLuckyDrawForm("LD1", "device-7", "陳安", "Ann Chan", "12345678", "ann@example.com", early);
        assertNull(early.await().value);
        assertEquals("Please finish the three games first.", new JSONObject(early.errorMessage).getString("en"));

        for (String game : new String[]{"G1", "G2", "G3"}) {
            Result<AnimalCollectionGameSubmitResultResponse> answer = new Result<>();
            api.submitAnimalGame(game, "device-7", answer);
            assertNotNull(answer.await().value);
        }
        Result<AnimalCollectionLuckyDrawResponse> entry = new Result<>();
        api.submitAnimalGameLuckyDrawForm("LD1", "device-7", "陳安", "Ann Chan", "12345678", "ann@example.com", entry);
        String refNumber = entry.await().value.getData().getRefNumber();
        assertTrue(refNumber, refNumber.startsWith("LD"));

        Result<AnimalCollectionLuckyDrawResponse> again = new Result<>();
        api.submitAnimalGameLuckyDrawForm("LD1", "device-7", "陳安", "Ann Chan", "12345678", "ann@example.com", again);
        assertEquals(refNumber, again.await().value.getData().getRefNumber());
    }

    @Test
    public void unknownIdsAndRefusedFormsFail() throws Exception {
        Result<AttractionDetailData> detail = new Result<>();
        api.getAttractionDetailData("nope", detail);
        assertNull(detail.await().value);
        assertEquals("0", detail.errorCode);
        assertNotNull(detail.errorMessage);

        Result<ContactUs> contact = new Result<>();
        api.createContactUs("Ann", "not-an-email", "", "Hello", contact);
        assertNull(contact.await().value);
        assertEquals("0", contact.errorCode);
    }
}
