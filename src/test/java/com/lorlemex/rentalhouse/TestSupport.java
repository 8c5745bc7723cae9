package com.lorlemex.rentalhouse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.net.client.ServiceFactory;
import app.push.util.PushUtils;
import app.ui.feedback.DebouncedClickListener;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlemex.rentalhouse.bean.req.LoginReq;
import com.lorlemex.rentalhouse.widget.MTSearchEditView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import net.ellazo.ApiService;
import net.ellazo.AppConfig;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

import rx.plugins.RxJavaHooks;

import stubserver.StubServer;

/** The backend stand-in, started once, and helpers shared by the screen tests. */
public final class TestSupport {
    /** The server the app talks to now. */
    public static StubServer server;
    /** The one started for the sandbox, which tests share. */
    private static StubServer shared;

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
            server = shared = StubServer.start(0);
        }
        trackBackgroundWork();
        String root = "http://127.0.0.1:" + server.port();
        AppConfig.baseUrl = root;
        AppConfig.hostUrl = root;
        AppConfig.webUrl = root + "/portal/#/";
        return server;
    }

    /** A server of each test's own, seeded afresh, for tests that change seeded records; later tests find the shared one again. */
    public static TestRule freshServer() {
        return new ExternalResource() {
            @Override
            protected void before() {
                useServer();
                server = StubServer.start(0);
                useServer();
            }

            @Override
            protected void after() {
                server.stop();
                server = shared;
                useServer();
            }
        };
    }

    public static ApiService api() {
        return ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class);
    }

    /** The "data" of a server reply. */
    public static JsonElement data(String reply) {
        return new JsonParser().parse(reply).getAsJsonObject().get("data");
    }

    /** The data (an object, else null) of a request made with the stored session; quotes in json may be written ' . */
    public static JsonObject call(String method, String path, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.baseUrl + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", context().getSharedPreferences("AccountManger", 0).getString("token", ""));
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        }
        JsonObject reply = new JsonParser().parse(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
        return reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : null;
    }

    /** Audits a profile change request as the logged-in owner: status 3 approves, 2 refuses (with a reason). */
    public static void audit(String id, int status) throws IOException {
        call("PUT", "/sso/user-info-update-applies/" + id + "/audit", "{'status':" + status + ",'reason':'照片不清晰'}");
    }

    /** Logs a seeded user in through the server, as the login screens would, and stores the session; returns it. */
    public static String login(String phone) {
        useServer();
        ApiService api = api();
        String time = String.valueOf(System.currentTimeMillis());
        api.getSmsVerificationCode(phone, "1", PushUtils.md5Signature(time, phone), time).toBlocking().single();
        LoginReq req = new LoginReq();
        req.setCellphone(phone);
        req.setSmscode(server.lastSmsCode(phone));
        String token = data(api.phoneLogin(req).toBlocking().single()).getAsJsonObject().get("token").getAsString();
        PushUtils.saveToken(context(), token);
        PushUtils.savePhone(context(), phone);
        JsonObject user = data(api.getUserDetail().toBlocking().single()).getAsJsonObject();
        PushUtils.saveUserId(context(), user.get("id").getAsString());
        PushUtils.saveBindType(context(), user.get("bindType").getAsInt());
        return token;
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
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

    /**
     * Background work the app handed to RxJava (its requests, uploads and picture work) that has not
     * run yet, with the time it was handed over.
     */
    private static final Map<Object, Long> backgroundWork = new ConcurrentHashMap<>();

    /** Counts the app's RxJava background work from now on, so that settle knows when it is done. */
    private static void trackBackgroundWork() {
        RxJavaHooks.setOnScheduleAction(action -> {
            Object key = new Object();
            backgroundWork.put(key, System.nanoTime());
            return () -> {
                try {
                    action.call();
                } finally {
                    backgroundWork.remove(key);
                }
            };
        });
    }

    /** Whether background work handed over in the last 2 s (older work is a timer or was cancelled) has not run yet. */
    private static boolean working() {
        long now = System.nanoTime();
        backgroundWork.values().removeIf(t -> now - t >= 2_000_000_000L);
        return !backgroundWork.isEmpty();
    }

    /** Lets pending requests finish and their replies reach the screen (300 ms at most). */
    public static void settle() {
        trackBackgroundWork();
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!working()) {
                // the replies that were handed to the main thread may start more work
                shadowOf(Looper.getMainLooper()).idle();
                if (!working()) {
                    return;
                }
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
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

    /** The first visible view under root (itself included) that matches, or null. */
    private static View find(View root, Predicate<View> match) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view as a user would, the listener's 400 ms repeat guard (real clock) having passed. */
    public static void click(View view) {
        View.OnClickListener listener = shadowOf(view).getOnClickListener();
        if (listener instanceof DebouncedClickListener) {
            ((DebouncedClickListener) listener).lastClickTime = 0;
        }
        view.performClick();
    }

    /** Taps the view and lets the requests the tap starts finish. */
    public static void clickAndSettle(View view) {
        click(view);
        settle();
    }

    /** Taps the view showing the text (or its nearest ancestor that listens for clicks), then settles. */
    public static void tap(View root, String text) {
        View v = find(root, x -> x instanceof TextView && text.equals(((TextView) x).getText().toString()));
        if (v == null) {
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        clickAndSettle(v);
    }

    /** The window of the dialog shown last. */
    public static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Turns the first wheel of the picker dialog shown last by steps and presses 确定. */
    public static void pick(int steps) {
        NumberPicker wheel = (NumberPicker) find(dialog(), x -> x instanceof NumberPicker);
        wheel.setValue(wheel.getValue() + steps);
        tap(dialog(), "确定");
    }

    /** Text of the latest toast, plain or with a view of its own (ToastUtils). */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null || t.getView() == null ? ShadowToast.getTextOfLatestToast() : String.join("", texts(t.getView()));
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The intent of the screen the activity started (waiting for it), which must be of the type. */
    public static Intent opened(Activity from, Class<?> type) {
        try {
            waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        } catch (AssertionError e) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing, not " + type.getSimpleName());
        }
        Intent intent = nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen opened with the intent, shown as the system would, its first replies in. */
    public static <T extends Activity> T show(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return a;
    }

    /** The screen the activity started, shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return show(type, opened(from, type));
    }

    /** Lays the view out on a phone-sized area, so that its list shows its rows. */
    public static View laidOut(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, height);
        return v;
    }

    /** Row or cell i of the list, laid out on a 1080x1920 screen. */
    public static View cell(RecyclerView list, int i) {
        laidOut(list, 1920);
        return list.getLayoutManager().findViewByPosition(i);
    }

    /** The row of the list (among those it shows) with the text, or null. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Types the text in the search box, presses the keyboard's search key and settles. */
    public static void search(MTSearchEditView box, String text) {
        box.searchEdit.setText(text);
        box.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    /** A finger drag over the pull-to-refresh view: down (dy > 0) refreshes, up (dy < 0) loads more; then settles. */
    public static void pull(View spring, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = dy > 0 ? 100 : 100 - dy;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + 10 * i, actions[i], 50, y + dy * Math.min(i, 2) / 2, 0);
            spring.dispatchTouchEvent(event);
            event.recycle();
        }
        settle();
    }

    /** Scrolls the list to its end and pulls its pull-to-refresh view up: the next page. */
    public static void loadMore(View spring, RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        pull(spring, -1500);
    }

    /** A plain grey JPEG picture, as a camera or the album hands one over. */
    public static void jpeg(OutputStream out, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.GRAY);
        g.fillRect(0, 0, width, height);
        g.dispose();
        ImageIO.write(image, "jpg", out);
    }

    public static File jpeg(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            jpeg(out, width, height);
        }
        return file;
    }

    /** A JPEG picture in the app's cache; returns its path. */
    public static String jpeg(String name, int width, int height) throws IOException {
        return jpeg(new File(context().getCacheDir(), name), width, height).getAbsolutePath();
    }

    /** Pictures (80x60 JPEGs) in the app's cache as the album hands them over: prefix0.jpg, prefix1.jpg, ...; their paths. */
    public static ArrayList<String> jpegs(String prefix, int count) throws IOException {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            paths.add(jpeg(prefix + i + ".jpg", 80, 60));
        }
        return paths;
    }

    /** A file named as a picture that holds none. */
    public static File notAPicture(String name) throws IOException {
        File file = new File(context().getCacheDir(), name);
        Files.write(file.toPath(), "not a picture".getBytes());
        return file;
    }

    /** A photo of a picture the stand-in server draws (seed-idcard-u1002-front.jpg: 李租客's ID card); returns its path. */
    public static String seedPhoto(String seed) throws IOException {
        File file = new File(context().getCacheDir(), seed);
        try (InputStream in = new URL(AppConfig.baseUrl + "/files/" + seed).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file.getPath();
    }

    /** Test-only Alipay: answers as the stand-in does (unpaid) unless a test sets {@code paid}. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        public static boolean paid;
        /** The order string handed to the last payment. */
        public static String lastOrderInfo;
        @RealObject PayTask real;

        @Implementation
        public Map<String, String> payV2(String orderInfo, boolean showLoading) {
            lastOrderInfo = orderInfo;
            if (!paid) {
                return Reflector.reflector(PayTaskReflector.class, real).payV2(orderInfo, showLoading);
            }
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            result.put("result", "{}");
            result.put("memo", "");
            return result;
        }

        @ForType(PayTask.class)
        interface PayTaskReflector {
            @Direct
            Map<String, String> payV2(String orderInfo, boolean showLoading);
        }
    }
}
