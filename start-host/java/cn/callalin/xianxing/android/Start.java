/*
 * Replays a scripted session of the app under Robolectric and prints what each step leaves on
 * screen. run starts the launcher activity, then for each non-empty line of the steps file calls
 * perform, settle and show in that order. perform acts on the top activity or on the showing
 * dialog. settle drains the main looper and mirrors started and finished activities on its own
 * stack of controllers. show prints the screen, the dialog, new toasts and notifications, and the
 * placed widget, using the counters and the notes buffer so that each event is reported only once.
 */
package cn.callalin.xianxing.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part for ./start (not a test: mvn test does not run it). Robolectric creates the
 * Application from the manifest; this starts the MAIN/LAUNCHER activity, performs the steps read
 * from the file named by -Dsteps.file, follows the app's own activities as Android does, and
 * prints what a user would see after each step. -Dstub.port points HTTP at the stub server.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN")
public class Start {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of the app's activities, bottom first; the last is the screen the user sees, and
     * only it is kept resumed.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Toast count already printed; show prints a toast only when ShadowToast's count has grown
     * past this.
     */
    private int toastsSeen;
    /**
     * Index of the first notification in the manager's list that show has not printed yet.
     */
    private int notificationsSeen;
    /**
     * Id of the widget placed by the widget step; -1 means no widget is placed, and show then
     * prints no widget line.
     */
    private int widgetId = -1;
    /** What a step caused beside the screen, printed under the step. */
    private final StringBuilder notes = new StringBuilder();

    /**
     * The two-space indent lines each note up under the step header that show prints.
     */
    private void note(String line) {
        notes.append("  ").append(line).append('\n');
    }

    @Test
    public void run() throws Exception {
        // The JVM proxy properties send the app's HTTP through the server on this port, so the
        // host names in the app's URLs can stay as they are.
        String port = System.getProperty("stub.port");
        if (port != null) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", port);
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // The first activity that matches MAIN/LAUNCHER in the app's package is taken;
        // setClassName makes the intent explicit, which start needs in order to load the class.
        ActivityInfo main = app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo;
        start(launcher.setClassName(main.packageName, main.name));
        settle();
        show("start");
        String stepsFile = System.getProperty("steps.file");
        // Without -Dsteps.file there are no steps, so only the start screen is printed and then
        // the screenshot is taken.
        List<String> steps = stepsFile == null ? new ArrayList<>()
                : Files.readAllLines(Paths.get(stepsFile), StandardCharsets.UTF_8);
        for (String step : steps) {
            // Blank lines get no header. A step that throws becomes a note, and the run still
            // settles and shows the screen before going on to the next step.
            if (!step.isEmpty()) {
                try {
                    perform(step);
                } catch (RuntimeException e) {
                    note("step not done: " + e);
                }
                settle();
                show(step);
            }
        }
        screenshot();
        // Lets background work end before the sandbox goes; nothing more reaches the screen.
        awaitBackgroundWork(false);
    }

    private Activity top() {
        // Null once every activity has finished, which show prints as the app having closed.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private static Dialog dialog() {
        // Only the most recently created dialog is checked, and a dismissed one counts as no
        // dialog at all.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void start(Intent intent) throws ClassNotFoundException {
        if (!stack.isEmpty()) {
            // The covered activity is paused and stopped before the new one is built and set up,
            // which runs it through create, start and resume.
            stack.get(stack.size() - 1).pause().stop();
        }
        // The class is loaded from the intent's component, so callers must pass an explicit
        // intent.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.add(Robolectric.buildActivity(type, intent).setup());
    }

    /** Runs what is posted, starts what the app started and closes what it finished. */
    private void settle() throws ClassNotFoundException {
        // Runs at most 20 rounds, and each round takes at most one started intent. A round with
        // neither a start nor a finish returns, so chains of activities that start or finish one
        // another settle without an endless loop.
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each start is handled once.
            Intent intent = shadowOf(app).getNextStartedActivity();
            boolean changed = false;
            if (intent != null) {
                changed = true;
                // Only intents for this package become activities; any other intent, such as a
                // share chooser, is only noted through describe.
                if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
                    start(intent);
                } else {
                    note("intent for another app: " + describe(intent));
                }
            }
            // Walks from the top down, so removing an entry does not shift the entries still to be
            // visited.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = stack.get(i);
                if (controller.get().isFinishing()) {
                    changed = true;
                    // Only the top activity is resumed, so only it needs pause and stop before
                    // destroy; the ones below it were already stopped when they were covered.
                    boolean wasTop = i == stack.size() - 1;
                    if (wasTop) {
                        controller.pause().stop();
                    }
                    controller.destroy();
                    stack.remove(i);
                    // The activity now on top comes back through restart and resume, as when the
                    // user returns to it.
                    if (wasTop && !stack.isEmpty()) {
                        stack.get(stack.size() - 1).restart().resume();
                    }
                }
            }
            if (!changed) {
                return;
            }
        }
    }

    private static String describe(Intent intent) {
        // For a chooser, its title is printed and the wrapped intent is described in its place,
        // recursively.
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        if (Intent.ACTION_CHOOSER.equals(intent.getAction()) && inner != null) {
            return "chooser \"" + intent.getStringExtra(Intent.EXTRA_TITLE) + "\" for " + describe(inner);
        }
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        // Prints the action, followed by the data URI, the type and EXTRA_TEXT, each only when it
        // is present.
        return intent.getAction() + (intent.getData() != null ? " " + intent.getData() : "")
                + (intent.getType() != null ? " type " + intent.getType() : "") + (text != null ? " text \"" + text + "\"" : "");
    }

    private View find(String name) {
        // Ids are resolved by resource name at run time. getIdentifier returns 0 for an unknown
        // name, which fails with the same message as a view that is not showing.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        Dialog dialog = dialog();
        // A showing dialog is searched first, so an id found both in the dialog and in the page
        // beneath it resolves to the dialog's view.
        View view = dialog != null ? dialog.getWindow().getDecorView().findViewById(id) : null;
        if (view == null && top() != null) {
            view = top().getWindow().getDecorView().findViewById(id);
        }
        if (id == 0 || view == null) {
            throw new IllegalArgumentException("no view with id " + name + " is showing");
        }
        return view;
    }

    private static TextView findText(View view, String text) {
        // Depth-first search for the first shown TextView whose text matches exactly; buttons are
        // TextViews, so this finds them by their label.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void perform(String step) throws Exception {
        // The verb ends at the first colon, and without a colon the whole step is the verb with an
        // empty argument. So back gives ("back", ""), while pick:8:30 gives ("pick", "8:30"), with
        // the second colon kept in the argument.
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.substring(verb.length() + (step.contains(":") ? 1 : 0));
        // top and dialog are read once, so every case acts on the screen as it was when the step
        // began.
        Activity top = top();
        Dialog dialog = dialog();
        switch (verb) {
            case "tap":
                find(arg).performClick();
                break;
            case "text":
                ((TextView) find(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
                break;
            case "pick":
                if (dialog instanceof DatePickerDialog) {
                    // Dates are year-month-day with months counted from 1, while DatePickerDialog
                    // counts them from 0, so a month of 3 is passed as 2.
                    String[] date = arg.split("-");
                    ((DatePickerDialog) dialog).updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
                } else if (dialog instanceof TimePickerDialog) {
                    // Times are hour:minute, passed to updateTime as they stand.
                    String[] time = arg.split(":");
                    ((TimePickerDialog) dialog).updateTime(Integer.parseInt(time[0]), Integer.parseInt(time[1]));
                } else {
                    throw new IllegalStateException("no date or time picker is showing");
                }
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                break;
            case "button":
                // Only the showing dialog is searched, and its button is found by exact label.
                TextView button = dialog == null ? null : findText(dialog.getWindow().getDecorView(), arg);
                if (button == null) {
                    throw new IllegalStateException("no showing dialog has the button " + arg);
                }
                button.performClick();
                break;
            case "menu":
                // The options menu is rebuilt through onCreateOptionsMenu at each step, and the
                // item with an exactly equal title is sent to onMenuItemSelected, as the framework
                // would send it.
                RoboMenu menu = new RoboMenu(top);
                top.onCreateOptionsMenu(menu);
                for (int i = 0; i < menu.size(); i++) {
                    MenuItem item = menu.getItem(i);
                    if (arg.contentEquals(item.getTitle())) {
                        top.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                        return;
                    }
                }
                throw new IllegalArgumentException("no menu item " + arg);
            case "swipe":
                View root = top.getWindow().getDecorView();
                // The swipe runs right to left across the middle of the screen. It goes down at
                // 80% of the width, then makes five moves 10 ms apart at 68%, 56%, 44%, 32% and
                // 20%, then goes up at 20% at 60 ms.
                long down = SystemClock.uptimeMillis();
                float y = root.getHeight() / 2f;
                root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, root.getWidth() * 0.8f, y, 0));
                for (int i = 1; i <= 5; i++) {
                    root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, root.getWidth() * (0.8f - 0.12f * i), y, 0));
                }
                root.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, root.getWidth() * 0.2f, y, 0));
                // Frames, as a display draws them, run the page's scroll animation.
                Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
                // At most 150 frames of 16 ms each, about 2.4 s of animation, stopping early once
                // the page finishes.
                for (int i = 0; i < 150 && !top.isFinishing(); i++) {
                    root.draw(frame);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                }
                break;
            case "back":
                // A full press and release pair goes to the showing dialog, if there is one, and
                // otherwise to the top activity.
                KeyEvent press = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                KeyEvent release = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
                if (dialog != null) {
                    dialog.dispatchKeyEvent(press);
                    dialog.dispatchKeyEvent(release);
                } else {
                    top.dispatchKeyEvent(press);
                    top.dispatchKeyEvent(release);
                }
                break;
            case "widget":
                placeWidget();
                break;
            case "alarm":
                // Fires the alarm that peekNextScheduledAlarm returns, one alarm per step; with no
                // alarm set, the step leaves a note instead of failing.
                ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
                ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
                if (alarm == null) {
                    note("no alarm is set");
                } else {
                    alarms.fireAlarm(alarm);
                }
                break;
            case "wait":
                // Unlike the final wait in run, this wait also idles the main looper, so results
                // that background threads post back reach the screen before it is shown.
                awaitBackgroundWork(true);
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** As a launcher does: the provider and its initial layout from the manifest. */
    private void placeWidget() throws Exception {
        // The first ACTION_APPWIDGET_UPDATE receiver in the package is taken as the provider, and
        // its provider XML metadata gives the initial layout.
        PackageManager pm = app.getPackageManager();
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName());
        ActivityInfo receiver = pm.queryBroadcastReceivers(update, PackageManager.GET_META_DATA).get(0).activityInfo;
        int layout = 0;
        try (XmlResourceParser xml = receiver.loadXmlMetaData(pm, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)) {
            // The loop stops at the first start tag, which is the provider element. Its
            // initialLayout attribute is read there, and the layout stays 0 when that attribute is
            // absent.
            while (xml.next() != XmlResourceParser.START_TAG) {
                // skips to the appwidget-provider element
            }
            layout = xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
        }
        Class<? extends AppWidgetProvider> provider = Class.forName(receiver.name).asSubclass(AppWidgetProvider.class);
        // Storing the id makes show print the widget after every later step.
        widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(provider, layout);
    }

    private static void awaitBackgroundWork(boolean postBack) throws InterruptedException {
        // Waits at most 20 s, checking every 20 ms, and stops as soon as
        // LoopbackServer.appThreadsAlive returns false.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            if (postBack) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (!LoopbackServer.appThreadsAlive()) {
                break;
            }
            Thread.sleep(20);
        }
    }

    /** Visible texts in layout order; onScreen also drops what lies off the screen. */
    private static void texts(View view, boolean onScreen, StringBuilder out) {
        // An invisible or gone view is skipped together with its children. With onScreen set, a
        // view for which getGlobalVisibleRect returns false is skipped as well.
        if (view.getVisibility() != View.VISIBLE || (onScreen && !view.getGlobalVisibleRect(new Rect()))) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString();
            // An empty EditText prints its hint in parentheses, and every EditText is wrapped in
            // brackets, so an empty field with hint h prints as [(h)].
            if (shown.isEmpty() && view instanceof EditText && text.getHint() != null) {
                shown = "(" + text.getHint() + ")";
            }
            if (!shown.isEmpty()) {
                // Texts are joined with " | ", and line breaks inside a text become " / ", so each
                // screen prints on one line.
                out.append(out.length() == 0 ? "" : " | ").append(view instanceof EditText ? "[" + shown + "]" : shown.replace("\n", " / "));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), onScreen, out);
            }
        }
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // The off-screen check is applied only to a view attached to a window, because a detached
        // view, such as a widget's view, has no visible rect to test.
        texts(view, view.isAttachedToWindow(), out);
        return out.toString();
    }

    private void show(String step) {
        // Notes gathered during the step print under its header and are then cleared, so each note
        // appears once.
        System.out.print("== " + step + "\n" + notes);
        notes.setLength(0);
        Activity top = top();
        System.out.println(top == null ? "  (the app has closed)"
                : "  screen " + top.getClass().getSimpleName() + ": " + texts(top.getWindow().getDecorView()));
        Dialog dialog = dialog();
        if (dialog != null) {
            System.out.println("  dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        // When a step showed several toasts, only the latest one is printed.
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Prints each notification posted since the last show, together with the short class name
        // of the activity that its content intent opens.
        for (; notificationsSeen < notifications.size(); notificationsSeen++) {
            Notification n = notifications.get(notificationsSeen);
            Intent opens = shadowOf(n.contentIntent).getSavedIntent();
            System.out.println("  notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT) + " (opens " + opens.getComponent().getShortClassName() + ")");
        }
        if (widgetId != -1) {
            View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
            // The light is reported by the entry name of the drawable resource that the widget's
            // image was created from.
            int light = shadowOf(((android.widget.ImageView) widget.findViewById(R.id.notice_light)).getDrawable()).getCreatedFromResId();
            System.out.println("  widget: " + texts(widget) + " | light " + app.getResources().getResourceEntryName(light));
        }
    }

    private void screenshot() throws Exception {
        Activity top = top();
        if (top == null) {
            return;
        }
        View root = top.getWindow().getDecorView();
        // The bitmap has the decor view's laid-out size, and a showing dialog is drawn over the
        // page, centred by the difference in sizes.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View dialogRoot = dialog.getWindow().getDecorView();
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        // The path is relative to the working directory, the folder is created if it is missing,
        // and each run overwrites the earlier PNG.
        File file = new File("target/start/screenshot.png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
