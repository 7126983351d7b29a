/*
 * Identifies a lesson by its (group, child) position and behaves as a value: two indexes holding
 * the same pair are equal and hash alike, so one rebuilt from a broadcast still matches the index
 * kept in a list.
 */
package com.obdera.frame.cwarepackage.download.model;

import java.io.Serializable;

/** A lesson's row in the chapter list: (group, child). Passed in broadcasts and kept in lists. */
public class DownloadIndex implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int groupPosition;
	private final int childPosition;

	public DownloadIndex(int groupPosition, int childPosition) {
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	public int getGroupPosition() {
		return groupPosition;
	}

	public int getChildPosition() {
		return childPosition;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof DownloadIndex)) {
			return false;
		}
		DownloadIndex other = (DownloadIndex) o;
		return groupPosition == other.groupPosition && childPosition == other.childPosition;
	}

	@Override
	public int hashCode() {
		// For example (2, 3) hashes to 2 * 31 + 3 = 65 and prints as "2-3"; equal pairs always
		// give equal hashes, as equals requires.
		return groupPosition * 31 + childPosition;
	}

	@Override
	public String toString() {
		return groupPosition + "-" + childPosition;
	}
}
