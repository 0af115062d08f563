package com.melvelix.customer.service;

import com.melvelix.customer.dto.user.IdCard;
import com.melvelix.customer.dto.user.User;

import java.util.HashMap;
import java.util.List;

/**
 * Member account operations such as login, registration, addresses, favourites, security
 * questions, identity checks and push messages. Only login returns its result directly; every
 * other method here returns void. Parameters are mostly plain strings, including sex, isDefault
 * and the verification code type, so callers pass the text form of each value.
 */
public interface IUserService extends IAppService{
	/**
	 * 会员登录
	 * @param account
	 * @param password
	 * @param os
	 * @param handel
	 * @param version
	 * @return
	 */
	public User login(String account, String password, String os,String handel,String version);
	/**
	 * 会员注册
	 * @param mobile 手机
	 * @param password 密码
	 */
	public void register(String mobile,String password);
	/**
	 * 发送验证码
	 * @param mobile 手机号
	 * @param type 验证码类型0用户注册1重置密码
	 */
	public void sendVercode(String mobile,String type);
	/**
	 * 获取会员信息
	 */
	public void getCustomerinfo();
	/**
	 * 检查会员是否存在
	 * @param mobile
	 */
	public void checkCustomer(String mobile);
	/**
	 * 检查验证码的正确性
	 * @param token
	 * @param mobile
	 * @param code
	 */
	public void checkCode(String token, String mobile, String code);
	/**
	 * 密码重置 
	 * @param mobile
	 * @param pass
	 */
	public void resetPassword(String mobile, String pass);

	/**
	 * 第三方登录
	 * @param thirdId 第三方ID
	 * @param avatar 微信、QQ。微博头像 非必填
	 * @param realname 昵称 非必填
	 * @param sex 性别 非必填，1男， 0女
	 * @param area 地区 非必填
	 * @param city 城市 非必填
	 * @param token 第三方TOKEN
	 * @param appId 微信、QQ
	 */
	public void thirdlogin(
			String thirdId,
			String avatar,
			String realname,
			String sex,
			String area,
			String city,
			String token,
			String appId);
	/**
	 * 读取地址
	 * @param token
	 * @param id
	 */
	public void getAddress(String token, String id);

	/**
	 * 获取我收藏的商品列表
	 * @param token
	 * @param start
	 * @param pageSize
	 */
	public void getMyFavoriteProductList(String token, int start, int pageSize);
	/**
	 * 获取我收藏的门店列表
	 * @param token
	 * @param start
	 * @param pageSize
	 */
	public void getMyFavoriteShopList(String token, int start, int pageSize);
	/**
	 * 取消收藏
	 * @param token
	 * @param favoriteId
	 */
	public void removeMyFavorite(String token, String favoriteId);
	/**
	 * 编辑用户信息
	 * @param token
	 * @param email
	 * @param phone
	 * @param sex
	 * @param realname
	 * @param address
	 * @param otherMap
	 * @param field
	 */
	public void editInfo(
			String token,
			String email,
			String phone,
			String sex,
			String realname,
			String address,
			HashMap<String, String> otherMap,
			String field);
	/**
	 * 编辑地址
	 * @param token
	 */
	public void addressEdit(
			String token,
			String name,
			String gender,
			String mobile,
			String address,
			String taxVat,
			String areaCode,
			String isDefault,
			String addressId);
	/**
	 * 删除地址
	 * @param token
	 * @param addressid
	 */
	public void addressDelete(String token,String addressid);
	/**
	 * 绑定邮箱或手机
	 */
	public void bindEmail(String token,String data,String hashCode);
	/**
	 * Mobile counterpart of bindEmail, sharing the description above it. Both take the session
	 * token and the new value in data. The last argument differs: bindEmail takes a hashCode and
	 * this one takes a code.
	 */
	public void bindMobile(String token,String data,String code);
	/**
	 * 扫码结算
	 */
	public void orderScan(String token,String code);
	/**
	 * 获取密保问题
	 * @param mobile
	 */
	public void getPasswordQuestion(String mobile);
	/**
	 * 检查密保答案
	 * @param token
	 * @param jsonQ
	 */
	public void checkPasswordQuestion(String token,List<HashMap<String, String>> jsonQ);
	/**
	 * 获取密保问题
	 * @param token
	 */
	public void getSafeQuestion(String token);
	/**
	 * 添加或修改密保问题
	 */
	public void sendSafeQuestion(String token, String id,String qid,String answer);
	/**
	 * 修改密码
	 * @param token
	 * @param password
	 */
	public void sendPayPassword(String token,String password);
	/**
	 * 密码验证
	 * @param password
	 */
	public void checkPassword(String password);
	/**
	 * 获取代金券列表
	 */
	public void vocherList();
	/**
	 * 获取优惠券列表
	 */
	public void couponList();
	/**
	 * 获取个人身份信息
	 * @param token
	 */
	public void getRealNameOauthMsg(String token);
	/**
	 * 用户身份认证
	 * @param token
	 * @param name
	 * @param idcard
	 * @param mobile
	 */
	public void realNameOauth(String token, String name, String idcard,String mobile);
	/**
	 * 用户解绑定身份认证
	 * @param token
	 */
	public void unBindRealNameOauth(String token);
	/**
	 * 保存用户身份认证
	 * @param token
	 * @param name
	 * @param idcard
	 * @param list
	 */
	public void saveAuthentication(String token, String name, String idcard, List<IdCard> list);
	/**
	 * 获取cook宝箱列表
	 */
	public void chestList();
	/**
	 * 获取宝箱解析码
	 */
	public void chestSubmit(String token, String chest_id);
	/**
	 * 获取推送消息列表
	 * @param token
	 */
	public void getPushMessages(String token);
}
