// Stand-in for android-spinnerwheel's scroll listener (antistatic.spinnerwheel).
package antistatic.spinnerwheel;

public interface OnWheelScrollListener {

	void onScrollingStarted(AbstractWheel wheel);

	void onScrollingFinished(AbstractWheel wheel);
}
