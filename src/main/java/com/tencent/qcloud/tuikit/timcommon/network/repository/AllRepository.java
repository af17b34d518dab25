/*
 * Gives the rest of the app one static entry point per backend call: codes, login, registration,
 * account settings, payment, groups, complaints, favorites, friend settings and labels. Each
 * method gets the service from ApiClient.getGankDataService, using the base URL from
 * ApiConstants.reqUrl() at call time. It then forwards its arguments, in order, to the matching
 * service method. The class has no fields, so these calls share no state here and may be made in
 * any order. The returned RxJava Observable comes back untouched, leaving subscribing, threading
 * and error handling to the caller.
 */
package com.tencent.qcloud.tuikit.timcommon.network.repository;

import com.tencent.qcloud.tuikit.timcommon.bean.SignBean;
import com.tencent.qcloud.tuikit.timcommon.network.ApiClient;
import com.tencent.qcloud.tuikit.timcommon.network.ApiConstants;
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

public class AllRepository {


    /**
     * The only method that assembles a request object itself rather than receiving one from the
     * caller.
     */
    public static Observable<CommonBean> getCodeYzm(String username, String type) {
        // A fresh CodeParams is built on every call, so values from one request never carry into
        // the next.
        CodeParams codeParams = new CodeParams();
        codeParams.setUsername(username);
        // Both username and type are copied as given; no check on allowed type values happens
        // here.
        codeParams.setType(type);
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).getCodeYzm(codeParams);

    }

    //上传文件
    public static Observable<UploadBean> uploadFile(MultipartBody.Part filePart) {
        // Same request as CommonRepository.uploadFile, since both call the service's uploadFile
        // with the part unchanged, so a change to that service method affects both.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).uploadFile(filePart);
    }

    //多图上传
    public static Observable<MultiUploadBean> uploadMultiFile(List<MultipartBody.Part> filePart) {
        // The whole list goes out as one argument; an empty list is forwarded as is, because no
        // size check is made here.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).uploadMultiFile(filePart);
    }

    //身份证识别
    public static Observable<ReadCardBean> readCard(MultipartBody.Part filePart) {
        // Sends one multipart part to the card-reading endpoint; the result comes back typed as
        // ReadCardBean.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).readCard(filePart);
    }

    //登录
    public static Observable<LoginBean> YxLogin(LoginParams loginParams) {
        // The public name differs from the service method it calls, goLogin; the LoginBean it
        // emits carries the code, the message and the DataBean with token and sign fields.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).goLogin(loginParams);
    }


    //注销
    public static Observable<CommonBean2> goSignout() {
        // Takes no arguments, so this method passes no account identifier with the sign-out
        // request.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).goSignout();
    }


    //注册
    public static Observable<CommonBean> register(RegisterVo mRegisterVo) {
        // The RegisterVo is forwarded whole, with no field checks in this method.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).register(mRegisterVo);
    }


    //是否注册
    public static Observable<CommonBean2> isRegister(String phone) {
        // The phone string is forwarded raw, with no trimming or format check.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).isRegister(phone);
    }


    //签到
    public static Observable<CommonBean> getSign() {
        // Returns CommonBean, like getCodeYzm and register, rather than the CommonBean2 used by
        // most other calls here.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).getSign();
    }


    //协议列表
    public static Observable<AgreementBean> getAgreementList() {
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).getAgreementList();
    }


    //协议详情
    public static Observable<AgreementNameBean> getAgreementId(String name) {
        // Despite the method name, the lookup key passed in is the agreement's name string.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).getAgreementId(name);
    }


    //判断是不是云信id
    public static Observable<CommonBean2> getYxno(String userId) {
        // This and the next two lookups all return CommonBean2, so callers read the answer or the
        // resolved id from that shared wrapper.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).getYxno(userId);
    }


    //根据云信id获取用户id
    public static Observable<CommonBean2> getUserIdByYxno(String yxno) {
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).getUserIdByYxno(yxno);
    }


    //通过手机号查看用户id
    public static Observable<CommonBean2> getUserIdByPhone(String phone) {
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).getUserIdByPhone(phone);
    }


    //设置详情
    public static Observable<SettingDetailBean> settingDetail() {
        // Neither this call nor memberDetail takes arguments; they differ only in endpoint and
        // result type.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).settingDetail();
    }


    //账户信息详情
    public static Observable<UserInfoBean> memberDetail() {
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).memberDetail();
    }

    //获取价格
    public static Observable<ClientPriceBean> getClientPrice(String type) {
        // type is forwarded unchecked and selects which price data the service returns.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).getClientPrice(type);
    }

    //获取付款信息
    public static Observable<ClientPaySignBean> getClientPaySign(String priceId, String payType, String balanceNumber) {
        // Three strings, in the order priceId, payType, balanceNumber; a swapped pair still
        // compiles. balanceNumber stays a String, so any numeric formatting is the caller's job.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).getClientPaySign(priceId, payType, balanceNumber);
    }

    //创建群聊
    public static Observable<CommonBean2> addGroup(CreateGroupVo mCreateGroupVo) {
        // The CreateGroupVo is forwarded whole; no member or name checks happen here.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).addGroup(mCreateGroupVo);
    }

    //是否被禁言
    public static Observable<DelayGroupListBean> getDelayGroupList(String groupIds) {
        // groupIds is a single String even if it names several groups; nothing here splits or
        // joins it.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).getDelayGroupList(groupIds);
    }

    //获取群的禁言信息
    public static Observable<GroupIsDelayBean> getGroupIsDelay(String groupId, String groupType) {
        // groupId comes before groupType. Both are strings, so a swap is not caught by the compiler.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).getGroupIsDelay(groupId, groupType);
    }


    //获取个性签名列表
    public static Observable<StateListBean> getStateList() {
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).getStateList();
    }


    //签名的添加或修改
    public static Observable<CommonBean2> addOrEditState(AddOrEditStateParams mAddOrEditStateParams) {
        // One params object serves both adding and editing, and this method does not tell the two
        // cases apart.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).addOrEditState(mAddOrEditStateParams);
    }


    //个性签名删除
    public static Observable<CommonBean2> delState(String signId) {
        // The id arrives as signId and is forwarded unchanged.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).delState(signId);
    }


    //修改个性签名
    public static Observable<CommonBean2> modifyState(String stateId) {
        // Only the chosen entry's id is sent, not any text.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).modifyState(stateId);
    }


    //区域设置
    public static Observable<CommonBean2> modifyArea(String areaCode, String areaName) {
        // Area code first, then area name; a swapped pair still compiles.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).modifyArea(areaCode, areaName);
    }


    //修改昵称
    public static Observable<CommonBean2> modifyNickName(String nickName) {
        // The nickname is forwarded unchanged, with no length or content check here.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).modifyNickName(nickName);
    }


    //密码确认
    public static Observable<CommonBean2> passVertify(String password) {
        // The password goes to the service exactly as given; this method applies no hashing or
        // trimming.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).passVertify(password);
    }

    //**********云信号修改**********//

    //云信号修改
    public static Observable<CommonBean2> modifyYxNo(String yxNo) {
        // LoginBean.DataBean also holds a yxNo value, and this call does not update that local
        // copy.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).modifyYxNo(yxNo);
    }

    //**********手机号修改**********//

    //手机号绑定
    public static Observable<CommonBean2> bindPhone(BindParams bindParams) {
        // Takes the same BindParams type that modifyPassVertify uses.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).bindPhone(bindParams);
    }


    //**********密码修改**********//

    //密码修改
    public static Observable<CommonBean2> modifyPass(PassParams passParams) {
        // The PassParams object is forwarded whole; any old-password or code checks are left to
        // the service.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).modifyPass(passParams);
    }


    //修改密码的验证码
    public static Observable<CommonBean2> modifyPassVertify(BindParams bindParams) {
        // Reuses BindParams rather than a dedicated type, so changes to BindParams affect both
        // this call and bindPhone.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).modifyPassVertify(bindParams);
    }

    //**********投诉相关**********//

    //根据群ID获取投诉状态  获取群投诉状态
    public static Observable<GroupStateBean> getGroupComplainState(String groupId) {
        // Returns the same GroupStateBean type as getUserComplainState, so group and friend
        // complaint states share one result shape.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).getGroupComplainState(groupId);
    }

    //根据好友id获取好友投诉状态
    public static Observable<GroupStateBean> getUserComplainState(String friendId) {
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).getUserComplainState(friendId);
    }


    //根据投诉分类获取投诉类型
    public static Observable<ComplainTypeBean> getComplainType(int type) {
        // type is an int category, unlike the string ids elsewhere, and is forwarded unchecked.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).getComplainType(type);
    }

    //投诉好友
    public static Observable<CommonBean2> complainUserSave(ComPlainParams params) {

        // Takes the same ComPlainParams type as complainGroupSave, so the endpoint alone decides
        // whether a friend or a group is the target.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).complainUserSave(params);
    }


    //投诉群投诉
    public static Observable<CommonBean2> complainGroupSave(ComPlainParams params) {

        return ApiClient.getGankDataService(ApiConstants.reqUrl()).complainGroupSave(params);
    }


    //申诉保存
    public static Observable<CommonBean2> userAppealSave(UserApealParams params) {

        // The UserApealParams object is forwarded whole.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).userAppealSave(params);
    }


    //获取名片的相关信息
    public static Observable<NameCardBean> getNameCard() {
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).getNameCard();
    }

    //保存名片
    public static Observable<CommonBean2> getCardSave(NameCardParams params) {
        // Despite the get prefix, this call saves the card described by params.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).getCardSave(params);
    }


    //添加收藏
    public static Observable<CommonBean2> addCollect(CollectParams params) {
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).addCollect(params);
    }

    //删除收藏
    public static Observable<CommonBean2> delCollect(String id) {
        // Takes only the id string, while addCollect takes a whole CollectParams object.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).delCollect(id);
    }


    //获取收藏列表
    public static Observable<CollectListBean> getCollectList(Integer page, Integer size, String kind) {
        // page and size are boxed Integers, so null compiles and is forwarded unchanged; kind is
        // passed as given.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).getCollectList(page, size, kind);
    }


    //获取好友设置相关信息
    public static Observable<FriendSettingBean> getFriendSetting(String friendId) {
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).getFriendSetting(friendId);
    }


    //保存好友设置信息
    public static Observable<CommonBean2> friendSettingSave(FriendSettingParams params) {
        // The FriendSettingParams object is forwarded whole; nothing here checks it against what
        // getFriendSetting returned.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).friendSettingSave(params);
    }


    //获取好友标签
    public static Observable<CommonBean2> getFriendLabels(String friendId) {
        // Returns CommonBean2, not the SignBean that getLabelList returns, so the two label reads
        // are parsed differently.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).getFriendLabels(friendId);
    }


    //保存好友标签
    public static Observable<CommonBean2> friendLabelsSave(String friendUserId, String ids) {
        // friendUserId comes before ids. Both are strings, so the order must match the service
        // method.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).friendLabelsSave(friendUserId, ids);
    }


    //获取标签列表
    public static Observable<SignBean> getLabelList() {
        // SignBean comes from the bean package, not network.entities like the other result types
        // here.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).getLabelList();
    }


    //删除标签
    public static Observable<CommonBean2> delLabel(String id) {
        // The label id is forwarded unchanged.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).delLabel(id);
    }


    //标签添加或编辑
    public static Observable<CommonBean2> labelAdd(LabelParams params) {
        // One LabelParams object is used for both adding and editing, and this method does not
        // choose between them.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).labelAdd(params);
    }


    //朋友圈列表
    public static Observable<FriendCircleListBean> friendCircleList(String friendUserId) {
        // friendUserId is forwarded as a string with no format check.
        return ApiClient.getGankDataService(ApiConstants.reqUrl()).friendCircleList(friendUserId);
    }
}
