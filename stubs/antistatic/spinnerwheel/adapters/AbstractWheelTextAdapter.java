// Stand-in for android-spinnerwheel's text adapter base (antistatic.spinnerwheel.adapters): item
// views are TextViews in the set size (sp), colour and typeface.
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {

	protected Context context;
	private int textSize = 24;
	private int textColor = 0xFF585858;
	private Typeface textTypeface;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract int getItemsCount();

	public abstract CharSequence getItemText(int index);

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextTypeface(Typeface typeface) {
		this.textTypeface = typeface;
	}

	/**
	 * Returns an empty TextView for an index outside the items; the real adapter returns null
	 * there.
	 */
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setSingleLine();
		view.setTextSize(textSize);
		view.setTextColor(textColor);
		if (textTypeface != null) {
			view.setTypeface(textTypeface);
		}
		view.setText(getItemText(index));
		return view;
	}
}
