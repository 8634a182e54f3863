/*
 * Drives the app under Robolectric as if it were one process: launch resets static process state,
 * makes every declared service bindable, fakes a SIM, builds SplashScreen and then hands control
 * to settle. settle is the loop that ties everything together: each step idles the main looper,
 * then runs the queued service starts and stops, then opens the next started screen, then destroys
 * finished ones, and any progress resets the quiet count. The static screens, stopped and services
 * collections model the back stack and the running services and are shared by every helper, so
 * launch or closeAll must come before the next run.
 */
package com.calmetix.imgtec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.animation.SplashScreen;
import com.calmetix.imgtec.core.CoreBroadCastReceiver;
import com.calmetix.imgtec.stubs.nativestack.NativeStack;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.ImgPhoneState;
import com.calmetix.imgtec.systemsdk.api.contacts.ImgContacts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app in the host as its launcher does: SplashScreen with the real AppMain, manifest,
 * resources and the stand-ins; runs the main looper until no new screen opens; prints the screen
 * that shows. The screen-following part is used by the tests of the start-up jobs as well.
 * The host does not run an app's own services; here, as Android does in the app's process, a
 * started service is created and given its start command, and a bind to a declared service reaches
 * the binder that the service's onBind returns.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Main-looper time per step, and how many quiet steps end a run. */
    private static final long STEP_MS = 100;
    /**
     * With 100 ms per step, 60 quiet steps means six seconds of host clock pass with nothing new
     * happening before settle returns.
     */
    private static final int QUIET_STEPS = 60;
    /**
     * The hard cap of 1500 steps is 150 seconds of host clock; after it, settle returns whatever
     * is on top even if the app is still busy.
     */
    private static final int MAX_STEPS = 1500;

    /**
     * This is the back stack in opening order, with the newest screen last; a finishing screen
     * stays in the list until closeFinished destroys it.
     */
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * Services are keyed by class name, so a started service and a bound service of the same class
     * share one instance.
     */
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * These are the screens that were paused and stopped because another screen opened above them;
     * a screen is restarted and resumed only if it is in this set.
     */
    private static final java.util.Set<ActivityController<? extends Activity>> stopped = new java.util.HashSet<>();
    /**
     * Start ids only ever grow, across every start in the JVM, because nothing resets this counter
     * between runs.
     */
    private static int startId;

    /** The SDK's client handles, which a process holds once (and the host keeps from test to test). */
    private static final String[] CLIENTS = {"system.ImgPhone", "account.ImgAccount", "settings.ImgSettings",
            "call.ImgCall", "im.ImgIm", "ft.ImgFt", "videoshare.ImgVs", "is.ImgIs", "presence.ImgPresence",
            "capability.ImgCapability", "contacts.ImgContacts", "messaging.ImgMessage",
            "provisioning.ImgProvisioning", "alarm.ImgAlarm", "icm.ImgIcm"};

    /** The service side's native bridges, each bound to the first service of the process that asks for it. */
    private static final String[] BRIDGES = {"system.ImgRacSystemNative", "account.ImgRacAccountNative",
            "settings.ImgRacSettingsNative", "call.ImgRacCallNative", "im.ImgRacImNative", "ft.ImgRacFtNative",
            "videoshare.ImgRacVsNative", "is.ImgRacIsNative", "presence.ImgRacPresenceNative",
            "capability.ImgRacCapabilityNative", "contacts.ImgRacContactsNative", "messaging.ImgRacMessageNative",
            "provisioning.ImgRacProvisioningNative", "alarm.ImgRacAlarmNative", "icm.ImgRacIcmNative"};

    /**
     * This test prints the screen the app settles on and asserts nothing.
     */
    @Test
    public void start() {
        Activity shown = launch();
        System.out.println(describe(shown));
    }

    /** Opens SplashScreen from the launcher and returns the screen the app settles on. */
    public static Activity launch() {
        // The static reset must come before any activity is built, so that SplashScreen and
        // AppMain see a process with no leftover handles.
        freshProcess();
        screens.clear();
        stopped.clear();
        // The bindings are registered again and the services map is emptied, so services created
        // by an earlier run are not reused.
        hostServices();
        // The host phone has a SIM of a country, with its subscriber id (the host's own has neither).
        org.robolectric.shadows.ShadowTelephonyManager sim = shadowOf((TelephonyManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.TELEPHONY_SERVICE));
        // These values reach the app through TelephonyManager's getters; without them the shadow
        // reports no SIM country and no subscriber id.
        sim.setSimCountryIso("gb");
        sim.setSubscriberId("234150123456789");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashScreen.class.getName());
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class, launcher);
        // The splash is put on the stack before setup, so any screen it starts during setup finds
        // it through top() as the previous screen.
        screens.add(splash);
        splash.setup();
        return settle();
    }

    /** Opens one screen of the app with the given intent, as startActivity would, and settles. */
    public static Activity open(Intent intent) {
        // An intent for another package, or for a class that does not exist, is dropped by show,
        // but the app still gets a settle.
        show(intent);
        return settle();
    }

    /**
     * Runs the main looper step by step (the host clock advances, background threads get time),
     * opens each screen the app starts, closes those that finish, and returns the screen on top
     * once nothing new has happened for a while.
     */
    public static Activity settle() {
        Application app = RuntimeEnvironment.getApplication();
        int quiet = 0;
        for (int step = 0; step < MAX_STEPS && quiet < QUIET_STEPS; step++) {
            // Each step advances the host clock by 100 ms and runs whatever the main looper has
            // due by then.
            ShadowLooper.idleMainLooper(STEP_MS, TimeUnit.MILLISECONDS);
            try {
                // A short real sleep gives the app's background threads time to post their results
                // before the checks below run.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Services are handled before screens, so a screen started from a service's start
            // command is picked up in the same run; each kind of progress restarts the quiet
            // count.
            if (runServices()) {
                quiet = 0;
                continue;
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            // The intent is taken off the queue even when show refuses it, so an intent for a
            // foreign package is lost and does not count as progress.
            if (next != null && show(next)) {
                quiet = 0;
                continue;
            }
            if (closeFinished()) {
                quiet = 0;
                continue;
            }
            // A step counts as quiet only when the looper has nothing left to run; a message still
            // scheduled for later resets the count to 0.
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
        return top();
    }

    /** Every screen and service of the app is closed, as when its process ends. */
    public static void closeAll() {
        // Screens are torn down from the top of the stack to the bottom, skipping any that
        // closeFinished already destroyed.
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = screens.get(i);
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        screens.clear();
        stopped.clear();
        for (ServiceController<? extends Service> c : services.values()) {
            // The services are destroyed here, and the map is emptied by the hostServices call
            // that follows.
            c.destroy();
        }
        hostServices();
        // Runs the messages that the destroy callbacks posted, so they do not leak into the next
        // launch.
        ShadowLooper.idleMainLooper();
    }

    /** The screen on top, the last one opened that has not finished. */
    public static Activity top() {
        // The stack is searched from the newest screen down for one that is neither finishing nor
        // destroyed; if every screen is closing, the newest is returned anyway, and null comes
        // back only when the stack is empty.
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity a = screens.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
    }

    private static boolean show(Intent intent) {
        // Only explicit intents for the app's own package are opened; implicit intents and other
        // apps' screens return false.
        if (intent.getComponent() == null
                || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            return false;
        }
        Class<? extends Activity> cls;
        try {
            // A named class that exists but is not an Activity makes asSubclass throw
            // ClassCastException, which is not caught and ends settle.
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            return false;
        }
        Activity previous = top();
        // Starting the class that is already on top delivers the intent to the existing instance
        // through newIntent, and builds no second copy.
        if (previous != null && previous.getClass() == cls) {
            for (ActivityController<? extends Activity> c : screens) {
                if (c.get() == previous) {
                    c.newIntent(intent);
                    if (stopped.remove(c)) {
                        c.restart().resume();
                    }
                }
            }
            return true;
        }
        // The new screen is set up fully, through to resumed, before the previous screen is paused
        // and stopped.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        screens.add(c);
        c.setup();
        // A previous screen that is already finishing is not stopped here; closeFinished destroys
        // it on a later step.
        if (previous != null && !previous.isFinishing()) {
            for (ActivityController<? extends Activity> p : screens) {
                if (p.get() == previous && !stopped.contains(p)) {
                    p.pause().stop();
                    stopped.add(p);
                }
            }
        }
        return true;
    }

    private static boolean closeFinished() {
        boolean closed = false;
        // The loop runs over a copy because matching entries are removed from screens inside it.
        for (ActivityController<? extends Activity> c : new ArrayList<>(screens)) {
            Activity a = c.get();
            if (a.isFinishing() && !a.isDestroyed()) {
                c.pause().stop().destroy();
                screens.remove(c);
                closed = true;
            }
        }
        if (closed) {
            // the screen below comes back to the front
            Activity below = top();
            for (ActivityController<? extends Activity> c : screens) {
                if (c.get() == below && stopped.remove(c)) {
                    c.restart().resume();
                }
            }
        }
        return closed;
    }

    /**
     * The host runs every test in one process: what a new process of the app starts without (the
     * SDK's client handles and their bindings, the service side's native bridges and the services
     * they are bound to, the phone state, the stack's state) is dropped here.
     */
    public static void freshProcess() {
        // NativeStack is reset first, so the clients recreated below start against an empty stack.
        NativeStack.reset();
        try {
            List<Class<?>> handles = new ArrayList<>();
            for (String client : CLIENTS) {
                handles.add(Class.forName("com.calmetix.imgtec.systemsdk.api." + client));
            }
            Class<?> db = Class.forName("com.calmetix.imgtec.systemsdk.api.db.DBInterface");
            handles.add(db);
            for (Class<?> c : handles) {
                for (Field f : c.getDeclaredFields()) {
                    // This clears the singleton fields, whose type is the class itself, the held
                    // Context fields and the IImgRac binder-interface fields, so each handle is
                    // rebuilt and bound again on first use.
                    if (f.getType() == c || f.getType() == android.content.Context.class
                            || f.getType().getSimpleName().startsWith("IImgRac")) {
                        clear(f);
                    }
                }
            }
            // CallbackHandler's references to any of these handle types are cleared too, so it
            // cannot keep using a client instance from the previous run.
            for (Field f : CallbackHandler.class.getDeclaredFields()) {
                if (handles.contains(f.getType())) {
                    clear(f);
                }
            }
            for (String bridge : BRIDGES) {
                Class<?> c = Class.forName("com.calmetix.imgtec.systemsdk.service." + bridge);
                for (Field f : c.getDeclaredFields()) {
                    // In each bridge class, the self-typed singleton field and the serviceObject
                    // field are cleared, so the first service that asks for the bridge after this
                    // reset owns it.
                    if (f.getType() == c || f.getName().equals("serviceObject")) {
                        clear(f);
                    }
                }
            }
            for (String name : new String[] {"globalUtil", "mHandler", "activeAOR"}) {
                clear(ApiUtils.class.getDeclaredField(name));
            }
        } catch (ReflectiveOperationException e) {
            // A renamed or missing class or field stops the run here instead of leaving part of
            // the old state behind.
            throw new IllegalStateException(e);
        }
        // one receiver of each kind stays on the process-wide local broadcast manager, where each
        // test's AppMain adds its own
        LocalBroadcastManager local = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        try {
            Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
            receivers.setAccessible(true);
            java.util.Set<Class<?>> kinds = new java.util.HashSet<>();
            // The loop keeps the first receiver of each class and unregisters the later ones; it
            // walks a copy of the keys because unregisterReceiver changes the map.
            for (Object r : new ArrayList<>(((Map<?, ?>) receivers.get(local)).keySet())) {
                if (!kinds.add(r.getClass())) {
                    local.unregisterReceiver((android.content.BroadcastReceiver) r);
                }
            }
            Field count = CoreBroadCastReceiver.class.getDeclaredField("count");
            count.setAccessible(true);
            // CoreBroadCastReceiver's static count starts again from 0.
            count.setInt(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // what AppMain.onCreate sets up for a new process
        ApiUtils.getInstance();
        // These steps run after the clearing above, so they create fresh objects that the clearing
        // does not wipe, leaving the phone idle with no login listener.
        CallbackHandler.initializeDB();
        CallbackHandler.contact = ImgContacts.getInstance();
        CallbackHandler.contact.setApplicationContext(RuntimeEnvironment.getApplication());
        CallbackHandler.addContactListener();
        ApiUtils.setCurrentImgPhoneState(ImgPhoneState.IMG_PHONE_IDLE);
        CallbackHandler.mCurrentSystemState = ImgPhoneState.IMG_PHONE_IDLE;
        CallbackHandler.setLoginListenerObject(null);
    }

    private static void clear(Field f) throws IllegalAccessException {
        // Only static, non-final fields are reset; a final field or an instance field that matches
        // the checks above is silently left as it is.
        if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Lets every bind to a service that the manifest declares reach that service's binder. */
    public static void hostServices() {
        // Forgetting the controllers here does not destroy them; closeAll destroys them before it
        // calls this method.
        services.clear();
        Application app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        ServiceInfo[] declared;
        try {
            declared = app.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SERVICES).services;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        for (ServiceInfo info : declared) {
            ComponentName component = new ComponentName(pkg, info.name);
            // A bind with an explicit component reaches the service, and every bind gets its own
            // HostedBinder for its own intent.
            shadowOf(app).setComponentNameAndServiceForBindService(component,
                    new HostedBinder(component, new Intent().setComponent(component)));
            for (IntentFilter filter : shadowOf(app.getPackageManager()).getIntentFiltersForService(component)) {
                // actionsIterator can return null for a filter that has no actions, so the loop
                // checks for null before using it.
                for (Iterator<String> it = filter.actionsIterator(); it != null && it.hasNext();) {
                    String action = it.next();
                    // Each action is registered twice, with and without the package set, so the
                    // app reaches the service whichever form of the intent it builds.
                    for (Intent bind : new Intent[] {new Intent(action), new Intent(action).setPackage(pkg)}) {
                        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, component,
                                new HostedBinder(component, bind));
                    }
                }
            }
        }
    }

    /** Creates the services the app started and gives them their start commands; stops those it stopped. */
    private static boolean runServices() {
        Application app = RuntimeEnvironment.getApplication();
        boolean ran = false;
        Intent started;
        // All queued starts are drained in one call; each start of the app's own service creates
        // the service if needed and then delivers a start command with flags 0 and the next start
        // id.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent() != null && started.getComponent().getPackageName().equals(app.getPackageName())) {
                service(started.getComponent()).withIntent(started).startCommand(0, ++startId);
                ran = true;
            }
        }
        Intent stopped;
        while ((stopped = shadowOf(app).getNextStoppedService()) != null) {
            if (stopped.getComponent() != null) {
                // A stop for a service that is not running is ignored and does not count as
                // progress.
                ServiceController<? extends Service> c = services.remove(stopped.getComponent().getClassName());
                if (c != null) {
                    c.destroy();
                    ran = true;
                }
            }
        }
        return ran;
    }

    /** The running instance of a service of the app, created on first use. */
    private static synchronized ServiceController<? extends Service> service(ComponentName component) {
        // Services are looked up by class name, and onCreate runs once, when the controller is
        // first built.
        ServiceController<? extends Service> c = services.get(component.getClassName());
        if (c == null) {
            try {
                c = Robolectric.buildService(Class.forName(component.getClassName()).asSubclass(Service.class),
                        new Intent().setComponent(component));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(component.getClassName(), c);
            c.create();
        }
        return c;
    }

    /** What a bind returns: the binder of the service's onBind for that intent, made on first use. */
    private static final class HostedBinder extends Binder {
        private final ComponentName component;
        private final Intent bind;
        /**
         * The cached binder is filled only on first use; if onBind returns null, every later call
         * asks onBind again.
         */
        private IBinder real;

        HostedBinder(ComponentName component, Intent bind) {
            this.component = component;
            this.bind = bind;
        }

        /**
         * The service is created lazily, on the first query or transaction rather than at bind
         * time; the method is synchronized so that concurrent callers share one onBind.
         */
        private synchronized IBinder real() {
            if (real == null) {
                real = service(component).get().onBind(bind);
            }
            return real;
        }

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            // In-process callers get the service's own local interface object, so a
            // Stub.asInterface-style lookup skips the transaction path.
            IBinder b = real();
            return b == null ? null : b.queryLocalInterface(descriptor);
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // A call that does not find a local interface is forwarded as a transaction to the
            // service's binder.
            return real().transact(code, data, reply, flags);
        }
    }

    /** The activity's class, the texts shown on it, an open dialog's texts and the last toast. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder();
        if (activity == null) {
            // A null activity gives the text "no screen" in place of any screen details.
            return "no screen";
        }
        out.append("Screen: ").append(activity.getClass().getName()).append('\n');
        texts(activity.getWindow().getDecorView(), out);
        // Only the latest dialog is reported, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("Dialog:\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        // The latest toast of the run is reported even if an earlier screen showed it.
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("Toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return out.toString();
    }

    /** Texts of the views shown under root; an empty text field shows its hint in brackets. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void texts(View root, StringBuilder out) {
        for (String t : visibleTexts(root)) {
            out.append("  ").append(t).append('\n');
        }
    }

    private static void collect(View v, List<String> texts) {
        // A view that is GONE or INVISIBLE hides its whole subtree, so none of its children are
        // collected.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            // Text is trimmed and kept only if it is not blank; an empty EditText with the hint
            // "Number" adds "[Number]", while a blank TextView with no hint adds nothing.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            } else if (v instanceof EditText && ((EditText) v).getHint() != null) {
                texts.add("[" + ((EditText) v).getHint() + "]");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Views are visited depth first, in child order, so the texts come out in layout
            // order.
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), texts);
            }
        }
    }
}
