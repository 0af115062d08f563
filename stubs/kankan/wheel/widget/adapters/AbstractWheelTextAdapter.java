// Stand-in for android-wheel's text adapter base (kankan.wheel.widget.adapters). Its only subclass in
// the app is never instantiated, so this holds just the constructors and the overridden methods.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class AbstractWheelTextAdapter {

	protected Context context;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource) {
		this.context = context;
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
	}

	public abstract int getItemsCount();

	public abstract View getItem(int index, View convertView, ViewGroup parent);

	protected abstract CharSequence getItemText(int index);
}
