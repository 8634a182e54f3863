package com.calmetix.imgtec.apps.settings;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.stubs.nativestack.NativeStack;
import com.calmetix.imgtec.systemsdk.api.account.IImgRacAccount;
import com.calmetix.imgtec.systemsdk.api.account.ImgAccount;
import com.calmetix.imgtec.systemsdk.api.settings.IImgRacSettings;
import com.calmetix.imgtec.systemsdk.api.settings.ImgSettings;
import com.calmetix.imgtec.systemsdk.api.system.ImgPhone;
import com.calmetix.imgtec.systemsdk.service.ImgRacServer;
import com.imgtec.flow.Provisioning;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Brings the app to the state a user of the settings screens is in: a signed-up flow user, the system started. */
final class SettingsTestSupport {

    static final String NUMBER = "+15550001234";

    private SettingsTestSupport() {}

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs up NUMBER on the flow stand-in server and stores it as the app's flow user. */
    static void signInFlowUser() {
        try {
            Provisioning provisioning = Provisioning.getInstance();
            provisioning.setSelectedMobileNumber(NUMBER);
            provisioning.createAccount(NUMBER, "user@example.com", "User");
            AppUtils.setFlowParameters(app(), NUMBER, "secret");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Also fetches the SIP/IMS profile, and binds the settings and account clients to the app's own
     * server as Android binds them at start-up, until they answer.
     */
    static void startSystem() {
        NativeStack.reset();
        signInFlowUser();
        Provisioning.getInstance().getProvisioningDetails();
        Application app = RuntimeEnvironment.getApplication();
        ImgPhone.getInstance(app);
        ImgRacServer server = Robolectric.buildService(ImgRacServer.class).create().get();
        for (Class<?> api : new Class<?>[] { IImgRacSettings.class, IImgRacAccount.class }) {
            Intent bind = new Intent(api.getName()).setPackage(app.getPackageName());
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                    new ComponentName(app, ImgRacServer.class), server.onBind(bind));
        }
        CallbackHandler.settings = ImgSettings.getInstance(app);
        CallbackHandler.settings.initService();
        CallbackHandler.account = ImgAccount.getInstance();
        CallbackHandler.account.initService();
        CallbackHandler.initializeDB();
        waitFor(() -> CallbackHandler.settings.getIce() >= 0);
    }

    /** Runs the main looper (and lets background tasks run) until the condition holds, at most 10 s. */
    static void waitFor(BooleanSupplier condition) {
        long wallEnd = System.currentTimeMillis() + 10000;
        while (true) {
            NativeStack.settle();
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > wallEnd) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
