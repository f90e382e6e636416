/*
 * Calls the push host's notification endpoints through the PushHost_Api from PushHost_Utils, after
 * RunSetting.apply(). It blocks on each returned observable with toBlocking().single(), so every
 * call waits for exactly one emitted reply. It checks the list's paging, the in-park filter, and
 * the detail of a known and an unknown message.
 */
package com.talbenia.masterapp;

import com.talbenia.masterapp.model.notification.MessageList;
import com.talbenia.masterapp.model.notification.SingleMessage;
import com.talbenia.masterapp.network.PushHost_Api;
import com.talbenia.masterapp.network.PushHost_Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.RunSetting;

import static org.junit.Assert.assertEquals;

/** The push host client (PushHost_Utils / PushHost_Api) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class PushHostTest {

    private PushHost_Api api;

    @Before
    public void setUp() throws Exception {
        RunSetting.apply();
        api = PushHost_Utils.getApisInstance();
    }

    @Test
    public void notificationListIsPagedAndFiltered() {
        // With 0 and 2 the reply holds the first two of the four messages, while total still
        // counts all four. The next call, with 2 and 4, starts at the third message, M3.
        MessageList first = api.getNotificationList(PushHost_Api.GET_NOTIFICATION_LIST_URL, "arn:test", "", "all", 0, 2, "en")
                .toBlocking().single();
        assertEquals(1, first.status);
        assertEquals(4, first.data.total);
        assertEquals(2, first.data.list.size());
        assertEquals("M1", first.data.list.get(0)._id);

        MessageList rest = api.getNotificationList(PushHost_Api.GET_NOTIFICATION_LIST_URL, "arn:test", "", "all", 2, 4, "en")
                .toBlocking().single();
        assertEquals(2, rest.data.list.size());
        assertEquals("M3", rest.data.list.get(0)._id);

        // "MC1" and "in" narrow the list to one message limited to "in"; total then counts only
        // the filtered messages.
        MessageList inPark = api.getNotificationList(PushHost_Api.GET_NOTIFICATION_LIST_URL, "arn:test", "MC1", "in", 0, 10, "en")
                .toBlocking().single();
        assertEquals(1, inPark.data.total);
        assertEquals("in", inPark.data.list.get(0).limitation);
    }

    @Test
    public void messageDetailAndUnknownMessage() {
        SingleMessage detail = api.getNotificationDetail(PushHost_Api.GET_NOTIFICATION_DETAIL, "M2").toBlocking().single();
        assertEquals(1, detail.status);
        assertEquals("weblink", detail.data.actionKey);
        assertEquals("Dining offer", detail.data.title);

        SingleMessage unknown = api.getNotificationDetail(PushHost_Api.GET_NOTIFICATION_DETAIL, "nope").toBlocking().single();
        // An unknown id still yields a reply, with status 0 rather than an error, so single()
        // returns instead of throwing.
        assertEquals(0, unknown.status);
    }

}
