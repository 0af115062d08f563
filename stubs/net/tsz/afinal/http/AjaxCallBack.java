// Stand-in for afinal's AjaxCallBack (net.tsz.afinal.http): the callbacks FinalHttp calls on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public AjaxCallBack() {
	}

	/** 请求开始，在发起请求的线程上调用 */
	public void onStart() {
	}

	public void onSuccess(T t) {
	}

	/** errorNo 为 HTTP 状态码，连接失败时为 0 */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
