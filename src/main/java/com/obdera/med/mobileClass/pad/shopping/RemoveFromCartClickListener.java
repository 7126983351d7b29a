/*
 * Removes the StudyItem bound to one chosen-list row through the activity's removeSubject.
 */
package com.obdera.med.mobileClass.pad.shopping;

import android.view.View;

import com.obdera.med.mobileClass.pad.app.entity.StudyItem;

class RemoveFromCartClickListener implements View.OnClickListener {
	final ShoppingActivity.ChosenAdapter holder;
	private final StudyItem subject;

	RemoveFromCartClickListener(ShoppingActivity.ChosenAdapter holder, StudyItem subject) {
		this.holder = holder;
		this.subject = subject;
	}

	@Override
	public void onClick(View v) {
		// A null subject makes the tap a no-op instead of passing null to removeSubject.
		if (subject != null) {
			holder.activity.removeSubject(subject);
		}
	}
}
