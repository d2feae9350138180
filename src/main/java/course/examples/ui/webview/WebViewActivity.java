package course.examples.ui.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class WebViewActivity extends Activity {

	private static final String TAG = "WTAG";
	WebView mWebView;
	String[][] myArray = new String[200][];
	private static final int START_MAINACTIVITY_REQUEST = 0;
	/**
	 * Indexes bookFolder and is passed to numberOfitems, which handles only 0.
	 */
	int whichBook = 0;
	int currentIndex = 0;
	/**
	 * Checked after each page finishes loading; when true, history is cleared once and the flag is
	 * reset.
	 */
	boolean clearHistory = false;
	String prefix = "file:///android_asset/";
	String[] bookFolder = {"shiji/"}; 

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		boolean returnValue;
		if (item.getItemId() == R.id.action_settings) {
			Intent aIntent = new Intent(this, MainActivity.class);

			// no data
			startActivityForResult(aIntent, START_MAINACTIVITY_REQUEST, null);
			returnValue = true;
		} else {
			returnValue = super.onOptionsItemSelected(item);
		}
		return returnValue;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		
		mWebView = (WebView) findViewById(R.id.webview);

		getActionBar().setDisplayHomeAsUpEnabled(false);

		mWebView.setWebViewClient(new HelloWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);

		// Opens row 0 when the activity is created.
		showWebPage(currentIndex);

		mWebView.setOnTouchListener(new MyTouchWindow());

	}

	/**
	 * Turns horizontal swipes into moves to the previous or next article,
	 * skipping list header entries.
	 */
	public class MyTouchWindow implements View.OnTouchListener {

		/**
		 * Created on each ACTION_DOWN and fed the MOVE and UP events; it is released on a vertical
		 * swipe or at the next DOWN.
		 */
		private VelocityTracker m_tracker;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean handled = false;
			int type = event.getAction();
			if (type == MotionEvent.ACTION_UP) {
				x2 = event.getX();
				m_tracker.addMovement(event);
				// A unit of 1 ms gives pixels per millisecond; only the comparison of x and y
				// speeds matters here.
				m_tracker.computeCurrentVelocity(1);// pixels per millisecond
				if (Math.abs(m_tracker.getXVelocity()) > Math.abs(m_tracker
						.getYVelocity())) {
					// horizontal swipe
					if (x2 > x1) {
						// A finger moving right (x2 > x1) goes back one row; at row 0 a toast is
						// shown instead.
						if (currentIndex == 0) {
							Toast.makeText(getApplicationContext(),
									"第一頁 \n無法再換頁", Toast.LENGTH_SHORT)
									.show();
						} else {
							currentIndex--;
							// Keeps stepping while the new row is a section title, so swipes land
							// only on article rows.
							while (aListViewHeader()) {
								currentIndex--;
							}
							showWebPage(currentIndex);
						}
						
					} else {
						// The last row is numberOfitems - 1; for example, with 50 rows a left
						// swipe on row 49 only shows a toast.
						if (currentIndex + 1 == numberOfitems(whichBook)) {
							Toast.makeText(getApplicationContext(),
									"最後一頁\n無法再換頁", Toast.LENGTH_SHORT)
									.show();
						} else {
							currentIndex++;
							while (aListViewHeader()) {
								currentIndex++;
							}
							showWebPage(currentIndex);
						}
						
					}
					// Only the ACTION_UP of a horizontal swipe is consumed; every other event
					// still reaches the WebView's own handling.
					handled = true;

				} else {
					// vertical swipe
					m_tracker.recycle();
					m_tracker = null;
				}

			}

			if (type == MotionEvent.ACTION_MOVE) {
				m_tracker.addMovement(event);

			}
			if (type == MotionEvent.ACTION_DOWN) {
				x1 = event.getX();
				if (m_tracker != null) {
					m_tracker.recycle();
				}
				m_tracker = VelocityTracker.obtain();

			}
			return handled; // eating the event on a horizontal swipe
		}

	}

	/**
	 * Hold the start and end x of the current gesture; being static, they are shared by every
	 * instance of this activity.
	 */
	static float x1, x2;

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stops any load in progress and frees the WebView once the activity is destroyed.
		mWebView.stopLoading();
		mWebView.destroy();

	}

	private class HelloWebViewClient extends WebViewClient {
		private static final String TAG = "HelloWebViewClient";

		/**
		 * Loads followed links in this same WebView rather than handing them elsewhere.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// open the new page in the current WebView
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (clearHistory) {
				view.clearHistory();
				clearHistory = false;
			}

			super.onPageFinished(view, url);
		}
	}

	/**
	 * Fills myArray by resource position from array0, skipping entries whose id is 0.
	 */
	public void read_Array() {

		Resources res = getResources();
		TypedArray ta = res.obtainTypedArray(R.array.array0);
		int n = ta.length();
		for (int i = 0; i < n; ++i) {
			int id = ta.getResourceId(i, 0);
			if (id > 0) {
				myArray[i] = res.getStringArray(id);
			}
		}

		ta.recycle();
	}

	/**
	 * Does the same lookup as MainActivity.readStringArray, reopening array0 on each call.
	 */
	public String[] readStringArray(int index) {
		Resources res = getResources();
		TypedArray ta;
		ta = res.obtainTypedArray(R.array.array0);
		int id = ta.getResourceId(index, 0);
		String[] aStringArray = res.getStringArray(id);
		ta.recycle();
		return aStringArray;
	}

	/**
	 * Returns -1 for any book other than 0.
	 */
	public int numberOfitems(int whichArray) {

		int n = -1;
		Resources res = getResources();
		TypedArray ta;
		switch (whichArray) {
		case 0:
			ta = res.obtainTypedArray(R.array.array0);
			n = ta.length();
			ta.recycle();
			break;
		}
		return n;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// check the request of activity

		if ((requestCode == START_MAINACTIVITY_REQUEST)
				&& (resultCode == RESULT_OK)) {

			// The key is the R.string.for_result text, matching MainActivity.packageIntent; a
			// cancelled result skips this block and leaves the current page.
			String myString = getResources().getString(R.string.for_result);
			int position = data.getExtras().getInt(myString);

			Log.i(TAG, "The position is " + position);

			showWebPage(position);

		}

	}

	/**
	 * Sets currentIndex first so that later swipes continue from the page shown.
	 */
	private void showWebPage(int whichPage) {

		currentIndex = whichPage;
		String urlString = prefix + bookFolder[whichBook]+ readStringArray(currentIndex)[2];
		mWebView.loadUrl(urlString);
	}

	/**
	 * A row counts as a section title when its element 1 is empty.
	 */
	private boolean aListViewHeader() {
		return readStringArray(currentIndex)[1].length() == 0;
	}

}
