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
	private NumberFormat J;
	/** The text size. 默认图表的字体大小*/
	private float c = 12;
	/** The title. 图表的标题*/
	private String a = "";
	/** The series titles. 系列的标题*/
	private String[] b;
	/** The number of labels on the X axis.X轴标签的数量*/
	private int h = 5;
	/** The number of labels on the Y axis. Y轴标签的数量*/
	private int i = 5;
	/** The minimum values of the X axis. X轴的最小值*/
	private double[] d_4;
	/** The maximum values of the X axis. X轴的最大值*/
	private double[] e;
	/** The minimum values of the Y axis. Y轴的最小值*/
	private double[] f;
	/** The maximum values of the Y axis. Y轴的最大值*/
	private double[] g;
	/** The pan limits, if set. */
	private double[] s;
	/** The zoom limits, if set. */
	private double[] t;
	/**
	 * The X text labels -> [{X text label-position}..] map, if any. 所有X轴的文本标签（Map结构）
	 */
	private Map<Double, String> k = new HashMap<Double, String>();
	/**
	 * The Y text labels map for each scale. 所有Y轴的文本标签（Map结构）
	 */
	private Map<Integer, Map<Double, String>> l = new LinkedHashMap<Integer, Map<Double, String>>();
	/** The X axis labels align. X轴标签的对齐方式*/
	private Paint.Align[] B;
	/** The Y axis labels align. Y轴标签的对齐方式*/
	private Paint.Align[] F;
	/** The title align. 标题的对齐方式*/
	private Paint.Align A = Paint.Align.CENTER;
	/** True if the labels should be displayed on the X axis. X轴的标签 */
	private boolean m = true;
	/** True if the labels should be displayed on the vertical axis. Y轴的标签*/
	private boolean n = true;
	/** showX Axis. 坐标轴*/
	private boolean o = true;
	/** showY Axis. 坐标轴*/
	private boolean p = true;
	/** The orientation of the chart. 图表的方向*/
	private Orientation j = Orientation.HORIZONTAL;
	/** The scale value. 缩放的比例尺*/
	private double q = 0;
	/** The spacing used around the margins in the application. 边距空间值*/
	private int r = 0;
	/** The real width of the chart. 图表真实的宽度*/
	private float u;
	/** The real height of the chart. 图表真实的高度*/
	private float v;
	/** The initial range values of each scale. 每个系列的初始范围*/
	private Map<Integer, double[]> w = new LinkedHashMap<Integer, double[]>();
	/** Point sizes for each series. 点的大小*/
	private float x = 3.0f;
	/** The set margins color for the application. 当前应用的边距空间的颜色  */
	private int y = Color.argb(75, 200, 200, 200);
	/** Text angle for the labels on the horizontal axis. X轴标签的角度*/
	private float C = 0;
	/** Text angle for the labels on the vertical axis. Y轴标签的角度 */
	private float D = 0;
	/** Paint line width. 画笔的线宽 */
	private float E = 2f;
	/** the color of the grid lines网格线的颜色 */
	private int G = Color.LTGRAY;
	/** Series light color. 每个系列的颜色*/
	private int H[] = new int[] { Color.LTGRAY };
	/** The antialiasing flag. 抗锯齿 防止图片出现锯齿状	*/
	private boolean I = true;
	/** The bar width. 节点的宽度*/
	private float K = -1;
	/** The X-axis offset to move around-x axis values in the drawing. */
	private double L = 0;
	/** The Y-axis offset to move around-yO axis values in the drawing. */
	private double M = 0;
	/** The series count 所有系列的数量*/
	private int z;

	/**
	 * The constructor.
	 */
	public XYMultipleSeriesRenderer(int seriesCount) {
		// z is set only here; a later call to d(int) resizes the arrays but leaves ah() returning
		// this count.
		this.z = seriesCount;
		// An int argument selects d(int), which allocates every per-series array, not the float or
		// double setters of the same name.
		d(seriesCount);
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
	public void d(int count) {
		//系列标题数组
		b = new String[count];
		//X 标签对齐方式数组
		B = new Paint.Align[count];
		//Y 标签对齐方式数组
		F = new Paint.Align[count];
		//系列的颜色数组
		H = new int[count];
		//X轴Min值
		d_4 = new double[count];
		//X轴Max值
		e = new double[count];
		//Y轴Min值
		f = new double[count];
		//Y轴Max值
		g = new double[count];
		//遍历所有系列重置部分参数
		for (int index = 0; index < count; index++) {
			// Replaces the single-entry default color array so every series gets a color.
			H[index] = Color.LTGRAY;
			// e fills sentinels, initial range, an empty Y label map and alignments for this
			// index; l and w hold entries only for indexes reset this way.
			e(index);
		}
	}

	/**
	 * Resets the arrays of a chart for each scale.重置当前系列的参数
	 * 
	 * @param pos
	 *            the series position
	 */
	public void e(int pos) {
		// MAX_VALUE as a minimum and -MAX_VALUE as a maximum mark a bound as unset; h, j, l and n
		// test these exact values.
		d_4[pos] = Double.MAX_VALUE;
		e[pos] = -Double.MAX_VALUE;
		f[pos] = Double.MAX_VALUE;
		g[pos] = -Double.MAX_VALUE;
		// Starts as a copy of the sentinels; each setter overwrites its slot only the first time
		// that bound is set after a reset.
		double[] initial = new double[] { d_4[pos], e[pos], f[pos],
				g[pos] };
		w.put(pos, initial);
		b[pos] = "";
		// Any Y text labels already added at this position are discarded.
		l.put(pos, new HashMap<Double, String>());
		B[pos] = Paint.Align.CENTER;
		F[pos] = Paint.Align.LEFT;
	}

	/**
	 * Returns the orientation of the chart.返回当前图表方向
	 * 
	 * @return the orientation
	 */
	public Orientation G() {
		return j;
	}

	/**
	 * Returns the chart title.返回当前图表标题
	 * 
	 * @return the chart title
	 */
	public String H() {
		return a;
	}

	/**
	 * Set the chart title.设置图表的标题
	 * 
	 * @param title
	 *            the title
	 */
	public void b(String title) {
		this.a = title;
	}

	/**
	 * Returns the first series title.返回第一个系列的标题（因为默认只有一个系列）
	 * 
	 * @return the series title
	 */
	public String I() {
		// Reads index 0, so it throws if the arrays were sized for zero series.
		return f(0);
	}

	/**
	 * Returns the series title for a given position.返回指定位置的系列标题
	 * 
	 * @param pos
	 *            the series position
	 * @return the series title
	 */
	public String f(int pos) {
		return b[pos];
	}

	/**
	 * Sets the first series title.设置第一个系列的标题
	 * 
	 * @param title
	 *            the series title
	 */
	public void c(String title) {
		a(title, 0);
	}

	/**
	 * Sets the series title for a given position. 为指定的系列设置标题
	 * 
	 * @param title
	 *            the series title
	 * @param pos
	 *            the series position
	 */
	public void a(String title, int pos) {
		b[pos] = title;
	}

	/**
	 * Returns the text used font size.返回当前字体的大小
	 * 
	 * @return the text font size
	 */
	public float J() {
		return c;
	}

	/**
	 * Set the text used font size.设置当前字体的大小
	 * 
	 * @param textSize
	 *            the text font size 字体大小
	 */
	public void d(float textSize) {
		this.c = textSize;
	}

	/**
	 * Sets the minimum X value of the first series to be rendered on the chart. 为整个图表中的第一个系列设置最小值
	 * 
	 * @param min the minimum X value
	 */
	public void a(double min) {
		a(min, 0);
	}

	/**
	 * Sets the maximum X value of the first series to be rendered on the chart.设置第一个系列最大值
	 * 
	 * @param max the maximum X value
	 */
	public void b(double max) {
		b(max, 0);
	}

	/**
	 * Sets the minimum Y value of the first scale. 
	 * 
	 * @param min the minimum Y value
	 */
	public void c(double min) {
		c(min, 0);
	}

	/**
	 * Sets the maximum Y value of the first scale.
	 * 
	 * @param max the maximum Y value
	 */
	public void d(double max) {
		d(max, 0);
	}

	/**
	 * The get the minimum X value of the series at the provided index to be rendered on the chart.
	 * 
	 * @param pos the series index
	 * @return the minimum X value->根据系列下标返回这个系列的最小值
	 */
	public double g(int pos) {
		// Returns Double.MAX_VALUE while the minimum is unset.
		return d_4[pos];
	}

	/**
	 * Sets the minimum X value of the series at the provided index to be rendered on the chart.
	 * 
	 * @param min the minimum X value
	 * @param pos the series index
	 */
	public void a(double min, int pos) {
		if (!h(pos)) {
			// Only the first minimum set after a reset becomes the initial value. E.g. a(10, 0)
			// then a(20, 0) leaves g(0) at 20 and t(0)[0] at 10.
			w.get(pos)[0] = min;
		}
		d_4[pos] = min;
	}

	/**
	 * Returns if the minimum X value of the provided series is set.
	 * 
	 * @param pos the series index
	 * @return if the minimum X value is set
	 */
	public boolean h(int pos) {
		// A minimum set to exactly Double.MAX_VALUE still reads as unset.
		return d_4[pos] != Double.MAX_VALUE;
	}

	/**
	 * The get the maximum X value of the series at the provided index to be rendered on the chart.
	 * 
	 * @param pos the series index
	 * @return the maximum X value
	 */
	public double i(int pos) {
		// Returns -Double.MAX_VALUE while the maximum is unset.
		return e[pos];
	}

	/**
	 * Sets the maximum X value of the series at the provided index to be rendered on the chart.
	 * 
	 * @param max the maximum value
	 * @param pos the series index
	 */
	public void b(double max, int pos) {
		if (!j(pos)) {
			// Same first-set rule as the minimum, for slot 1 of the initial range.
			w.get(pos)[1] = max;
		}
		e[pos] = max;
	}

	/**
	 * Returns if the maximum X value of the provided series is set.
	 * 
	 * @param pos the series index
	 * @return if the maximum X value is set
	 */
	public boolean j(int pos) {
		// A maximum set to exactly -Double.MAX_VALUE still reads as unset.
		return e[pos] != -Double.MAX_VALUE;
	}

	/**
	 * The get the minimum Y value of the provided scale.
	 * 
	 * @param pos the series index
	 * @return the minimum Y value
	 */
	public double k(int pos) {
		return f[pos];
	}

	/**
	 * Sets the minimum Y value of the provided scale.
	 * 
	 * @param min the minimum Y value
	 * @param pos the scale index
	 */
	public void c(double min, int pos) {
		if (!l(pos)) {
			// Same first-set rule, for slot 2 of the initial range.
			w.get(pos)[2] = min;
		}
		f[pos] = min;
	}

	/**
	 * Returns if the minimum Y value of the provided scale is set.
	 * 
	 * @param pos the scale index
	 * @return if the minimum Y value is set
	 */
	public boolean l(int pos) {
		return f[pos] != Double.MAX_VALUE;
	}

	/**
	 * The get the maximum Y value of the provided scale.
	 * 
	 * @param pos the scale index
	 * @return the maximum Y value
	 */
	public double m(int pos) {
		return g[pos];
	}

	/**
	 * Sets the maximum Y value of the provided scale.
	 * 
	 * @param max the maximum value
	 * @param pos the scale index
	 */
	public void d(double max, int pos) {
		if (!n(pos)) {
			// Same first-set rule, for slot 3 of the initial range.
			w.get(pos)[3] = max;
		}
		g[pos] = max;
	}

	/**
	 * Returns if the maximum Y value of the provided scale is set.
	 * 
	 * @param pos the scale index
	 * @return if the maximum Y value is set
	 */
	public boolean n(int pos) {
		return g[pos] != -Double.MAX_VALUE;
	}

	/**
	 * Returns the number of labels on the X axis.
	 * 
	 * @return the X labels number
	 */
	public int K() {
		return h;
	}

	/**
	 * Sets the number of labels on the X axis.
	 * 
	 * @param xLabelsCount the X labels number
	 */
	public void o(int xLabelsCount) {
		this.h = xLabelsCount;
	}

	/**
	 * Returns the text label for the given location on the X axis.
	 * 
	 * @param key the X text label location
	 * @return the X text label
	 */
	public synchronized String a(Double key) {
		return k.get(key);
	}

	/**
	 * Returns the text label locations on the X axises.
	 * 
	 * @return the X text label locations
	 */
	public synchronized Double[] L() {
		// Returns a new array of the keys; their order follows HashMap iteration, not label
		// position.
		return k.keySet().toArray(new Double[0]);
	}

	/**
	 * Adds a new text label to the first scale.
	 * 
	 * @param x the text label location on the Y axis
	 * @param text the text label
	 */
	public void a(double x, String text) {
		a(x, text, 0);
	}

	/**
	 * Adds a new text label to the provided scale.
	 * 
	 * @param x the text label location on the Y axis
	 * @param text the text label
	 * @param pos the scale index
	 */
	public synchronized void a(double x, String text, int pos) {
		// pos must have been reset by e, or l has no map for it and this throws
		// NullPointerException.
		l.get(pos).put(x, text);
	}

	/**
	 * Returns the text label for the given location on the Y axis of the provided scale.
	 * 
	 * @param key the text label location on the Y axis
	 * @param pos the scale index
	 * @return text the text label
	 */
	public synchronized String a(Double key, int pos) {
		return l.get(pos).get(key);
	}

	/**
	 * Returns the text label locations on the Y axis for the provided scale.
	 * 
	 * @param pos the scale index
	 * @return the Y text label locations
	 */
	public synchronized Double[] p(int pos) {
		// Same key order as the X labels, and throws if pos was never reset by e.
		return l.get(pos).keySet().toArray(new Double[0]);
	}

	/**
	 * Returns the number of labels on the Y axis.
	 * 
	 * @return the Y labels number
	 */
	public int M() {
		return i;
	}

	/**
	 * Returns if the labels should be displayed.
	 * 
	 * @return if the labels should be displayed
	 */
	@Override
	public boolean A() {
		// True when either axis shows labels; both must be off for this to be false.
		return N() || O();
	}

	/**
	 * Returns if the labels should be displayed on the X axis.
	 * 
	 * @return if the labels should be displayed on the X axis
	 */
	public boolean N() {
		return m;
	}

	/**
	 * Returns if the labels should be displayed on the Y axis.
	 * 
	 * @return if the labels should be displayed on the Y axis
	 */
	public boolean O() {
		return n;
	}

	/**
	 * Sets if the labels should be displayed.
	 * 
	 * @param showLabels if the X labels should be displayed
	 * @param showYLabels if the Y labels should be displayed
	 */
	public void a(boolean showLabels, boolean showYLabels) {
		this.m = showLabels;
		this.n = showYLabels;
	}

	/**
	 * Returns if the axes should be displayed.
	 * 
	 * @return if the axes should be displayed
	 */
	@Override
	public boolean w() {
		// True when either axis is shown; both must be off for this to be false.
		return P() || Q();
	}

	/**
	 * Returns if the x-axis should be displayed.
	 * 
	 * @return if the x-axis should be displayed
	 */
	public boolean P() {
		return o;
	}

	/**
	 * Returns if the y-axis should be displayed.
	 * 
	 * @return if the y-axis should be displayed
	 */
	public boolean Q() {
		return p;
	}

	/**
	 * Sets if the axes should be displayed.
	 * 
	 * @param showXAxis if the x-axis should be displayed
	 * @param showYAxis if the y-axis should be displayed
	 */
	public void b(boolean showXAxis, boolean showYAxis) {
		this.o = showXAxis;
		this.p = showYAxis;
	}

	/**
	 * Returns the margin/spacing value usd around the application's borders.
	 * 
	 * @return the margins spacing
	 */
	public int R() {
		return r;
	}

	/**
	 * Sets the margin/spacing value used around the application's borders.
	 * 
	 * @param margin the margins spacing
	 */
	public void q(int margin) {
		this.r = margin;
	}

	/**
	 * Returns the margins color.
	 * 
	 * @return the margins color 
	 */
	public int S() {
		return y;
	}

	/**
	 * Sets the margins color.
	 * 
	 * @param marginsColor the margins color
	 */
	public void r(int marginsColor) {
		this.y = marginsColor;
	}

	/**
	 * Returns the pan limits.
	 * 
	 * @return the limits of a pan operation
	 */
	public double[] T() {
		return s;
	}

	/**
	 * Sets the pan limits.
	 * 
	 * @param panLimits the pan limits to set
	 */
	public void a(double[] panLimits) {
		this.s = panLimits;
	}

	/**
	 * Returns the zoom limits.
	 * 
	 * @return the zoom limits
	 */
	public double[] U() {
		return t;
	}

	/**
	 * Returns the actual width of the chart.
	 * 
	 * @return the chart width
	 */
	public float V() {
		return u;
	}

	/**
	 * Returns the actual height of the chart.
	 * 
	 * @return the chart height
	 */
	public float W() {
		return v;
	}

	/**
	 * Returns the point size.
	 * 
	 * @return the point size
	 */
	public float X() {
		return x;
	}

	/**
	 * Sets the point size.
	 * 
	 * @param pointSize the point size to set
	 */
	public void e(float pointSize) {
		this.x = pointSize;
	}

	/**
	 * Sets the X and Y axis ranges of the provided scale.
	 *
	 * @param range an array containing the X min, X max, Y min and Y max values
	 * @param pos the scale index
	 */
	public void a(double[] range, int pos) {
		// range needs at least four values in the order X min, X max, Y min, Y max; each goes
		// through its setter, so unset bounds also record their initial value.
		a(range[0], pos);
		b(range[1], pos);
		c(range[2], pos);
		d(range[3], pos);
	}

	/**
	 * Returns if the chart has initial ranges values.
	 * 
	 * @return if the pan and zoom is set
	 */
	public boolean Y() {
		// Checks scale 0 only.
		return s(0);
	}

	/**
	 * Returns if the chart has initial ranges values.
	 * 
	 * @param pos the scale index
	 * @return if the pan and zoom is set
	 */
	public boolean s(int pos) {
		// e puts an entry for every position it resets and nothing here removes one, so this is
		// true for any such position.
		return w.get(pos) != null;
	}

	/**
	 * Returns the initial range values.
	 *
	 * @param pos the scale index
	 * @return the initial pan values
	 */
	public double[] t(int pos) {
		return w.get(pos);
	}

	/**
	 * Returns the grid line color.
	 * 
	 * @return the grid line color
	 */
	public int Z() {
		return G;
	}

	/**
	 * Returns the series light color at the provided index.
	 * 
	 * @param pos the series index
	 * @return the series light color
	 */
	public int u(int pos) {
		return H[pos];
	}

	/**
	 * Returns the title align.
	 * 
	 * @return the title alignment
	 */
	public Paint.Align aa() {
		return A;
	}

	/**
	 * Sets the title align.
	 * 
	 * @param textAlign the alignment to set
	 */
	public void a(Paint.Align textAlign) {
		this.A = textAlign;
	}

	/**
	 * Returns the X labels align.
	 * 
	 * @param pos the scale index
	 * @return the text alignment
	 */
	public Paint.Align v(int pos) {
		return B[pos];
	}

	/**
	 * Sets the X labels align of the first scale.
	 * 
	 * @param align the textAlign to set
	 */
	public void b(Paint.Align align) {
		// Delegates to a(Paint.Align, int), which sets the X alignment array B only.
		a(align, 0);
	}

	/**
	 * Returns the Y labels align.
	 * 
	 * @param pos the scale index
	 * @return the text alignment
	 */
	public Paint.Align w(int pos) {
		return F[pos];
	}

	/**
	 * Sets the X labels align.
	 * 
	 * @param align the textAlign to set
	 * @param pos the scale index
	 */
	public void a(Paint.Align align, int pos) {
		B[pos] = align;
	}

	/**
	 * Returns the labels on the X axis angle.
	 * 
	 * @return the labels angle
	 */
	public float ab() {
		return C;
	}

	/**
	 * Returns the labels on the Y axis angle.
	 * 
	 * @return the labels angle
	 */
	public float ac() {
		return D;
	}

	/**
	 * Returns the line width.
	 * 
	 * @return the line width
	 */
	public float ad() {
		return E;
	}

	/**
	 * Returns the number format for display purposes.
	 * 
	 * @return the number format
	 */
	public NumberFormat ae() {
		return J;
	}

	/**
	 * Returns the X axis offset.
	 * 
	 * @return the X axis offset
	 */
	public double af() {
		return L;
	}

	/**
	 * Returns the Y axis offset.
	 * 
	 * @return the Y axis offset
	 */
	public double ag() {
		return M;
	}

	/**
	 * Returns the series count.
	 * 
	 * @return the series count
	 */
	public int ah() {
		return z;
	}

	/**
	 * The chart orientation enum.
	 */
	public enum Orientation {
		/**
		 * Each constant carries its angle, 0 or 90, read back through a().
		 */
		HORIZONTAL(0), VERTICAL(90);

		/** The angle value. */
		private int c = 0;

		private Orientation(int angle) {
			this.c = angle;
		}

		/** Returns the angle value. */
		public int a() {
			return c;
		}
	}
}
