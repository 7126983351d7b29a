package com.obdera.med.mobileClass.pad;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.obdera.med.mobileClass.pad.app.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): the Application from the manifest, then the launcher activity, with
 * the course server stand-in running; follows the screens the app opens until it settles, prints
 * the screen reached with its visible texts and writes target/screen.png.
 * -Dstart.login=true signs the stand-in's user in first; -Dstart.again=true starts the app a second
 * time (the first start after install shows the guide).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AppStart extends AppTestBase {

	/**
	 * Optionally signs in, follows the app from the splash until no screen starts another, then
	 * prints the texts of the screen reached and draws it to a PNG.
	 */
	@Test
	public void start() throws Exception {
		if (Boolean.getBoolean("start.login")) {
			loginAs("student1");
		}
		Activity screen = null;
		// With start.again the loop runs twice, so the second start sees what the first one left
		// behind, such as the guide already seen. screen keeps the final activity of the last
		// pass.
		for (int start = Boolean.getBoolean("start.again") ? 2 : 1; start > 0; start--) {
			screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
			idle(1500);
			Intent next;
			// Builds each started activity in turn. The screen printed and drawn is the first one
			// that starts no other.
			while ((next = Shadows.shadowOf(screen).getNextStartedActivity()) != null) {
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class);
				screen = Robolectric.buildActivity(type, next).setup().visible().get();
				idle(1500);
			}
		}
		View root = screen.getWindow().getDecorView();
		System.out.println("Screen reached: " + screen.getClass().getName());
		printTexts(root, "  ");
		// The view is laid out at 1280x800 so it fills the bitmap. At mdpi this equals the
		// w1280dp-h800dp qualifier, because 1dp is 1px. Drawing needs a laid-out view.
		layout(root, 1280, 800);
		Bitmap bitmap = Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		if (screen instanceof TabActivity) {
			// Robolectric's TabHost keeps each tab's intent: the current tab's screen is started as
			// the TabHost would, and drawn where the tab content goes.
			TabHost tabs = ((TabActivity) screen).getTabHost();
			Intent tab = Shadows.shadowOf(Shadows.shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
			Class<? extends Activity> type = Class.forName(tab.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity content = Robolectric.buildActivity(type, tab).setup().visible().get();
			idle(1500);
			// The tab's screen has its own window. Its decor is laid out to the tabcontent frame's
			// size and drawn at the frame's window position, on top of the tab host already drawn.
			View frame = root.findViewById(android.R.id.tabcontent);
			View tabRoot = content.getWindow().getDecorView();
			System.out.println("Current tab: " + type.getName());
			printTexts(tabRoot, "    ");
			layout(tabRoot, frame.getWidth(), frame.getHeight());
			int[] at = new int[2];
			frame.getLocationInWindow(at);
			canvas.save();
			canvas.translate(at[0], at[1]);
			tabRoot.draw(canvas);
			canvas.restore();
		}
		// start.png overrides the output path. Its directory must already exist, or
		// FileOutputStream throws.
		String file = System.getProperty("start.png", "target/screen.png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Picture: " + file);
	}

	private static void layout(View view, int width, int height) {
		// EXACTLY specs force the given size whatever the view's own layout params ask for.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
	}

	private static void printTexts(View view, String indent) {
		// A hidden view hides its whole subtree, so its children are skipped too. Empty texts are
		// left out.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Every depth prints with the same indent, so the output is a flat list in tree
				// order.
				printTexts(group.getChildAt(i), indent);
			}
		}
	}
}
