/*
 * No call takes a token; getInfo and commitOrder take the same telephone and pervalue pair.
 */
package com.melvelix.customer.service;

/**
 * 话费充值。
 * 结果经回调接口的 onSuccess / onFailure 返回，以方法名作标记。
 */
public interface IRechargeService extends IAppService {
	public void getPricelist();
	public void getInfo(String telephone, String pervalue);
	public void commitOrder(String telephone, String pervalue);
}
