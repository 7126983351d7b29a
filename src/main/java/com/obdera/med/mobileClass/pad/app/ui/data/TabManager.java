/*
 * Lazily created single instance that builds the seven-tab bottom bar of the main screen and wires
 * it to a TabHost. createView inflates the layout and caches the tab views, setupTabs adds one
 * activity tab per title and selects the first, and selectTab and resetTabStyles restyle the tabs.
 * The titles and both icon sets are parallel arrays indexed by tab position, and getView maps
 * codes 512 to 518 onto the same positions in order.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.ui.CourseActivity;
import com.obdera.med.mobileClass.pad.course.ui.CourseStoreActivity;
import com.obdera.med.mobileClass.pad.course.ui.HistoryActivity;
import com.obdera.med.mobileClass.pad.exam.ui.FavoriteActivity;
import com.obdera.med.mobileClass.pad.faq.ui.FaqBoardActivity;
import com.obdera.med.mobileClass.pad.note.ui.NoteListActivity;
import com.obdera.med.mobileClass.pad.report.StudyReportActivity;

/***********************************
 *
 * 文件描述：主界面上的TabMainView
 *
 **********************************/

public class TabManager extends BasePagerView
{
    private static TabManager sInstance;
    private View rootView;
    private TextView firstTab, secondTab, thirdTab, fourthTab, fifthTab,sixthTab,seventhTab;
    private TextView[] tabViews;

    // 每个tab的信息，方便修改文字
    public final String[] tabTitles = {"课程", "答疑板", "学习报告", "笔记本", "题目收藏", "课程收藏", "学习历史"};

    /**
     * Index i of tabTitles, normalIcons, highlightIcons and tabViews all refer to the same tab.
     * Each title doubles as the TabHost tag, so changing a title also changes the tag selectTab
     * looks up.
     */
    public final int[] normalIcons = {
            R.drawable.index_image_bottom_button1_normal, R.drawable.index_image_bottom_button2_normal,
            R.drawable.index_image_bottom_button3_normal, R.drawable.index_image_bottom_button4_normal,
            R.drawable.index_image_bottom_button5_normal, R.drawable.index_image_bottom_button6_normal,
            R.drawable.index_image_bottom_button7_normal};

    public final int[] highlightIcons = {
            R.drawable.index_image_bottom_button1_highlight, R.drawable.index_image_bottom_button2_highlight,
            R.drawable.index_image_bottom_button3_highlight,R.drawable.index_image_bottom_button4_highlight,
            R.drawable.index_image_bottom_button5_highlight, R.drawable.index_image_bottom_button6_highlight,
            R.drawable.index_image_bottom_button7_highlight};

    private TabManager()
    {

    }

    public static TabManager getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new TabManager();
        }
        return sInstance;
    }

    private void initViews(Context context)
    {

        // 初始化view
        rootView = View.inflate(context, R.layout.activity_main, null); // 底部bar

        // tabs
        firstTab = (TextView) rootView.findViewById(R.id.tab1);
        secondTab = (TextView) rootView.findViewById(R.id.tab2);
        thirdTab = (TextView) rootView.findViewById(R.id.tab3);
        fourthTab = (TextView) rootView.findViewById(R.id.tab4);
        fifthTab = (TextView) rootView.findViewById(R.id.tab5);
        sixthTab = (TextView) rootView.findViewById(R.id.tab6);
        seventhTab = (TextView) rootView.findViewById(R.id.tab7);

        // This order fixes each tab's index into the title and icon arrays.
        tabViews = new TextView[]
                { firstTab, secondTab, thirdTab, fourthTab,fifthTab,sixthTab,seventhTab};

    }

    /**
     * One listener serves all seven tabs and has to tell them apart by the clicked view; a call
     * before createView does nothing.
     */
    public void setTabClickListener(View.OnClickListener listener)
    {
        if (tabViews == null || tabViews.length <= 0)
        {
            return;
        }

        for (TextView item : tabViews)
        {
            item.setOnClickListener(listener);
        }
    }

    /**
     * resId picks the styled view and i picks the TabHost tag and icon, and nothing checks that
     * they agree. For example, selectTab(host, 514, 2) shows the third title's activity and
     * highlights the third tab. It does not reset the other tabs; resetTabStyles does that.
     */
    public void selectTab(TabHost tabHost, int resId, int i)
    {
        // 主tab的设置
        TextView selectedTab = (TextView) getView(resId);
        tabHost.setCurrentTabByTag(tabTitles[i]);
        selectedTab.setTextColor(Color.parseColor("#3ec93f"));
        selectedTab.setCompoundDrawablesWithIntrinsicBounds(null,
                getDrawable(highlightIcons[i]), null, null);
    }

    /**
     * Returns every tab to grey text and its normal icon, using the same index for view and icon.
     */
    public void resetTabStyles()
    {
        if (tabViews == null || tabViews.length <= 0)
        {
            return;
        }
        for (int i = 0; i < tabViews.length; i++)
        {
            tabViews[i].setTextColor(Color.parseColor("#A7A5AA"));
            tabViews[i].setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(normalIcons[i]),
                    null, null);
        }

    }

    /**
     * Builds the intents from the base class's sContext. It must run after createView, because it
     * ends with selectTab on a cached tab view.
     */
    public void setupTabs(TabHost tabHost)
    {
        Intent youkeIntent = new Intent(sContext, CourseActivity.class);
        Intent pointActivity = new Intent(sContext, FaqBoardActivity.class);
        Intent systemSettingIntent = new Intent(sContext, StudyReportActivity.class);
        Intent noteIntent = new Intent(sContext, NoteListActivity.class);
        Intent favoritesIntent = new Intent(sContext, FavoriteActivity.class);
        Intent couseCollectIntent = new Intent(sContext, CourseStoreActivity.class);
        Intent historyTabIntent = new Intent(sContext, HistoryActivity.class);
        Intent[] intents = new Intent[]
                { youkeIntent, pointActivity, systemSettingIntent, noteIntent, favoritesIntent,couseCollectIntent,historyTabIntent};

        // Adds the tabs in title order, using each title as both tag and label, so tab i hosts
        // intents[i]; intents and tabTitles must keep the same length and order.
        for (int i = 0; i < intents.length; i++)
        {
            tabHost.addTab(tabHost.newTabSpec(tabTitles[i])
                    .setIndicator(tabTitles[i]).setContent(intents[i]));
        }
        // 512 is the code getView maps to firstTab, matching index 0.
        selectTab(tabHost, 512, 0); // 默认第一个tab
    }

    /**
     * Codes 512 to 518 map in order to the first through seventh tab, the same order as tabViews;
     * any other code throws IllegalArgumentException.
     */
    @Override
    public View getView(int rId)
    {
        View view;
        switch (rId)
        {
        case 512:
            view = firstTab;
            break;
        case 513:
            view = secondTab;
            break;
        case 514:
            view = thirdTab;
            break;
        case 515:
            view = fourthTab;
            break;
        case 516:
            view = fifthTab;
            break;
        case 517:
            view = sixthTab;
            break;
        case 518:
            view = seventhTab;
            break;
        default:
            throw new IllegalArgumentException(String.format(
                    "Can't return an View with a such type in  MainTabActivity  : %d",
                    rId));
        }
        return view;
    }

    @Override
    public View createView(Context context)
    {
        initViews(context);
        return rootView;
    }

}
