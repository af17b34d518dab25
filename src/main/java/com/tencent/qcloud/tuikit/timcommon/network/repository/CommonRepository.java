/*
 * Exposes one file-upload call that gets the service from ApiClient with the ApiConstants.reqUrl()
 * base URL and returns its Observable unchanged, the same request AllRepository.uploadFile makes.
 */
package com.tencent.qcloud.tuikit.timcommon.network.repository;

import com.tencent.qcloud.tuikit.timcommon.network.ApiClient;
import com.tencent.qcloud.tuikit.timcommon.network.ApiConstants;
import com.tencent.qcloud.tuikit.timcommon.network.entities.UploadBean;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

public class CommonRepository {

    //上传文件
    public static Observable<UploadBean> uploadFile(MultipartBody.Part filePart) {
        // The part is forwarded as given; subscribing and threading are left to the caller.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).uploadFile(filePart);
    }


}
