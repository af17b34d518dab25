/*
 * Shows the user's avatar full-screen and lets them replace it with a camera or gallery photo, or
 * save it to the device. The "faceUrl" intent extra is loaded into the image view, and the more
 * button opens a three-choice popup whose tapped index picks the action. A new photo goes through
 * the picker with a Luban compression step and is previewed locally. It is then uploaded as a
 * multipart part, and the path the server returns is written to the IM profile with setSelfInfo
 * and then to the UserInfo singleton. The faceUrl field is shared state: it starts as the intent
 * value, is replaced by the uploaded path, and is what the save option downloads.
 */
package com.pelrerix.app.profile;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.pelrerix.app.R;
import com.pelrerix.app.bean.UserInfo;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tuicore.util.ErrorMessageConverter;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.network.entities.UploadBean;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.util.CheckPermissionUtils;
import com.tencent.qcloud.tuikit.timcommon.util.DownloadSaveImg;
import com.tencent.qcloud.tuikit.timcommon.util.StringUtils;
import com.tencent.qcloud.tuikit.timcommon.util.popup.AlbumOrSavePopup;
import com.tencent.qcloud.tuikit.timcommon.util.popup.impl.OnClickNumListener;
import com.tencent.qcloud.tuikit.timcommon.util.toast.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

public class AvatarActivity extends BaseLightActivity implements View.OnClickListener {

    private static final String TAG = AvatarActivity.class.getSimpleName();
    /**
     * ivMore opens the options popup and ivBack finishes the activity; onClick matches both by
     * reference.
     */
    private ImageView ivAvatar, ivMore, ivBack;
    /**
     * Null until setupViews reads the extra. After a successful upload it holds the server path,
     * so a later save downloads the new image, not the one the screen opened with.
     */
    private String faceUrl = null;
    private RelativeLayout titleBarLayout;
    /**
     * Built lazily on the first upload and kept for the activity's lifetime, so repeated uploads
     * re-show the same popup instance.
     */
    private LoadingPopupView loadingPopup = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window.setStatusBarColor exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black_bg));
        }
        setContentView(R.layout.activity_avatar);
        titleBarLayout = findViewById(R.id.top_bar);
        ivBack = findViewById(R.id.back);
        ivMore = findViewById(R.id.more);
        ivAvatar = findViewById(R.id.avatar);
        ivBack.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        setupViews();
    }

    private void setupViews() {
        // If the extra is absent, faceUrl stays null, and the save option in the popup then does
        // nothing because it checks isNotEmpty first.
        if (getIntent() != null) {
            faceUrl = getIntent().getStringExtra("faceUrl");
            GlideEngine.loadImage(ivAvatar, faceUrl);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity, so only the two registered image views react and any
        // other view is ignored.
        if (v == ivMore) {
            showPictureOptions();
        } else if (v == ivBack) {
            finish();
        }
    }

    private void showPictureOptions() {
        XPopup.Builder builder = new XPopup.Builder(this);
        // The listener receives the tapped row index: 0 takes a photo, 1 picks from the gallery, 2
        // saves the current avatar, and any other index does nothing.
        BasePopupView popupView = builder.asCustom(new AlbumOrSavePopup(this, new OnClickNumListener() {
            @Override
            public void OnClickNumListener(int position) {
                if (position == 0) {
                    PictureSelector.create(AvatarActivity.this)
                            .openCamera(SelectMimeType.ofImage())
                            .setMaxVideoSelectNum(1)
                            .setCompressEngine(new CompressFileEngine() {
                                @Override
                                public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                                    // Luban compresses each source Uri. The threshold passed to
                                    // ignoreBy is 10 * 1024 = 10240 in Luban's units, and images
                                    // below it are left uncompressed.
                                    Luban.with(context).load(source).ignoreBy(10 * 1024).setCompressListener(new OnNewCompressListener() {
                                        @Override
                                        public void onStart() {
                                        }

                                        @Override
                                        public void onSuccess(String source, File compressFile) {
                                            // On success the compressed file's absolute path is
                                            // reported against its source key, so the picker can
                                            // attach it to the result as the compress path.
                                            if (call != null) {
                                                call.onCallback(source, compressFile.getAbsolutePath());
                                            }
                                        }

                                        @Override
                                        public void onError(String source, Throwable e) {
                                            // On failure the source is reported with a null path,
                                            // so no compressed copy is attached and onResult falls
                                            // back to the real path.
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
                                    // The loading popup appears before the upload starts and is
                                    // dismissed in either uploadFile consumer.
                                    showLoadingPopup();
                                    // Prefers the compressed file. When the compress path is null
                                    // or empty (compression skipped or failed), the original's
                                    // real path is used instead; for example, a compress path of
                                    // "" yields the real path.
                                    String path = (StringUtils.isNotEmpty(result.get(0).getCompressPath()) ?
                                            result.get(0).getCompressPath() : result.get(0).getRealPath());
                                    // The preview is shown at once from the local file, before the
                                    // server confirms the upload.
                                    Glide.with(AvatarActivity.this).load(path).into(ivAvatar);
                                    upAfterCompress(new File(path));
                                }

                                @Override
                                public void onCancel() {
                                }
                            });

                } else if (position == 1) {
                    // Mirrors the camera branch but sets an image engine for the album grid and
                    // caps selection at one, so result.get(0) is the only pick.
                    PictureSelector.create(AvatarActivity.this)

                            .openGallery(SelectMimeType.ofImage())
                            .setImageEngine(com.tencent.qcloud.tuikit.timcommon.util.glide.GlideEngine.createGlideEngine())
                            .setMaxSelectNum(1)
                            .setCompressEngine(new CompressFileEngine() {
                                @Override
                                public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                                    Luban.with(context).load(source).ignoreBy(10 * 1024).setCompressListener(new OnNewCompressListener() {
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
                                    Log.e("Fly", result.toString());
                                    String path = (StringUtils.isNotEmpty(result.get(0).getCompressPath()) ?
                                            result.get(0).getCompressPath() : result.get(0).getRealPath());
                                    showLoadingPopup();
                                    Glide.with(AvatarActivity.this).load(path).into(ivAvatar);
                                    upAfterCompress(new File(path));
                                }

                                @Override
                                public void onCancel() {
                                }
                            });

                } else if (position == 2) {
                    // The download needs a known avatar URL and only proceeds when checkPermission
                    // returns true.
                    if (StringUtils.isNotEmpty(faceUrl)) {
                        if (new CheckPermissionUtils(AvatarActivity.this).checkPermission()) {
                            DownloadSaveImg.donwloadImg(AvatarActivity.this, faceUrl);
                        }
                    }
                }
            }
        }, 1));
        popupView.show();
    }


    /**
     * The first call builds a modal loading popup that ignores outside taps and back presses, so
     * the user cannot close it mid-upload; later calls re-show the cached instance.
     */
    private void showLoadingPopup() {
        if (loadingPopup == null) {
            loadingPopup = new XPopup.Builder(this)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .isLightNavigationBar(true)
                    .isViewMode(true)
                    .asLoading("正在处理");
            loadingPopup.show();
        } else {
            loadingPopup.show();
        }
    }

    //压缩后的操作
    private void upAfterCompress(File file) {
        // Wraps the file as a multipart/form-data body. OkHttp reads the file's content when the
        // request is written, not at this point.
        final RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part is sent under the form field "file", with the file's own name as the filename.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        uploadFile(filePart);
    }

    private void uploadFile(MultipartBody.Part file) {
        // The upload runs on the IO scheduler, and both consumers run on the main thread, so they
        // can touch views and the popup directly.
        AllRepository.uploadFile(file).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UploadBean>() {
                    @Override
                    public void accept(UploadBean bean) throws Exception {
                        Log.e("Fly", String.valueOf(bean.getData()));
                        // The popup is dismissed before the code is checked, so it closes both
                        // when the server reports success and when it reports failure.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        // Only code 200 counts as success: the returned path replaces faceUrl and
                        // is pushed to the IM profile. Any other code shows the server's message
                        // instead.
                        if (bean.getCode() == 200) {
                            faceUrl = bean.getData().getPath();
                            updateProfile(faceUrl);
                        } else {
                            Toasty.showError(bean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport or conversion errors end here with a generic toast, and
                        // faceUrl keeps its previous value.
                        Toasty.showError("服务异常，请检查后再试~");
                        Log.e("Fly", "--->" + throwable.toString());
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                    }
                });
    }

    /**
     * The parameter shadows the faceUrl field, and the callbacks below read this parameter.
     */
    private void updateProfile(final String faceUrl) {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        // With an empty URL, info carries no face URL and the success callback shows nothing.
        if (!TextUtils.isEmpty(faceUrl)) {
            info.setFaceUrl(faceUrl);
        }

        V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // The local UserInfo avatar is set only after the IM SDK reports that the profile
                // change succeeded.
                if (!TextUtils.isEmpty(faceUrl)) {
                    UserInfo.getInstance().setAvatar(faceUrl);
                    Toasty.showSuccess("头像修改成功");
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Shows the raw error code together with the description produced by
                // ErrorMessageConverter.
                Toasty.showError("Error code = " + errorCode + ", desc = " + ErrorMessageConverter.convertIMError(errorCode, errorMessage));
            }
        });

    }

}
