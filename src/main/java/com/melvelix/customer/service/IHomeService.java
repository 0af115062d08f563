/*
 * panic and pnew page with start and limit passed as text; the other three calls take no arguments
 * and no token.
 */
package com.melvelix.customer.service;

/**
 * 首页：天气、初始化数据、抢购、新品。
 * 结果经回调接口的 onSuccess / onFailure 返回，以方法名作标记。
 */
public interface IHomeService extends IAppService {
	public void getWeatherInfo();
	public void getInit();
	public void panic(String start, String limit);
	public void pnew(String start, String limit);
	public void getNewInit();
}
