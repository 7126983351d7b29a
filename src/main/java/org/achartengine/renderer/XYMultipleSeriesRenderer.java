package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Chart renderer for X Y charts.负责X,Y图表的渲染
 */
public class XYMultipleSeriesRenderer extends DefaultRenderer {
	/** The number format. 数值区间格式化*/
	private NumberFormat mLabelFormat;
	/** The axis title text size. 坐标轴标题的字体大小*/
	private float mAxisTitleTextSize = 12;
	/** The X axis title. X轴的标题*/
	private String mXTitle = "";
	/** The Y axis titles. Y轴的标题*/
	private String[] mYTitle;
	/** The number of labels on the X axis.X轴标签的数量*/
	private int mXLabels = 5;
	/** The number of labels on the Y axis. Y轴标签的数量*/
	private int mYLabels = 5;
	/** The minimum values of the X axis. X轴的最小值*/
	private double[] mMinX;
	/** The maximum values of the X axis. X轴的最大值*/
	private double[] mMaxX;
	/** The minimum values of the Y axis. Y轴的最小值*/
	private double[] mMinY;
	/** The maximum values of the Y axis. Y轴的最大值*/
	private double[] mMaxY;
	/** The pan limits, if set. */
	private double[] mPanLimits;
	/** The zoom limits, if set. */
	private double[] mZoomLimits;
	/**
	 * The X text labels -> [{X text label-position}..] map, if any. 所有X轴的文本标签（Map结构）
	 */
	private Map<Double, String> mXTextLabels = new HashMap<Double, String>();
	/**
	 * The Y text labels map for each scale. 所有Y轴的文本标签（Map结构）
	 */
	private Map<Integer, Map<Double, String>> mYTextLabels = new LinkedHashMap<Integer, Map<Double, String>>();
	/** The Y axis labels align. Y轴标签的对齐方式*/
	private Paint.Align[] mYLabelsAlign;
	/** The Y axis align. Y轴的对齐方式*/
	private Paint.Align[] mYAxisAlign;
	/** The X axis labels align. X轴标签的对齐方式*/
	private Paint.Align mXLabelsAlign = Paint.Align.CENTER;
	/** True if the labels should be displayed on the X axis. X轴的标签 */
	private boolean mShowXLabels = true;
	/** True if the labels should be displayed on the vertical axis. Y轴的标签*/
	private boolean mShowYLabels = true;
	/** showX Axis. 坐标轴*/
	private boolean mShowXAxis = true;
	/** showY Axis. 坐标轴*/
	private boolean mShowYAxis = true;
	/** The orientation of the chart. 图表的方向*/
	private Orientation mOrientation = Orientation.HORIZONTAL;
	/** The scale value. 缩放的比例尺*/
	private double mScale = 0;
	/** The spacing used around the margins in the application. 边距空间值*/
	private int mMarginsSpacing = 0;
	/** The real width of the chart. 图表真实的宽度*/
	private float mChartWidth;
	/** The real height of the chart. 图表真实的高度*/
	private float mChartHeight;
	/** The initial range values of each scale. 每个系列的初始范围*/
	private Map<Integer, double[]> mInitialRange = new LinkedHashMap<Integer, double[]>();
	/** Point sizes for each series. 点的大小*/
	private float mPointSize = 3.0f;
	/** The set margins color for the application. 当前应用的边距空间的颜色  */
	private int mMarginsColor = Color.argb(75, 200, 200, 200);
	/** Text angle for the labels on the horizontal axis. X轴标签的角度*/
	private float mXLabelsAngle = 0;
	/** Text angle for the labels on the vertical axis. Y轴标签的角度 */
	private float mYLabelsAngle = 0;
	/** Paint line width. 画笔的线宽 */
	private float mLineWidth = 2f;
	/** the color of the grid lines网格线的颜色 */
	private int mGridColor = Color.LTGRAY;
	/** Series light color. 每个系列的颜色*/
	private int mSeriesColors[] = new int[] { Color.LTGRAY };
	/** The antialiasing flag. 抗锯齿 防止图片出现锯齿状	*/
	private boolean mAntialiasing = true;
	/** The bar width. 节点的宽度*/
	private float mBarWidth = -1;
	/** The X-axis offset to move around-x axis values in the drawing. */
	private double mXOffset = 0;
	/** The Y-axis offset to move around-yO axis values in the drawing. */
	private double mYOffset = 0;
	/** The series count 所有系列的数量*/
	private int mScalesCount;

	/**
	 * The constructor.
	 */
	public XYMultipleSeriesRenderer(int seriesCount) {
		// mScalesCount is set only here; a later call to initAxesRange(int) resizes the arrays but
		// leaves getScalesCount() returning this count.
		this.mScalesCount = seriesCount;
		// initAxesRange(int) allocates every per-series array.
		initAxesRange(seriesCount);
	}

	public XYMultipleSeriesRenderer() {
		// Defaults to one series, so index 0 is the only valid position.
		this(1);
	}

	/**
	 * Initializes the arrays for each series.初始化每个系列的规则
	 * 
	 * @param count the series count
	 */
	public void initAxesRange(int count) {
		//Y轴标题数组
		mYTitle = new String[count];
		//Y 标签对齐方式数组
		mYLabelsAlign = new Paint.Align[count];
		//Y 轴对齐方式数组
		mYAxisAlign = new Paint.Align[count];
		//系列的颜色数组
		mSeriesColors = new int[count];
		//X轴Min值
		mMinX = new double[count];
		//X轴Max值
		mMaxX = new double[count];
		//Y轴Min值
		mMinY = new double[count];
		//Y轴Max值
		mMaxY = new double[count];
		//遍历所有系列重置部分参数
		for (int index = 0; index < count; index++) {
			// Replaces the single-entry default color array so every series gets a color.
			mSeriesColors[index] = Color.LTGRAY;
			// initAxesRangeForScale fills sentinels, initial range, an empty Y label map and
			// alignments for this index; mYTextLabels and mInitialRange hold entries only for
			// indexes reset this way.
			initAxesRangeForScale(index);
		}
	}

	/**
	 * Resets the arrays of a chart for each scale.重置当前系列的参数
	 * 
	 * @param pos
	 *            the series position
	 */
	public void initAxesRangeForScale(int pos) {
		// MAX_VALUE as a minimum and -MAX_VALUE as a maximum mark a bound as unset; isMinXSet,
		// isMaxXSet, isMinYSet and isMaxYSet test these exact values.
		mMinX[pos] = Double.MAX_VALUE;
		mMaxX[pos] = -Double.MAX_VALUE;
		mMinY[pos] = Double.MAX_VALUE;
		mMaxY[pos] = -Double.MAX_VALUE;
		// Starts as a copy of the sentinels; each setter overwrites its slot only the first time
		// that bound is set after a reset.
		double[] initial = new double[] { mMinX[pos], mMaxX[pos], mMinY[pos],
				mMaxY[pos] };
		// put replaces any earlier array for pos, so a reset forgets the initial values recorded
		// before it. isInitialRangeSet(pos) stays true because the entry is replaced, not removed.
		mInitialRange.put(pos, initial);
		mYTitle[pos] = "";
		// Any Y text labels already added at this position are discarded.
		mYTextLabels.put(pos, new HashMap<Double, String>());
		// After a reset, Y labels are centred and the Y axis sits on the left.
		mYLabelsAlign[pos] = Paint.Align.CENTER;
		mYAxisAlign[pos] = Paint.Align.LEFT;
	}

	/**
	 * Returns the orientation of the chart.返回当前图表方向
	 * 
	 * @return the orientation
	 */
	public Orientation getOrientation() {
		return mOrientation;
	}

	/**
	 * Returns the X axis title.返回X轴的标题
	 * 
	 * @return the X axis title
	 */
	public String getXTitle() {
		return mXTitle;
	}

	/**
	 * Sets the X axis title.设置X轴的标题
	 * 
	 * @param title
	 *            the title
	 */
	public void setXTitle(String title) {
		// Stored as given; a null title is not replaced by an empty one.
		this.mXTitle = title;
	}

	/**
	 * Returns the Y axis title of the first series.返回第一个系列的Y轴标题（因为默认只有一个系列）
	 * 
	 * @return the Y axis title
	 */
	public String getYTitle() {
		// Reads index 0, so it throws if the arrays were sized for zero series.
		return getYTitle(0);
	}

	/**
	 * Returns the Y axis title for a given position.返回指定位置的Y轴标题
	 * 
	 * @param pos
	 *            the series position
	 * @return the Y axis title
	 */
	public String getYTitle(int pos) {
		// pos must be below the count last passed to initAxesRange, or this throws
		// ArrayIndexOutOfBoundsException.
		return mYTitle[pos];
	}

	/**
	 * Sets the Y axis title of the first series.设置第一个系列的Y轴标题
	 * 
	 * @param title
	 *            the Y axis title
	 */
	public void setYTitle(String title) {
		setYTitle(title, 0);
	}

	/**
	 * Sets the Y axis title for a given position. 为指定的系列设置Y轴标题
	 * 
	 * @param title
	 *            the Y axis title
	 * @param pos
	 *            the series position
	 */
	public void setYTitle(String title, int pos) {
		// A later initAxesRange call allocates a new array, so titles set before it are lost.
		mYTitle[pos] = title;
	}

	/**
	 * Returns the axis title text size.返回坐标轴标题的字体大小
	 * 
	 * @return the text font size
	 */
	public float getAxisTitleTextSize() {
		return mAxisTitleTextSize;
	}

	/**
	 * Sets the axis title text size.设置坐标轴标题的字体大小
	 * 
	 * @param textSize
	 *            the text font size 字体大小
	 */
	public void setAxisTitleTextSize(float textSize) {
		this.mAxisTitleTextSize = textSize;
	}

	/**
	 * Sets the minimum X value of the first series to be rendered on the chart. 为整个图表中的第一个系列设置最小值
	 * 
	 * @param min the minimum X value
	 */
	public void setXAxisMin(double min) {
		// Affects series 0 only; other series keep their own bounds.
		setXAxisMin(min, 0);
	}

	/**
	 * Sets the maximum X value of the first series to be rendered on the chart.设置第一个系列最大值
	 * 
	 * @param max the maximum X value
	 */
	public void setXAxisMax(double max) {
		setXAxisMax(max, 0);
	}

	/**
	 * Sets the minimum Y value of the first scale. 
	 * 
	 * @param min the minimum Y value
	 */
	public void setYAxisMin(double min) {
		setYAxisMin(min, 0);
	}

	/**
	 * Sets the maximum Y value of the first scale.
	 * 
	 * @param max the maximum Y value
	 */
	public void setYAxisMax(double max) {
		setYAxisMax(max, 0);
	}

	/**
	 * The get the minimum X value of the series at the provided index to be rendered on the chart.
	 * 
	 * @param pos the series index
	 * @return the minimum X value->根据系列下标返回这个系列的最小值
	 */
	public double getXAxisMin(int pos) {
		// Returns Double.MAX_VALUE while the minimum is unset.
		return mMinX[pos];
	}

	/**
	 * Sets the minimum X value of the series at the provided index to be rendered on the chart.
	 * 
	 * @param min the minimum X value
	 * @param pos the series index
	 */
	public void setXAxisMin(double min, int pos) {
		// This test must come before the assignment below. Once mMinX holds min, the bound reads
		// as set and the initial value would never be recorded.
		if (!isMinXSet(pos)) {
			// Only the first minimum set after a reset becomes the initial value. E.g.
			// setXAxisMin(10, 0) then setXAxisMin(20, 0) leaves getXAxisMin(0) at 20 and
			// getInitialRange(0)[0] at 10.
			mInitialRange.get(pos)[0] = min;
		}
		// Nothing compares min with the maximum, so a minimum above the maximum is stored as
		// given.
		mMinX[pos] = min;
	}

	/**
	 * Returns if the minimum X value of the provided series is set.
	 * 
	 * @param pos the series index
	 * @return if the minimum X value is set
	 */
	public boolean isMinXSet(int pos) {
		// A minimum set to exactly Double.MAX_VALUE still reads as unset.
		return mMinX[pos] != Double.MAX_VALUE;
	}

	/**
	 * The get the maximum X value of the series at the provided index to be rendered on the chart.
	 * 
	 * @param pos the series index
	 * @return the maximum X value
	 */
	public double getXAxisMax(int pos) {
		// Returns -Double.MAX_VALUE while the maximum is unset.
		return mMaxX[pos];
	}

	/**
	 * Sets the maximum X value of the series at the provided index to be rendered on the chart.
	 * 
	 * @param max the maximum value
	 * @param pos the series index
	 */
	public void setXAxisMax(double max, int pos) {
		// Tested before the assignment below, as in setXAxisMin.
		if (!isMaxXSet(pos)) {
			// Same first-set rule as the minimum, for slot 1 of the initial range.
			mInitialRange.get(pos)[1] = max;
		}
		mMaxX[pos] = max;
	}

	/**
	 * Returns if the maximum X value of the provided series is set.
	 * 
	 * @param pos the series index
	 * @return if the maximum X value is set
	 */
	public boolean isMaxXSet(int pos) {
		// A maximum set to exactly -Double.MAX_VALUE still reads as unset.
		return mMaxX[pos] != -Double.MAX_VALUE;
	}

	/**
	 * The get the minimum Y value of the provided scale.
	 * 
	 * @param pos the series index
	 * @return the minimum Y value
	 */
	public double getYAxisMin(int pos) {
		// Returns Double.MAX_VALUE while the minimum is unset.
		return mMinY[pos];
	}

	/**
	 * Sets the minimum Y value of the provided scale.
	 * 
	 * @param min the minimum Y value
	 * @param pos the scale index
	 */
	public void setYAxisMin(double min, int pos) {
		// Tested before the assignment below, as in setXAxisMin.
		if (!isMinYSet(pos)) {
			// Same first-set rule, for slot 2 of the initial range.
			mInitialRange.get(pos)[2] = min;
		}
		mMinY[pos] = min;
	}

	/**
	 * Returns if the minimum Y value of the provided scale is set.
	 * 
	 * @param pos the scale index
	 * @return if the minimum Y value is set
	 */
	public boolean isMinYSet(int pos) {
		// A minimum set to exactly Double.MAX_VALUE still reads as unset, so the next setYAxisMin
		// records its value as the initial one again.
		return mMinY[pos] != Double.MAX_VALUE;
	}

	/**
	 * The get the maximum Y value of the provided scale.
	 * 
	 * @param pos the scale index
	 * @return the maximum Y value
	 */
	public double getYAxisMax(int pos) {
		// Returns -Double.MAX_VALUE while the maximum is unset.
		return mMaxY[pos];
	}

	/**
	 * Sets the maximum Y value of the provided scale.
	 * 
	 * @param max the maximum value
	 * @param pos the scale index
	 */
	public void setYAxisMax(double max, int pos) {
		// Tested before the assignment below, as in setXAxisMin.
		if (!isMaxYSet(pos)) {
			// Same first-set rule, for slot 3 of the initial range.
			mInitialRange.get(pos)[3] = max;
		}
		mMaxY[pos] = max;
	}

	/**
	 * Returns if the maximum Y value of the provided scale is set.
	 * 
	 * @param pos the scale index
	 * @return if the maximum Y value is set
	 */
	public boolean isMaxYSet(int pos) {
		return mMaxY[pos] != -Double.MAX_VALUE;
	}

	/**
	 * Returns the number of labels on the X axis.
	 * 
	 * @return the X labels number
	 */
	public int getXLabels() {
		return mXLabels;
	}

	/**
	 * Sets the number of labels on the X axis.
	 * 
	 * @param xLabelsCount the X labels number
	 */
	public void setXLabels(int xLabelsCount) {
		// Stored without a range check, so a zero or negative count is kept as given.
		this.mXLabels = xLabelsCount;
	}

	/**
	 * Returns the text label for the given location on the X axis.
	 * 
	 * @param key the X text label location
	 * @return the X text label
	 */
	public synchronized String getXTextLabel(Double key) {
		// Returns null when no label exists at key. Keys match by Double.equals, so 0.0 and -0.0
		// are different locations.
		return mXTextLabels.get(key);
	}

	/**
	 * Returns the text label locations on the X axises.
	 * 
	 * @return the X text label locations
	 */
	public synchronized Double[] getXTextLabelLocations() {
		// Returns a new array of the keys; their order follows HashMap iteration, not label
		// position.
		return mXTextLabels.keySet().toArray(new Double[0]);
	}

	/**
	 * Adds a new text label to the first scale.
	 * 
	 * @param y the text label location on the Y axis
	 * @param text the text label
	 */
	public void addYTextLabel(double y, String text) {
		// Goes to scale 0 and takes the lock in the three-argument overload. Adding at a location
		// that already has a label replaces its text.
		addYTextLabel(y, text, 0);
	}

	/**
	 * Adds a new text label to the provided scale.
	 * 
	 * @param y the text label location on the Y axis
	 * @param text the text label
	 * @param pos the scale index
	 */
	public synchronized void addYTextLabel(double y, String text, int pos) {
		// pos must have been reset by initAxesRangeForScale, or mYTextLabels has no map for it and
		// this throws NullPointerException.
		mYTextLabels.get(pos).put(y, text);
	}

	/**
	 * Returns the text label for the given location on the Y axis of the provided scale.
	 * 
	 * @param key the text label location on the Y axis
	 * @param pos the scale index
	 * @return text the text label
	 */
	public synchronized String getYTextLabel(Double key, int pos) {
		// Throws NullPointerException if pos was never reset by initAxesRangeForScale. Returns
		// null when no label exists at key.
		return mYTextLabels.get(pos).get(key);
	}

	/**
	 * Returns the text label locations on the Y axis for the provided scale.
	 * 
	 * @param pos the scale index
	 * @return the Y text label locations
	 */
	public synchronized Double[] getYTextLabelLocations(int pos) {
		// Same key order as the X labels, and throws if pos was never reset by
		// initAxesRangeForScale.
		return mYTextLabels.get(pos).keySet().toArray(new Double[0]);
	}

	/**
	 * Returns the number of labels on the Y axis.
	 * 
	 * @return the Y labels number
	 */
	public int getYLabels() {
		return mYLabels;
	}

	/**
	 * Returns if the labels should be displayed.
	 * 
	 * @return if the labels should be displayed
	 */
	@Override
	public boolean isShowLabels() {
		// True when either axis shows labels; both must be off for this to be false.
		return isShowXLabels() || isShowYLabels();
	}

	/**
	 * Returns if the labels should be displayed on the X axis.
	 * 
	 * @return if the labels should be displayed on the X axis
	 */
	public boolean isShowXLabels() {
		return mShowXLabels;
	}

	/**
	 * Returns if the labels should be displayed on the Y axis.
	 * 
	 * @return if the labels should be displayed on the Y axis
	 */
	public boolean isShowYLabels() {
		return mShowYLabels;
	}

	/**
	 * Sets if the labels should be displayed.
	 * 
	 * @param showLabels if the X labels should be displayed
	 * @param showYLabels if the Y labels should be displayed
	 */
	public void setShowLabels(boolean showLabels, boolean showYLabels) {
		// The first argument controls the X labels only.
		this.mShowXLabels = showLabels;
		this.mShowYLabels = showYLabels;
	}

	/**
	 * Returns if the axes should be displayed.
	 * 
	 * @return if the axes should be displayed
	 */
	@Override
	public boolean isShowAxes() {
		// True when either axis is shown; both must be off for this to be false.
		return isShowXAxis() || isShowYAxis();
	}

	/**
	 * Returns if the x-axis should be displayed.
	 * 
	 * @return if the x-axis should be displayed
	 */
	public boolean isShowXAxis() {
		return mShowXAxis;
	}

	/**
	 * Returns if the y-axis should be displayed.
	 * 
	 * @return if the y-axis should be displayed
	 */
	public boolean isShowYAxis() {
		return mShowYAxis;
	}

	/**
	 * Sets if the axes should be displayed.
	 * 
	 * @param showXAxis if the x-axis should be displayed
	 * @param showYAxis if the y-axis should be displayed
	 */
	public void setShowAxes(boolean showXAxis, boolean showYAxis) {
		this.mShowXAxis = showXAxis;
		this.mShowYAxis = showYAxis;
	}

	/**
	 * Returns the margin/spacing value usd around the application's borders.
	 * 
	 * @return the margins spacing
	 */
	public int getMarginsSpacing() {
		return mMarginsSpacing;
	}

	/**
	 * Sets the margin/spacing value used around the application's borders.
	 * 
	 * @param margin the margins spacing
	 */
	public void setMarginsSpacing(int margin) {
		this.mMarginsSpacing = margin;
	}

	/**
	 * Returns the margins color.
	 * 
	 * @return the margins color 
	 */
	public int getMarginsColor() {
		return mMarginsColor;
	}

	/**
	 * Sets the margins color.
	 * 
	 * @param marginsColor the margins color
	 */
	public void setMarginsColor(int marginsColor) {
		// Packed ARGB int. The default argb(75, 200, 200, 200) is light gray at alpha 75 of 255.
		this.mMarginsColor = marginsColor;
	}

	/**
	 * Returns the pan limits.
	 * 
	 * @return the limits of a pan operation
	 */
	public double[] getPanLimits() {
		// Null until setPanLimits is called.
		return mPanLimits;
	}

	/**
	 * Sets the pan limits.
	 * 
	 * @param panLimits the pan limits to set
	 */
	public void setPanLimits(double[] panLimits) {
		// The array is kept as passed, so later changes the caller makes to it show through
		// getPanLimits.
		this.mPanLimits = panLimits;
	}

	/**
	 * Returns the zoom limits.
	 * 
	 * @return the zoom limits
	 */
	public double[] getZoomLimits() {
		return mZoomLimits;
	}

	/**
	 * Returns the actual width of the chart.
	 * 
	 * @return the chart width
	 */
	public float getChartWidth() {
		return mChartWidth;
	}

	/**
	 * Returns the actual height of the chart.
	 * 
	 * @return the chart height
	 */
	public float getChartHeight() {
		return mChartHeight;
	}

	/**
	 * Returns the point size.
	 * 
	 * @return the point size
	 */
	public float getPointSize() {
		return mPointSize;
	}

	/**
	 * Sets the point size.
	 * 
	 * @param pointSize the point size to set
	 */
	public void setPointSize(float pointSize) {
		this.mPointSize = pointSize;
	}

	/**
	 * Sets the X and Y axis ranges of the provided scale.
	 *
	 * @param range an array containing the X min, X max, Y min and Y max values
	 * @param pos the scale index
	 */
	public void setRange(double[] range, int pos) {
		// range needs at least four values in the order X min, X max, Y min, Y max; each goes
		// through its setter, so unset bounds also record their initial value.
		setXAxisMin(range[0], pos);
		setXAxisMax(range[1], pos);
		setYAxisMin(range[2], pos);
		setYAxisMax(range[3], pos);
	}

	/**
	 * Returns if the chart has initial ranges values.
	 * 
	 * @return if the pan and zoom is set
	 */
	public boolean isInitialRangeSet() {
		// Checks scale 0 only.
		return isInitialRangeSet(0);
	}

	/**
	 * Returns if the chart has initial ranges values.
	 * 
	 * @param pos the scale index
	 * @return if the pan and zoom is set
	 */
	public boolean isInitialRangeSet(int pos) {
		// initAxesRangeForScale puts an entry for every position it resets and nothing here
		// removes one, so this is true for any such position.
		return mInitialRange.get(pos) != null;
	}

	/**
	 * Returns the initial range values.
	 *
	 * @param pos the scale index
	 * @return the initial pan values
	 */
	public double[] getInitialRange(int pos) {
		// Returns the stored array itself, so writes into it change the recorded initial range.
		// Returns null for a position never reset.
		return mInitialRange.get(pos);
	}

	/**
	 * Returns the grid line color.
	 * 
	 * @return the grid line color
	 */
	public int getGridColor() {
		return mGridColor;
	}

	/**
	 * Returns the series light color at the provided index.
	 * 
	 * @param pos the series index
	 * @return the series light color
	 */
	public int getSeriesColor(int pos) {
		// Every position reset by initAxesRange starts as Color.LTGRAY; a pos outside that count
		// throws.
		return mSeriesColors[pos];
	}

	/**
	 * Returns the X labels align.
	 * 
	 * @return the text alignment
	 */
	public Paint.Align getXLabelsAlign() {
		return mXLabelsAlign;
	}

	/**
	 * Sets the X labels align.
	 * 
	 * @param textAlign the alignment to set
	 */
	public void setXLabelsAlign(Paint.Align textAlign) {
		this.mXLabelsAlign = textAlign;
	}

	/**
	 * Returns the Y labels align.
	 * 
	 * @param pos the scale index
	 * @return the text alignment
	 */
	public Paint.Align getYLabelsAlign(int pos) {
		return mYLabelsAlign[pos];
	}

	/**
	 * Sets the Y labels align of the first scale.
	 * 
	 * @param align the textAlign to set
	 */
	public void setYLabelsAlign(Paint.Align align) {
		// Delegates to setYLabelsAlign(Paint.Align, int), which sets mYLabelsAlign only.
		setYLabelsAlign(align, 0);
	}

	/**
	 * Returns the Y axis align.
	 * 
	 * @param pos the scale index
	 * @return the text alignment
	 */
	public Paint.Align getYAxisAlign(int pos) {
		return mYAxisAlign[pos];
	}

	/**
	 * Sets the Y labels align.
	 * 
	 * @param align the textAlign to set
	 * @param pos the scale index
	 */
	public void setYLabelsAlign(Paint.Align align, int pos) {
		mYLabelsAlign[pos] = align;
	}

	/**
	 * Returns the labels on the X axis angle.
	 * 
	 * @return the labels angle
	 */
	public float getXLabelsAngle() {
		return mXLabelsAngle;
	}

	/**
	 * Returns the labels on the Y axis angle.
	 * 
	 * @return the labels angle
	 */
	public float getYLabelsAngle() {
		return mYLabelsAngle;
	}

	/**
	 * Returns the line width.
	 * 
	 * @return the line width
	 */
	public float getLineWidth() {
		return mLineWidth;
	}

	/**
	 * Returns the number format for display purposes.
	 * 
	 * @return the number format
	 */
	public NumberFormat getLabelFormat() {
		return mLabelFormat;
	}

	/**
	 * Returns the X axis offset.
	 * 
	 * @return the X axis offset
	 */
	public double getXOffset() {
		return mXOffset;
	}

	/**
	 * Returns the Y axis offset.
	 * 
	 * @return the Y axis offset
	 */
	public double getYOffset() {
		return mYOffset;
	}

	/**
	 * Returns the series count.
	 * 
	 * @return the series count
	 */
	public int getScalesCount() {
		return mScalesCount;
	}

	/**
	 * The chart orientation enum.
	 */
	public enum Orientation {
		/**
		 * Each constant carries its angle, 0 or 90, read back through getAngle().
		 */
		HORIZONTAL(0), VERTICAL(90);

		/** The angle value. */
		private int mAngle = 0;

		private Orientation(int angle) {
			this.mAngle = angle;
		}

		/** Returns the angle value. */
		public int getAngle() {
			return mAngle;
		}
	}
}
