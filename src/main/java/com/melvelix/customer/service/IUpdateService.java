package com.melvelix.customer.service;

/**
 * 版本更新。
 * 结果经回调接口的 onSuccess / onFailure 返回，以方法名作标记。
 */
public interface IUpdateService extends IAppService {
	public void update();
}
