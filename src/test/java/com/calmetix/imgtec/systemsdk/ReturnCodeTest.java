package com.calmetix.imgtec.systemsdk;

import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.ApiReturnType;
import com.calmetix.imgtec.systemsdk.api.ft.ImgFt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The stack's result codes as the SDK reads them: code r is ApiReturnType.values()[r + 1], and a
 * returned id counts as valid only above IMG_API_INTERNAL_ERR's ordinal.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of their own (the extra instrumented package sets it apart): these tests see the SDK
// without the start-up state that the app's tests leave in static fields.
@Config(application = android.app.Application.class, instrumentedPackages = "com.calmetix.imgtec.systemsdk.api")
public class ReturnCodeTest {

    @Test
    public void nativeCodesMapToApiReturnType() throws Exception {
        assertEquals(ApiReturnType.IMG_API_FAILURE, ApiReturnType.values()[-1 + 1]);
        assertEquals(ApiReturnType.IMG_API_SUCCESS, ApiReturnType.values()[0 + 1]);
        for (ApiReturnType error : ApiReturnType.values()) {
            assertTrue(error.ordinal() <= ApiReturnType.IMG_API_INTERNAL_ERR.ordinal());
        }
        // caller/callee errors come back as id - 1 and are told apart after adding one (OutgoingCall)
        assertTrue(ApiReturnType.IMG_API_CALLEE_INVALID.ordinal() - 1 <= ApiReturnType.IMG_API_INTERNAL_ERR.ordinal());
        // a client whose service is not bound reports -1, i.e. failure
        assertEquals(ApiReturnType.IMG_API_FAILURE, ImgFt.getInstance().sendAcceptResponse(7, "/tmp/x"));
    }
}
