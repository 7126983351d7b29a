/*
 * Checks that the courseware parser, reached through its shared instance, keeps what it already
 * stored when a replacing document breaks off. A full parse at level "1" stores one lesson. A
 * truncated parse at level "2" must then still report that one lesson.
 */
package com.obdera.med.mobileClass.pad.app.data;

import static org.junit.Assert.assertEquals;

import com.obdera.med.mobileClass.pad.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;

/** A courseware list that replaces the stored one (level "2") either arrives whole or changes nothing. */
public class CourseDataParserTest extends AppTestBase {

	/**
	 * Parses the UTF-8 bytes of xml with the fixed arguments "2002" and "1001" and the given
	 * level, then counts the videos of the first returned entry; an empty result list makes get(0)
	 * throw.
	 */
	private static int lessons(String xml, String level) throws Exception {
		return CourseDataParser.getInstance(RuntimeEnvironment.getApplication()).parseCoursewareXml(
				new ByteArrayInputStream(xml.getBytes("UTF-8")), "2002", "1001", level).get(0).getVideos().size();
	}

	@Test
	public void aReplacingListThatBreaksOffKeepsTheStoredLessons() throws Exception {
		// The lesson's chapterid 41 matches the single chapter in the chapter list, so the full
		// document yields exactly one lesson.
		String lesson = "<courseware><NodeID>v1</NodeID><chapterid>41</chapterid><demotype>0</demotype></courseware>";
		String chapters = "<chapterlist><c><chapterid>41</chapterid><chaptertname>41</chaptertname></c></chapterlist>";
		assertEquals(1, lessons("<root>" + lesson + chapters + "</root>", "1"));
		// The substring keeps 40 characters: "<root>" (6), "<courseware>" (12),
		// "<NodeID>v2</NodeID>" (19) and the first 3 of "<chapterid>", so the input ends mid-tag;
		// expecting 1 means the lesson stored by the first parse is still returned.
		assertEquals(1, lessons("<root>" + lesson.replace("v1", "v2").substring(0, 40), "2"));
	}
}
