/*
 * Robolectric tests of WebViewActivity. They cover the page it opens first, the action bar item
 * that starts MainActivity for a result, and how it handles RESULT_OK and RESULT_CANCELED. They
 * also cover sideways swipes that page over section-title rows with a toast at either end,
 * vertical swipes it leaves alone, and links kept in the same WebView. openContents is shared with
 * MainActivityTest for the round-trip test.
 */
package course.examples.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The reader. array0's rows are: shiji0, section title, shiji1, shiji2, section title, shiji3,
 * shiji4.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	/**
	 * Every expected URL is this asset prefix plus a page name.
	 */
	static final String PAGES = "file:///android_asset/shiji/";

	private WebViewActivity activity;
	private WebView webView;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
		webView = activity.findViewById(R.id.webview);
	}

	private String page() {
		return shadowOf(webView).getLastLoadedUrl();
	}

	/** Taps the action bar's item and returns the intent that it started for a result. */
	static Intent openContents(Activity reader) {
		// Runs pending main-looper work before the menu item's view is looked up and clicked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(reader.getWindow().getDecorView().findViewById(R.id.action_settings).performClick());
		return shadowOf(reader).getNextStartedActivityForResult().intent;
	}

	/** A finger's swipe by (dx, dy); returns whether the reader consumed its UP event. */
	private boolean swipe(float dx, float dy) {
		View.OnTouchListener listener = shadowOf(webView).getOnTouchListener();
		boolean consumed = false;
		// Sends six events 10 ms apart: DOWN at step 0, four MOVEs, then UP at step 5. x and y
		// move linearly from 200 by dx and dy; dx = -300 ends at x = -100.
		for (int step = 0; step <= 5; step++) {
			int action = step == 0 ? MotionEvent.ACTION_DOWN
					: step == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(0, step * 10, action, 200 + dx * step / 5,
					200 + dy * step / 5, 0);
			// Only the last assignment survives, so the result is whether the UP event was
			// consumed.
			consumed = listener.onTouch(webView, event);
			event.recycle();
		}
		return consumed;
	}

	@Test
	public void opensOnTheFirstRowsPageFromTheAssets() throws Exception {
		assertEquals(PAGES + "shiji0.html", page());
		activity.getAssets().open("shiji/shiji0.html").close();
	}

	@Test
	public void menuItemOpensTheTableOfContentsForAResult() {
		Intent started = openContents(activity);
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void chosenRowLoadsItsPageAndCancelChangesNothing() {
		Intent request = openContents(activity);
		shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, new Intent());
		assertEquals(PAGES + "shiji0.html", page());
		// Row 5 is shiji3 in array0 (shiji0, title, shiji1, shiji2, title, shiji3), so this result
		// loads shiji3.html.
		Intent chosen = new Intent().putExtra(activity.getString(R.string.for_result), 5);
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, chosen);
		assertEquals(PAGES + "shiji3.html", page());
	}

	@Test
	public void sidewaysSwipesPageOverSectionTitles() {
		// A leftward swipe from row 0 skips the title in row 1 and lands on row 2, shiji1.
		assertTrue(swipe(-300, 0));
		assertEquals(PAGES + "shiji1.html", page());
		assertTrue(swipe(300, 0));
		assertEquals(PAGES + "shiji0.html", page());
	}

	@Test
	public void noPageBeforeTheFirstOrAfterTheLast() {
		swipe(300, 0);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("第一頁"));
		assertEquals(PAGES + "shiji0.html", page());
		// From shiji0, four swipes reach shiji1 to shiji4. The fifth has no next page, so it only
		// shows the toast.
		for (int i = 0; i < 5; i++) {
			swipe(-300, 0);
		}
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("最後一頁"));
		assertEquals(PAGES + "shiji4.html", page());
	}

	@Test
	public void verticalSwipeLeavesThePageToTheWebView() {
		// The vertical distance dominates, so the UP event is not consumed and the page stays the
		// same.
		assertFalse(swipe(20, -300));
		assertEquals(PAGES + "shiji0.html", page());
	}

	@Test
	public void linksLoadInTheSameWebView() {
		String link = PAGES + "shiji2.html";
		// Returning true while recording the link as the last loaded URL shows that the client
		// loads the link itself.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
		assertEquals(link, page());
	}
}
