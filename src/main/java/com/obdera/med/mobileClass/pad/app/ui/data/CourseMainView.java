/*
 * Lazily created single instance that builds and drives the course screen's right-hand content.
 * createView inflates the layout and caches every child view in fields, and the other methods
 * restyle or toggle those cached views. Most callers address a view by a fixed integer code that
 * getView maps to a field, so hideView, showView, setTabSelected and setHighlightTab share one
 * lookup table. Only createView fills the fields, so the other view methods must come after it.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.med.mobileClass.pad.R;

public class CourseMainView extends BasePagerView
{
    // 右侧主内容view
    private static CourseMainView sInstance;

    private TextView subjectNameText, userStateText, pointNameText,
            courseNameText, courseButton, listenButton, continueButton;
    private PointListView watchList, pointList;
    // 三个课程列表
    private CourseListView courseList;
    private CwareListView cwareList;
    private PaperListView paperList;
    private View rootView, contentLeft, contentCenter, contentRight, loginButton,
            settingButton, pointTitle, downloadLayout,
            downButton, pointButton, watchButton, courseAndListen,
            titleCourse, titleListen, buyButton;

    /**
     * Both arrays are filled by initViews and are null until then, which setClickListener,
     * resetModeTabs and resetBottomTabs check for.
     */
    private TextView[] modeTabs, bottomTabs;
    private View[] clickableViews;
    /**
     * Indexed in step with bottomTabs and normalIcons: entries 0, 1 and 2 belong to pointButton,
     * watchButton and downButton.
     */
    private int[] highlightIcons =
    {
            R.drawable.index_image_right_topicon1_highlight,
            R.drawable.index_image_right_topicon2_highlight,
            R.drawable.index_image_right_topicon3_highlight };

    private int[] normalIcons =
    {
            R.drawable.index_image_right_topicon1_normal,
            R.drawable.index_image_right_topicon2_normal,
            R.drawable.index_image_right_topicon3_normal };

    /**
     * Private, so getInstance is the only way to obtain it; the one instance keeps its cached
     * views until createView runs again.
     */
    private CourseMainView()
    {
    }

    public static CourseMainView getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new CourseMainView();
        }
        return sInstance;
    }

    /**
     * Maps each accepted integer code to one cached field. The codes are fixed keys shared with
     * callers, and any other value throws IllegalArgumentException carrying the code. Before
     * createView has run, the returned view is null.
     */
    @Override
    public View getView(int resId)
    {
        View view;
        switch (resId)
        {
        case 158:
            view = subjectNameText;
            break;
        case 244:
            view = contentLeft;
            break;
        case 245:
            view = contentCenter;
            break;
        case 246:
            view = contentRight;
            break;
        case 66:
            view = courseList;
            break;
        case 77:
            view = cwareList;
            break;
        case 88:
            view = pointList;
            break;
        case 99:
            view = paperList;
            break;
        case 169:
            view = courseNameText;
            break;
        case 159:
            view = pointNameText;
            break;
        case 256:
            view = pointTitle;
            break;
        case 919:
            view = downloadLayout;
            break;
        case 989:
            view = watchList;
            break;
        case 148:
            view = watchButton;
            break;
        case 134:
            view = loginButton;
            break;
        case 136:
            view = buyButton;
            break;
        case 135:
            view = settingButton;
            break;
        case 137:
            view = courseButton;
            break;
        case 138:
            view = listenButton;
            break;
        case 139:
            view = continueButton;
            break;
        case 140:
            view = downButton;
            break;
        case 143:
            view = pointButton;
            break;
        default:
            throw new IllegalArgumentException(
                    String.format(
                            "Can't return an View with  such type in  CourseActivity  : %d",
                            resId));
        }
        return view;
    }

    private void initViews(Context context)
    {
        // Each call inflates a fresh tree and replaces every cached field, so views from an
        // earlier call are no longer reachable through this instance.
        rootView = View.inflate(context, R.layout.course_main, null);
        courseList = (CourseListView) rootView.findViewById(R.id.course_list);
        cwareList = (CwareListView) rootView.findViewById(R.id.cware_list);
        pointList = (PointListView) rootView.findViewById(R.id.point_list);
        paperList = (PaperListView) rootView.findViewById(R.id.paper_list);
        downloadLayout = rootView.findViewById(R.id.download_layout);
        watchList = (PointListView) rootView.findViewById(R.id.watch_list);
        // 连续听课部分
        loginButton = rootView.findViewById(R.id.btn_login); // 登陆按钮
        buyButton = rootView.findViewById(R.id.btn_buy); // 购买按钮
        settingButton = rootView.findViewById(R.id.btn_setting); // 设置按钮
        userStateText = (TextView) rootView.findViewById(R.id.user_state);
        courseAndListen = rootView.findViewById(R.id.courseAndListen);
        titleCourse = rootView.findViewById(R.id.title_course);
        titleListen = rootView.findViewById(R.id.title_listen);

        courseAndListen = rootView.findViewById(R.id.courseAndListen);
        // The course/listen header group starts hidden and stays so until a caller shows it.
        hideViews(courseAndListen);

        courseButton = (TextView) rootView.findViewById(R.id.btn_course);
        listenButton = (TextView) rootView.findViewById(R.id.btn_listen);
        continueButton = (TextView) rootView.findViewById(R.id.btn_continue);
        subjectNameText = (TextView) rootView.findViewById(R.id.tv_subjectname); // 顶部栏目名字
        courseNameText = (TextView) rootView.findViewById(R.id.tv_coursename); // 顶部课程名字
        downButton = rootView.findViewById(R.id.btn_down);
        pointButton = rootView.findViewById(R.id.btn_point);
        watchButton = rootView.findViewById(R.id.btn_watch);
        pointNameText = (TextView) rootView.findViewById(R.id.tv_pointname);
        // 内容部分
        contentCenter = rootView.findViewById(R.id.content_center);
        contentRight = rootView.findViewById(R.id.content_right);
        contentLeft = rootView.findViewById(R.id.content_left);

        pointTitle = rootView.findViewById(R.id.point_title);
        // Every view listed here gets the listener passed to setClickListener, so that one handler
        // has to tell them apart itself, for example by view id.
        clickableViews = new View[]
        {
                loginButton, settingButton, buyButton, courseButton,
                listenButton, continueButton, pointButton, watchButton,
                downButton };
        modeTabs = new TextView[]
        { courseButton, listenButton };
        // These casts run at inflate time and assume the layout declares the three buttons as
        // TextView types; otherwise a ClassCastException is thrown here.
        bottomTabs = new TextView[]
        { (TextView) pointButton, (TextView) watchButton,
                (TextView) downButton };
    }

    public void setClickListener(View.OnClickListener listener)
    {
        if (clickableViews == null || clickableViews.length <= 0)
        {
            return;
        }

        for (View item : clickableViews)
        {
            item.setOnClickListener(listener);
        }
    }

    @Override
    public View createView(Context context)
    {
        initViews(context);
        return rootView;
    }

    /**
     * Accepts the same codes as getView, so an unknown code throws before anything is hidden.
     */
    @Override
    public void hideView(int i)
    {
        hideViews(getView(i));

    }

    @Override
    public void showView(int i)
    {
        showViews(getView(i));
    }

    /**
     * The code must map to a TextView, since the result is cast. Code 137 also changes the left
     * course title background, and every other code changes the listen title background. It only
     * highlights; resetModeTabs restores both tabs and both title backgrounds.
     */
    public void setTabSelected(int resId)
    {

        // 立刻听课和我的课程
        TextView textview = (TextView) getView(resId);
        textview.setTextColor(Color.parseColor("#F1F9FC"));// 白色
        if (resId == 137)
        {
            this.titleCourse
                    .setBackgroundResource(R.drawable.title_course_listen_bg_left_default);
        }
        else
        {
            this.titleListen
                    .setBackgroundResource(R.drawable.title_course_listen_bg_default);
        }

    }

    public void setSubjectName(String subjectName)
    {
        subjectNameText.setText(subjectName);
    }

    public void resetModeTabs()
    {
        if (modeTabs == null || modeTabs.length <= 0)
        {
            return;
        }
        // 回复立刻听课和我的课程
        for (TextView item : modeTabs)
        {
            item.setTextColor(Color.parseColor("#3ec93f"));
        }

        titleCourse.setBackgroundResource(R.drawable.title_course_listen_bg);
        titleListen.setBackgroundResource(R.drawable.title_course_listen_bg);
    }

    // 底部tab设置重置
    public void resetBottomTabs()
    {
        if (bottomTabs == null || bottomTabs.length <= 0)
        {
            return;
        }

        // Relies on bottomTabs and normalIcons both holding three entries in the same order; a
        // longer tab array would run past the end of normalIcons.
        for (int i = 0; i < bottomTabs.length; i++)
        {
            bottomTabs[i].setCompoundDrawablesWithIntrinsicBounds(null,
                    getDrawable(normalIcons[i]), null, null);
            bottomTabs[i].setTextColor(Color.parseColor("#A7A5AA"));
        }
    }

    /**
     * which indexes highlightIcons (0 to 2) and pointButtonid picks the view through getView, and
     * the two are not checked against each other. For example, setHighlightTab(1, 148) gives
     * watchButton the second highlight icon and green text, matching its place in bottomTabs.
     */
    public void setHighlightTab(int which, int pointButtonid)
    {
        TextView textView = (TextView) getView(pointButtonid);
        textView.setCompoundDrawablesWithIntrinsicBounds(null,
                getDrawable(highlightIcons[which]), null, null);
        textView.setTextColor(Color.parseColor("#3ec93f"));
    }

    /**
     * true hides the static title and shows the node name; false does the opposite. The name is
     * written in both cases, so the text is ready when the other state appears.
     */
    public void setPointTitle(boolean showlistname, String nodeName)
    {
        if (showlistname)
        {
            pointTitle.setVisibility(View.GONE);
            pointNameText.setVisibility(View.VISIBLE);

            pointNameText.setText(nodeName);
        }
        else
        {
            pointTitle.setVisibility(View.VISIBLE);
            pointNameText.setVisibility(View.GONE);
            pointNameText.setText(nodeName);

        }

    }

    /**
     * true shows the paper list in place of the point list, and false swaps back; after either
     * call only one of the two is visible.
     */
    public void setListVisible(boolean flag)
    {
        if (flag)
        {
            pointList.setVisibility(View.GONE);
            paperList.setVisibility(View.VISIBLE);
        }
        else
        {
            pointList.setVisibility(View.VISIBLE);
            paperList.setVisibility(View.GONE);
        }
    }

    public void setUserState(String userDetail)
    {
        userStateText.setText(userDetail);
    }

    public void setCourseName(String couresName)
    {
        courseNameText.setText(couresName);
    }

    /**
     * loginButton is cast to ImageView here, so the layout must declare it as one. The icon
     * follows the login flag, and userState is written to the status text either way.
     */
    public void setLoginState(boolean isLogined, String userState)
    {
        if (!isLogined)
        {
            // 没有登陆
            ((ImageView) loginButton)
                    .setImageResource(R.drawable.titlebar_login_selector);
        }
        else
        {
            ((ImageView) loginButton)
                    .setImageResource(R.drawable.titlebar_logout_selector);
        }
        setUserState(userState);// 设置用户登录后的状态，比如登录或者展示用户名
    }
}
