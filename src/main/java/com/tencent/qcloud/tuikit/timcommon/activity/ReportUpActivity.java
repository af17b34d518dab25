/*
 * Collects the text of a complaint and up to six images, then sends the complaint to the user or
 * group endpoint that the "type" extra selects. Chosen images are held as local paths in
 * mRecordList. showNumAndAdd keeps the grid, the "n/6" counter, the add button and the remaining
 * gallery limit selectNum in step with that list. On submit with images, each file is uploaded in
 * its own request, and the returned file records pile up in mUpImgList until they match the number
 * of chosen images. Only then does complainUserSave post the complaint with those files. Without
 * images it posts at once.
 */
package com.tencent.qcloud.tuikit.timcommon.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.adapter.ImgAdapter;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CommonBean2;
import com.tencent.qcloud.tuikit.timcommon.network.entities.UploadBean;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.network.requestbody.ComPlainParams;
import com.tencent.qcloud.tuikit.timcommon.util.SpacesItemDecoration;
import com.tencent.qcloud.tuikit.timcommon.util.StringUtils;
import com.tencent.qcloud.tuikit.timcommon.util.ThrottleUtils;
import com.tencent.qcloud.tuikit.timcommon.util.glide.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.util.popup.AlbumOrSavePopup;
import com.tencent.qcloud.tuikit.timcommon.util.popup.impl.OnClickNumListener;
import com.tencent.qcloud.tuikit.timcommon.util.toast.Toasty;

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

public class ReportUpActivity extends BaseLightActivity {
    private TitleBarLayout mTitleBar;

    /**
     * mImgNum shows the image count out of 6, mContentNum the typed length out of 200, and mType
     * the chosen category name.
     */
    private TextView mImgNum,mContentNum,mType;

    private EditText mContentEdit;

    private RecyclerView mImgRecyclerView;

    private ImgAdapter mImgAdapter;

    private ImageView imgAdd;

    private LinearLayout mSubmitLl;

    private TextView mSubmitTv;

    /**
     * Local file paths of the chosen images in grid order; its size is both the displayed count
     * and the number of successful uploads needed before posting.
     */
    private List<String> mRecordList = new ArrayList<>();
    /**
     * 服务器返回的文件地址。
     */
    private List<ComPlainParams.ComplainFilesBean> mUpImgList = new ArrayList<>();
    /**
     * 投诉类型id
     */
    private String typeId;

    /**
     * Decides both whether groupName is read and which endpoint complainUserSave calls; a value
     * other than "1" or "2" posts nothing.
     */
    private String type;

    private String userOrGroupId;

    private LoadingPopupView loadingPopup;

    private String groupName = null;

    /**
     * Images still allowed, 6 minus the current count; showNumAndAdd recomputes it and it is
     * passed as the gallery's maximum selection.
     */
    private int selectNum = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this,  R.color.status_bar_color));
        }
        setContentView(R.layout.contact_reportup_activity);
        init();
    }

    private void init(){
        mTitleBar = findViewById(R.id.up_title_bar);
        mImgNum = findViewById(R.id.img_num);
        mContentNum = findViewById(R.id.content_num);
        mContentEdit = findViewById(R.id.content_edit);
        mImgRecyclerView = findViewById(R.id.img_recyclerView);
        imgAdd = findViewById(R.id.imgAdd);
        mType = findViewById(R.id.type);
        mSubmitLl = findViewById(R.id.submit_layout);
        mSubmitTv = findViewById(R.id.submit);
        // Submit starts disabled; onTextChanged enables it once any text exists and nothing here
        // disables it again, so the click handler still checks for blank trimmed text itself.
        mSubmitTv.setSelected(false);
        mSubmitTv.setEnabled(false);
        if(getIntent() != null){
            mType.setText(getIntent().getStringExtra("name"));
            typeId = getIntent().getStringExtra("id");
            type = getIntent().getStringExtra("type");
            userOrGroupId = getIntent().getStringExtra("userOrGroupId");

            // Any type other than "1" is handled as a group complaint here and reads the group
            // name.
            if(!type.equals("1")){
                //群聊
                groupName = getIntent().getStringExtra("groupName");
            }
        }
        // Three thumbnails per row, with a spacing of 10 between them.
        GridLayoutManager gridLayoutManager= new GridLayoutManager(this,3);
        mImgRecyclerView.setLayoutManager(gridLayoutManager);
        mImgAdapter = new ImgAdapter(this);
        mImgRecyclerView.setAdapter(mImgAdapter);
        mImgRecyclerView.addItemDecoration(new SpacesItemDecoration(10));

        initEvent();

    }

    private void initEvent(){
        //删除图片
        mImgAdapter.setOnItemClickListener(new ImgAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v,int position) {
                if(null != mRecordList && mRecordList.size() > 0){
                    // Removing by adapter position assumes the adapter shows mRecordList in the
                    // same order; showNumAndAdd then raises selectNum and brings the add button
                    // back.
                    mRecordList.remove(position);
                    mImgAdapter.setmDataList(mRecordList);
                    showNumAndAdd();
                }

            }

        });

        mTitleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("Fly",s.toString()+"count:"+count+"after:"+after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the raw length, so 201 characters reads "201/200"; past 200
                // the text is not cut, and a toast appears on each change.
                mContentNum.setText(s.length()+"/200");
                if(s.length() > 0){
                    mSubmitTv.setSelected(true);
                    mSubmitTv.setEnabled(true);
                }

                if(s.length() > 200){
                    Toasty.showInfo("最多只能输入200字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //图片
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择图片
                choosePictures();
            }
        });

        ThrottleUtils.setOnThrottleClickListener(mSubmitLl, new ThrottleUtils.OnThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                //有图片时先上传图片，再提交投诉。
                if(StringUtils.isEmpty(mContentEdit.getText().toString().trim())){
                    Toasty.showInfo("投诉内容不能为空");
                    return;
                }

                //需要上传图片才能显示loading
                if(null != mRecordList && mRecordList.size() > 0){
                    showLoadingPopup();
                    // Each image goes up in its own request, and the requests run side by side.
                    // uploadFile posts the complaint once the number of successful uploads equals
                    // the number of chosen images. A new try starts from no uploads.
                    mUpImgList.clear();
                    for(int i = 0; i < mRecordList.size(); i++){
                        upAfterCompress(new File(mRecordList.get(i)));
                    }
                }else{
                    // Passing 1 posts the complaint without the file list.
                    complainUserSave(1);
                }
            }
        });

    }


    private void showLoadingPopup(){
        // The popup is built once and reused; it cannot be closed by an outside touch or the back
        // key, so it stays up until an upload result dismisses it.
        if(loadingPopup == null){
            loadingPopup = (LoadingPopupView)new XPopup.Builder(ReportUpActivity.this)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .isLightNavigationBar(true)
                    .isViewMode(true)
                    .asLoading("正在提交中。。。")
                    .show();
        }else{
            loadingPopup.show();
        }
    }

    private void choosePictures() {
        //选择拍照或相册
        List<String> mImgList = new ArrayList<>();

        new XPopup.Builder(this)
                .asCustom(new AlbumOrSavePopup(this, new OnClickNumListener() {
                    @Override
                    public void OnClickNumListener(int type) {
                        // 0 is the camera choice and 1 the gallery choice, as sent by
                        // AlbumOrSavePopup.
                        if(type == 0){
                            //去拍照
                            PictureSelector.create(ReportUpActivity.this)
                                    .openCamera(SelectMimeType.ofImage())
                                    .setMaxVideoSelectNum(1)
                                    .setCompressEngine(new CompressFileEngine() {
                                        @Override
                                        public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                                            //luban库实现压缩
                                            Luban.with(context)
                                                    .load(source)
                                                    .ignoreBy(3*1024)
                                                    .setCompressListener(new OnNewCompressListener() {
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
                                                        public void onError(String s, Throwable e) {
                                                            if (call != null) {
                                                                // A null result path makes onResult fall back to the
                                                                // real path, so a failed compression still adds the
                                                                // original image.
                                                                call.onCallback(s, null);
                                                            }
                                                        }
                                                    }).launch();
                                        }
                                    })
                                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                                        @Override
                                        public void onResult(ArrayList<LocalMedia> result) {
                                            String path;
                                            // The camera yields a single item, so only index 0 is
                                            // read; the compressed path is preferred, otherwise
                                            // the original file path is used.
                                            if (StringUtils.isNotEmpty(result.get(0).getCompressPath())) {
                                                path = result.get(0).getCompressPath();
                                            } else {
                                                path = result.get(0).getRealPath();
                                            }
                                            mImgList.add(path);
                                            mRecordList.addAll(mImgList);
                                            showNumAndAdd();
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                        }else if(type == 1){
                            /**
                             * 一共最多6张，
                             * 每多上传一张，可选最大数减去1。
                             * 达到6张时隐藏添加按钮。
                             */

                            PictureSelector.create(ReportUpActivity.this)
                                    .openGallery(SelectMimeType.ofImage())
                                    .isPreviewImage(true)
                                    .setImageEngine(GlideEngine.createGlideEngine())
                                    .setMaxSelectNum(selectNum)
                                    .setCompressEngine(new CompressFileEngine() {
                                        @Override
                                        public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                                            //luban库实现压缩
                                            Luban.with(context)
                                                    .load(source)
                                                    .ignoreBy(3*1024)
                                                    .setCompressListener(new OnNewCompressListener() {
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
                                                        public void onError(String s, Throwable e) {
                                                            if (call != null) {
                                                                call.onCallback(s, null);
                                                            }
                                                        }
                                                    }).launch();
                                        }
                                    })
                                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                                        @Override
                                        public void onResult(ArrayList<LocalMedia> result) {
                                            Log.e("Fly",result.toString());
                                            String path;
                                            // Every picked item uses its compressed path when
                                            // present, otherwise its real path, keeping the
                                            // gallery's order.
                                            for(int i = 0; i < result.size(); i ++){
                                                if (StringUtils.isNotEmpty(result.get(i).getCompressPath())) {
                                                    path = result.get(i).getCompressPath();
                                                } else {
                                                    path = result.get(i).getRealPath();
                                                }
                                                mImgList.add(path);
                                            }

                                            mRecordList.addAll(mImgList);
                                            showNumAndAdd();
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });

                        }
                    }
                }))
                .show();


    }

    /**
     * Every change to mRecordList goes through here. For example, with 6 images selectNum becomes
     * 0, the add button is hidden and the counter reads "6/6张"; with 5 it becomes 1 and the button
     * shows again.
     */
    private void showNumAndAdd(){
        if(null != mRecordList && mRecordList.size() >= 0){
            selectNum = 6 - mRecordList.size();
            mImgAdapter.setmDataList(mRecordList);
            if(mRecordList.size() == 6){
                imgAdd.setVisibility(View.GONE);
            }else{
                imgAdd.setVisibility(View.VISIBLE);
            }
            mImgNum.setText(mRecordList.size() + "/6张");
        }
    }
    /**
     * 上传图片文件
     */
    private void upAfterCompress(File file){
        // The whole file becomes the body, sent as a multipart part named "file" under the file's
        // own name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        uploadFile(part);
    }

    private void uploadFile(MultipartBody.Part part){
        // The request runs on the io scheduler and the result is handled on the main thread, so
        // mUpImgList is changed and counted on one thread only.
        AllRepository.uploadFile(part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UploadBean>(){
                    @Override
                    public void accept(UploadBean uploadBean) throws Exception {
                        Log.e("Fly",String.valueOf(uploadBean.getData()));
                        // Only code 200 counts as success; the server's path, size and type are
                        // kept as one complaint file record.
                        if(uploadBean.getCode() == 200){
                            //保存的url
                            ComPlainParams.ComplainFilesBean complainFile = new ComPlainParams.ComplainFilesBean();
                            complainFile.setFileSize(uploadBean.getData().getFileSize());
                            complainFile.setTimPath(uploadBean.getData().getPath());
                            complainFile.setFileType(uploadBean.getData().getFileType());
                            mUpImgList.add(complainFile);
                            // With three images, the third successful reply triggers the post. If
                            // any upload fails, the count stays short and nothing is posted; a new
                            // submit clears the list and uploads every image again.
                            if(mUpImgList.size() == mRecordList.size()){
                                //请求接口上传
                                if(null != loadingPopup){
                                    loadingPopup.dismiss();
                                }
                                complainUserSave(0);
                            }
                        }else{
                            // A non-200 reply shows the server message and removes the loading
                            // popup, while other uploads still in flight may keep adding records.
                            Toasty.showError(uploadBean.getMsg());
                            if(null != loadingPopup){
                                loadingPopup.dismiss();
                            }

                        }

                    }
                }, new Consumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing errors end the same way as a rejected upload: an
                        // error toast and the popup dismissed.
                        Toasty.showError("服务异常，请检查后再试~");
                        if(null != loadingPopup){
                            loadingPopup.dismiss();
                        }
                        Log.e("Fly","--->"+throwable.toString());
                    }
                });
    }

    /**
     * 提交投诉，from 为 0 时附带已上传的图片。
     */
    private void complainUserSave(int from){
        ComPlainParams complainParams = new ComPlainParams();
        complainParams.setComplainTypeId(typeId);
        // Any value other than 0 sends the complaint without files.
        if(from == 0){
            complainParams.setComplainFiles(mUpImgList);
        }


        // The content is sent trimmed, matching the blank check made before submitting.
        complainParams.setContent(mContentEdit.getText().toString().trim());
        //1普通用户，2群
        if(type.equals("1")){
            complainParams.setBeComplainUserId(userOrGroupId);
            //提交
            AllRepository.complainUserSave(complainParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CommonBean2>(){
                        @Override
                        public void accept(CommonBean2 commonBean) throws Exception {
                            // On success the screen closes; on failure it stays open with the
                            // server's message, keeping the text and images for another try.
                            if(commonBean.getCode() == 200){
                                Toasty.showSuccess("投诉提交成功");
                                finish();
                            }else{
                                Toasty.showError(commonBean.getMessage());
                            }
                        }
                    }, new Consumer<Throwable>(){
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Toasty.showError("服务异常，请检查后再试~");
                        }
                    });
        }else if(type.equals("2")){
            // Group complaints send the target as a group id together with the group name from the
            // intent, which may be null.
            complainParams.setBeComplainGroupId(userOrGroupId);
            complainParams.setGroupName(groupName);
            //提交
            AllRepository.complainGroupSave(complainParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CommonBean2>(){
                        @Override
                        public void accept(CommonBean2 commonBean) throws Exception {
                            if(commonBean.getCode() == 200){
                                Toasty.showSuccess("投诉提交成功");
                                finish();
                            }else{
                                Toasty.showError(commonBean.getMessage());
                            }
                        }
                    }, new Consumer<Throwable>(){
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Toasty.showError("服务异常，请检查后再试~");
                        }
                    });
        }

    }


    public void loadDataSource() {

    }


}
