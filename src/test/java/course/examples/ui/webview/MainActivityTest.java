/*
 * Robolectric tests that build MainActivity with setup() and check its list: a header at position
 * 0, then section-title rows and chapter rows. They check that tapping a chapter finishes with its
 * array row as the result, that tapping a section title does nothing, and that tapping the header
 * cancels. They also check the side index's jumps, a full round trip through WebViewActivity, and
 * print_Array's log output. Each test gets a fresh activity and list from open().
 */
package course.examples.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The table of contents; list position 0 is the header, so position p shows array0's row p - 1. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;
	private ListView list;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		list = activity.findViewById(R.id.list_fruits);
	}

	private String text(View row, int id) {
		TextView view = row.findViewById(id);
		// Hidden fields come back as null, so a row's three fields compare as one list. For
		// example, a section row shows only its title, giving ("本紀", null, null).
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
	}

	@Test
	public void showsTheHeaderThenEachRow() {
		assertEquals("史記爆料史記", activity.getTitle().toString());
		// Eight positions are the header plus the seven array0 rows that print_Array logs.
		assertEquals(8, list.getCount());
		assertTrue(((TextView) list.getAdapter().getView(0, null, list)).getText().toString().contains("返回"));
		View section = list.getAdapter().getView(2, null, list);
		assertEquals(Arrays.asList("本紀", null, null),
				Arrays.asList(text(section, R.id.title), text(section, R.id.text1), text(section, R.id.text2)));
		View chapter = list.getAdapter().getView(3, null, list);
		assertEquals(Arrays.asList(null, "五帝本紀", "本紀第一"),
				Arrays.asList(text(chapter, R.id.title), text(chapter, R.id.text1), text(chapter, R.id.text2)));
	}

	@Test
	public void tappingAChapterHandsBackItsRow() {
		// Position 3 maps to array0 row 3 - 1 = 2, so the result extra must be 2.
		list.performItemClick(null, 3, 3);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(2, result.getIntExtra(activity.getString(R.string.for_result), -1));
	}

	@Test
	public void tappingASectionTitleDoesNothingAndTheHeaderCancels() {
		// Position 2 is a section title, so the activity must stay open. The header click that
		// follows is what finishes it with RESULT_CANCELED.
		list.performItemClick(null, 2, 2);
		assertFalse(activity.isFinishing());
		list.performItemClick(null, 0, 0);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	@Test
	public void sideIndexJumpsToEachSectionTitleAndBackToTheHeader() {
		LinearLayout index = activity.findViewById(R.id.side_index);
		List<String> entries = new ArrayList<String>();
		for (int i = 0; i < index.getChildCount(); i++) {
			entries.add(((TextView) index.getChildAt(i)).getText().toString());
		}
		assertEquals(Arrays.asList("返回", "本紀", "世家"), entries);
		index.getChildAt(2).performClick();
		// The third index entry selects position 5, which is array0 row 4, a section title.
		assertEquals(5, list.getSelectedItemPosition());
		index.getChildAt(0).performClick();
		assertEquals(0, list.getSelectedItemPosition());
	}

	@Test
	public void readerShowsTheChapterChosenInTheTableOfContents() {
		WebViewActivity reader = Robolectric.buildActivity(WebViewActivity.class).setup().get();
		Intent request = WebViewActivityTest.openContents(reader);
		// The reader's own request intent starts the contents, so the result can be fed back to
		// it. Position 6 is array0 row 5, whose page is shiji3.html.
		MainActivity contents = Robolectric.buildActivity(MainActivity.class, request).setup().get();
		((ListView) contents.findViewById(R.id.list_fruits)).performItemClick(null, 6, 6);
		shadowOf(reader).receiveResult(request, shadowOf(contents).getResultCode(),
				shadowOf(contents).getResultIntent());
		WebView webView = reader.findViewById(R.id.webview);
		assertEquals(WebViewActivityTest.PAGES + "shiji3.html", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void printArrayLogsEachRow() {
		activity.print_Array();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("WTAG1");
		// Each of the seven rows gets one WTAG1 line. The first line joins the row's fields with
		// its page name.
		assertEquals(7, logs.size());
		assertEquals("史記 司馬遷 撰 shiji0.html", logs.get(0).msg);
	}
}
