/*
 * Checks the restaurant scheme lookup from end to end. Each request is built with the Android
 * platform and OCEAN_PARK constants, and the test blocks until the first response arrives. It then
 * checks the error code and payload for two restaurant codes resolved through
 * EnhancementCustomDialogDefinition, and for one code that is not listed.
 */
package com.talbenia.opsharedlib.network;

import com.talbenia.opsharedlib.model.gulu.GuluSchemeResponse;
import com.talbenia.opsharedlib.util.EnhancementCustomDialogDefinition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The remote-queue scheme: a restaurant's code gives its deep link, an unknown code an error. */
@RunWith(RobolectricTestRunner.class)
public class GuluRequestBuilderTest {

    private GuluSchemeResponse ask(String restCode, String action) {
        // toBlocking().first() waits for the observable's first emission, so the answer is read on
        // the test's own thread. An error emitted instead of a value is thrown here and fails the
        // test.
        return GuluRequestBuilder.getGuluScheme(restCode, action, GuluNetworkUtils.ANDROID, GuluNetworkUtils.OCEAN_PARK)
                .toBlocking().first();
    }

    @Test
    public void schemeForKnownAndUnknownCodes() throws Exception {
        // Applied before any request is built; the server it returns is not needed in this test.
        server.RunSetting.apply();
        String code = EnhancementCustomDialogDefinition.getGuluRestCode("RT003");
        GuluSchemeResponse queue = ask(code, "getRestQueue");
        assertEquals(0, queue.getErrorCode());
        // The payload is also the assertion message, so a failure shows the whole link that came
        // back.
        assertTrue(queue.getPayLoad(), queue.getPayLoad().startsWith("partnerqueue://queue?restCode=R101202&ticket="));

        GuluSchemeResponse info = ask(EnhancementCustomDialogDefinition.getGuluRestCode("any"), "getRestInfo");
        assertEquals(0, info.getErrorCode());
        assertTrue(info.getPayLoad(), info.getPayLoad().startsWith("partnerqueue://restaurant?restCode=F100000"));

        // An unlisted code must come back as a response with a nonzero error code and no payload,
        // not as a thrown error.
        GuluSchemeResponse unknown = ask("R999999", "getRestQueue");
        assertNotEquals(0, unknown.getErrorCode());
        assertNull(unknown.getPayLoad());
    }
}
