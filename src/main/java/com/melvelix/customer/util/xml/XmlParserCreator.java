package com.melvelix.customer.util.xml;

import org.xmlpull.v1.XmlPullParser;

/**
 * Creates {@link org.xmlpull.v1.XmlPullParser XmlPullParser} instances.
 */
public interface XmlParserCreator {
	/**
	 * This method should create a new instance of {@link org.xmlpull.v1.XmlPullParser XmlPullParser}.
	 * @return a new {@link org.xmlpull.v1.XmlPullParser XmlPullParser} instance.
	 */
	XmlPullParser createParser();
}
