/*
 * Opens ShoppingAboutActivity for one StudyItem through the adapter's owning activity.
 */
package com.obdera.med.mobileClass.pad.shopping;

import android.content.Intent;
import android.view.View;

import com.obdera.med.mobileClass.pad.app.entity.StudyItem;

class OpenAboutClickListener implements View.OnClickListener {
	final ShoppingActivity.MajorListAdapter holder;
	private final StudyItem subject;

	OpenAboutClickListener(ShoppingActivity.MajorListAdapter holder, StudyItem subject) {
		this.holder = holder;
		this.subject = subject;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(holder.activity
				.getApplicationContext(), ShoppingAboutActivity.class);
		// Read back in ShoppingAboutActivity.initViews under the same "subject" key.
		intent.putExtra("subject", subject);
		// Started for a result with request code 0, so the launching activity's onActivityResult
		// is called when the about screen finishes.
		holder.activity.startActivityForResult(intent, 0);
	}
}
