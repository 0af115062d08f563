/*
 * Delivery option with a code, a name, a list of day strings and a dayText label. It can move
 * between Android components either as a Parcelable or as a Serializable. writeToParcel and
 * CREATOR must keep the same field order (code, name, days, dayText), or values land in the wrong
 * fields when read back.
 */
package com.melvelix.customer.dto.shoppinglist;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 配送方式
 */
public class ShippingMethod implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	private String code;
	private String name;
	private List<String> days;
	private String dayText;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public List<String> getDays() {
		return days;
	}

	public void setDays(List<String> days) {
		this.days = days;
	}

	public void setDayText(String dayText) {
		this.dayText = dayText;
	}

	/**
	 * No file descriptors are written, so 0 is the correct flag value.
	 */
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(name);
		// writeStringList records a null list as a null marker, and createStringArrayList then
		// returns null, so a missing days list comes back as null rather than empty.
		dest.writeStringList(days);
		dest.writeString(dayText);
	}

	/**
	 * Android finds this public static CREATOR field by name when unparcelling, so it must keep
	 * this exact name and stay public static final.
	 */
	public static final Parcelable.Creator<ShippingMethod> CREATOR = new Parcelable.Creator<ShippingMethod>() {
		public ShippingMethod createFromParcel(Parcel source) {
			ShippingMethod item = new ShippingMethod();
			item.code = source.readString();
			item.name = source.readString();
			item.days = source.createStringArrayList();
			item.dayText = source.readString();
			return item;
		}

		public ShippingMethod[] newArray(int size) {
			return new ShippingMethod[size];
		}
	};
}
