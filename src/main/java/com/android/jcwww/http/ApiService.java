/*
 * Declares the shop backend's HTTP API as a Retrofit interface. Each method is one form-encoded
 * POST whose path is relative to BASE_URL and whose parameters become named form fields. Every
 * call returns an RxJava Observable that emits the reply as the declared bean type, and nothing is
 * sent until that Observable is subscribed. Most calls carry a token field and many carry a
 * siteId, both supplied by the caller on each request rather than kept here. Retrofit omits a
 * @Field whose String value is null, but int fields are always sent, so passing 0 still puts a
 * value in the form.
 */
package com.android.jcwww.http;

import com.android.jcwww.city.bean.CityBean;
import com.android.jcwww.goods.bean.AddCartBean;
import com.android.jcwww.goods.bean.AddressListBean;
import com.android.jcwww.goods.bean.CartBean;
import com.android.jcwww.goods.bean.ComOrderPayBean;
import com.android.jcwww.goods.bean.GoodsDetailBean;
import com.android.jcwww.goods.bean.OrderCreateBean;
import com.android.jcwww.goods.bean.OrderPayBean;
import com.android.jcwww.goods.bean.OrderSureBean;
import com.android.jcwww.goods.bean.PayOrderInfo;
import com.android.jcwww.goods.bean.ShareBean;
import com.android.jcwww.main.bean.GoodsCatBean;
import com.android.jcwww.main.bean.GoodsCatSecondBean;
import com.android.jcwww.main.bean.GoodsInfoBean;
import com.android.jcwww.main.bean.HomeBean;
import com.android.jcwww.main.bean.LoginBean;
import com.android.jcwww.main.bean.MemberChildBean;
import com.android.jcwww.main.bean.MemberIndexBean;
import com.android.jcwww.main.bean.OfferBean;
import com.android.jcwww.main.bean.VersionBean;
import com.android.jcwww.mine.bean.CollectionBean;
import com.android.jcwww.mine.bean.CompanyInfoBean;
import com.android.jcwww.mine.bean.DrpMemberBean;
import com.android.jcwww.mine.bean.DrpOrderDetailBean;
import com.android.jcwww.mine.bean.MemberLvBean;
import com.android.jcwww.mine.bean.OrderDetailBean;
import com.android.jcwww.mine.bean.OrderListBean;
import com.android.jcwww.mine.bean.QrImgBean;
import com.android.jcwww.mine.bean.RefundDetailBean;
import com.android.jcwww.mine.bean.UnionBean;
import com.android.jcwww.mine.bean.WithDrawRecordBean;
import com.android.jcwww.mine.bean.WithdrawBean;
import com.android.jcwww.offer.bean.OfferDetailBean;
import com.android.jcwww.offer.bean.OfferRecordBean;
import com.android.jcwww.offer.bean.OfferToCartBean;
import com.android.jcwww.search.bean.GoodsBean;
import com.android.jcwww.search.bean.SearchBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 接口
 */
public interface ApiService {
    String BASE_URL = "https://www.shop.example/bm-shop/";

    String HOME_DATA = "anon/getHomeData";//首页数据
    String LOGIN = "onLogin";//登录
    String IS_LOGIN = "isLogin";//判断是不是登录状态
    /**
     * This one is already absolute. Joining two constants gives a compile-time constant, so the
     * full URL can be used where no base URL is applied, and it follows any change to BASE_URL.
     */
    String QrShareList = BASE_URL + "anon/getQrShareList";//获取二维码列表
    /**
     * This is also built on BASE_URL, so it moves with it. It is only a URL string with no request
     * format attached, unlike the form-encoded methods above, so the code that posts to it decides
     * how the file is encoded.
     */
    String uploadFile = BASE_URL + "upload/anon/uploadFile.do";//图片上传


    /**
     * 通过手机号和密码登录→/onLogin
     *
     * @param uname    用户名
     * @param password 密码
     */
    @FormUrlEncoded
    @POST("onLogin")
    Observable<LoginBean> login(
            @Field("uname") String uname,
            @Field("password") String password
    );

    //退出登录
    @FormUrlEncoded
    @POST("onLogout")
    Observable<BaseBean> onLogout(
            @Field("token") String token,
            @Field("siteId") int siteId
    );

    //判断登录状态
    @FormUrlEncoded
    @POST("isLogin")
    Observable<LoginBean> isLogin(
            @Field("token") String token
    );


    /**
     * 验证手机号码→/anon/checkMobile
     */
    @FormUrlEncoded
    @POST("anon/checkMobile")
    Observable<BaseBean> checkMobile(
            @Field("mobile") String mobile
    );

    /**
     * 注册
     *
     * @param parentId    上级id
     * @param uname       手机号
     * @param password    密码
     * @param mobile      手机号
     * @param vcode       验证码
     * @param type        类型
     * @param companyName 公司名称
     */
    @FormUrlEncoded
    @POST("anon/register")
    Observable<BaseBean> register(
            @Field("parentId") String parentId,
            @Field("uname") String uname,
            @Field("password") String password,
            @Field("mobile") String mobile,
            @Field("vcode") String vcode,
            @Field("type") int type,
            @Field("companyName") String companyName

    );

    //获取注册短信验证码 vCode
    @FormUrlEncoded
    @POST("anon/sendRegisterSmsCode")
    Observable<BaseBean> sendRegisterSmsCode(
            @Field("mobile") String mobile,
            @Field("imgCode") String imgCode
    );


    //获取编辑手机短信验证码 vCode
    @FormUrlEncoded
    @POST("anon/sendNewMobileSmsCode")
    Observable<BaseBean> sendNewMobileSmsCode(
            @Field("newMobile") String newMobile,
            @Field("imgCode") String imgCode
    );

    //短信登录 /anon/smsLogin
    @FormUrlEncoded
    @POST("anon/smsLogin")
    Observable<LoginBean> smsLogin(
            @Field("mobile") String mobile,
            @Field("smsCode") String smsCode
    );


    //获取短信验证码 /anon/getSmsCode
    @FormUrlEncoded
    @POST("anon/getSmsCode")
    Observable<BaseBean> getSmsCode(
            @Field("mobile") String mobile,
            @Field("imgCode") String imgCode,
            @Field("type") int type
    );


    //忘记密码
    @FormUrlEncoded
    @POST("anon/updateForgotPwd")
    Observable<BaseBean> updateForgotPwd(
            @Field("mobile") String mobile,
            @Field("vcode") String vcode,
            @Field("newPwd") String newPwd
    );


    //app版本升级
    @FormUrlEncoded
    @POST("anon/getVer")
    Observable<VersionBean> getVer(
            @Field("type") int type
    );


    //首页数据 homeData
    @FormUrlEncoded
    @POST("anon/getHomeData")
    Observable<HomeBean> getHomeData(
            @Field("siteId") int siteId
    );

    //获取地址 /anon/getAddresses
    @FormUrlEncoded
    @POST("anon/getAddresses")
    Observable<CityBean> getAddresses(
            @Field("token") String token
    );

    //查询地址 /anon/queryAddress
    @FormUrlEncoded
    @POST("anon/queryAddress")
    Observable<com.android.jcwww.goods.bean.CityBean> queryAddress(
            @Field("siteId") int siteId
    );

    //获取搜索关键字 getSearch
    @FormUrlEncoded
    @POST("anon/getSearch")
    Observable<SearchBean> getSearch(
            @Field("token") String token,
            @Field("siteId") int siteId
    );

    //删除搜索关键字 deleteSearch
    @FormUrlEncoded
    @POST("anon/deleteSearch")
    Observable<BaseBean> deleteSearch(
            @Field("token") String token,
            @Field("siteId") int siteId
    );

    //工会信息 getUnion
    @FormUrlEncoded
    @POST("anon/getUnion")
    Observable<UnionBean> getUnion(
            @Field("token") String token,
            @Field("siteId") int siteId
    );

    //分销会员信息 getDrpMemberVO
    @FormUrlEncoded
    @POST("anon/getDrpMemberVO")
    Observable<DrpMemberBean> getDrpMemberVO(
            @Field("token") String token
    );

    //分销订单详情 /anon/getOrderDetail
    @FormUrlEncoded
    @POST("anon/getOrderDetail")
    Observable<DrpOrderDetailBean> getOrderDetail(
            @Field("token") String token,
            @Field("siteId") int siteId
    );

    //获取分类信息 /anon/2/getWxGoodsCatData
    @FormUrlEncoded
    @POST("anon/2/getWxGoodsCatData")
    Observable<GoodsCatBean> getWxGoodsCat(
            @Field("token") String token,
            @Field("siteId") int siteId
    );

    /**
     * /anon/wx/pageGoodsList 获取商品列表
     * 热销商品、分类商品、分类二级商品、搜索商品、品牌和折扣商品
     *
     * @param token     登录凭证
     * @param pageNo    页数
     * @param pageSize  长度
     * @param searchStr 商品名称
     * @param sort      排序方式
     * @param brandId   品牌
     * @param minPrice  最低价格
     * @param maxPrice  最高价格
     * @param siteId    小程序id
     */
    @FormUrlEncoded
    @POST("anon/wx/pageGoodsList")
    Observable<GoodsBean> pageGoodsList(
            @Field("token") String token,
            @Field("pageNo") int pageNo,
            @Field("pageSize") int pageSize,
            @Field("searchStr") String searchStr,
            @Field("sort") String sort,
            @Field("brandId") String brandId,
            @Field("minPrice") String minPrice,
            @Field("maxPrice") String maxPrice,
            @Field("siteId") int siteId
    );


    //添加地址 addMemberAddress
    @FormUrlEncoded
    @POST("addMemberAddress")
    Observable<BaseBean> addMemberAddress(
            @Field("token") String token,
            @Field("name") String name,
            @Field("defAddr") int defAddr,
            @Field("mobile") String mobile,
            @Field("provinceId") String provinceId,
            @Field("provinceName") String provinceName,
            @Field("cityId") String cityId,
            @Field("cityName") String cityName,
            @Field("districtId") String districtId,
            @Field("districtName") String districtName,
            @Field("addressDetail") String addressDetail,
            @Field("sex") int sex,
            @Field("siteId") int siteId
    );

    //修改地址 editMemberAddress
    @FormUrlEncoded
    @POST("editMemberAddress")
    Observable<BaseBean> editMemberAddress(
            @Field("token") String token,
            @Field("name") String name,
            @Field("defAddr") int defAddr,
            @Field("mobile") String mobile,
            @Field("provinceId") String provinceId,
            @Field("provinceName") String provinceName,
            @Field("cityId") String cityId,
            @Field("cityName") String cityName,
            @Field("districtId") String districtId,
            @Field("districtName") String districtName,
            @Field("addressDetail") String addressDetail,
            @Field("sex") int sex,
            @Field("addrId") String addrId,
            @Field("memberId") String memberId,
            @Field("siteId") int siteId
    );


    //删除地址 delMemAddress
    @FormUrlEncoded
    @POST("delMemAddress")
    Observable<BaseBean> delMemAddress(
            @Field("token") String token,
            @Field("addrIds") String addrIds,
            @Field("siteId") int siteId
    );


    //查询地址 queryMemAddressList
    @FormUrlEncoded
    @POST("queryMemAddressList")
    Observable<AddressListBean> queryMemAddressList(
            @Field("token") String token,
            @Field("siteId") int siteId
    );

    //获取账户信息 /getMemberIndexData
    @FormUrlEncoded
    @POST("getMemberIndexData")
    Observable<MemberIndexBean> getMemberIndexData(
            @Field("token") String token,
            @Field("siteId") int siteId
    );

    //获取会员等级信息 /getMemberLvInfo
    @FormUrlEncoded
    @POST("getMemberLvInfo")
    Observable<MemberLvBean> getMemberLvInfo(
            @Field("token") String token,
            @Field("siteId") int siteId
    );


    //结清帐户 /closedAccount
    @FormUrlEncoded
    @POST("closedAccount")
    Observable<BaseBean> closedAccount(
            @Field("token") String token
    );

    //增加心愿单 /addFavoriteGoods
    @FormUrlEncoded
    @POST("addFavoriteGoods")
    Observable<BaseBean> addFavoriteGoods(
            @Field("token") String token,
            @Field("goodsId") int goodsId,
            @Field("siteId") int siteId
    );


    //删除心愿单 /deleteFavoriteGoods
    @FormUrlEncoded
    @POST("deleteFavoriteGoods")
    Observable<BaseBean> deleteFavoriteGoods(
            @Field("token") String token,
            @Field("goodsId") int goodsId,
            @Field("siteId") int siteId
    );

    //删除心愿单 /deleteFavoriteGoods
    @FormUrlEncoded
    @POST("deleteFavoriteGoods")
    Observable<BaseBean> deleteFavoriteGoods(
            @Field("token") String token,
            @Field("goodsId") String goodsId
    );

    //修改手机号 /updateMobile
    @FormUrlEncoded
    @POST("updateMobile")
    Observable<BaseBean> updateMobile(
            @Field("token") String token,
            @Field("mobile") String mobile,
            @Field("vCode") String vCode,
            @Field("imgCode") String imgCode,
            @Field("type") int type
    );

    //更新 支付密码 /updatePayPassword
    @FormUrlEncoded
    @POST("updatePayPassword")
    Observable<BaseBean> updatePayPassword(
            @Field("token") String token,
            @Field("payPassword") String payPassword,
            @Field("surePassword") String surePassword
    );

    //更新 密码 /updatePassword
    @FormUrlEncoded
    @POST("updatePassword")
    Observable<BaseBean> updatePassword(
            @Field("token") String token,
            @Field("oldPwd") String oldPwd,
            @Field("newPwd") String newPwd,
            @Field("confirm") String confirm
    );


    //获取心愿单 getFavoriteGoodsList
    @FormUrlEncoded
    @POST("getFavoriteGoodsList")
    Observable<CollectionBean> getFavoriteGoodsList(
            @Field("token") String token,
            @Field("pageNo") int pageNo,
            @Field("pageSize") int pageSize
    );


    //获取商品详情 getGoodsDetails
    @FormUrlEncoded
    @POST("anon/getGoodsDetails")
    Observable<GoodsDetailBean> getGoodsDetails(
            @Field("token") String token,
            @Field("goodsId") int goodsId,
            @Field("siteId") int siteId
    );


    //分享商品图片 app/getShareGoodsImage
    @FormUrlEncoded
    @POST("app/getShareGoodsImage")
    Observable<ShareBean> getShareGoodsImage(
            @Field("token") String token,
            @Field("goodsId") int goodsId,
            @Field("siteId") int siteId,
            @Field("source") int source
    );


    //注册企业 companyRegister
    @FormUrlEncoded
    @POST("companyRegister")
    Observable<BaseBean> companyRegister(
            @Field("token") String token,
            @Field("siteId") int siteId,
            @Field("type") int type,
            @Field("comName") String comName,
            @Field("provinceId") String provinceId,
            @Field("province") String province,
            @Field("cityId") String cityId,
            @Field("city") String city,
            @Field("regionId") String regionId,
            @Field("region") String region,
            @Field("regAddress") String regAddress,
            @Field("legal") String legal,
            @Field("certAttach1") String certAttach1,
            @Field("certAttach2") String certAttach2,
            @Field("licenceAttach") String licenceAttach,
            @Field("operator") String operator,
            @Field("mobile") String mobile,
            @Field("mainBiz") String mainBiz,
            @Field("mainGoods") String mainGoods,
            @Field("companyType") String companyType,
            @Field("companyLevel") int companyLevel,
            @Field("provideType") int provideType,
            @Field("invoiceType") int invoiceType,
            @Field("accName") String accName
    );

    //获取企业注册资料 getCompanyRegisterInfo
    @FormUrlEncoded
    @POST("getCompanyRegisterInfo")
    Observable<CompanyInfoBean> getCompanyRegisterInfo(
            @Field("token") String token,
            @Field("siteId") int siteId
    );


    //增加到购物车
    @FormUrlEncoded
    @POST("addCartGoods")
    Observable<AddCartBean> addCartGoods(
            @Field("token") String token,
            @Field("productId") int productId,
            @Field("buyCount") int buyCount,
            @Field("type") String type,
            @Field("siteId") int siteId
    );


    //发布求购 publishBuy
    @FormUrlEncoded
    @POST("publishBuy")
    Observable<BaseBean> publishBuy(
            @Field("token") String token,
            @Field("projectName") String projectName,
            @Field("orderOrigin") int orderOrigin,
            @Field("carryInfo") String carryInfo,
            @Field("chargeMobile") String chargeMobile,
            @Field("attachFilePath") String attachFilePath,
            @Field("siteName") String siteName,
            @Field("siteId") int siteId
    );

    //修改求购 updateBulkPurchase
    @FormUrlEncoded
    @POST("updateBulkPurchase")
    Observable<BaseBean> updateBulkPurchase(
            @Field("token") String token,
            @Field("bulkPurchaseId") String bulkPurchaseId,
            @Field("projectName") String projectName,
            @Field("carryInfo") String carryInfo,
            @Field("delFiles") String delFiles,
            @Field("attachFilePath") String attachFilePath,
            @Field("siteName") String siteName,
            @Field("siteId") int siteId
    );


    //查询求购 pageBulkPurchase
    @FormUrlEncoded
    @POST("pageBulkPurchase")
    Observable<OfferBean> pageBulkPurchase(
            @Field("token") String token,
            @Field("status") String status,
            @Field("pageNo") int pageNo,
            @Field("pageSize") int pageSize,
            @Field("siteId") int siteId
    );


    //获取求购详情 queryBulkPurchaseDetails
    @FormUrlEncoded
    @POST("queryBulkPurchaseDetails")
    Observable<OfferDetailBean> queryBulkPurchaseDetails(
            @Field("token") String token,
            @Field("bulkPurchaseId") String bulkPurchaseId,
            @Field("siteId") int siteId,
            @Field("source") int source
    );

    //获取求购记录 getBulkPurchaseRecord
    @FormUrlEncoded
    @POST("getBulkPurchaseRecord")
    Observable<OfferRecordBean> getBulkPurchaseRecord(
            @Field("token") String token,
            @Field("bulkPurchaseId") String bulkPurchaseId
    );


    //查询订单
    @FormUrlEncoded
    @POST("pageOrderByOrderType")
    Observable<OrderListBean> pageOrderByOrderType(
            @Field("token") String token,
            @Field("orderStatus") String orderStatus,
            @Field("orderType") String orderType,
            @Field("pageNo") int pageNo,
            @Field("pageSize") int pageSize
    );

    //取消订单 orderCancle
    @FormUrlEncoded
    @POST("orderCancle")
    Observable<BaseBean> orderCancle(
            @Field("token") String token,
            @Field("orderSn") String orderSn,
            @Field("cancleReason") String cancleReason,
            @Field("cancelRemark") String cancelRemark

    );

    //查询 子帐号列表
    @FormUrlEncoded
    @POST("myChildMemberList")
    Observable<MemberChildBean> myChildMemberList(
            @Field("token") String token,
            @Field("siteId") int siteId
    );

    //获取资讯关联商品
    @FormUrlEncoded
    @POST("anon/getInfoGoods")
    Observable<List<GoodsInfoBean>> getInfoGoods(
            @Field("token") String token,
            @Field("siteId") int siteId,
            @Field("infoId") int infoId
    );

    //查询退款订单列表 pageMemberRefundOrder
    @FormUrlEncoded
    @POST("pageMemberRefundOrder")
    Observable<OrderListBean> pageMemberRefundOrder(
            @Field("token") String token,
            @Field("orderType") String orderType,
            @Field("pageNo") int pageNo,
            @Field("pageSize") int pageSize
    );

    //查询退款详情 queryRefundDetails
    @FormUrlEncoded
    @POST("queryRefundDetails")
    Observable<RefundDetailBean> queryRefundDetails(
            @Field("token") String token,
            @Field("refundId") String refundId
    );


    //查询 orderDetails
    @FormUrlEncoded
    @POST("orderDetails")
    Observable<OrderDetailBean> orderDetails(
            @Field("token") String token,
            @Field("orderSn") String orderSn,
            @Field("type") int type
    );

    //申请退款 doApplyRefund
    @FormUrlEncoded
    @POST("doApplyRefund")
    Observable<BaseBean> doApplyRefund(
            @Field("token") String token,
            @Field("itemId") String itemId,
            @Field("orderSn") String orderSn,
            @Field("applyType") int applyType,
            @Field("shipStatus") String shipStatus,
            @Field("returnNum") int returnNum,
            @Field("amount") String amount,
            @Field("reason") String reason,
            @Field("remark") String remark,
            @Field("imgs") String imgs,
            @Field("goodsName") String goodsName,
            @Field("fileIds") String fileIds
    );

    //确认收货 receiveConfirm
    @FormUrlEncoded
    @POST("receiveConfirm")
    Observable<BaseBean> receiveConfirm(
            @Field("token") String token,
            @Field("orderSn") String orderSn
    );

    //提醒发货 remindDelivery
    @FormUrlEncoded
    @POST("remindDelivery")
    Observable<BaseBean> remindDelivery(
            @Field("token") String token,
            @Field("orderSn") String orderSn
    );


    //获取分享二维码 getShareQrImages
    @FormUrlEncoded
    @POST("getShareQrImages")
    Observable<QrImgBean> getShareQrImages(
            @Field("token") String token,
            @Field("id") String id,
            @Field("source") int source
    );

    //分享求购图片 /app/getShareBulkImage
    @FormUrlEncoded
    @POST("app/getShareBulkImage")
    Observable<ShareBean> getShareBulkImage(
            @Field("token") String token,
            @Field("siteId") int siteId,
            @Field("source") int source
    );

    //分享升级会员图片 /app/getShareUpMemberImage
    @FormUrlEncoded
    @POST("app/getShareUpMemberImage")
    Observable<ShareBean> getShareUpMemberImage(
            @Field("token") String token,
            @Field("siteId") int siteId,
            @Field("source") int source
    );


    //支付相关
    //支付订单 /com/2/orderPay
    @FormUrlEncoded
    @POST("com/2/orderPay")
    Observable<OrderPayBean> comOrderPay(
            @Field("token") String token,
            @Field("orderSn") String orderSn,
            @Field("paymentId") int paymentId,
            @Field("type") int type,
            @Field("siteId") int siteId
    );


    //创建订单 comOrderCreate
    @FormUrlEncoded
    @POST("comOrderCreate")
    Observable<ComOrderPayBean> comOrderCreate(
            @Field("token") String token,
            @Field("paymentId") int paymentId,
            @Field("type") int type,
            @Field("siteId") int siteId,
            @Field("orderamount") String orderamount
    );


    //生成订单 orderCreate
    @FormUrlEncoded
    @POST("orderCreate")
    Observable<OrderCreateBean> orderCreate(
            @Field("token") String token,
            @Field("cartIds") String cartIds,
            @Field("buyCounts") String buyCounts,
            @Field("addrId") String addrId,
            @Field("mcId") String mcId,
            @Field("remark") String remark,
            @Field("bulkPurchaseId") String bulkPurchaseId,
            @Field("invoiceType") int invoiceType,
            @Field("headType") int headType,
            @Field("invoiceHead") String invoiceHead,
            @Field("taxpayerCode") String taxpayerCode,
            @Field("comAddress") String comAddress,
            @Field("comMobile") String comMobile,
            @Field("bankAccount") String bankAccount,
            @Field("openBank") String openBank,
            @Field("id") String id,
            @Field("temp") int temp,
            @Field("siteId") int siteId
    );


    //支付订单 orderPay
    @FormUrlEncoded
    @POST("2/orderPay")
    Observable<OrderPayBean> orderPay(
            @Field("token") String token,
            @Field("orderSn") String orderSn,
            @Field("paymentId") int paymentId,
            @Field("payPassword") String payPassword,
            @Field("inviterId") String inviterId,
            @Field("type") int type,
            @Field("siteId") int siteId
    );

    //查询支付订单
    @FormUrlEncoded
    @POST("commomPayOrderInfo")
    Observable<PayOrderInfo> commomPayOrderInfo(
            @Field("token") String token,
            @Field("orderSn") String orderSn,
            @Field("type") int type,
            @Field("siteId") int siteId
    );

    //检查下单
    @FormUrlEncoded
    @POST("orderCheckout")
    Observable<OrderSureBean> orderCheckout(
            @Field("token") String token,
            @Field("goodsData") String goodsData,
            @Field("bulkPurchaseId") String bulkPurchaseId,
            @Field("siteId") int siteId
    );


    //查询购物车
    @FormUrlEncoded
    @POST("pageCart")
    Observable<CartBean> pageCart(
            @Field("token") String token,
            @Field("pageNo") int pageNo,
            @Field("pageSize") int pageSize,
            @Field("siteId") int siteId
    );

    //删除购物车
    @FormUrlEncoded
    @POST("delCartGoods")
    Observable<BaseBean> delCartGoods(
            @Field("token") String token,
            @Field("cartIds") String cartIds,
            @Field("siteId") int siteId
    );


    //求购加入购物车 placePurchaseToCart
    @FormUrlEncoded
    @POST("placePurchaseToCart")
    Observable<OfferToCartBean> placePurchaseToCart(
            @Field("token") String token,
            @Field("bulkPurchaseId") String bulkPurchaseId,
            @Field("siteId") int siteId
    );


    //取消求购 cancelPurchase
    @FormUrlEncoded
    @POST("cancelPurchase")
    Observable<BaseBean> cancelPurchase(
            @Field("token") String token,
            @Field("bulkPurchaseId") String bulkPurchaseId,
            @Field("userAdvice") String userAdvice,
            @Field("siteId") int siteId
    );


    //不同意求购 disAgree
    @FormUrlEncoded
    @POST("disAgree")
    Observable<BaseBean> disAgree(
            @Field("token") String token,
            @Field("bulkPurchaseId") String bulkPurchaseId,
            @Field("userAdvice") String userAdvice,
            @Field("attachFilePath") String attachFilePath
    );


    //获取二级目录 getWxGoodsCatDataBySecondCatId
    @FormUrlEncoded
    @POST("anon/getWxGoodsCatDataBySecondCatId")
    Observable<GoodsCatSecondBean> getBySecondCatId(
            @Field("secondCatId") int secondCatId,
            @Field("token") String token,
            @Field("siteId") int siteId
    );

    //获取一级目录 getWxGoodsCatDataBySecondCatId
    @FormUrlEncoded
    @POST("anon/getWxGoodsCatDataBySecondCatId")
    Observable<GoodsCatSecondBean> getByOneCatId(
            @Field("oneCatId") int oneCatId,
            @Field("token") String token,
            @Field("siteId") int siteId
    );


    //佣金转余额
    @FormUrlEncoded
    @POST("brokerageToAdvance")
    Observable<BaseBean> brokerageToAdvance(
            @Field("token") String token,
            @Field("siteId") int siteId,
            @Field("cashBrokerage") String cashBrokerage
    );


    //提现
    @FormUrlEncoded
    @POST("cashBrokerage")
    Observable<WithdrawBean> cashBrokerage(
            @Field("token") String token,
            @Field("siteId") int siteId,
            @Field("payNo") String payNo,
            @Field("username") String username,
            @Field("cashMoney") String cashMoney,
            @Field("payPassword") String payPassword
    );

    //提现记录
    @FormUrlEncoded
    @POST("cashAdvanceLog")
    Observable<WithDrawRecordBean> cashAdvanceLog(
            @Field("token") String token,
            @Field("siteId") int siteId
    );


    //微信登录
    @FormUrlEncoded
    @POST("anon/2/wxLogin")
    Observable<LoginBean> wxLogin(
            @Field("code") String code,
            @Field("reqType") int reqType,
            @Field("parentId") String parentId
    );


    //创建会员升级订单
    @FormUrlEncoded
    @POST("memberLvlupOrderCreate")
    Observable<ComOrderPayBean> memberLvlupOrderCreate(
            @Field("token") String token,
            @Field("siteId") int siteId,
            @Field("paymentId") int paymentId,
            @Field("lvlUpType") int lvlUpType
    );

    //会员升级订单支付
    @FormUrlEncoded
    @POST("memberLvlup/2/orderPay")
    Observable<OrderPayBean> memberLvlupOrderPay(
            @Field("token") String token,
            @Field("orderSn") String orderSn,
            @Field("paymentId") int paymentId,
            @Field("type") int type,
            @Field("siteId") int siteId
    );

}
