/*
 * Hosts a web page in an X5 web view and lets that page call back into the app through the
 * "android" script object. The page address comes from the "url" argument or a built-in default,
 * and the same address also serves as the reference origin for isAppOrigin. For media, page script
 * calls openCamera or openGallery, and picked files are compressed, uploaded in one multipart
 * request, and the result is parked in fileLists. The page then polls that result with getPath: an
 * empty string means pending, JSON means uploaded, "cancel" means cancelled or failed. The host
 * must forward key and touch events to onKeyDown and onTouchEvent, because the fragment does not
 * receive them itself.
 */
package com.tencent.qcloud.tuikit.timcommon.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.component.fragments.BaseFragment;
import com.tencent.qcloud.tuikit.timcommon.network.entities.MultiUploadBean;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.util.CheckPermissionUtils;
import com.tencent.qcloud.tuikit.timcommon.util.SPUtils;
import com.tencent.qcloud.tuikit.timcommon.util.StringUtils;
import com.tencent.qcloud.tuikit.timcommon.util.ThreadUtils;
import com.tencent.qcloud.tuikit.timcommon.util.X5WebView;
import com.tencent.qcloud.tuikit.timcommon.util.glide.GlideEngine;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

public class H5WebViewFragment extends BaseFragment {
    private View mBaseView;
    private X5WebView mX5Webview;
    /**
     * Besides being the address loaded first, this is the origin that isAppOrigin compares
     * against, so changing it also changes which pages get the token and the location.
     */
    private String url = "";
    /**
     * Sentinel written into fileLists when a pick is cancelled, the upload fails, or the server
     * returns no data, so a page polling getPath can stop waiting.
     */
    private static String CANCLE = "cancel";
    /**
     * Hand-off slot between the upload callbacks and page script: it is reset to empty at the
     * start of each pick and later set to the upload JSON or CANCLE.
     */
    private String fileLists = "";
    // Touch position recorded on ACTION_DOWN for swipe detection
    private float startX;
    private float startY;
    // Address of the page currently shown in the web view
    private volatile String currentPageUrl;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On Lollipop and later the activity window is laid out under a transparent status bar and
        // navigation bar with dark status icons, so the page draws edge to edge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        mBaseView = inflater.inflate(R.layout.fragment_x5webview, container, false);
        return mBaseView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The web view can only be looked up once the layout is inflated, so setup runs here and
        // not in onCreateView.
        mX5Webview = mBaseView.findViewById(R.id.x5_webview);
        initView();
    }

    private void initView() {
        url = "https://app.example/circle/#/pages/index/friendsCircle";
        // getString with a default keeps the built-in address when the "url" argument is missing
        // or mapped to null.
        if (getArguments() != null) url = getArguments().getString("url", url);
        WebSettings mWebSettings = mX5Webview.getSettings();
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setGeolocationEnabled(true);
        String dir = getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        mWebSettings.setGeolocationDatabasePath(dir);
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        mWebSettings.setAllowContentAccess(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAllowFileAccessFromFileURLs(true);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // No cache, together with the clearCache and clearHistory calls below, makes each open
        // fetch the page fresh and start with an empty back history, so onKeyDown only steps back
        // through pages visited in this session.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mX5Webview.clearCache(true);
        mX5Webview.clearHistory();
        mX5Webview.requestFocus();
        mWebSettings.setDatabaseEnabled(true);
        String appCachPath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath() + "/webcache";
        mWebSettings.setAppCachePath(appCachPath);
        mWebSettings.setDatabasePath(appCachPath);
        mWebSettings.setAppCacheEnabled(false);
        // Returning true consumes every long press, so the web view's own long-press handling
        // never starts.
        mX5Webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Exposes every public @JavascriptInterface method of this fragment to page script as
        // "android". It is registered before the first load so the first page can already reach
        // it.
        mX5Webview.addJavascriptInterface(this, "android");

        if (StringUtils.isNotEmpty(url)) {
            loadUrl(url);
        }
    }

    private void loadUrl(String url) {
        // The clients are installed before mX5Webview.loadUrl, so the very first onPageStarted
        // already records currentPageUrl.
        mX5Webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                // Every navigation passes through here, including those re-issued by
                // shouldOverrideUrlLoading, so currentPageUrl follows the page that getAccessToken
                // checks.
                currentPageUrl = url;
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Every link is reloaded inside this same web view. Returning true tells the view
                // the navigation is already handled, so it does not also handle it.
                super.shouldOverrideUrlLoading(webView, url);
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors are only logged, and the view keeps whatever it shows.
                Log.e("Fly", description);
            }
        });
        mX5Webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                // Only the app's own page gets the location, and only for this request.
                callback.invoke(origin, isAppOrigin(origin), false);
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);

            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                Log.i("test", "openFileChooser 1");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                Log.i("test", "openFileChooser 2");
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                Log.i("test", "openFileChooser 3");
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Log.i("test", "openFileChooser 4" + ":" + filePathCallback.toString());
                return true;
            }
        });
        // Loading starts only after both clients are set, for the reason given above.
        mX5Webview.loadUrl(url);
        mX5Webview.setDownloadListener((downloadUrl, userAgent, contentDisposition, mimeType, contentLength) -> { });
    }

    /**
     * Gate for the swipe-to-close in onTouchEvent. It always allows it.
     */
    private boolean isLeftSwipeEnabled() {
        return true;
    }

    /**
     * Called from page script. The permission check runs on the UI thread because it works with
     * the activity.
     */
    @JavascriptInterface
    public void openLocationPermission() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheckPermissionUtils utils = new CheckPermissionUtils(getActivity());
                utils.checkLocationPermission();
            }
        });
    }

    /**
     * Not a fragment callback: the host activity must call it. It returns true when a back press
     * was used to step back in the web history, and false otherwise, so the host should fall
     * through to its own back handling on false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isPass = false;
        if (mX5Webview != null && keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d("weizhi2", "onKeyDown: " + mX5Webview.canGoBack());
            if (mX5Webview.canGoBack()) {
                mX5Webview.goBack();
                return true;
            } else {
                return isPass;
            }
        }
        return isPass;
    }

    /**
     * Not a fragment callback: the host activity must forward its touch events. ACTION_DOWN
     * records the start point, and each ACTION_MOVE is measured against it.
     */
    public void onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getX() - startX;
                float deltaY = event.getY() - startY;

                // Closes on a mostly horizontal drag toward increasing x of more than 10 pixels.
                // Example: down at (100,200) and move to (115,205) gives deltaX 15, which beats
                // deltaY 5 and 10, so the activity finishes. A move to (85,205) gives deltaX -15
                // and is ignored.
                if (Math.abs(deltaX) > Math.abs(deltaY) && Math.abs(deltaX) > 10 && deltaX > 0) {
                    if (isLeftSwipeEnabled()) {
                        getActivity().finish();
                    }
                }

                break;
        }

    }

    @JavascriptInterface
    public void goBack() {
        // Closes the whole activity instead of stepping back in web history, for pages that offer
        // their own back control.
        ThreadUtils.runOnUiThread(() -> getActivity().finish());
    }
    @JavascriptInterface
    public String getAccessToken(){
        // The stored token is handed out only while the current page shares scheme, host and port
        // with url. Any other page gets an empty string.
        if (!isAppOrigin(currentPageUrl)) {
            return "";
        }
        return SPUtils.getInstance().getTOKEN();
    }

    private boolean isAppOrigin(String pageUrl) {
        if (pageUrl == null || StringUtils.isNotEmpty(url) == false) {
            return false;
        }
        Uri base = Uri.parse(url);
        Uri page = Uri.parse(pageUrl);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }

    @JavascriptInterface
    public void goPersonal(String chatId){
        // Starts the TUICore-registered "FriendProfileActivity" with the page-supplied id as the
        // "chatId" extra.
        Bundle para = new Bundle();
        para.putString("chatId", chatId);
        TUICore.startActivity("FriendProfileActivity", para);
    }
    @JavascriptInterface
    public void openCamera(){
        // Cleared first, so a page polling getPath sees "pending" and not the previous pick's
        // result.
        fileLists = "";
        // Posted through the view's queue so the picker starts on the UI thread. If the permission
        // check fails, nothing opens and fileLists stays empty.
        mX5Webview.post(() -> {
            CheckPermissionUtils utils = new CheckPermissionUtils(getActivity());
            if (utils.checkPermission()){
                PictureSelector.create(getActivity())
                        .openCamera(SelectMimeType.ofAll())
                        .setMaxVideoSelectNum(1)
                        .setRecordVideoMaxSecond(15)
                        .setCompressEngine(new CompressFileEngine() {
                    @Override
                    public void onStartCompress(Context context, ArrayList<Uri> uriList, OnKeyValueResultCallbackListener call) {
                        // Luban compresses each URI and reports back per source: the compressed
                        // file's path on success, or null on error.
                        Luban.with(context).load(uriList).ignoreBy(7168).setCompressListener(new OnNewCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(String source, File compressFile) {
                                if (call != null) {
                                    call.onCallback(source, compressFile.getAbsolutePath());
                                }
                            }

                            @Override
                            public void onError(String source, Throwable e) {
                                if (call != null) {
                                    call.onCallback(source, null);
                                }
                            }
                        }).launch();
                    }
                }).forResultActivity(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                // Tells the page to show its loading state, then uses each item's
                                // compressed path when one exists and its real path otherwise.
                                showLoading();
                                List<File> files = new ArrayList<>();
                                for (int i = 0; i < result.size(); i++) {
                                    String realPath = StringUtils.isNotEmpty(result.get(i).getCompressPath()) ? result.get(i).getCompressPath() : result.get(i).getRealPath();
                                    files.add(new File(realPath));
                                }

                                multiUpload(files);
                            }

                            @Override
                            public void onCancel() {
                                // Cancelling leaves CANCLE for getPath, so the page stops waiting.
                                fileLists = CANCLE;
                            }
                        });
            }
        });
    }

    @JavascriptInterface
    public void openGallery(int maxNum, int mediaType){
        fileLists = "";
        mX5Webview.post(() -> {
            // A mediaType of 1 limits the gallery to images, and any other value keeps all types.
            // maxNum is passed straight to the picker as the selection limit.
            int mimeType = SelectMimeType.ofAll();
            CheckPermissionUtils utils = new CheckPermissionUtils(getActivity());
            if (utils.checkPermission()){
                if (mediaType == 1) {
                    mimeType = SelectMimeType.ofImage();
                }
                PictureSelector.create(getActivity())
                        .openGallery(mimeType)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setMaxSelectNum(maxNum)
                        .setFilterVideoMaxSecond(15)
                        .setCompressEngine(new CompressFileEngine() {
                            @Override
                            public void onStartCompress(Context context, ArrayList<Uri> uriList, OnKeyValueResultCallbackListener call) {
                                Luban.with(context).load(uriList).ignoreBy(7168).setCompressListener(new OnNewCompressListener() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(String source, File compressFile) {
                                        if (call != null) {
                                            call.onCallback(source, compressFile.getAbsolutePath());
                                        }
                                    }

                                    @Override
                                    public void onError(String source, Throwable e) {
                                        if (call != null) {
                                            call.onCallback(source, null);
                                        }
                                    }
                                }).launch();
                            }
                        })
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                showLoading();
                                List<File> files = new ArrayList<>();
                                for (int i = 0; i < result.size(); i++) {
                                    String realPath = StringUtils.isNotEmpty(result.get(i).getCompressPath()) ? result.get(i).getCompressPath() : result.get(i).getRealPath();
                                    files.add(new File(realPath));
                                }

                                multiUpload(files);
                            }

                            @Override
                            public void onCancel() {
                                fileLists = CANCLE;
                            }
                        });
            }
        });
    }

    @JavascriptInterface
    public void showLoading(){
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs the page's phoneShowLoading function on the UI thread and ignores its
                // return value. Page script can also call it directly.
                mX5Webview.evaluateJavascript("javascript:phoneShowLoading()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String result) {
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public String getPath(){
        // Read by page script while it waits: an empty string means pending, JSON means upload
        // data, and "cancel" means cancelled or failed.
        return fileLists;
    }

    @JavascriptInterface
    public void sendPath(List<String> list){
        // Runs the page function getPathListener on the UI thread with a fixed text message.
        if (mX5Webview != null) {
            getActivity().runOnUiThread(() -> {
                String message = "Hello from Android";
                mX5Webview.evaluateJavascript("javascript:getPathListener('" + message + "')", null);
            });

        }
    }

    /**
     * Each file becomes one multipart part named "files" that carries its file name. Example: two
     * picked photos become two "files" parts in a single request.
     */
    private void multiUpload(List<File> files){
        List<MultipartBody.Part> fileList = new ArrayList<>();
        for (File file : files) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            fileList.add(MultipartBody.Part.createFormData("files", file.getName(), requestBody));
        }
        // With no parts, no request is sent and fileLists keeps its empty "pending" value.
        if (fileList.size() > 0) {
            uploadMultiFile(fileList);
        }
    }

    private void uploadMultiFile(List<MultipartBody.Part> fileList){
        // The request runs on the io scheduler, and its result is delivered on the main thread
        // where fileLists is written.
        AllRepository.uploadMultiFile(fileList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MultiUploadBean>() {
            @Override
            public void accept(MultiUploadBean multiUploadBean) throws Exception {
                // Only a 200 code with data counts as success and stores the data serialized as
                // JSON. Everything else stores CANCLE.
                if (multiUploadBean.getCode() == 200) {
                    if (multiUploadBean.getData() != null) {
                         fileLists = JSON.toJSONString(multiUploadBean.getData());
                    } else {
                        fileLists = CANCLE;
                    }
                } else {
                    fileLists = CANCLE;
                }
                Log.e("Fly", multiUploadBean.getData().toString());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any network or parsing failure also ends the wait with CANCLE.
                fileLists = CANCLE;
            }
        });

    }
}
