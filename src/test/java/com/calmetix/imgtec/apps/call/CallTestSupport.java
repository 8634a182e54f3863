package com.calmetix.imgtec.apps.call;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.systemsdk.api.db.HistoryType;
import com.calmetix.imgtec.systemsdk.api.db.InOutType;
import com.calmetix.imgtec.systemsdk.api.db.UnifiedHistory;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.CoreSystem;
import com.imgtec.flow.Provisioning;
import com.calmetix.imgtec.stubs.nativestack.NativeStack;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.account.IImgRacAccount;
import com.calmetix.imgtec.systemsdk.api.alarm.IImgRacAlarm;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.call.IImgRacCall;
import com.calmetix.imgtec.systemsdk.api.capability.IImgRacCapability;
import com.calmetix.imgtec.systemsdk.api.contacts.IImgRacContacts;
import com.calmetix.imgtec.systemsdk.api.ft.IImgRacFt;
import com.calmetix.imgtec.systemsdk.api.icm.IImgRacIcm;
import com.calmetix.imgtec.systemsdk.api.im.IImgRacIm;
import com.calmetix.imgtec.systemsdk.api.is.IImgRacIs;
import com.calmetix.imgtec.systemsdk.api.messaging.IImgRacMessage;
import com.calmetix.imgtec.systemsdk.api.presence.IImgRacPresence;
import com.calmetix.imgtec.systemsdk.api.provisioning.IImgRacProvisioning;
import com.calmetix.imgtec.systemsdk.api.settings.IImgRacSettings;
import com.calmetix.imgtec.systemsdk.api.system.IImgRacSystem;
import com.calmetix.imgtec.systemsdk.api.videoshare.IImgRacVs;
import com.calmetix.imgtec.systemsdk.service.ImgRacServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the call tests: a signed-in app, the screens it opens, the stack's events. */
public final class CallTestSupport {

    public static final String BOB = "tel:+447911000002";
    public static final String CAROL = "tel:+447911000003";

    private CallTestSupport() {}

    /** The signed-in user's number. */
    public static final String NUMBER = "+447700900001";
    private static final String[] APIS = {
            IImgRacSystem.class.getName(), IImgRacAccount.class.getName(), IImgRacSettings.class.getName(),
            IImgRacCall.class.getName(), IImgRacIm.class.getName(), IImgRacFt.class.getName(),
            IImgRacVs.class.getName(), IImgRacIs.class.getName(), IImgRacCapability.class.getName(),
            IImgRacPresence.class.getName(), IImgRacContacts.class.getName(), IImgRacMessage.class.getName(),
            IImgRacProvisioning.class.getName(), IImgRacAlarm.class.getName(), IImgRacIcm.class.getName()};

    /**
     * Signs in as the app does after its code SMS: the number's account, its one-time code and
     * profile from the sign-in server, then the in-process server started, the app's services
     * bound to it, its account registered and signed in, until the stack reports it signed in.
     */
    public static void signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The country picked on the sign-in screen: the one of the number.
        String[] countries = app.getResources().getStringArray(R.array.country_codes_str_array);
        for (int i = 0; i < countries.length; i++) {
            if (countries[i].startsWith("44,")) AppUtils.setSelectedCountryCode(app, i);
        }
        if (NativeStack.isSignedIn()) {
            // The app's SDK state outlives a test in this sandbox: stay signed in, end what is left.
            endCalls();
            clearHistory();
            openMainScreen(app);
            return;
        }
        NativeStack.reset();
        Provisioning flow = Provisioning.getInstance();
        flow.createAccount(NUMBER, "alice@example.org", "Alice");
        flow.setSelectedMobileNumber(NUMBER);
        flow.sendMessageForOtp();
        String code = app.getSharedPreferences("flowserver", 0).getString("otp:" + NUMBER, null);   // read from the SMS
        flow.loginFlowUser(NUMBER, code);
        flow.getProvisioningDetails();

        // The server's binders are in place before the main looper runs its start-up report, so
        // the app binds to them when it hears that the server runs.
        ImgRacServer server = Robolectric.buildService(ImgRacServer.class).get();
        server.onCreate();
        for (String api : APIS) {
            Intent bind = new Intent(api).setPackage(app.getPackageName());
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                    new ComponentName(app, ImgRacServer.class), server.onBind(bind));
        }
        settle();
        for (int i = 0; i < 100 && !NativeStack.isSignedIn(); i++) {
            if (i == 10) flow.triggerRcsLogin(false);   // as the code screen does once provisioned
            Thread.sleep(20);
            settle();
        }
        assertTrue("signed in", NativeStack.isSignedIn());
        openMainScreen(app);
    }

    /**
     * The main screen the app shows once signed in (MainTabActivity.getMainTabActivity()); while
     * it is open, an ended call leaves the system running.
     */
    private static void openMainScreen(Application app) {
        Robolectric.buildActivity(MainTabActivity.class).setup();
        settle();
        shadowOf(app).clearNextStartedActivities();
    }

    /** Ends the calls a test left, as the far ends hanging up. */
    public static void endCalls() {
        for (int i = 0; i < ApiUtils.callinfo.length; i++) {
            if (ApiUtils.callinfo[i].callId > 0) NativeStack.remoteHangup(ApiUtils.callinfo[i].callId);
        }
        settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Starts the next test with no call history, deleting what earlier tests stored. */
    public static void clearHistory() {
        java.util.List<UnifiedHistory> all = CallbackHandler.db.getUnifiedHistory(HistoryType.CALL_HISTORY, InOutType.ALL, null, -1, -1, CoreSystem.getIMSI());
        for (UnifiedHistory h : all == null ? new java.util.ArrayList<UnifiedHistory>() : all) {
            CallbackHandler.db.deleteFromHistoryBySerialNumber(h.sno);
        }
        AppMain.rcsAppMain.readCallHistoryFromDb();
        settle();
    }

    /** The newest call history entry the app stored. */
    public static UnifiedHistory lastCall() {
        return CallbackHandler.db.getUnifiedHistory(HistoryType.CALL_HISTORY, InOutType.ALL, null, -1, -1, CoreSystem.getIMSI()).get(0);
    }

    public static void settle() {
        NativeStack.settle();
    }

    /** The next screen the app started of this class (others before it are skipped), created and resumed. */
    public static <T extends Activity> T opened(Class<T> cls) {
        settle();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                T activity = Robolectric.buildActivity(cls, intent).setup().get();
                settle();
                return activity;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " was not opened");
    }

    /** The dial pad, as the dial tab shows it. */
    public static Phone dialPad() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Phone phone = new Phone();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, phone).commitNow();
        settle();
        return phone;
    }

    public static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        settle();
    }

    public static void click(Fragment fragment, int id) {
        assertTrue(fragment.getView().findViewById(id).performClick());
        settle();
    }

    /**
     * A tap on the overflow button of the screen's action bar (above the screen's content), then
     * on the entry titled title; returns the titles of the entries the menu offered.
     */
    public static java.util.List<String> menuTap(Activity activity, String title) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "More options", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue("overflow button", found.size() == 1);
        int[] bar = new int[2], content = new int[2];
        found.get(0).getLocationInWindow(bar);
        activity.findViewById(android.R.id.content).getLocationInWindow(content);
        assertTrue("content below the bar", content[1] >= bar[1] + found.get(0).getHeight());
        assertTrue(found.get(0).performClick());
        settle();
        ListView list = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        java.util.List<String> offered = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            offered.add(((MenuItem) list.getAdapter().getItem(i)).getTitle().toString());
        }
        assertTrue("no menu entry " + title, offered.contains(title));
        list.performItemClick(null, offered.indexOf(title), 0);
        settle();
        return offered;
    }

    private static ListView find(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The session of the call in slot index. */
    public static CallSession session(int index) {
        CallSession session = CallbackHandler.call.getSessionById(ApiUtils.callinfo[index].callId);
        assertNotNull("call in slot " + index, session);
        return session;
    }

    /** The session of the call to or from uri. */
    public static CallSession sessionWith(String uri) {
        for (int i = 0; i < ApiUtils.callinfo.length; i++) {
            CallSession s = CallbackHandler.call.getSessionById(ApiUtils.callinfo[i].callId);
            if (s != null && uri.equals(s.getremoteUri())) return s;
        }
        throw new AssertionError("no call with " + uri);
    }
}
