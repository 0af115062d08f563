/*
 * Reflection fills a new instance of the target class from XML: each start tag is matched to a
 * field by name, and the text that directly follows is converted to the field's type and stored.
 */
package com.melvelix.customer.util;

import android.util.Xml;

import com.melvelix.customer.util.xml.XmlParserCreator;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Field;

/**
 * 把支付控件返回的 XML 结果转成对象：每个只含文字的元素按元素名填入同名字段
 * （如 &lt;respCode&gt;0000&lt;/respCode&gt; 填入 respCode），没有同名字段的元素略过。
 */
public abstract class XMLUtil {

	private static final XmlParserCreator PARSER_CREATOR = new XmlParserCreator() {
		@Override
		public XmlPullParser createParser() {
			return Xml.newPullParser();
		}
	};

	/**
	 * @return 填好的对象；XML 无法解析时返回 null
	 */
	public static <T> T toObject(String xml, Class<T> clazz) {
		try {
			// clazz needs a no-argument constructor that newInstance can reach, or the method
			// returns null.
			T obj = clazz.newInstance();
			XmlPullParser parser = PARSER_CREATOR.createParser();
			parser.setInput(new StringReader(xml));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				Field field = event == XmlPullParser.START_TAG ? findField(clazz, parser.getName()) : null;
				// The field is found before advancing, so only text that comes right after the
				// start tag is used.
				event = parser.next();
				if (field != null && event == XmlPullParser.TEXT) {
					setValue(obj, field, parser.getText().trim());
				}
			}
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Field findField(Class<?> clazz, String name) {
		// Walks up the superclasses, so a subclass field wins over a parent field of the same
		// name.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		return null;
	}

	private static void setValue(Object obj, Field field, String text) throws IllegalAccessException {
		Class<?> type = field.getType();
		if (type == String.class) {
			field.set(obj, text);
		} else if (type == int.class || type == Integer.class) {
			// A number that does not parse throws NumberFormatException, and toObject then returns
			// null for the whole document.
			field.set(obj, Integer.valueOf(text));
		} else if (type == long.class || type == Long.class) {
			field.set(obj, Long.valueOf(text));
		} else if (type == double.class || type == Double.class) {
			field.set(obj, Double.valueOf(text));
		} else if (type == boolean.class || type == Boolean.class) {
			// Boolean.valueOf is true only for "true" in any case; field types not listed here are
			// left unset.
			field.set(obj, Boolean.valueOf(text));
		}
	}
}
