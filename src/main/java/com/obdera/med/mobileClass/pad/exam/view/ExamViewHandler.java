/*
 * Handler behind ExamView's wait for its page: code 1 calls loadContent and code 2 calls
 * loadParent with msg.obj as the text; other codes go only to the base Handler.
 */
package com.obdera.med.mobileClass.pad.exam.view;

import android.os.Handler;
import android.os.Message;

class ExamViewHandler extends Handler
{
    final ExamView view;

    ExamViewHandler(ExamView view)
    {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                this.view.loadContent((String)msg.obj);
                break;
            case 2:
                this.view.loadParent((String)msg.obj);
        }

        super.handleMessage(msg);
    }
}
