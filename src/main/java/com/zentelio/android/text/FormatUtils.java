/*
 * Text helpers: padTwoDigits pads values below 10 with a leading zero, so 7 gives "07".
 * getFilePath turns a Uri into a file path string.
 */
package com.zentelio.android.text;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class FormatUtils {
	
	public static String padTwoDigits(int d) 
	{
		return d >= 10 ? String.valueOf(d) : "0" + String.valueOf(d);
	}
	
	public static String getFilePath(Context context, Uri uri) {
		String path = uri.toString();
		if (path.startsWith("file://")) {
			path = path.replace("file://", "");
		}
		else {
			String[] proj = { MediaStore.Images.Media.DATA };
			try (Cursor cursor = 
						context.getContentResolver().query(uri, proj, null, null, null)) {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				path = cursor.getString(column_index);
			}
			catch (Exception e) {
				path = uri.toString();
			}
		}
		return path;
	}
}
