// Stand-in for iFlytek MSC init callback (com.iflytek.cloud).
package com.iflytek.cloud;

public interface InitListener {

	void onInit(int code);
}
