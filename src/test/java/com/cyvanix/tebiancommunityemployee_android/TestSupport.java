/*
 * Resets the app's shared static state between tests, signs a user in, and steps the Robolectric
 * main looper until background HTTP work has finished. It reaches HttpUtil's private MAIN handler
 * and EXECUTOR pool, and EventBus's subscriber map, by reflection, so renaming those fields breaks
 * every test. backend() must run before signIn, which reads the user from the new server's store.
 * layout() gives lists and grids the real size they need to bind their rows.
 */
package com.cyvanix.tebiancommunityemployee_android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.cyvanix.tebiancommunityemployee_android.base.ActivityTaskManeger;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Shared by the tests: a fresh back-end stand-in, a signed-in user, and waiting for replies.
 */
public class TestSupport {

    /**
     * Starts the back-end stand-in with fresh seed data, and closes the screens that earlier tests
     * left open (Robolectric keeps static state such as the EventBus across the tests of a run).
     */
    public static BackendServer backend() throws Exception {
        // A reply to the previous test that arrives late is dropped, not run in this test.
        while (requests().getActiveCount() > 0) {
            // Polls every 20 ms until no request thread of the HTTP pool is still running.
            Thread.sleep(20);
        }
        // Replies reach the main thread through this handler; removing its callbacks drops replies
        // already posted but not yet run.
        Field replies = HttpUtil.class.getDeclaredField("MAIN");
        replies.setAccessible(true);
        ((Handler) replies.get(null)).removeCallbacksAndMessages(null);
        // Closes every activity that ActivityTaskManeger still tracks.
        ActivityTaskManeger.getInstance().closeAllActivity();
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        // The key set is copied before unregistering, because unregister changes the map during
        // iteration and would otherwise cause a ConcurrentModificationException.
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
        return BackendServer.start();
    }

    /** Stops the back-end stand-in, so that the requests that follow fail as with no network. */
    public static void offline() {
        ((HttpServer) System.getProperties().get(BackendServer.class.getName())).stop(0);
    }

    /** Stores the user of this phone as signed in, as a login would, with a token the stand-in knows. */
    public static UserLocalObj signIn(BackendServer server, String phone) {
        // The phone must belong to a seeded user, otherwise the lookup gives no user and the get
        // calls throw. The same token is written to the server's user row and to the local record,
        // so the two match.
        JsonObject user = server.store.find("users", "phone", phone);
        user.addProperty("token", "token-" + phone);
        // Removes any earlier local user, so exactly one UserLocalObj is stored.
        LitePal.deleteAll(UserLocalObj.class);
        UserLocalObj local = new UserLocalObj();
        local.setUserId(user.get("userId").getAsString());
        local.setPropertyId(user.get("propertyId").getAsString());
        local.setToken("token-" + phone);
        local.setCharacterType(user.get("characterType").getAsInt());
        local.setDepartmentId(user.get("departmentId").getAsString());
        local.setJobId(user.get("jobId").getAsString());
        local.setPhone(phone);
        local.setPhoto("");
        local.setName("");
        local.save();
        return local;
    }

    /** Measures and lays the view out at 1080 pixels wide and the given height, as a screen would. */
    public static void layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    private static ThreadPoolExecutor requests() throws ReflectiveOperationException {
        Field requests = HttpUtil.class.getDeclaredField("EXECUTOR");
        requests.setAccessible(true);
        return (ThreadPoolExecutor) requests.get(null);
    }

    /**
     * Runs the main looper until the condition holds once every request has been answered and its
     * reply run (replies arrive from background threads, in any order), twice in a row.
     */
    public static void waitFor(BooleanSupplier condition) {
        // Ten seconds of wall-clock time, after which the wait fails.
        long end = System.currentTimeMillis() + 10000;
        boolean settled = false;
        while (true) {
            // Sampled before idle() runs: if work was queued, this pass ran it, and that work may
            // have started new requests.
            boolean pending = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            boolean quiet;
            try {
                // A pass is quiet only when the looper had nothing queued and no request thread is
                // active.
                quiet = !pending && requests().getActiveCount() == 0;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            // Returns only when the previous pass was also quiet. For example, a quiet first pass
            // with a true condition does not return; a second quiet pass does, so a reply posted
            // between the two is still run first.
            if (settled && quiet && condition.getAsBoolean()) {
                return;
            }
            settled = quiet;
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // Sleeping lets the background request threads make progress between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
