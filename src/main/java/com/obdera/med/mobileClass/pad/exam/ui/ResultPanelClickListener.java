/*
 * Leaves the results for review by moving the controller to the first done question, which must
 * exist, and then hiding the result layout.
 */
package com.obdera.med.mobileClass.pad.exam.ui;

import android.view.View;

class ResultPanelClickListener implements View.OnClickListener
{
    final ResultPanel panel;

    ResultPanelClickListener(ResultPanel resultPanel)
    {
        this.panel = resultPanel;
    }

    @Override
    public void onClick(View v)
    {
        this.panel.activity.questionController.jumpToQuestion(this.panel.activity.doneQuestionIds.get(0));
        this.panel.resultLayout.setVisibility(View.GONE);
    }
}
