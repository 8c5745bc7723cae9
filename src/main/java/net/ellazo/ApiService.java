/*
 * Declares the Retrofit endpoints the app calls on its server. They cover SMS sign-in, user and
 * estate applications, visitors, messages, orders and payments, install and work orders, points,
 * refunds and door opening. Retrofit builds the implementation from the annotations, and every
 * method is declared to return an Observable of String. Every path begins with a slash, so it resolves
 * against the host root of the base URL and drops any path the base URL carries.
 */
package net.ellazo;

import com.lorlemex.rentalhouse.bean.req.AddQuestionReq;
import com.lorlemex.rentalhouse.bean.req.AliPayReq;
import com.lorlemex.rentalhouse.bean.req.ApplyInstallInfoReq;
import com.lorlemex.rentalhouse.bean.req.ApplyInstallSignatureReq;
import com.lorlemex.rentalhouse.bean.req.ApplyInstallTypeReq;
import com.lorlemex.rentalhouse.bean.req.ApplyReq;
import com.lorlemex.rentalhouse.bean.req.AuditApplyReq;
import com.lorlemex.rentalhouse.bean.req.CheckSMSCodeReq;
import com.lorlemex.rentalhouse.bean.req.CreateApplyReq;
import com.lorlemex.rentalhouse.bean.req.CreateWorkReq;
import com.lorlemex.rentalhouse.bean.req.EnrollCreateApplyReq;
import com.lorlemex.rentalhouse.bean.req.EnrollEditApplyReq;
import com.lorlemex.rentalhouse.bean.req.FaceDetectReq;
import com.lorlemex.rentalhouse.bean.req.GoodsBatchListRep;
import com.lorlemex.rentalhouse.bean.req.IdCardOrcReq;
import com.lorlemex.rentalhouse.bean.req.ImgUrlReq;
import com.lorlemex.rentalhouse.bean.req.LoginReq;
import com.lorlemex.rentalhouse.bean.req.PushMsgReadReq;
import com.lorlemex.rentalhouse.bean.req.RefundApplyReq;
import com.lorlemex.rentalhouse.bean.req.RefundCancelReq;
import com.lorlemex.rentalhouse.bean.req.RegisterReq;
import com.lorlemex.rentalhouse.bean.req.SignImgUrlReq;
import com.lorlemex.rentalhouse.bean.req.UploadPointRecordReq;
import com.lorlemex.rentalhouse.bean.req.UserInfoEditReq;
import com.lorlemex.rentalhouse.bean.req.WXPayReq;
import com.lorlemex.rentalhouse.bean.resp.AddDDailyRendInfo;
import com.lorlemex.rentalhouse.bean.resp.PayDoorAccessDtoResp;
import com.lorlemex.rentalhouse.bean.resp.PersonListItemResp;

import rx.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {

    //手机获取验证码
    @GET("/sso/verificationCode")
    Observable<String> getSmsVerificationCode(@Query("cellphone") String cellphone, @Query("smsVerifyType") String smsVerifyType, @Query("sign") String sign, @Query("time") String time);

    //校验验证码
    @POST("/sso/verificationCode")
    Observable<String> verifySmsCode(@Body CheckSMSCodeReq checkSMSCodeReq);

    //手机号登录
    @POST("/sso/phone-login")
    Observable<String> phoneLogin(@Body LoginReq loginReq);

    //注册手机并登录
    @POST("/sso/register-login")
    Observable<String> registerLogin(@Body RegisterReq registerReq);

    //注册手机号码
    @POST("/sso/user-phone")
    Observable<String> registerUserPhone(@Body RegisterReq registerReq);

    /**
     * Retrofit leaves out any query parameter whose value is null, so a null cellphone sends the
     * request with no cellphone at all.
     */
    @GET("/sso/user-phones/user-phone/status")
    Observable<String> getUserPhoneStatus(@Query("cellphone") String cellphone);

    /**
     * Both values go in the query string. A null buildingId is omitted rather than sent as an
     * empty value.
     */
    @GET("/sso/user-phones/check-owner")
    Observable<String> checkOwner(@Query("cellphone") String cellphone, @Query("buildingId") String buildingId);

    /**
     * The face image address travels in the request body, wrapped in ImgUrlReq.
     */
    @POST("/sso/face-url")
    Observable<String> uploadFaceUrl(@Body ImgUrlReq imgUrlReq);

    //获取信息
    @GET("/sso/users/user/detail")
    Observable<String> getUserDetail();

    //获取安全管理记录
    @GET("/sso/security-managements/user/records")
    Observable<String> getSecurityRecords(@Query("type")Integer type, @Query("userId") String userId, @Query("pageNum")Integer pageNum, @Query("pageSize") Integer pageSize);

    /**
     * A PersonListItemResp bean is reused as the request body to create a visitor application.
     */
    @POST("/sso/visitors/apply")
    Observable<String> createVisitorApply(@Body PersonListItemResp personListItemResp);

    /**
     * Creating and updating an enrollment use one path and differ only by verb: POST with
     * EnrollCreateApplyReq, PUT with EnrollEditApplyReq.
     */
    @POST("/sso/user-estate/applies/apply")
    Observable<String> createEnrollApply(@Body EnrollCreateApplyReq enrollCreateApplyReq);

    @PUT("/sso/user-estate/applies/apply")
    Observable<String> updateEnrollApply(@Body EnrollEditApplyReq enrollEditApplyReq);

    @POST("/sso/ocr-identification")
    Observable<String> recognizeIdCard(@Body IdCardOrcReq info);

    @GET("/sso/users/user/estates")
    Observable<String> getUserEstates(@Query("estateName") String estateName);

    /**
     * The id is URL-encoded into the path. Retrofit rejects a null value with
     * IllegalArgumentException before any request is made.
     */
    @DELETE("/sso/user-estate/applies/users/{id}")
    Observable<String> deleteApplyUser(@Path("id") String userId);

    /**
     * Creating and updating an invitation use the same path and the same CreateApplyReq body, so
     * only the verb tells them apart.
     */
    @POST("/sso/user-estate/applies/apply/invitation")
    Observable<String> createInvitation(@Body CreateApplyReq createApplyReq);

    @PUT("/sso/user-estate/applies/apply/invitation")
    Observable<String> updateInvitation(@Body CreateApplyReq createApplyReq);

    /**
     * This invitee-side update sits on a deeper path than the inviter's and reuses the enrollment
     * edit body.
     */
    @PUT("/sso/user-estate/applies/apply/invitee/invitation")
    Observable<String> updateInviteeInvitation(@Body EnrollEditApplyReq enrollEditApplyReq);

    @GET("/sso/estates/community-tree")
    Observable<String> getCommunityTree();

    /**
     * This method and the next hit the same path with different query parameters. Which parameters
     * are present is the only thing that separates the two requests.
     */
    @GET("/sso/users/rooms")
    Observable<String> getRoomsByCreator(@Query("creatorId") String creatorId, @Query("estateType") String estateType);

    @GET("/sso/users/rooms")
    Observable<String> getRoomsByBuilding(@Query("buildingId") String buildingId);

    @GET("/sso/visitors/buildings/{buildingId}")
    Observable<String> getVisitorsByBuilding(@Path("buildingId") String buildingId);

    /**
     * This path ends with a slash and is not the same as .../applies/apply. Entries from param are
     * added after the fixed parameters, and a null key or value in the map makes Retrofit throw
     * IllegalArgumentException.
     */
    @GET("/sso/user-estate/applies/")
    Observable<String> getApplies(@Query("buildingId") String buildingId, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize, @QueryMap Map<String,String> param);

    /**
     * Passing null for the boxed Boolean leaves needDataMask out of the URL entirely. true or
     * false are sent as text.
     */
    @GET("/sso/user-estate/applies/apply")
    Observable<String> getApply(@Query("id") String id, @Query("needDataMask") Boolean needDataMask);

    @PUT("/sso/user-estate/applies/apply/{id}")
    Observable<String> updateApply(@Path("id") String id);

    /**
     * The audit pairs the application id in the path with the ApplyReq decision in the body.
     */
    @PUT("/sso/user-estate/applies/audit-apply/{id}")
    Observable<String> auditApply(@Path("id") String id, @Body ApplyReq applyReq);

    @GET("/sso/users/valid-member-limit")
    Observable<String> getMemberLimit(@Query("buildingId") String buildingId);

    /**
     * With boxed paging values, a null pageNum or pageSize is dropped from the URL instead of
     * being sent.
     */
    @GET("/sso/work-orders/users")
    Observable<String> getWorkOrdersByUser(@Query("estateId") String estateId, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    @GET("/sso/push/messages/unReadCount")
    Observable<String> getUnreadCount();

    /**
     * Primitive ints mean both paging values are always sent, for example pageNum=1&pageSize=20.
     */
    @GET("/sso/push/user/messages")
    Observable<String> getUserMessages(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @PUT("/sso/push/messages/read")
    Observable<String> markMessagesRead(@Body PushMsgReadReq readReq);

    /**
     * Both ints are always present in the query string, even when 0.
     */
    @GET("/sso/user-agreements/user-agreement")
    Observable<String> getUserAgreement(@Query("typeCode") int typeCode,@Query("deleted") int deleted);

    /**
     * The Alipay and WeChat trade calls share one path shape under different payment segments, and
     * each sends its own request bean.
     */
    @POST("/sso/door-access/alipay-payment/trades/trade")
    Observable<String> createAlipayTrade(@Body AliPayReq aliPayReq);

    @POST("/sso/door-access/wechat-payment/trades/trade")
    Observable<String> createWechatTrade(@Body WXPayReq wxPayReq);

    @GET("/sso/user-estate/daily-rent/users/valid-daily-rent-limit")
    Observable<String> getDailyRentLimit(@Query("buildingId") String buildingId);

    @POST("/sso/security-managements")
    Observable<String> createSecurityManagement(@Body AddQuestionReq addQuestionReq);

    @GET("/sso/security-managements/security-management/{id}")
    Observable<String> getSecurityManagement(@Path("id") String id);

    /**
     * Fixed paging parameters are followed by free-form filters from map, which have the same null
     * rules as getApplies.
     */
    @GET("/sso/user-info-update-applies")
    Observable<String> getUserInfoUpdateApplies(@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize,@QueryMap Map<String,String> map);

    @GET("/sso/user-info-update-applies/{message_id}")
    Observable<String> getUserInfoUpdateApply(@Path("message_id") String messageId);

    //审批用户信息修改申请
    @PUT("/sso/user-info-update-applies/{id}/audit")
    Observable<String> auditUserInfoUpdate(@Path("id") String id,@Body AuditApplyReq applyReq);

    //创建用户信息修改申请
    @POST("/sso/user-info-update-applies/user-info-update-apply")
    Observable<String> createUserInfoUpdateApply(@Body UserInfoEditReq editReq);
    //按状态获取申请数量
    @GET("/sso/user-info-update-applies/count")
    Observable<String> getUpdateApplyCount(@Query("status") int status);

    @GET("/sso/police-phone-no")
    Observable<String> getPolicePhoneNo();

    @GET("/sso/adverts")
    Observable<String> getAdverts();

    /**
     * Each of the three boxed or String values is omitted when null.
     */
    @GET("/sso/bulletin-board/app")
    Observable<String> getBulletinBoard(@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize, @Query("moduleId") String moduleId);

    /**
     * All four filters are optional; any that is null is left out of the URL.
     */
    @GET("/sso/goods")
    Observable<String> getGoods(@Query("userId") String userId, @Query("buildingId") String buildingId, @Query("monthCount") Integer monthCount, @Query("leaseType") Integer leaseType);


    /**
     * This call POSTs to an owner path, while the next one PUTs to the general daily-rent path.
     * Both send AddDDailyRendInfo.
     */
    @POST("/sso/user-estate/daily-rent/owner/applies/apply")
    Observable<String> updateDailyRentApply(@Body AddDDailyRendInfo addDDailyRendInfo);

    @PUT("/sso/user-estate/daily-rent/applies/apply")
    Observable<String> updateDailyRentApply2(@Body AddDDailyRendInfo addDDailyRendInfo);

    @GET("/sso/orders/order")
    Observable<String> getOrder(@Query("id") String id);

    @GET("/sso/install-accessories")
    Observable<String> getInstallAccessories();

    @GET("/sso/install-types")
    Observable<String> getInstallTypes();

    @POST("/sso/install-work-orders/install-work-order")
    Observable<String> createInstallWorkOrder(@Body ApplyInstallInfoReq applyInstallInfoReq);

    /**
     * The paging values are primitives, so they are always sent; a null platform is omitted.
     */
    @GET("/sso/install-work-orders")
    Observable<String> getInstallWorkOrders(@Query("platform") String platform, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("/sso/install-work-orders/{id}")
    Observable<String> getInstallWorkOrder(@Path("id") String id);

    /**
     * Uses the same path that createInstallWorkOrder POSTs to, but with PUT and a signature body.
     */
    @PUT("/sso/install-work-orders/install-work-order")
    Observable<String> updateInstallSignature(@Body ApplyInstallSignatureReq applyInstallSignatureReq);

    /**
     * The sign image and payment calls are sub-paths of the single install work order resource.
     */
    @POST("/sso/install-work-orders/install-work-order/sign")
    Observable<String> uploadSignImage(@Body SignImgUrlReq signImgUrlReq);

    @POST("/sso/install-work-orders/install-work-order/payment")
    Observable<String> payInstallWorkOrder(@Body ApplyInstallTypeReq applyInstallTypeReq);


    @GET("/sso/install-work-orders/{id}/contract")
    Observable<String> getInstallContract(@Path("id") String id);

    @GET("/sso/order-details/users")
    Observable<String> getUserOrderDetails(@Query("name") String name, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Unpaged listing. overdue and overdueType are ints, so they are sent even when 0.
     */
    @GET("/sso/order-details/users/no-page")
    Observable<String> getUserOrderDetailsNoPage(@Query("name") String name, @Query("buildingId") String buildingId,@Query("overdue") int overdue,@Query("overdueType") int overdueType);

    /**
     * Batch forms of the two trade calls. They add /batch to the path and send one
     * PayDoorAccessDtoResp.
     */
    @POST("/sso/door-access/alipay-payment/trades/trade/batch")
    Observable<String> createAlipayBatchTrade(@Body PayDoorAccessDtoResp payDoorAccessDtoResp);

    @POST("/sso/door-access/wechat-payment/trades/trade/batch")
    Observable<String> createWechatBatchTrade(@Body PayDoorAccessDtoResp payDoorAccessDtoResp);

    @GET("/sso/order-details/daily-rent")
    Observable<String> getDailyRentOrderDetails();

    /**
     * Tenant and owner lists both filter on one combined nameOrBuildingName value. The owner call
     * also always sends an int leaseType.
     */
    @GET("/sso/order-details/tenant")
    Observable<String> getTenantOrderDetails(@Query("nameOrBuildingName") String nameOrBuildingName, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    @GET("/sso/order-details/owner")
    Observable<String> getOwnerOrderDetails(@Query("nameOrBuildingName") String nameOrBuildingName, @Query("leaseType") int leaseType, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);


    @POST("/sso/work-orders")
    Observable<String> createWorkOrder(@Body CreateWorkReq req);

    //上传积分记录
    @POST("/sso/point-records/point-record")
    Observable<String> uploadPointRecord(@Body UploadPointRecordReq upPointRecordReq);
    //获取积分记录

    @GET("/sso/point-records")
    Observable<String> getPointRecords(@Query("platform") String platform, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * orderType is boxed, so passing null drops the filter from the URL.
     */
    @GET("/sso/app/access-refund-applys")
    Observable<String> getRefundApplies(@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize, @Query("orderType") Integer orderType);

    @GET("/sso/app/access-refund-applys/{id}")
    Observable<String> getRefundApply(@Path("id") String refundApplyId);

    @POST("/sso/app/access-refund-applys/access-refund-apply")
    Observable<String> createRefundApply(@Body RefundApplyReq req);

    /**
     * A status change pairs the refund id in the path with a RefundCancelReq body.
     */
    @PUT("/sso/app/access-refund-applys/{id}/status")
    Observable<String> updateRefundStatus(@Path("id") String refundApplyId, @Body RefundCancelReq req);

    @GET("/sso/users/user/detail/estate/{id}")
    Observable<String> getEstateUserDetail(@Path("id") String estateId);

    @POST("/sso/app-users/face-detect")
    Observable<String> detectFaceV2(@Body FaceDetectReq faceDetectReq);

    @POST("/sso/goods/batch")
    Observable<String> createGoodsBatch(@Body GoodsBatchListRep goodsBatchListRep);

    /**
     * The deviceId is URL-encoded as a single path segment, so a value containing a slash becomes
     * %2F rather than a new segment.
     */
    @GET("/sso/panyu/devices/open-door/{deviceId}")
    Observable<String> openDoor(@Path("deviceId") String deviceId);

    @POST("/sso/user/san-record")
    Observable<String> uploadSanRecord();


}
