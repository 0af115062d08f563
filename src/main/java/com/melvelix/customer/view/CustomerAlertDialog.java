/*
 * Builds a themed confirmation dialog in the manner of AlertDialog.Builder. Callers store a title
 * and up to two buttons on Builder; create() then inflates dialog_layout, fills in the title,
 * wires or hides each button and sets the layout as the dialog's content. The builder holds only
 * plain fields, so each create() call reads the values set last and returns a new dialog.
 */
package com.melvelix.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melvelix.customer.R;

/**
 * 自定义样式的提示框，用法同AlertDialog.Builder：标题为提示文字，
 * 确定/取消两个按钮，没设置的按钮不显示。布局为dialog_layout。
 */
public class CustomerAlertDialog extends Dialog {

	public CustomerAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * A null text hides this button in create(). A null listener keeps the button shown, and a
		 * click then just dismisses the dialog.
		 */
		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomerAlertDialog create() {
			final CustomerAlertDialog dialog = new CustomerAlertDialog(context,
					R.style.Dialog);
			// The layout is inflated without a parent, so the layout attributes on its root
			// element are not applied.
			View layout = LayoutInflater.from(context).inflate(
					R.layout.dialog_layout, null);
			TextView titleText = (TextView) layout
					.findViewById(R.id.dialog_title);
			TextView positiveBtn = (TextView) layout
					.findViewById(R.id.positiveButton);
			TextView negativeBtn = (TextView) layout
					.findViewById(R.id.negativeButton);
			titleText.setText(title);

			// 确定按钮
			if (positiveButtonText != null) {
				positiveBtn.setText(positiveButtonText);
				positiveBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// When a listener is given, this click does not dismiss the dialog. The
						// listener must call dismiss() itself if the dialog should close.
						if (positiveButtonClickListener != null) {
							positiveButtonClickListener.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
						} else {
							dialog.dismiss();
						}
					}
				});
			} else {
				// GONE also frees the space the button would take in dialog_layout.
				positiveBtn.setVisibility(View.GONE);
			}
			// 取消按钮
			if (negativeButtonText != null) {
				negativeBtn.setText(negativeButtonText);
				negativeBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (negativeButtonClickListener != null) {
							negativeButtonClickListener.onClick(dialog,
									DialogInterface.BUTTON_NEGATIVE);
						} else {
							dialog.dismiss();
						}
					}
				});
			} else {
				negativeBtn.setVisibility(View.GONE);
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
