/*
 * Gathers the client's server settings as static fields. Most endpoint constants join the HTTP_STR
 * base to a service path, while a few absolute addresses stand apart. A small set of non-final
 * statics (payment type, session cookie, URL prefix, coordinates, cash and coupon type codes) is
 * shared state that any caller may read or overwrite. The constant strings are compile-time
 * constants and are copied into the classes that use them, so reading them does not initialize
 * this class. Touching a non-constant field does initialize it, and that runs Tools.getDirectory
 * once to set CROP_AVATAR_PATH. Nothing here sends a request; callers pass these strings to their
 * own HTTP code.
 */
package com.evlevik.zdbproject.config;

import com.evlevik.zdbproject.utils.Tools;

/**
 * No constructor is declared and every member is static, so the class acts only as a namespace;
 * the implicit public constructor would create objects with no state of their own. Static fields
 * are set in textual order the first time the class is initialized, which gives the mutable fields
 * their starting values: JSESSIONID and UrlPrefix as empty strings, latitude and longitude as
 * zero, cashType "0" and couponType "1".
 */
public class HttpConfig {

		/**
		 * Starts null, unlike the other mutable strings here, and stays null until some caller
		 * assigns it, so any reader must handle null. It is a plain static with no volatile or
		 * locking. A value written on one thread is guaranteed to be visible on another only
		 * through some other synchronization between them.
		 */
		public static String payType; //支付类型
		/**
		 * A relative path with no leading slash and with a trailing slash, so a file name can be
		 * appended directly. For example, BASE_PATH + "a.jpg" gives "zdb/photo/a.jpg". What the
		 * path is resolved against is left to the caller.
		 */
		public static final String BASE_PATH = "zdb/photo/";
		
		/**
		 * Base for most endpoints below. Each one is HTTP_STR followed by a path that begins with
		 * a slash, so the base must not end with a slash, or every joined URL gets a double slash;
		 * for example, HTTP_STR + "/uploadFile.up". Because this field is a compile-time constant,
		 * each concatenation with a literal is folded into one string at compile time and inlined
		 * into the classes that read it. Changing this value therefore requires recompiling those
		 * classes as well, not just this one.
		 */
		public static final String HTTP_STR = "https://www.app-server.example/zdbWS";
		
		/**
		 * Ends in the query key "p=" with no value, so the caller appends the value itself; for
		 * example, appending "abc" yields a URL ending in "shareBinding.html?p=abc". The value
		 * goes into the URL exactly as given, so any characters that are not allowed in a query
		 * have to be encoded before they are appended.
		 */
		public static final String QR_SHARED_URL = "http://www.app-server.example/zdbsites/h5/shareBinding.html?p=";
		/**
		 * A complete address used as is. Unlike the endpoints, it is not built from HTTP_STR, so
		 * changing the base leaves this value untouched, and it has to be edited separately.
		 */
		public static final String SHARED_URL = "http://www.app-server.example/zdbsites/download.html";
		
		/**
		 * Not a compile-time constant. It is filled once, during class initialization, from
		 * Tools.getDirectory, and is never read again, so a later change in what that method
		 * returns is not reflected here. Static initializers run in textual order, so this value
		 * is set before any field declared below it. If the call throws, initialization fails with
		 * ExceptionInInitializerError, and each later attempt to use a non-constant member of this
		 * class throws NoClassDefFoundError.
		 */
		public static final String CROP_AVATAR_PATH = Tools.getDirectory();
		
		/**获取临时的cookies**/
		public static String JSESSIONID  ="";
		
		
		/**获取动态路径**/
		public static String UrlPrefix  ="";
		
		/**支付成功**/
		public static final String SEND_PAY_SUCCESS =  "PAY_BACK_UPDATE";
		
		/**纬度**/
		public static double latitude = 0;
		
		/**经度**/
		public static double longitude = 0;
		
		/**分配cash类型**/
		public static String cashType = "0";
		
		/**分配coupon类型**/
		public static String couponType = "1";
		
		/** 图片上传地址 **/
		public static final String uploadHead = HTTP_STR + "/uploadFile.up";

		/*  登录 **/
		public static final String LoginUrl = HTTP_STR + "/json/zdb/customer_login.ws";
		
		/** 注册**/
		public static final String  Regist = HTTP_STR + "/json/zdb/customer_regist.ws";
		
		/** 忘记密码**/
		public static final String ForgetModPwd = HTTP_STR + "/json/zdb/customer_updatePassWordByCode.ws";

		/** 修改密码--旧密码**/
		public static final String ModPwd4OldPwd = HTTP_STR + "/json/zdb/customer_updatePassWordByOldPassword.ws";

		/** 修改头像**/
		public static final String memberUpdateIcon = HTTP_STR + "/json/zdb/member_updateIcon.ws";

		/** 修改收款二维码**/
		public static final String CustomerUpdatePayQrcode = HTTP_STR + "/json/zdb/customer_updatePayQrcode.ws";
		
		/** 修改用户信息**/
		public static final String CustomerUpdateName= HTTP_STR + "/json/zdb/member_updateNiceName.ws";

		/** 下载账户交易明细列表**/
		public static final String TradeSearch = HTTP_STR + "/json/zdb/trade_search.ws";
		
		/** 查询认证商家**/
		public static final String businessQuer = HTTP_STR + "/json/zdb/restaurantAuth_searchRestaurant.ws";
		
		/** 商家商品分类列表 --金额支付页面**/
		public static final String commodityTypeList = HTTP_STR + "/json/zdb/commodityType_searchByExchange.ws";
		
		/** 交易账单 --零钱-总交易明细 **/
		public static final String trade_searchRTradeList = HTTP_STR + "/json/zdb/trade_searchRTradeList.ws";

		/** 交易账单，搜索条件--零钱**/
		public static final String trade_searchRTradeSum = HTTP_STR + "/json/zdb/trade_searchRTradeSum.ws";
		
		/** 交易账单，商家提现--零钱**/
		public static final String trade_addRWithDraw = HTTP_STR + "/json/zdb/trade_addRWithDraw.ws";
		
		/** 商家提现记录**/
		public static final String trade_searchRWithDraw = HTTP_STR + "/json/zdb/trade_searchRWithDraw.ws";
		
		/** 商家商品列表--推荐进入的商品列表 **/
		public static final String productInfoList = HTTP_STR + "/json/zdb/commodityAdvertisement_searchByExchange.ws";
		
		/** 商家商品列表**/
		public static final String commodityList = HTTP_STR + "/json/zdb/greens_search.ws";

		/** 推送消息列表**/
		public static final String pushsSearch = HTTP_STR + "/json/zdb/pushs_search.ws";
		
		/** 删除推送消息**/
		public static final String pushsDelete = HTTP_STR + "/json/zdb/pushs_delete.ws";
		
		/** 商品详情**/
		public static final String productDetail = HTTP_STR + "/json/zdb/greens_detail.ws";

		/**  增加地址 **/
		public static final String AddAddress = HTTP_STR + "/json/zdb/address_add.ws";

		/**  获取地址**/
		public static final String getAddress = HTTP_STR + "/json/zdb/address_getAddress.ws";
		
		/**  更新地址**/
		public static final String UpdateAddress = HTTP_STR + "/json/zdb/address_update.ws";
		
		/**  删除地址**/
		public static final String DeleteAddress = HTTP_STR + "/json/zdb/address_delete.ws";
		
		/**  地址列表**/
		public static final String AddressSearch = HTTP_STR + "/json/zdb/address_search.ws";
		
		/**  商家列表**/
		public static final String RestaurantSearch = HTTP_STR + "/json/zdb/restaurant_search.ws";
		
		/**  搜索商家列表**/
		public static final String RestaurantSearchByName = HTTP_STR + "/json/zdb/restaurant_searchByName.ws";
		
		/**  搜索商家列表--通过商家入驻手机号**/
		public static final String restaursearchByShopPhone = HTTP_STR + "/json/zdb/restaurant_searchByShopPhone.ws";
		/**  商家桌位一级目录**/
		public static final String DiningTableTypeSearch = HTTP_STR + "/json/zdb/diningtabletype_search.ws";
		
		/**  商家桌位二级目录**/
		public static final String DiningTableSearch = HTTP_STR + "/json/zdb/diningtable_search.ws";

		/**  呼叫--上菜**/
		public static final String DiningTableCall = HTTP_STR + "/json/zdb/diningtable_call.ws";
		
		/** 优惠券 **/
		public static final String DiscountsSearch= HTTP_STR + "/json/zdb/discounts_search.ws";
		
		/**  全部蔬菜类型**/
		public static final String GreensSearchAll = HTTP_STR + "/json/zdb/greens_searchAll.ws";
		
		/**  通过蔬菜类型来查找**/
		public static final String greens_searchByType = HTTP_STR + "/json/zdb/greens_searchByType.ws";

		/**  版本更新**/
		public static final String CheckTerminalVersion = HTTP_STR + "/json/checkTerminalVersion.ws";

		/** 充值卡**/
		public static final String RechargeablecardGetByCardNumber = HTTP_STR + "/json/zdb/rechargeablecard_getByCardNumber.ws";

		/** 获取短信**/
		public static final String SmsCode = HTTP_STR + "/json/sMSAuthCode.ws";

		/** 获取红包**/
		public static final String PrizeRecordSearch = HTTP_STR + "/json/zdb/prizerecord_search.ws";

		/** 红包领取**/
		public static final String PrizerecordAdd = HTTP_STR + "/json/zdb/prizerecord_add.ws";
		
		/** 抽奖领取**/
		public static final String PrizeRecordPrize = HTTP_STR + "/json/zdb/prizerecord_prize.ws";
		
		
		/** 返回可卖数量**/
		public static final String AccountGetByCustomerId = HTTP_STR + "/json/zdb/account_getByCustomerId.ws";

		/** 通过商家id，返回账户信息**/
		public static final String AccountGetByRestaurantId = HTTP_STR + "/json/zdb/account_getByRestaurantId.ws";
		
		/** 生成微信消费订单**/
		public static final String weiXinUnifiedorderByNativeWS = HTTP_STR + "/weixin/weiXinUnifiedorderByNativeWS.ws";
		
		/** 生成支付宝消费订单**/
		public static final String AccountAddConsumeOrder = HTTP_STR + "/json/zdb/account_addConsumeOrder.ws";

		/** 生成微信充值订单**/
		public static final String AccountAddRechargeOrder = HTTP_STR + "/json/zdb/account_addRechargeOrder.ws";

		/** 充值显示页面**/
		public static final String AccountUpdateBalanceByCard = HTTP_STR + "/json/zdb/account_updateBalanceByCard.ws";

		/** 零钱账户充值**/
		public static final String AccountUpdateBalanceByRecharge = HTTP_STR + "/json/zdb/account_updateBalanceByRecharge.ws";

		/** 可卖B币接口**/
		public static final String AccountUpdateAccount = HTTP_STR + "/json/zdb/account_updateAccount.ws";
		
		/**
		 * 其他账户余额转换到零钱
		 * 
		 */
		public static final String  AccountUpdateBalanceByTransfer =  HTTP_STR + "/json/zdb/account_updateBalanceByTransfer.ws";
		
		/** 零钱账户消费-支付宝**/
		public static final String AccountUpdateBalanceByConsumeAlipay = HTTP_STR + "/json/zdb/account_updateBalanceByConsumeAlipay.ws";
		
		/** 零钱账户消费-微信**/
		public static final String AccountUpdateBalanceByConsumeWeixin = HTTP_STR + "/json/zdb/account_updateBalanceByConsumeWeixin.ws";
		
		/** 零钱账户快捷支付**/
		public static final String AccountUpdateAccountByFast = HTTP_STR + "/json/zdb/account_updateAccountByFast.ws";
		
		/** 通过商品消费得到商家积分**/
		public static final String account_updateAccountByCommodity = HTTP_STR + "/json/zdb/account_updateAccountByCommodity.ws";
		
		/** 根据验证码找回支付密码**/
		public static final String AccountUpdatePassWordByCode = HTTP_STR + "/json/zdb/account_updatePassWordByCode.ws";
		
		/** 获取现金劵**/
		public static final String getCashCoupon= HTTP_STR + "/json/zdb/account_getCashCoupon.ws";
		
		/** 商家提现**/
		public static final String TradeAddWithDrawTrade = HTTP_STR + "/json/zdb/trade_addWithDrawTrade.ws";
		
		/** 绑定银行卡**/
		public static final String AccountBindBankCard = HTTP_STR + "/json/zdb/account_bindBankCard.ws";
		
		/** 获取动态路径前缀**/
		public static final String getUrlPrefix = HTTP_STR + "/json/zdb/getUrlPrefix.ws";
		
		/** 支付回调**/
		public static final String notifyUrl = "http://notify.msp.hk/notify.htm";

		/** 加入购物车/生成订单**/
		public static final String AddOrders = HTTP_STR + "/json/zdb/orders_addOrders.ws";
		
		/** 修改商品订单**/
		public static final String OrdersUpdateTakeAddress = "/json/zdb/orders_updateTakeAddress.ws";
		
		/**
		 * Like its neighbours, this is HTTP_STR joined to a path and folded into one string at
		 * compile time. With the base above, the full value ends in
		 * "/zdbWS/json/zdb/orders_search.ws". Callers hold that folded string, so a change to the
		 * base reaches them only after they are recompiled.
		 */
		public static final String OrdersSearch = HTTP_STR +"/json/zdb/orders_search.ws";
		
		/** 根据组UUID获取订单 **/
		public static final String OrdersGetByGroupUUId = HTTP_STR +"/json/zdb/orders_getByGroupUUId.ws";
		
		/** 商家订单列表 **/
		public static final String orders_searchByRestaurant = HTTP_STR +"/json/zdb/orders_searchByRestaurant.ws";
		
		/** 商品收藏接口 **/
		public static final String commodityFavorite_add = HTTP_STR +"/json/zdb/commodityFavorite_add.ws";
		
		/** 商品删除接口 **/
		public static final String commodityFavorite_delete = HTTP_STR +"/json/zdb/commodityFavorite_delete.ws";
		
		/** 查询收藏接口 **/
		public static final String commodityFavorite_search = HTTP_STR +"/json/zdb/commodityFavorite_search.ws";
		
		/** 是否有新的推送消息 **/
		public static final String pushs_isNewMsg = HTTP_STR +"/json/zdb/pushs_isNewMsg.ws";
		
		/** 绑定推送服务key **/
		public static final String pushs_update = HTTP_STR +"/json/zdb/pushs_update.ws";
		
		/**  提交商品评论 **/
		public static final String commentSubmit = HTTP_STR +"/json/zdb/commodityComment_add.ws";
		
		/**  商家广告--首页 **/
		public static final String commodityAdvertisement = HTTP_STR +"/json/zdb/commodityAdvertisement_searchByIndex.ws";
		
		/** 兑换店商品列表 **/
		public static final String commodityAdvertisement_searchByExchangeShop = HTTP_STR +"/json/zdb/commodityAdvertisement_searchByExchangeShop.ws";
		
		/** 商家分类里的推荐商品 **/
		public static final String restaurantRecommend_search = HTTP_STR + "/json/zdb/restaurantRecommend_search.ws";
		
		/** 商家对应商品相应信息**/
		public static final String commodityAdvertisement_searchByShop = HTTP_STR + "/json/zdb/commodityAdvertisement_searchByShop.ws";
		
		/** 商品测量标准 **/
		public static final String commodityStandard = HTTP_STR +"/json/zdb/commodityStandard_search.ws";
		
		/** 商家评论**/
		public static final String restaurantComment_search = HTTP_STR +"/json/zdb/restaurantComment_search.ws";
		
		/** 商家评论--提交**/
		public static final String restaurantComment_add = HTTP_STR +"/json/zdb/restaurantComment_add.ws";
		
		/**  商品评论--判断是否评论--ture为评论**/
		public static final String orders_isComment = HTTP_STR +"/json/zdb/orders_isComment.ws";
		
		/**  商家评论--判断是否评论--ture为评论**/
		public static final String orders_isRestaurantComment = HTTP_STR +"/json/zdb/orders_isRestaurantComment.ws";
		
		/**  商品详情--相关商品评论**/
		public static final String commodityComment = HTTP_STR +"/json/zdb/commodityComment_search.ws";
		
		/**  商家认证查询**/
		public static final String AuthSearch = HTTP_STR +"/json/zdb/restaurantAuth_search.ws";
		
		/**  根据订单详情 **/
		public static final String memberOrdersSearch = HTTP_STR +"/json/zdb/memberOrders_search.ws";
		
		/**  统计会员订单消费情况**/
		public static final String memberOrdersGetStatistics = HTTP_STR +"/json/zdb/memberOrders_getStatistics.ws";
		
		/**  查询推荐会员的信息**/
		public static final String memberDetail = HTTP_STR +"/json/zdb/member_detail.ws";
		
		/**  商家申请/一级推荐人手机号**/
		public static final String addBusinessJoin = HTTP_STR +"/json/zdb/restaurant_add.ws";
		
		/**  商家申请/二级推荐人手机号**/
		public static final String restaurant_addByReferrer = HTTP_STR +"/json/zdb/restaurant_addByReferrer.ws";
		
		/**  商家申请/三级推荐人手机号**/
		public static final String restaurantAuth_addByReferrer = HTTP_STR +"/json/zdb/restaurantAuth_addByReferrer.ws";

		/** 商家信息**/
		public static final String restaurant_detail = HTTP_STR + "/json/zdb/restaurant_detail.ws";
		
		/** 商家照片**/
		public static final String restaurantPhoto_search = HTTP_STR + "/json/zdb/restaurantPhoto_search.ws";
		
		/**  添加商家收藏**/
		public static final String restaurantFavorite_add = HTTP_STR +"/json/zdb/restaurantFavorite_add.ws";
		
		/**  反商家收藏**/
		public static final String restaurantFavorite_delete = HTTP_STR +"/json/zdb/restaurantFavorite_delete.ws";
		
		/**  商家收藏列表**/
		public static final String restaurantFavorite_search = HTTP_STR +"/json/zdb/restaurantFavorite_search.ws";
		
		/**  申请查看商家职员信息**/
		public static final String restaurantStaff_search = HTTP_STR + "/json/zdb/restaurantStaff_search.ws";
		
		/**  升级代理**/
		public static final String restaurantAuth = HTTP_STR + "/json/zdb/restaurantAuth_add.ws";
		
		/**  获取代理信息**/
		public static final String GetAgent = HTTP_STR + "/json/zdb/agent_get.ws";
		
		/**  添加邀请**/
		public static final String InviteAdd = HTTP_STR + "/json/zdb/invite_add.ws";
		
		/**  查询充值加风币详情**/
		public static final String distributionAgent_search = HTTP_STR + "/json/zdb/distributionAgent_search.ws";
		
		/**  查询积分加风币详情**/
		public static final String distributionShop_search = HTTP_STR + "/json/zdb/distributionShop_search.ws";
		
		/**  查询充值加风币排名**/
		public static final String distributionAgent_searchRanklist = HTTP_STR + "/json/zdb/distributionAgent_searchRanklist.ws";
		
		/**  查询充值加风币排名--明细**/
		public static final String distributionAgent_detail = HTTP_STR + "/json/zdb/distributionAgent_detail.ws";
		
		/**  分配充值加风币明细**/
		public static final String distributionAgentRecord_search = HTTP_STR + "/json/zdb/distributionAgentRecord_search.ws";
		
		/**  查询积分加风币明细**/
		public static final String distributionShop_searchRanklist = HTTP_STR + "/json/zdb/distributionShop_searchRanklist.ws";
		
		/**  查询积分加风币明细**/
		public static final String distributionShop_detail = HTTP_STR + "/json/zdb/distributionShop_detail.ws";
		
		/**  分配积分加风币明细**/
		public static final String distributionShopRecord_search = HTTP_STR + "/json/zdb/distributionShopRecord_search.ws";
		
		/**  商家职员信息**/
		public static final String memberSearch = HTTP_STR + "/json/zdb/member_search.ws";
		
		/**  职员加风币排名**/
		public static final String memberSearchRanklist = HTTP_STR + "/json/zdb/member_searchRanklist.ws";

}
