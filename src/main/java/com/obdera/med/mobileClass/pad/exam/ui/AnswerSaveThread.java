/*
 * Scores the controller's selected answers on a worker thread and writes the outcome to the local
 * database. Each non-empty answer becomes an answer string that questionDao checks. The result
 * gets a time from progressMap and joins the shared questionResults list. Its parsed title is
 * summed into zoomLevel, and its id goes to favoriteIds when right or to pointIds when wrong.
 * examMode then picks what is written inside one transaction: mode 3 only clears error records,
 * while modes 0 and 2 also store a paper score and every result. Message 5 reaches messageHandler
 * only if the transaction block finishes without throwing.
 */
package com.obdera.med.mobileClass.pad.exam.ui;

import com.obdera.frame.db.DBManager;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.exam.entity.QuestionResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

class AnswerSaveThread extends Thread
{
    final ExamQuestionController activity;

    AnswerSaveThread(ExamQuestionController controller)
    {
        super();
        this.activity = controller;
    }

    @Override
    public void run()
    {
        // questionResults and zoomLevel start from empty and zero on every run, so a repeated save
        // does not add to an earlier total; favoriteIds and pointIds are not cleared here, only
        // appended to.
        activity.questionResults = new ArrayList();
        this.activity.zoomLevel = 0.0F;
        int wrongCount = 0;
        int rightCount = 0;
        for (Iterator iterator = activity.selectedAnswers.entrySet().iterator(); iterator.hasNext();)
        {
            Map.Entry entry = (Map.Entry)iterator.next();
            ArrayList optionIndexes = (ArrayList)entry.getValue();
            // An entry with an empty option list yields nothing: it is not scored, not counted as
            // right or wrong, and no row is saved for it.
            if (!optionIndexes.isEmpty())
            {

                String key = (String)entry.getKey();

                StringBuffer buffer = new StringBuffer();
                // Sorting in place changes the list held in selectedAnswers and makes the answer
                // independent of pick order: picks [2, 0] become [0, 2], so option 0's value is
                // appended first and checkAnswer gets the same string either way.
                Collections.sort(optionIndexes);
                for(Integer optionIndex : (ArrayList<Integer>)optionIndexes){
                    buffer.append(this.activity.questionDao.findOptionValue(key, optionIndex));
                }
                String answer = buffer.toString();
                QuestionResult questionResult = this.activity.questionDao.checkAnswer(key, answer);
                questionResult.setQuestionID(key);
                questionResult.setUserAnswer(answer);
                // A question with no entry in progressMap is saved with a time of 0.
                Integer spendTime = this.activity.progressMap.get(key);
                if (spendTime != null)
                {
                    questionResult.setSpendTime(spendTime.intValue());
                }
                else
                {
                    questionResult.setSpendTime(0);
                }
                try
                {
                    // The result's title is read as this question's points and added to zoomLevel,
                    // so titles "2" and "1.5" give 3.5. If parsing throws, the trace is printed
                    // and the question adds no points, but it is still kept in questionResults and
                    // counted below.
                    float newTotal = this.activity.zoomLevel + Float.parseFloat(questionResult.getTitle());
                    this.activity.zoomLevel = newTotal;
                }
                catch (Exception localException)
                {
                    localException.printStackTrace();
                }
                this.activity.questionResults.add(questionResult);

                // A sequence above zero marks a right answer and anything else a wrong one; the
                // switch below uses the same test for error records.
                if (questionResult.getSequence() > 0)
                {
                    rightCount++;
                    this.activity.activity.favoriteIds.add(key);
                }else{
                    wrongCount++;
                    this.activity.activity.pointIds.add(key);
                }
            }
        }

        // All writes below share one transaction, so they are stored together or not at all.
        this.activity.database = DBManager.getInstance().getDatabase();
        this.activity.database.beginTransaction();
        try {
        switch (this.activity.examMode)
        {
            // Mode 3 saves no paper score and no results; it only deletes the current user's error
            // record for each question answered right.
            case 3:

                for(int i=0;i<activity.questionResults.size();i++)
                {
                    QuestionResult result=this.activity.questionResults.get(i);
                    if (result.getSequence() > 0)
                    {
                        //删除该错题的记录
                        this.activity.questionDao.removeQuestionError(result.getQuestionID(),
                                PageExtra.getUserId());
                    }
                }
                break;
            // Mode 0 stores a paper score of type 1 with zoomLevel as the score, the loop's right
            // and wrong counts and the size of doneQuestionIds, then saves every result.
            case 0:
                //保存该试卷记录
                // Columns: papername = the paper's view name (shown by the history), courseID = its
                // site course (FAQ board), paperScore = the paper's total, paperID = the paper id.
                int papersType=this.activity.questionDao.insertPaperScore(this.activity.activity.subjectId,
                        1, this.activity.activity.paper.getPaperViewName(), this.activity.activity.paper.getCourseID(),
                        String.valueOf(this.activity.questionDao.getPaperTotalScore(this.activity.activity.paper.getPaperID())), this.activity.activity.paper.getPaperID(),
                        PageExtra.getUserId(), activity.zoomLevel,
                        activity.elapsedTime, rightCount,
                        wrongCount,
                        this.activity.activity.doneQuestionIds.size());
                //保存每道题目的做题答案
                for (int j=0;j<activity.questionResults.size();j++)
                {
                    QuestionResult result=this.activity.questionResults.get(j);
                    // The value returned by insertPaperScore becomes each result's question type
                    // before the result is saved.
                    this.activity.questionResults.get(j).setQuestionType(papersType);
                    this.activity.questionDao.saveQuestionResult(this.activity.questionResults.get(j));
                    // A right answer deletes the user's error record for the question, and a wrong
                    // one adds a record holding the paper's ids and the user's answer.
                    if (result.getSequence() > 0)
                    {
                        //删除该错题的记录
                        this.activity.questionDao.removeQuestionError(result.getQuestionID(),
                                PageExtra.getUserId());
                    }
                    else
                    {
                        //答题记录表中添加数据
                        this.activity.questionDao.saveQuestionError(
                                this.activity.activity.subjectId,this.activity.activity.paper.getCourseID(),
                                this.activity.activity.paper.getPaperID(),this.activity.activity.paper.getPaperViewID(),
                                result.getQuestionID(),
                                result.getUserAnswer(),
                                PageExtra.getUserId());
                    }
                }
                break;


            // Mode 2 stores a type 2 record named after the video keyword, with a fixed total of
            // "10". Its error records carry an empty paper id and put the video's point id where
            // mode 0 puts the paper view id.
            case 2:
                //课程练习
                //保存该试卷记录
                String paperName=this.activity.questionDao.findBoardIdByPoint(this.activity.activity.pointId);
                // Here the paper record is keyed by the point rather than by a paper; the point's
                // FAQ board fills the courseID column and the wrong-book site course.
                papersType=this.activity.questionDao.insertPaperScore(this.activity.activity.subjectId,
                        2, "(课后练习)"+this.activity.activity.video.getKeyword(),
                        paperName,"10",
                        this.activity.activity.video.getPointId(), PageExtra.getUserId(), activity.zoomLevel,
                        activity.elapsedTime, rightCount,
                        wrongCount,
                        this.activity.activity.doneQuestionIds.size());
                //保存每道题目的做题答案
                for (int j=0;j<activity.questionResults.size();j++)
                {
                    QuestionResult result=this.activity.questionResults.get(j);
                    this.activity.questionResults.get(j).setQuestionType(papersType);
                    this.activity.questionDao.saveQuestionResult(this.activity.questionResults.get(j));

                    if (result.getSequence() > 0)
                    {
                        //删除该错题的记录
                        this.activity.questionDao.removeQuestionError(result.getQuestionID(),
                                PageExtra.getUserId());
                    }
                    else
                    {
                        //答题记录表中添加数据
                        this.activity.questionDao.saveQuestionError(
                                this.activity.activity.subjectId,paperName,
                                "",this.activity.activity.video.getPointId(),
                                result.getQuestionID(),
                                result.getUserAnswer(),
                                PageExtra.getUserId());
                    }
                }
                break;

            // Any other mode writes nothing, but it still commits the empty transaction and sends
            // message 5.
            default:
                break;
        }

        // Commit happens only when every step above completed without throwing; the transaction
        // is ended either way.
        this.activity.database.setTransactionSuccessful();
        } finally {
        // If a write threw, setTransactionSuccessful was skipped, so endTransaction rolls every
        // write back; the exception then leaves run and message 5 is not sent.
        this.activity.database.endTransaction();
        }
        // The handler closes the loading dialog and shows the result.
        this.activity.messageHandler.sendEmptyMessage(5);
    }
}
