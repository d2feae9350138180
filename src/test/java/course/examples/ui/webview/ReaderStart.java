package course.examples.ui.webview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches the app's launcher activity in Robolectric, as Android would, and prints its
 * title and the page its WebView loaded. Run by name only (see README), not by the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderStart {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The package manager builds this from the manifest's launcher entry. It is null if no
		// launcher activity is declared, and then getComponent throws.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// The launch intent goes in so the activity sees what Android would deliver.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		WebView webView = activity.findViewById(R.id.webview);
		System.out.println("Title: " + activity.getTitle());
		System.out.println("Page: " + shadowOf(webView).getLastLoadedUrl());
	}
}
