package com.lorlemex.rentalhouse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.net.client.ServiceFactory;
import app.push.util.PushUtils;
import app.ui.feedback.DebouncedClickListener;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlemex.rentalhouse.bean.req.LoginReq;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.ellazo.ApiService;
import net.ellazo.AppConfig;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The backend stand-in, started once, and helpers shared by the screen tests. */
public final class TestSupport {
    public static StubServer server;

    private TestSupport() {
    }

    /** Starts the stand-in server (once) and points the app's configuration at it. */
    public static StubServer useServer() {
        // PushUtils keeps the preferences it opened in static fields, which outlive a test's application
        PushUtils.configPrefs = null;
        PushUtils.preferences = null;
        PushUtils.accountPrefs = null;
        PushUtils.pushPrefs = null;
        if (server == null) {
            server = StubServer.start(0);
        }
        String root = "http://127.0.0.1:" + server.port();
        AppConfig.baseUrl = root;
        AppConfig.hostUrl = root;
        AppConfig.webUrl = root + "/portal/#/";
        return server;
    }

    /** Runs the main looper, giving background threads real time, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met in time");
    }

    /** Lets pending requests finish and their replies reach the screen. */
    public static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs a seeded user in through the server, as the login screens would, and stores the session. */
    public static void login(String phone) {
        useServer();
        ApiService api = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class);
        String time = String.valueOf(System.currentTimeMillis());
        api.getSmsVerificationCode(phone, "1", PushUtils.md5Signature(time, phone), time).toBlocking().single();
        LoginReq req = new LoginReq();
        req.setCellphone(phone);
        req.setSmscode(server.lastSmsCode(phone));
        JsonObject data = new JsonParser().parse(api.phoneLogin(req).toBlocking().single())
                .getAsJsonObject().getAsJsonObject("data");
        android.content.Context context = RuntimeEnvironment.getApplication();
        PushUtils.saveToken(context, data.get("token").getAsString());
        PushUtils.savePhone(context, phone);
        JsonObject user = new JsonParser().parse(api.getUserDetail().toBlocking().single())
                .getAsJsonObject().getAsJsonObject("data");
        PushUtils.saveUserId(context, user.get("id").getAsString());
        PushUtils.saveBindType(context, user.get("bindType").getAsInt());
    }

    /** The texts of the visible text views under the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static String screenText(Activity activity) {
        return String.join(" | ", texts(activity.getWindow().getDecorView()));
    }

    /** Taps the view as a user would, the listener's 400 ms repeat guard (real clock) having passed. */
    public static void click(View view) {
        View.OnClickListener listener = shadowOf(view).getOnClickListener();
        if (listener instanceof DebouncedClickListener) {
            ((DebouncedClickListener) listener).lastClickTime = 0;
        }
        view.performClick();
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
