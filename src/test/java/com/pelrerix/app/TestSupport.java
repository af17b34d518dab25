/*
 * Test helpers shared by every test class. They start GankServer once per JVM and point the app at
 * it, and they create and sign in accounts through the app's own repository. Asynchronous Rx
 * replies and IM callbacks become plain return values by idling the main looper in a polling loop.
 * Activities opened through start() are kept in a static list, which closeAll() must empty after
 * each test. View helpers search the hierarchy by type and text, and picker helpers feed results
 * straight into PictureSelector's listener.
 */
package com.pelrerix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.pelrerix.app.bean.UserInfo;
import com.pelrerix.app.config.AppConfig;
import com.pelrerix.app.utils.TUIUtils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CommonBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.LoginBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.RegisterVo;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.network.requestbody.LoginParams;
import com.tencent.qcloud.tuikit.timcommon.util.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import server.GankServer;

/**
 * Shared by the tests: one backend stand-in per JVM, accounts, waiting for io-thread work, the
 * activities a test opens (closed after it), views, popups, the picker and IM calls.
 */
public final class TestSupport {

    /**
     * Base URL of the server: null until the first server() call, then reused for the rest of the
     * JVM.
     */
    private static String url;
    /**
     * Counter behind newMobile(). It only ever grows, so numbers are unique within one JVM but
     * start again at 13700000001 in a new one.
     */
    private static int mobiles;
    /**
     * Controllers returned by start(), in opening order, waiting for closeAll().
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Starts the server once and points the app at it (ApiConstants.reqUrl()); returns its URL. */
    public static synchronized String server() {
        // The null check inside a synchronized method makes the server start only once, even if
        // several threads call this.
        if (url == null) {
            url = GankServer.start();
        }
        // Set on every call, not only on the first start, so the property always holds the URL
        // once server() returns.
        System.setProperty("yx.api.url", url);
        return url;
    }

    /** Runs the main looper and waits until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) {
        // The deadline uses wall-clock time, not the looper's fake clock, because the awaited work
        // runs on real background threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first delivers any results that background threads have posted to the main
            // looper, so the condition can see them.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The short real sleep lets io-thread work move on before the next idle, so the
                // loop polls about every 10 ms.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void awaitToast(String text) {
        // Only the latest toast is compared, so an earlier toast with the same text that has since
        // been replaced does not count; text must not be null.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static final String PASSWORD = "abc12345";

    /** A mobile number no test in this JVM has used. */
    public static String newMobile() {
        // Eight zero-padded digits after "137" give an 11-digit number; for example, the third
        // call returns 13700000003.
        return String.format("137%08d", ++mobiles);
    }

    /** A code other than the one the server issued. */
    public static String wrongCode(String code) {
        // Returns "000000" unless that is the issued code, in which case it returns "111111", so
        // the result always differs from code. A null code gives "000000".
        return "000000".equals(code) ? "111111" : "000000";
    }

    /** Subscribes as the app does (io thread, result on the main thread) and waits for the reply. */
    @SuppressWarnings("unchecked")
    public static <T> T call(Observable<T> observable) {
        // One slot holds either the value or the Throwable, because both onNext and onError store
        // into it. RxJava 2 never emits null, so a non-null slot means a reply has arrived.
        AtomicReference<Object> result = new AtomicReference<>();
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result::set, result::set);
        // observeOn posts the reply to the main looper, so it lands in the slot only when await
        // idles that looper.
        await(() -> result.get() != null);
        // An onError becomes an AssertionError that carries the cause, so a failed request fails
        // the test at the call site.
        if (result.get() instanceof Throwable) {
            throw new AssertionError((Throwable) result.get());
        }
        // The unchecked cast holds because the slot contains a T whenever it does not contain a
        // Throwable.
        return (T) result.get();
    }

    /** Registers the mobile with PASSWORD on the server (SMS code of type "1", no ID card). */
    public static void register(String mobile) {
        // Makes sure the app points at the server before the repository call is built.
        server();
        // Type "1" is passed as is. The server records the code it issues, and lastCode reads that
        // code back in place of an SMS.
        check(call(AllRepository.getCodeYzm(mobile, "1")));
        RegisterVo vo = new RegisterVo();
        vo.setMobile(mobile);
        vo.setCode(GankServer.lastCode(mobile));
        vo.setPassword(PASSWORD);
        check(call(AllRepository.register(vo)));
    }

    /** The server's answer to a password login. */
    public static LoginBean login(String mobile, String password) {
        LoginParams params = new LoginParams();
        params.setUsername(mobile);
        params.setPassword(password);
        return call(AllRepository.YxLogin(params));
    }

    /** A new account, signed in; returns its IM user id. */
    public static String signIn() {
        return signIn(newMobile());
    }

    /**
     * Registers the mobile and signs in as LoginActivity does: token saved as "AccessToken", IM
     * login with the server's sign, nickname set to the mobile, "CurrentUserId" saved.
     * Returns the IM user id (also V2TIMManager.getLoginUser()).
     */
    public static String signIn(String mobile) {
        register(mobile);
        LoginBean login = login(mobile, PASSWORD);
        // 200 is the success code here, as in check(); any other code fails with the server's
        // message.
        if (login.getCode() != 200) {
            throw new AssertionError(login.getMessage());
        }
        SPUtils.getInstance().put("AccessToken", login.getData().getAccess_token());
        String userId = login.getData().getTimUserId();
        UserInfo.getInstance().setUserId(userId);
        // Nothing waits for this callback. An error thrown from onError reaches the test only if
        // the SDK calls back on the calling thread.
        TUILogin.login(DemoApplication.instance(), AppConfig.DEMO_SDK_APPID, userId,
                login.getData().getSign(), TUIUtils.getLoginConfig(), new TUICallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(int code, String desc) {
                        throw new AssertionError(desc);
                    }
                });
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        // The nickname is the mobile number, which LoginActivityTest reads back through profile().
        info.setNickname(mobile);
        V2TIMManager.getInstance().setSelfInfo(info, ok());
        SPUtils.getInstance().put("CurrentUserId", userId);
        return userId;
    }

    /**
     * Used by register() for both the code request and the registration, with the same 200 rule as
     * signIn.
     */
    private static void check(CommonBean bean) {
        if (bean.getCode() != 200) {
            throw new AssertionError(bean.getMessage());
        }
    }

    // ---- activities

    /** Builds the activity through setup(); closeAll() destroys it after the test. */
    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the activity is on
        // screen when it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Recorded even if the test later finishes the activity itself.
        OPENED.add(controller);
        return controller;
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return start(type, intent).get();
    }

    /** The next activity started in the app. */
    public static Intent nextStarted() {
        // getNextStartedActivity consumes the intent, so each call moves on to the next start;
        // peekNextStartedActivity would leave it queued.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    /** The next activity started, checked against the type, then opened. */
    public static <T extends Activity> T follow(Class<T> type) {
        Intent intent = nextStarted();
        // Compares class names, so an intent to another screen fails here before anything is
        // opened.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /**
     * Destroys the activities start() opened: their EventBus subscribers and IM listeners live in
     * statics, which outlive the test (one JVM runs every test class).
     */
    public static void closeAll() {
        for (ActivityController<?> controller : OPENED) {
            // Controllers whose activity is already destroyed are skipped, so no activity goes
            // through destroy twice.
            if (!controller.get().isDestroyed()) {
                controller.destroy();
            }
        }
        // Cleared because the list is static and shared by every test class in the JVM; the next
        // test then starts with an empty list.
        OPENED.clear();
    }

    // ---- views and popups

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The text of the view, or of every text view under it, one a line. */
    public static String texts(View view) {
        // A TextView, and so also an EditText or Button, returns its own text with no trailing
        // newline; other views recurse into their children.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        // The ViewGroup check sits in the loop condition, so a plain non-text View gives an empty
        // string. Every child adds a newline even when empty: a group with labels "A" and "B"
        // gives "A\nB\n".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i))).append('\n');
        }
        return all.toString();
    }

    public static String text(Activity activity, int id) {
        // findViewById returns null for an unknown id, and texts(null) then returns an empty
        // string, because instanceof is false for null.
        return texts(activity.findViewById(id));
    }

    /** The views of the type under root (root included), in layout order. */
    public static <V extends View> List<V> findAll(View root, Class<V> type) {
        List<V> found = new ArrayList<>();
        // Pre-order traversal: a parent comes before its children, so the result follows the order
        // in which views appear in the hierarchy.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** The first view of the type (with the text, when given) under root. */
    public static <V extends View> V find(View root, Class<V> type, String... text) {
        for (V view : findAll(root, type)) {
            // Only text[0] is used, and it must equal texts(view) exactly, so a container matches
            // only when its joined text, trailing newlines included, is the same.
            if (text.length == 0 || text[0].equals(texts(view))) {
                return view;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " " + String.join("", text));
    }

    /** The adapter's list, shown in an activity of its own. */
    public static RecyclerView showList(RecyclerView.Adapter<?> adapter) {
        // A bare Activity is the host. It is not added to OPENED, so closeAll() does not destroy
        // it.
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Idling lets the RecyclerView's pending layout run, so its rows exist as children when
        // the list is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** The list's rows, laid out, in adapter order. */
    public static List<View> rows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        // The fixed 1080x4000 layout binds only the rows that fit in that height. A row past 4000
        // px has no view holder, so the loop below would throw a NullPointerException for it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    /** Waits for the popup showing the text. */
    public static Dialog awaitPopup(String text) {
        // Only the latest dialog is checked, so an older popup that is still showing does not
        // count; the text may match any part of the joined texts.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the view of the latest popup (e.g. timcommon's btnRight: "好", "确定", "同意"). */
    public static void clickInPopup(int id) {
        // Needs a latest dialog that has the id; otherwise a NullPointerException ends the test.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Types into the latest input card and presses its OK. */
    public static void enterInPopup(String text) {
        Dialog card = ShadowDialog.getLatestDialog();
        // The first EditText in the dialog gets the text. The OK button is found by an exact match
        // on the platform's android.R.string.ok label.
        findAll(card.getWindow().getDecorView(), EditText.class).get(0).setText(text);
        find(card.getWindow().getDecorView(), Button.class, card.getContext().getString(android.R.string.ok)).performClick();
    }

    /** The text a QR code picture holds. */
    public static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Reads the ARGB pixels row by row, with stride w, into one array that RGBLuminanceSource
        // turns into grey levels. ZXing's decode throws NotFoundException when the picture holds
        // no code.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    // ---- the picker (PictureSelector: its screens can't run here)

    /** PictureSelector ignores an open within 600 ms of the last one, kept in a static that outlives a test's clock. */
    public static void allowPicking() {
        // With the last click at -600, any clock reading of 0 or more is already at least 600 ms
        // after it.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", -600L);
    }

    /** A small picture file, as the gallery or camera hands it over. */
    public static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A PNG-encoded 8x8 ARGB bitmap, fully transparent, keeps the file tiny but still
            // decodable as an image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static LocalMedia media(File file) {
        LocalMedia media = new LocalMedia();
        // Path and real path both point at the file, so code that reads either one finds it.
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        return media;
    }

    /**
     * The user picks the media in the picker the app opened last: the result goes to the listener
     * the app gave, and the picker's config is dropped, as the picker does when it closes.
     */
    public static void pick(LocalMedia media) {
        // If the app has registered no result listener, calling onResult fails the test with a
        // NullPointerException.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener
                .onResult(new ArrayList<>(Collections.singletonList(media)));
        SelectorProviders.getInstance().destroy();
    }

    // ---- IM calls (the IM stand-in answers at once)

    /** What the IM call answers; an error fails the test. */
    public static <T> T im(Consumer<V2TIMValueCallback<T>> call) {
        AtomicReference<T> result = new AtomicReference<>();
        // The result is read as soon as accept returns, so an SDK that answers later leaves this
        // method returning null.
        call.accept(new Value<T>() {
            @Override
            public void onSuccess(T value) {
                result.set(value);
            }
        });
        return result.get();
    }

    /** A callback whose error fails the test. */
    public static V2TIMCallback ok() {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
                // Throwing from the callback fails the test only when the SDK calls it on the
                // test's own thread.
                throw new AssertionError(desc);
            }
        };
    }

    /** A value callback whose error fails the test; the value is not needed. */
    public static <T> V2TIMValueCallback<T> okValue() {
        return new Value<T>() {
            @Override
            public void onSuccess(T value) {
            }
        };
    }

    public static V2TIMUserFullInfo profile(String userId) {
        // Asks for one user and takes the first entry. An empty answer throws
        // IndexOutOfBoundsException, and a late answer gives a null list and so a
        // NullPointerException.
        return TestSupport.<List<V2TIMUserFullInfo>>im(cb -> V2TIMManager.getInstance()
                .getUsersInfo(Collections.singletonList(userId), cb)).get(0);
    }

    /**
     * Base class for value callbacks here: subclasses write only onSuccess, and every error throws
     * with the SDK's description.
     */
    public abstract static class Value<T> implements V2TIMValueCallback<T> {
        @Override
        public void onError(int code, String desc) {
            throw new AssertionError(desc);
        }
    }
}
