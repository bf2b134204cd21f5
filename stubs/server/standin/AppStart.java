// Plays the phone's part for a run of the app in Robolectric (there is no device here): starts the
// backend stand-in, launches WelcomeActivity as the launcher would, builds each activity and service
// the app asks for from the recorded intent, and prints what each screen shows (its visible texts
// and toasts) until the main screen's paper list is loaded. Run by the README's start command; it is
// not part of the test run.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melririx.learnhanzi.R;
import com.melririx.learnhanzi.view.WelcomeActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	private int toastsShown;
	private Dialog dialogShown;

	@Test
	public void run() throws Exception {
		StandInServer.start();
		try {
			Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			show(activity);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			while (true) {
				startServices();
				Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				if (intent == null) {
					break;
				}
				activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
				final Activity current = activity;
				idle(() -> current.isFinishing() || current.findViewById(R.id.item_answerlist_titleTextView) != null);
				show(activity);
			}
		} finally {
			StandInServer.stop();
		}
	}

	/** Runs the main looper, where the app's HTTP answers arrive, until the condition holds or 15 s pass. */
	private void idle(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			printToasts();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		printToasts();
	}

	private void startServices() throws ClassNotFoundException {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			System.out.println("[service] " + intent.getComponent().getShortClassName());
			Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent).create().startCommand(0, 1);
		}
	}

	private void printToasts() {
		java.util.List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toastsShown < toasts.size(); toastsShown++) {
			System.out.println("[toast] " + texts(toasts.get(toastsShown).getView(), new StringBuilder()).toString().trim());
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog != dialogShown && dialog.isShowing()) {
			dialogShown = dialog;
			String text = texts(dialog.getWindow().getDecorView(), new StringBuilder()).toString().trim();
			if (!text.isEmpty()) {
				System.out.println("[dialog] " + text);
			}
		}
	}

	private void show(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		System.out.println(texts(activity.getWindow().getDecorView(), new StringBuilder()).toString().trim());
	}

	private static StringBuilder texts(View view, StringBuilder out) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}
}
