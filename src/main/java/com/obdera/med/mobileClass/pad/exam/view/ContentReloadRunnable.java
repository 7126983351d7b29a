/*
 * Posted by clickOnAndroid; on the ExamView handler's thread, it calls the page's setContent()
 * without an argument.
 */
package com.obdera.med.mobileClass.pad.exam.view;

class ContentReloadRunnable implements Runnable
{
    final ExamView.JavaScriptInterface jsInterface;

    ContentReloadRunnable(ExamView.JavaScriptInterface jsInterface)
    {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run()
    {
        this.jsInterface.examView.loadUrl("javascript:setContent()");
    }
}
