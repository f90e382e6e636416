/*
 * Drives ApiImpl's callback methods after RunSetting.apply(). It checks that an unknown attraction
 * id and a contact form with a malformed email both end in onFailure with code "0". Result records
 * whichever callback fires, and await turns the main looper until one has, so replies posted to
 * the main thread arrive while the test thread waits.
 */
package com.talbenia.masterapp;

import android.app.Application;

import com.talbenia.masterapp.domain.AttractionDetailData;
import com.talbenia.masterapp.domain.ContactUs;
import com.talbenia.masterapp.network.ApiCallBackListener;
import com.talbenia.masterapp.network.ApiImpl;
import com.talbenia.masterapp.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        /**
         * value stays null on failure and the error fields stay null on success; done marks that
         * either callback ran.
         */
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

        /**
         * Idles the main looper, then sleeps 10 ms, up to 500 times, so about 5 s at most. It
         * fails the test with "no reply" if neither callback came, and returns this so a call can
         * chain .value.
         */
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
        // Each test gets a new ApiImpl over the application context, built after
        // RunSetting.apply() and Utils.init.
        RunSetting.apply();
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        api = new ApiImpl(app);
    }

    @Test
    public void unknownIdsAndRefusedFormsFail() throws Exception {
        Result<AttractionDetailData> detail = new Result<>();
        api.getAttractionDetailData("nope", detail);
        // A null value only shows that onSuccess never ran; the code and message show that
        // onFailure did.
        assertNull(detail.await().value);
        assertEquals("0", detail.errorCode);
        assertNotNull(detail.errorMessage);

        Result<ContactUs> contact = new Result<>();
        // The email argument is not an address, so the form is expected to be refused with the
        // same code "0" as the unknown id.
        api.createContactUs("Ann", "not-an-email", "", "Hello", contact);
        assertNull(contact.await().value);
        assertEquals("0", contact.errorCode);
    }
}
