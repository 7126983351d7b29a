/*
 * Toggles one StudyItem in the cart through the adapter's activity based on its note: "N" removes
 * it, "" adds it, and "Y" or any other note leaves it untouched.
 */
package com.obdera.med.mobileClass.pad.shopping;

import android.view.View;

import com.obdera.med.mobileClass.pad.app.entity.StudyItem;

class SubjectClickListener implements View.OnClickListener {
	final ShoppingActivity.MajorListAdapter holder;
	private final StudyItem subject;

	SubjectClickListener(ShoppingActivity.MajorListAdapter holder, StudyItem subject) {
		this.holder = holder;
		this.subject = subject;
	}

	@Override
	public void onClick(View view) {
		if ("N".equals(subject.getNote())) {
			holder.activity.removeSubject(subject);
		} else if ("".equals(subject.getNote())) {
			holder.activity.addSubject(subject);
		}
	}
}
