/*
 * Logs a failed paper request under the PaperUI tag. It never touches the PaperUI it holds.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.Logger;

class PaperErrorListener implements Response.ErrorListener{
	final PaperUI paperUI;
	PaperErrorListener(PaperUI paperUI)
	{
		this.paperUI=paperUI;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.error("PaperUI", error.toString());
	}
}
