// Stand-in for Android-RTEditor's media file helper (com.onegravity.rteditor.media).
package com.onegravity.rteditor.media;

import java.io.File;

public class MediaUtils {

	/** dir/name when keepName and free, else dir/name(n).ext for the first free n */
	public static File createUniqueFile(File dir, String name, boolean keepName) {
		int dot = name.lastIndexOf('.');
		String base = dot < 0 ? name : name.substring(0, dot);
		String ext = dot < 0 ? "" : name.substring(dot);
		File file = new File(dir, name);
		for (int i = 1; file.exists() || !keepName; i++, keepName = true) {
			file = new File(dir, base + "(" + i + ")" + ext);
		}
		return file;
	}
}
