/*
 * Holds the shared URI on which notifyChange signals that note data changed.
 */
package com.obdera.med.mobileClass.pad.note.util;

import android.net.Uri;

/** @ClassName: NoteChangeUri
 * @Description:数据改变的Uri
 */
public class NoteChangeUri {

	public static Uri changeUri = Uri.parse("content://observer/change");
}
