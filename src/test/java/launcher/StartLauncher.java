package launcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.List;

/**
 * The program's start under its host (not a test; run on demand, see README "Start the program").
 * It starts the local stand-in servers, lets Robolectric create the Application from the manifest and
 * launches the launcher activity, or, with -Dlaunch.activity=<class> (and -Dlaunch.extras=k=v,k2=v2),
 * that activity with those extras, as the system would from an intent. Each activity the app starts
 * next is started in turn; the main looper runs until the screen settles. The last screen is written
 * to target/screen.png and its visible texts (and those of a dialog on top) to target/screen.txt.
 * With -Dlaunch.tap=<text>, the shown view with that text is tapped once when the screen settles, as the user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp") // a phone's screen, as the tests use
public class StartLauncher {
    private static final int MAX_STEPS = Integer.getInteger("launch.steps", 60);

    private static Object server;

    static {
        startServers();
    }

    /** The local stand-in servers (stubs/localserver) set workdrive.base.url when they start. */
    private static void startServers() {
        try {
            server = Class.forName("localserver.LocalServer").getMethod("start").invoke(null);
            Class.forName("localserver.SlideServer").getMethod("register", server.getClass()).invoke(null, server);
        } catch (ClassNotFoundException e) {
            System.err.println("launcher: no local server in this build");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("local server did not start", e);
        }
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        if (server != null) {
            // the spreadsheet server's engine reads its tables from the app's assets
            Class.forName("localserver.SheetServer").getMethod("register", server.getClass(), Context.class).invoke(null, server, app);
        }
        Intent intent = firstIntent(app);
        Activity top = null;
        String tap = System.getProperty("launch.tap", "");
        for (int step = 0; step < MAX_STEPS && intent != null; step++) {
            Activity started = launch(app, intent);
            if (started != null) {
                top = started;
            }
            intent = null;
            for (int i = 0; i < 10 && intent == null; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Thread.sleep(100); // the background work the screen waits for runs in real time
                intent = Shadows.shadowOf((android.app.Application) app).getNextStartedActivity();
            }
            View tapped = intent == null && top != null && !tap.isEmpty() ? withText(top.getWindow().getDecorView(), tap) : null;
            if (tapped != null) {
                System.err.println("launcher: tapping " + tap);
                tap = "";
                while (!tapped.isClickable() && tapped.getParent() instanceof View) {
                    tapped = (View) tapped.getParent();
                }
                tapped.performClick();
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                intent = Shadows.shadowOf((android.app.Application) app).getNextStartedActivity();
            }
            if (top != null && top.isFinishing() && intent == null) {
                break;
            }
        }
        report(top);
    }

    private static Intent firstIntent(Context app) {
        String name = System.getProperty("launch.activity");
        if (name == null || name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            if (found.isEmpty()) {
                throw new IllegalStateException("the manifest names no launcher activity");
            }
            return main.setClassName(app.getPackageName(), found.get(0).activityInfo.name);
        }
        Intent intent = new Intent().setClassName(app.getPackageName(), name);
        String extras = System.getProperty("launch.extras", "");
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1).trim();
            if (value.equals("true") || value.equals("false")) {
                intent.putExtra(key, Boolean.parseBoolean(value));
            } else if (value.matches("-?\\d{1,9}")) {
                intent.putExtra(key, Integer.parseInt(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        return intent;
    }

    /** Starts the activity the intent names (or that answers it), as the system would. */
    @SuppressWarnings("unchecked")
    private static Activity launch(Context app, Intent intent) throws ClassNotFoundException {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.err.println("launcher: nothing answers " + intent);
                return null;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            intent = new Intent(intent).setComponent(component);
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        System.err.println("launcher: starting " + cls.getName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void report(Activity top) throws Exception {
        File dir = new File("target");
        dir.mkdirs();
        try (PrintWriter out = new PrintWriter(new File(dir, "screen.txt"), "UTF-8")) {
            View root = null;
            if (top != null) {
                out.println("activity: " + top.getClass().getName());
                root = top.getWindow().getDecorView();
                texts(root, out);
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                out.println("dialog:");
                root = dialog.getWindow().getDecorView();
                texts(root, out);
            }
            if (root != null) {
                screenshot(root, new File(dir, "screen.png"));
            }
        }
        System.err.println("launcher: wrote target/screen.png and target/screen.txt");
    }

    private static void texts(View view, PrintWriter out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    /** The shown view whose text is the given one, or null. */
    private static View withText(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void screenshot(View root, File file) throws Exception {
        int w = Math.max(1, root.getWidth());
        int h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        try (FileOutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
