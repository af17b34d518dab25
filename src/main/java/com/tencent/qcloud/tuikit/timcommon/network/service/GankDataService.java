/*
 * Declares the app's HTTP endpoints for Retrofit, which builds an implementation of this interface
 * at runtime. Each method maps one path under yx/ to a call, and an RxJava Observable emits the
 * parsed response. The request is not sent until the Observable is subscribed, and each new
 * subscription sends it again. Bodies come from the requestbody classes, from multipart parts for
 * uploads, or from a single form field, while other inputs travel as query parameters. Every
 * method sends the same url_name header with the value base_host.
 */
package com.tencent.qcloud.tuikit.timcommon.network.service;

import com.tencent.qcloud.tuikit.timcommon.bean.SignBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.AgreementBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.AgreementNameBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.ClientPaySignBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.ClientPriceBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CollectListBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CommonBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CommonBean2;
import com.tencent.qcloud.tuikit.timcommon.network.entities.ComplainTypeBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CreateGroupVo;
import com.tencent.qcloud.tuikit.timcommon.network.entities.DelayGroupListBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.FriendCircleListBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.FriendSettingBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.GroupIsDelayBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.GroupStateBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.LoginBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.MultiUploadBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.NameCardBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.ReadCardBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.RegisterVo;
import com.tencent.qcloud.tuikit.timcommon.network.entities.SettingDetailBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.StateListBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.UploadBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.UserInfoBean;
import com.tencent.qcloud.tuikit.timcommon.network.requestbody.AddOrEditStateParams;
import com.tencent.qcloud.tuikit.timcommon.network.requestbody.BindParams;
import com.tencent.qcloud.tuikit.timcommon.network.requestbody.CodeParams;
import com.tencent.qcloud.tuikit.timcommon.network.requestbody.CollectParams;
import com.tencent.qcloud.tuikit.timcommon.network.requestbody.ComPlainParams;
import com.tencent.qcloud.tuikit.timcommon.network.requestbody.FriendSettingParams;
import com.tencent.qcloud.tuikit.timcommon.network.requestbody.LabelParams;
import com.tencent.qcloud.tuikit.timcommon.network.requestbody.LoginParams;
import com.tencent.qcloud.tuikit.timcommon.network.requestbody.NameCardParams;
import com.tencent.qcloud.tuikit.timcommon.network.requestbody.PassParams;
import com.tencent.qcloud.tuikit.timcommon.network.requestbody.UserApealParams;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface GankDataService
{


    @Headers({"url_name:base_host"})
    @POST("yx/auth/register")
    Observable<CommonBean> register(@Body RegisterVo registerVo);


    @GET("yx/auth/isRegister")
    @Headers({"url_name:base_host"})
    Observable<CommonBean2> isRegister(@Query("mobile") String mobile);


    @GET("yx/member/phone")
    @Headers({"url_name:base_host"})
    Observable<CommonBean2> getUserIdByPhone(@Query("mobile") String mobile);


    @GET("yx/member/userId")
    @Headers({"url_name:base_host"})
    Observable<CommonBean2> getUserIdByYxno(@Query("yxNo") String yxNo);


    @GET("yx/member/yxno")
    @Headers({"url_name:base_host"})
    Observable<CommonBean2> getYxno(@Query("userId") String userId);


    @Headers({"url_name:base_host"})
    @POST("yx/auth/login")
    Observable<LoginBean> goLogin(@Body LoginParams loginParams);

    /**
     * This POST takes no parameters, so Retrofit sends an empty request body and the call carries
     * only its headers.
     */
    @Headers({"url_name:base_host"})
    @POST("yx/member/signout")
    Observable<CommonBean2> goSignout();


    @GET("yx/setting/detail")
    @Headers({"url_name:base_host"})
    Observable<SettingDetailBean> settingDetail();

    @GET("yx/member/detail")
    @Headers({"url_name:base_host"})
    Observable<UserInfoBean> memberDetail();

    @GET("yx/member/modify/nickname")
    @Headers({"url_name:base_host"})
    Observable<CommonBean2> modifyNickName(@Query("nickName") String nickName);

    @GET("yx/member/modify/yxno")
    @Headers({"url_name:base_host"})
    Observable<CommonBean2> modifyYxNo(@Query("yxNo") String yxNo);

    @Headers({"url_name:base_host"})
    @POST("yx/auth/upload")
    @Multipart
    Observable<UploadBean> uploadFile(@Part MultipartBody.Part file);

    /**
     * Each list element becomes a separate part of one multipart request. An empty list leaves the
     * body with no parts, and OkHttp refuses to build a multipart body like that.
     */
    @Headers({"url_name:base_host"})
    @Multipart
    @POST("yx/auth/multi/upload")
    Observable<MultiUploadBean> uploadMultiFile(@Part List<MultipartBody.Part> files);

    @GET("yx/member/modify/area")
    @Headers({"url_name:base_host"})
    Observable<CommonBean2> modifyArea(@Query("areaCode") String areaCode, @Query("areaName") String areaName);

    @Headers({"url_name:base_host"})
    @POST("yx/member/bind/phone")
    Observable<CommonBean2> bindPhone(@Body BindParams bindParams);

    @Headers({"url_name:base_host"})
    @POST("yx/member/modify/password")
    Observable<CommonBean2> modifyPass(@Body PassParams passParams);

    @Headers({"url_name:base_host"})
    @POST("yx/member/modify/password/vertify")
    Observable<CommonBean2> modifyPassVertify(@Body BindParams bindParams);


    @GET("yx/member/state/list")
    @Headers({"url_name:base_host"})
    Observable<StateListBean> getStateList();

    @GET("yx/member/modify/state")
    @Headers({"url_name:base_host"})
    Observable<CommonBean2> modifyState(@Query("stateId") String stateId);


    @GET("yx/member/state/delete")
    @Headers({"url_name:base_host"})
    Observable<CommonBean2> delState(@Query("ids") String ids);

    @GET("yx/member/sign")
    @Headers({"url_name:base_host"})
    Observable<CommonBean> getSign();


    @Headers({"url_name:base_host"})
    @POST("yx/member/state/add")
    Observable<CommonBean2> addOrEditState(@Body AddOrEditStateParams addOrEditStateParams);


    /**
     * This call is form-encoded, not sent as a converted object. The body is the single pair
     * password=value with the value URL-encoded, which is why no requestbody class is used here.
     */
    @FormUrlEncoded
    @POST("yx/member/password/vertify")
    @Headers({"url_name:base_host"})
    Observable<CommonBean2> passVertify(@Field("password") String password);

    /**
     * Uses the same multipart shape as uploadFile, but posts to yx/auth/read/card and parses the
     * reply as ReadCardBean.
     */
    @Headers({"url_name:base_host"})
    @Multipart
    @POST("yx/auth/read/card")
    Observable<ReadCardBean> readCard(@Part MultipartBody.Part file);


    @GET("yx/auth/list")
    @Headers({"url_name:base_host"})
    Observable<AgreementBean> getAgreementList();    //协议列表


    /**
     * Unlike every other path here, this one starts with a slash, so Retrofit resolves it from the
     * host root and drops any path the base URL has. For example, with a base URL ending in /api/,
     * the request path is /yx/detail/name and leaves out /api.
     */
    @GET("/yx/detail/name")
    @Headers({"url_name:base_host"})
    Observable<AgreementNameBean> getAgreementId(@Query("name") String name);    //协议id


    @GET("yx/label/list")
    @Headers({"url_name:base_host"})
    Observable<SignBean> getLabelList();


    @Headers({"url_name:base_host"})
    @POST("yx/auth/verification")
    Observable<CommonBean> getCodeYzm(@Body CodeParams codeParams);


    @Headers({"url_name:base_host"})
    @POST("yx/label/add")
    Observable<CommonBean2> labelAdd(@Body LabelParams labelParams);

    @GET("yx/label/delete")
    @Headers({"url_name:base_host"})
    Observable<CommonBean2> delLabel(@Query("ids") String ids);

    @GET("yx/friend/setting/friend/setting")
    @Headers({"url_name:base_host"})
    Observable<FriendSettingBean> getFriendSetting(@Query("friendUserId") String friendUserId);

    @Headers({"url_name:base_host"})
    @POST("yx/friend/setting/save")
    Observable<CommonBean2> friendSettingSave(@Body FriendSettingParams friendSettingParams);

    /**
     * Both values travel as query parameters of one GET. If ids is null, Retrofit leaves that
     * parameter out and sends only friendUserId.
     */
    @GET("yx/friend/label/save")
    @Headers({"url_name:base_host"})
    Observable<CommonBean2> friendLabelsSave(@Query("friendUserId") String friendUserId,@Query("ids") String ids);

    @GET("yx/friend/label/friend/labels")
    @Headers({"url_name:base_host"})
    Observable<CommonBean2> getFriendLabels(@Query("friendUserId") String friendUserId);

    @Headers({"url_name:base_host"})
    @POST("yx/member/card/save")
    Observable<CommonBean2> getCardSave(@Body NameCardParams nameCardParams);

    @GET("yx/member/card/userId")
    @Headers({"url_name:base_host"})
    Observable<NameCardBean> getNameCard();


    @Headers({"url_name:base_host"})
    @POST("yx/collect/add")
    Observable<CommonBean2> addCollect(@Body CollectParams collectParams);

    /**
     * The boxed Integer types let a caller pass null, which leaves pageNum or pageSize out of the
     * URL, and a null keyWord likewise drops the search term. For example, the arguments 1, 20 and
     * null produce yx/collect/list?pageNum=1&pageSize=20.
     */
    @GET("yx/collect/list")
    @Headers({"url_name:base_host"})
    Observable<CollectListBean> getCollectList(@Query("pageNum") Integer pageNum,@Query("pageSize") Integer pageSize,@Query("keyWord") String keyWord);

    @GET("yx/collect/delete")
    @Headers({"url_name:base_host"})
    Observable<CommonBean2> delCollect(@Query("id") String id);

    @GET("yx/circle/friend/list")
    @Headers({"url_name:base_host"})
    Observable<FriendCircleListBean> friendCircleList(@Query("beViewedtimUserId") String friendUserId);

    @Headers({"url_name:base_host"})
    @POST("yx/user/appeal/save")
    Observable<CommonBean2> userAppealSave(@Body UserApealParams userApealParams);

    @Headers({"url_name:base_host"})
    @POST("yx/group/add")
    Observable<CommonBean2> addGroup(@Body CreateGroupVo createGroupVo);


    /**
     * Query parameters follow the parameter order. For example, u1, g1 and 2 build
     * yx/client/pay/sign?userId=u1&groupId=g1&payType=2.
     */
    @GET("yx/client/pay/sign")
    @Headers({"url_name:base_host"})
    Observable<ClientPaySignBean> getClientPaySign(@Query("userId") String userId,@Query("groupId") String groupId,@Query("payType") String payType);
    @GET("yx/client/price")
    @Headers({"url_name:base_host"})
    Observable<ClientPriceBean> getClientPrice(@Query("userId") String userId);

    @GET("yx/group/delay/groups")
    @Headers({"url_name:base_host"})
    Observable<DelayGroupListBean> getDelayGroupList(@Query("groupIds") String groupIds);
    @GET("yx/group/delay/group/detail")
    @Headers({"url_name:base_host"})
    Observable<GroupIsDelayBean> getGroupIsDelay(@Query("groupId") String groupId,@Query("groupType") String groupType);



    /**
     * type is a primitive int, so it is always present in the URL and can't be left out the way a
     * null String can. A value of 0 is sent as type=0.
     */
    @GET("yx/complain/user/complain/type")
    @Headers({"url_name:base_host"})
    Observable<ComplainTypeBean> getComplainType(@Query("type") int type);


    /**
     * getUserComplainState and getGroupComplainState both return GroupStateBean and differ only in
     * their path and query key.
     */
    @GET("yx/complain/user/state")
    @Headers({"url_name:base_host"})
    Observable<GroupStateBean> getUserComplainState(@Query("beComplainUserId") String beComplainUserId);

    @GET("yx/complain/group/state")
    @Headers({"url_name:base_host"})
    Observable<GroupStateBean> getGroupComplainState(@Query("beComplainGroupId") String beComplainGroupId);

    /**
     * complainUserSave and complainGroupSave post the same ComPlainParams type, and only the path
     * differs between them. Whichever target fields the caller filled, the whole object is sent.
     */
    @Headers({"url_name:base_host"})
    @POST("yx/complain/user/save")
    Observable<CommonBean2> complainUserSave(@Body ComPlainParams comPlainParams);

    @Headers({"url_name:base_host"})
    @POST("yx/complain/group/save")
    Observable<CommonBean2> complainGroupSave(@Body ComPlainParams comPlainParams);

}
