package com.melvelix.customer.service;

/**
 * 推送绑定。
 * 结果经回调接口的 onSuccess / onFailure 返回，以方法名作标记。
 */
public interface IPushService extends IAppService {
	public void appPushBindCustomer(String token, String user_id, String channel_id, String device_type);
}
