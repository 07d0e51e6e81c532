/*
 * Declares each server call as a Retrofit method: the annotations give the HTTP verb and a
 * RetrofitUrl path, then say whether each argument goes into the form body, the query string or a
 * path segment. An Observable reply does nothing until it is subscribed; the converter fills it
 * with the reply bean the method names. Here the caller passes the access token per call as a
 * field or query, unlike GsonRequestHelper, which puts it in a header. Several paths are used by
 * two methods that differ only in reply type or verb, so picking the method also picks how the
 * reply is read. Three methods take a full address through @Url, which replaces the base URL for
 * that call.
 */
package com.branebex.mall.retrofit;

import com.branebex.mall.bean.AddressAddBean;
import com.branebex.mall.bean.AddressInfoBean;
import com.branebex.mall.bean.AppUpgradeBean;
import com.branebex.mall.bean.AuthBean;
import com.branebex.mall.bean.BaseBean;
import com.branebex.mall.bean.BaseDataBean;
import com.branebex.mall.bean.BaseLatestBean;
import com.branebex.mall.bean.BaseResponse;
import com.branebex.mall.bean.BaseRetBean;
import com.branebex.mall.bean.BonusDetilBean;
import com.branebex.mall.bean.BuyAgainBean;
import com.branebex.mall.bean.CartBean;
import com.branebex.mall.bean.CartCheckoutBean;
import com.branebex.mall.bean.CartGoodsBean;
import com.branebex.mall.bean.CartListBean;
import com.branebex.mall.bean.CategoryInfoNewBean;
import com.branebex.mall.bean.CategoryNewBean;
import com.branebex.mall.bean.CheckOutBean;
import com.branebex.mall.bean.CollectGoodsBean;
import com.branebex.mall.bean.CollectStoreBean;
import com.branebex.mall.bean.CollectionBean;
import com.branebex.mall.bean.DiscoverBean;
import com.branebex.mall.bean.DonationBean;
import com.branebex.mall.bean.EmptyCartBean;
import com.branebex.mall.bean.GetShareIdBean;
import com.branebex.mall.bean.GetZhuanjiDetilBean;
import com.branebex.mall.bean.GoodsCollectCancleBean;
import com.branebex.mall.bean.GoodsNewBean;
import com.branebex.mall.bean.GridStoreCategrayBean;
import com.branebex.mall.bean.GroupbuyHaibaoBean;
import com.branebex.mall.bean.HaiBaoDetilBean;
import com.branebex.mall.bean.HomeDialogBean;
import com.branebex.mall.bean.MessageBean;
import com.branebex.mall.bean.NoteBean;
import com.branebex.mall.bean.OrderBean;
import com.branebex.mall.bean.OrderDeleteBean;
import com.branebex.mall.bean.OtherLoginBean;
import com.branebex.mall.bean.PayOrderBean;
import com.branebex.mall.bean.PersonalCenterBean;
import com.branebex.mall.bean.ProfitIncomBean;
import com.branebex.mall.bean.ProfitSummaryBean;
import com.branebex.mall.bean.RegisterBean;
import com.branebex.mall.bean.ResponseBean;
import com.branebex.mall.bean.SearchHotBean;
import com.branebex.mall.bean.SearchKeyWordBean;
import com.branebex.mall.bean.SearchStoreNewBean;
import com.branebex.mall.bean.ShareCoinBean;
import com.branebex.mall.bean.ShareCopyBean;
import com.branebex.mall.bean.ShareUserCreateBean;
import com.branebex.mall.bean.StoreCateGoodsBean;
import com.branebex.mall.bean.StoreCollectCancleBean;
import com.branebex.mall.bean.StoreGoodsCateBean;
import com.branebex.mall.bean.StoreInfoBean;
import com.branebex.mall.bean.UserInfoBean;
import com.branebex.mall.bean.WalletBean;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The shop's API as the presenters and screens call it through RetrofitInit.getApi(). Paths are
 * the RetrofitUrl constants; a null @Field or @Query value is left out of the request.
 */
public interface ApiService {

    // ----- account -----

    /** type is the purpose of the code ("5" resets the password); validatecode is the picture code. */
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_SEND_VERIFY_CODE)
    Observable<BaseLatestBean<BaseDataBean>> sendBindVerifyCode(@Field("mobile") String mobile, @Field("type") String type,
                                                                @Field("validatecode") String validateCode);

    /**
     * Same path and fields as sendBindVerifyCode; only the reply differs. It is read into
     * OtherLoginBean instead of BaseLatestBean<BaseDataBean>, so the caller chooses by the bean it
     * wants.
     */
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_SEND_VERIFY_CODE)
    Observable<OtherLoginBean> sendVerifyCode(@Field("mobile") String mobile, @Field("type") String type,
                                              @Field("validatecode") String validateCode);

    /** Sets a new password (an MD5) for mobile after checking the SMS code. */
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_MODIFY_PWD_BY_PHONE)
    Observable<BaseLatestBean<RegisterBean.RegisterDataBean>> modifyPwbPhone(@Field("mobile") String mobile, @Field("password") String password,
                                                                             @Field("captcha") String captcha, @Field("access_token") String accessToken);

    /**
     * Same request as modifyPwbPhone, read into OtherLoginBean. The BaseLatestBean reply of
     * modifyPwbPhone is the one that fits MapServerResponseFunc's type bound.
     */
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_MODIFY_PWD_BY_PHONE)
    Observable<OtherLoginBean> modifyPassWordByPhone(@Field("mobile") String mobile, @Field("password") String password,
                                                     @Field("captcha") String captcha, @Field("access_token") String accessToken);

    /** Binds mobile to the account of a third-party sign-in (bind_type, bind_id, bind_hash). */
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_BIND_MOBILE)
    Observable<RegisterBean> bindMobile(@Field("mobile") String mobile, @Field("captcha") String captcha,
                                        @Field("bind_type") String bindType, @Field("bind_id") String bindId,
                                        @Field("bind_hash") String bindHash, @Field("user_device") String userDevice,
                                        @Field("tuiguangma") String tuiguangma, @Field("password") String password,
                                        @Field("access_token") String accessToken);

    /** Signs in with a third-party authorisation; url is the platform's oauth address. */
    @FormUrlEncoded
    @POST
    Observable<RegisterBean> doOauthVerify(@Url String url, @Field("data") String data, @Field("open_id") String openId,
                                           @Field("user_device") String userDevice, @Field("tuiguangma") String tuiguangma,
                                           @Field("access_token") String accessToken);

    /**
     * The reply is typed as Object, so no bean is built and the caller has to inspect whatever the
     * converter produced for this JSON.
     */
    @GET(RetrofitUrl.GET_SINA_USERINFO)
    Observable<Object> getSinaWeiboUserInfo(@Query("access_token") String accessToken, @Query("uid") String uid);

    /** The gift or page to show after signing in. */
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_HOME_GIFT)
    Observable<HomeDialogBean> isJumpAfterLogin(@Field("access_token") String accessToken);

    /**
     * This only sends the request with the token being signed out; the token kept through SPHelper
     * is not touched here.
     */
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_KRAPI_LOGOUT)
    Observable<AuthBean> loginOut(@Field("access_token") String accessToken);

    // ----- profile -----

    @FormUrlEncoded
    @POST(RetrofitUrl.POST_GET_USER_PROFILE)
    Observable<UserInfoBean> postUserProfile(@Field("access_token") String accessToken);

    /**
     * Looks up a profile by user_id with no token. postUserProfile, by contrast, finds the user
     * from the token it is sent.
     */
    @GET(RetrofitUrl.KRAPI_GET_USER_PROFILE)
    Observable<UserInfoBean> getUserInfoBaseData(@Query("user_id") String userId);

    /** Sets one profile field (nickname, sex, ...) to value. */
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_UPDATE_USER_PROFILE)
    Observable<OtherLoginBean> postModifyPersonInfo(@Field("field") String field, @Field("value") String value,
                                                    @Field("access_token") String accessToken);

    /** location is a JSON object with the province and city. */
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_UPDATE_USER_PROFILE)
    Observable<OtherLoginBean> updateUserInfoLocation(@Field("location") String location, @Field("access_token") String accessToken);

    /** Binds the account of a third-party sign-in (type, its data) to the signed-in user. */
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_BIND_USER)
    Observable<OtherLoginBean> bindThirdAccount(@Field("type") String type, @Field("data") String data,
                                                @Field("access_token") String accessToken);

    /**
     * Moves the account found by the token to the given mobile; captcha carries the code the user
     * typed.
     */
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_MOBILE_CHANGE)
    Observable<OtherLoginBean> changePhoneNumber(@Field("mobile") String mobile, @Field("captcha") String captcha,
                                                 @Field("access_token") String accessToken);

    /** Binds a mobile to the account signed in with login_code. */
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_MOBILE_CHECK)
    Observable<OtherLoginBean> bindPhoneNumber(@Field("login_code") String loginCode, @Field("mobile") String mobile,
                                               @Field("captcha") String captcha);

    /**
     * Uses GET, so the token travels in the URL query rather than in a form body.
     */
    @GET(RetrofitUrl.GET_PERSONAL_MENU_NEW)
    Observable<PersonalCenterBean> getPersonCenterInfo(@Query("access_token") String accessToken);

    // ----- messages, red packets -----

    @FormUrlEncoded
    @POST(RetrofitUrl.POST_GET_MESSAGE)
    Observable<MessageBean> getMessageList(@Field("is_get_bonus_msgs") String isGetBonusMsgs, @Field("type") String type,
                                           @Field("offset") String offset, @Field("limit") String limit,
                                           @Field("access_token") String accessToken);

    /**
     * Sends both user_id and the token alongside message_id, the message whose status changes; the
     * reply is read as a plain BaseBean.
     */
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_CHANGE_MESSAGE_STATUS)
    Observable<BaseBean> changeMessageStatus(@Field("user_id") String userId, @Field("message_id") String messageId,
                                             @Field("access_token") String accessToken);

    /** url is the detail address of the packet's kind (profit, balance or coupon). */
    @FormUrlEncoded
    @POST
    Observable<BonusDetilBean> getHongBaoTetails(@Url String url, @Field("id") String id, @Field("access_token") String accessToken);

    /** Gives the packet id away, to mobile_number when one is given. */
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_DONAT)
    Observable<DonationBean> postDonationBean(@Field("id") String id, @Field("access_token") String accessToken,
                                              @Field("mobile_number") String mobileNumber);

    // ----- home, discovery, notes -----

    @GET(RetrofitUrl.GET_HOME_PAGE_CATE)
    Observable<DiscoverBean> getHomePageCates(@Query("access_token") String accessToken);

    /**
     * offset and limit are text. For example, offset "20" with limit "10" asks for items 21 to 30,
     * which is the third page of ten.
     */
    @GET(RetrofitUrl.GET_HOME_PAGE_DATA)
    Observable<DiscoverBean> getHomePageData(@Query("offset") String offset, @Query("limit") String limit,
                                             @Query("cate") String cate, @Query("access_token") String accessToken);

    /** The discovery feed; method names the list ("find"). */
    @GET(RetrofitUrl.API_VERSION_2_3 + "/discovery")
    Observable<DiscoverBean> getSightBeanData(@Query("method") String method, @Query("offset") String offset,
                                              @Query("limit") String limit, @Query("access_token") String accessToken);

    /**
     * "{id}" is appended to the constant, so id becomes the text right after it. Retrofit
     * URL-encodes a path value by default, so an id that holds "/" is sent as %2F and adds no
     * segment.
     */
    @GET(RetrofitUrl.GET_ZHUANJI_DETIL + "{id}")
    Observable<GetZhuanjiDetilBean> getZhuanjiDetilBean(@Path("id") String id);

    /**
     * note_id, share_id and the token all go in the query string of one GET.
     */
    @GET(RetrofitUrl.ONE_YUAN_NOTE)
    Observable<NoteBean> getOneyuanNoteData(@Query("access_token") String accessToken, @Query("note_id") String noteId,
                                            @Query("share_id") String shareId);

    /**
     * Sends no parameters, not even the token, so the request is the same for every user.
     */
    @GET(RetrofitUrl.GET_SEARCH_HOT)
    Observable<SearchHotBean> getSearchHotBean();

    // ----- search, categories, stores -----

    @FormUrlEncoded
    @POST(RetrofitUrl.POST_SEARCH_GOODS)
    Observable<GridStoreCategrayBean> searchGoods(@FieldMap Map<String, String> condition);

    /**
     * Besides the token, it sends device_id as a form field. offset and limit page the store
     * results as text.
     */
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_SEARCH_STORE)
    Observable<SearchStoreNewBean> searchStores(@Field("keyword") String keyword, @Field("offset") String offset,
                                                @Field("limit") String limit, @Field("device_id") String deviceId,
                                                @Field("access_token") String accessToken);

    /**
     * Posts only the keyword and the token, and reads the answer as SearchKeyWordBean, not as the
     * goods or store result types above.
     */
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_SEARCH_KEYWORD)
    Observable<SearchKeyWordBean> searchKeyWords(@Field("keyword") String keyword, @Field("access_token") String accessToken);

    /** The category groups of type (0 all goods, otherwise JD). */
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_CATEGORY_GROUP)
    Observable<CategoryNewBean> postCategoryNewBean(@Field("limit") String limit, @Field("offset") String offset,
                                                    @Field("type") String type);

    /** The contents of category group id of type. */
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_CATEGORY_GROUP)
    Observable<CategoryInfoNewBean> postCategoryInfoNewBean(@Field("limit") String limit, @Field("offset") String offset,
                                                            @Field("type") String type, @Field("id") String id);

    /**
     * store_id goes into the URL right after the constant, and the token goes into the form body
     * of the POST.
     */
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_KRAPI_STORE_INFO + "{store_id}")
    Observable<StoreInfoBean> getStoreInfo(@Path("store_id") String storeId, @Field("access_token") String accessToken);

    /**
     * limit comes before offset here, the reverse of most paged calls in this interface, so
     * positional arguments must follow this signature. storeId is sent as "storeid" and cateId as
     * "cate_id".
     */
    @GET(RetrofitUrl.GET_STORE_GOODS_LIST)
    Observable<StoreCateGoodsBean> getStoreGoodsList(@Query("storeid") String storeId, @Query("limit") String limit,
                                                     @Query("offset") String offset, @Query("cate_id") String cateId);

    /**
     * The argument named storeId is sent as site_id, the same key the store favourite calls use.
     */
    @GET(RetrofitUrl.GET_STORE_GOODS_CATES)
    Observable<StoreGoodsCateBean> getStoreGoodsCateBean(@Query("site_id") String storeId);

    // ----- favourites -----

    @GET(RetrofitUrl.GET_GOODS_COLLECT_LIST)
    Observable<CollectGoodsBean> getCollectionList(@Query("access_token") String accessToken);

    /**
     * Lists the stores of the token's owner; that owner's goods favourites come from
     * getCollectionList.
     */
    @GET(RetrofitUrl.GET_STORE_COLLECT_LIST)
    Observable<CollectStoreBean> getCollectionStore(@Query("access_token") String accessToken);

    /**
     * Retrofit allows form fields with PUT. goods_id and the token go in the body of a PUT to
     * GOODS_COLLECT.
     */
    @FormUrlEncoded
    @PUT(RetrofitUrl.GOODS_COLLECT)
    Observable<GoodsCollectCancleBean> cancleCollectGoods(@Field("goods_id") String goodsId, @Field("access_token") String accessToken);

    /**
     * A PUT to STORE_COLLECT. changeStoreCollectionStatus sends a POST to the same path, so only
     * the verb tells the two requests apart.
     */
    @FormUrlEncoded
    @PUT(RetrofitUrl.STORE_COLLECT)
    Observable<StoreCollectCancleBean> cancleCollectStore(@Field("site_id") String storeId, @Field("access_token") String accessToken);

    /** Follows the store, or unfollows it when it is followed already. */
    @FormUrlEncoded
    @POST(RetrofitUrl.STORE_COLLECT)
    Observable<CollectionBean> changeStoreCollectionStatus(@Field("site_id") String storeId, @Field("access_token") String accessToken);

    // ----- goods, cart, checkout -----

    @FormUrlEncoded
    @POST(RetrofitUrl.POST_GOODS_NEW_BEAN + "{goods_id}")
    Observable<GoodsNewBean> getGoodsNewBean(@Path("goods_id") String goodsId, @Field("particular_mark") String particularMark,
                                             @Field("access_token") String accessToken);

    /** The number of goods in the cart. */
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_GOODSTOBUY_COUNT)
    Observable<CartGoodsBean> getGoodsTobuyCount(@Field("access_token") String accessToken);

    /** Sets the count of cart item id. */
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_GOODSTOBUY_COUNT)
    Observable<BaseResponse> changeCartGoodsCount(@Field("id") String id, @Field("count") String count,
                                                  @Field("access_token") String accessToken);

    /**
     * count is text such as "2". product_id and sku_id together name the variant that is added.
     */
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_GOODS_ADDTOCART)
    Observable<CartBean> addGoodsToCart(@Field("product_id") String productId, @Field("sku_id") String skuId,
                                        @Field("count") String count, @Field("access_token") String accessToken);

    /**
     * A GET on DELETE_CART_LIST, the same path that deleteCarts sends a DELETE to. Only the verb
     * separates listing the cart from removing items.
     */
    @GET(RetrofitUrl.DELETE_CART_LIST)
    Observable<CartListBean> getAllCartsGoods(@Query("access_token") String accessToken);

    /**
     * Paged by offset and limit as text, with the token, and read into EmptyCartBean.
     */
    @GET(RetrofitUrl.GET_EMPTY_CART_LIST)
    Observable<EmptyCartBean> getEmptyCartsGoods(@Query("offset") String offset, @Query("limit") String limit,
                                                 @Query("access_token") String accessToken);

    /** ids is a JSON array of cart item ids, e.g. "[12,15]". */
    @DELETE(RetrofitUrl.DELETE_CART_LIST)
    Observable<BaseRetBean> deleteCarts(@Query("ids") String ids, @Query("access_token") String accessToken);

    /** Orders one goods now: its product id, SKU, count, the buy type and the goods' particular mark. */
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_BUY_GOODS_NOW)
    Observable<CheckOutBean> buyGoodsNow(@Field("items[0][product_id]") String productId, @Field("items[0][sku_id]") String skuId,
                                         @Field("items[0][count]") String count, @Field("type") String type,
                                         @Field("particular_mark") String particularMark, @Field("access_token") String accessToken);

    /** Orders one goods of a group buy; type is "groupbuy". */
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_CHECKOUT_CART)
    Observable<CheckOutBean> buyGoodsNowGroup(@Field("items[0][product_id]") String productId, @Field("items[0][sku_id]") String skuId,
                                              @Field("items[0][count]") String count, @Field("type") String type,
                                              @Field("groupbuy_goods_id") String groupbuyGoodsId, @Field("access_token") String accessToken);

    /** map holds type "cart", the token and items[i][product_id|sku_id|count]. */
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_CHECKOUT_CART)
    Observable<CartCheckoutBean> checkoutCartsGoods(@FieldMap Map<String, String> map);

    // ----- orders -----

    @GET(RetrofitUrl.GET_USER_ORDER_LIST)
    Observable<OrderBean> getOrderList(@Query("offset") String offset, @Query("limit") String limit,
                                       @Query("status") String status, @Query("access_token") String accessToken);

    /**
     * order_id fills the path after the constant. payment_code and the token go in the form body,
     * and the reply is read as PayOrderBean.
     */
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_PAY_ORDER + "{order_id}")
    Observable<PayOrderBean> payOrder(@Path("order_id") String orderId, @Field("payment_code") String paymentCode,
                                      @Field("access_token") String accessToken);

    /**
     * Mixes a path segment (the order id after the constant) with the token as a query parameter.
     */
    @GET(RetrofitUrl.GET_BUY_ORDER_AGAIN + "{order_id}")
    Observable<BuyAgainBean> getBuyOrderAgain(@Path("order_id") String orderId, @Query("access_token") String accessToken);

    @FormUrlEncoded
    @POST(RetrofitUrl.POST_CANCLE_ORDER)
    Observable<OrderDeleteBean> postCancelOrder(@Path("order_id") String orderId, @Field("access_token") String accessToken);

    /**
     * As with postCancelOrder, order_id fills a placeholder that must be inside
     * POST_CONFRIM_ORDER; the token is a form field.
     */
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_CONFRIM_ORDER)
    Observable<OrderDeleteBean> postConfirmOrder(@Path("order_id") String orderId, @Field("access_token") String accessToken);

    /**
     * The order id fills a placeholder inside POST_DELETE_ORDER, and the reply shares the
     * OrderDeleteBean type used by cancel and confirm.
     */
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_DELETE_ORDER)
    Observable<OrderDeleteBean> postDeleteOrder(@Path("order_id") String orderId, @Field("access_token") String accessToken);

    // ----- addresses -----

    @GET(RetrofitUrl.GET_ADDRESS_INFO + "{id}")
    Observable<AddressInfoBean> getAddressInfo(@Path("id") String id, @Query("access_token") String accessToken);

    /** queryMap holds the address fields and the token. */
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_ADDRESS_ADD)
    Observable<AddressAddBean> addAddress(@FieldMap Map<String, String> queryMap);

    // ----- sharing -----

    /** An id for sharing element_id (its name, the shared url and the share type). */
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_GET_SHARE_ID)
    Observable<GetShareIdBean> getShareId(@Field("element_id") String elementId, @Field("element_name") String elementName,
                                          @Field("share_url") String shareUrl, @Field("type") String type,
                                          @Field("access_token") String accessToken);

    /**
     * Posts only the share type and the token to POST_GETSHARE_CION, and reads the reply as
     * ShareCoinBean.
     */
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_GETSHARE_CION)
    Observable<ShareCoinBean> getShareCion(@Field("share_type") String shareType, @Field("access_token") String accessToken);

    /**
     * Sends share_type and share_id with no token field, to KRAPI_SHARE_COIN, and reads the answer
     * into the same ShareCoinBean.
     */
    @FormUrlEncoded
    @POST(RetrofitUrl.KRAPI_SHARE_COIN)
    Observable<ShareCoinBean> getShareCoins(@Field("share_type") String shareType, @Field("share_id") String shareId);

    /**
     * Sends share_id with the token, again read into ShareCoinBean. The three coin calls differ in
     * path and in which of share_type, share_id and token they send.
     */
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_SHARE_COIN)
    Observable<ShareCoinBean> postShareCoinBean(@Field("share_id") String shareId, @Field("access_token") String accessToken);

    /** Records that the user shared goods_id. */
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_GOODS_SHARE_CREATE)
    Observable<ShareUserCreateBean> postShareUserData(@Field("goods_id") String goodsId, @Field("access_token") String accessToken);

    /** Share copies of goods_id: type ("all"), offset and limit. */
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_HOT_SHARE_GOODS)
    Observable<ShareCopyBean> getHotSharesGoods(@Field("goods_id") String goodsId, @Field("type") String type,
                                                @Field("offset") String offset, @Field("limit") String limit,
                                                @Field("access_token") String accessToken);

    /**
     * All three values go in the query string, and no token is sent.
     */
    @GET(RetrofitUrl.GET_HAIBAO_DETIL)
    Observable<HaiBaoDetilBean> getHaibaoDetilData(@Query("goods_id") String goodsId, @Query("type") String type,
                                                   @Query("store_id") String storeId);

    /**
     * goods_id is appended to the GROUPBUY_HAIBAO constant as a path segment, and share_type goes
     * in the query.
     */
    @GET(RetrofitUrl.GROUPBUY_HAIBAO + "{goods_id}")
    Observable<GroupbuyHaibaoBean> getGroupbuyHaiBaoData(@Path("goods_id") String goodsId, @Query("share_type") String shareType);

    // ----- wallet -----

    @GET(RetrofitUrl.GET_WALLET_INFO)
    Observable<ResponseBean<WalletBean>> getWallet(@Query("access_token") String accessToken, @Query("limit") int limit,
                                                   @Query("offset") int offset);

    /**
     * Takes only the token, so it returns figures for the token's owner as a single
     * ProfitSummaryBean.
     */
    @GET(RetrofitUrl.INCOME_ALL)
    Observable<ProfitSummaryBean> getMyIncomeAll(@Query("access_token") String accessToken);

    /** type: "done", "expenses" or "expenses_refund". */
    @GET(RetrofitUrl.INCOME_OUT)
    Observable<ProfitIncomBean> getMyIncomeOut(@Query("offset") String offset, @Query("limit") String limit,
                                               @Query("type") String type, @Query("access_token") String accessToken);

    /**
     * Same parameters and reply type as getMyIncomeOut, but sent to WILL_INCOME_CANCEL; type is
     * passed through as text.
     */
    @GET(RetrofitUrl.WILL_INCOME_CANCEL)
    Observable<ProfitIncomBean> getMyWILLIncome(@Query("offset") String offset, @Query("limit") String limit,
                                                @Query("type") String type, @Query("access_token") String accessToken);

    // ----- app -----

    @FormUrlEncoded
    @POST(RetrofitUrl.POST_KRAPI_INCIDENT)
    Observable<Object> postIncident(@FieldMap Map<String, String> params);

    /** url is ConfigManager.APP_UPGRADE_URL with its query. */
    @GET
    Observable<AppUpgradeBean> update(@Url String url);

    /** Downloads the new APK. */
    @Streaming
    @GET
    Call<ResponseBody> updateApp(@Url String url);
}
