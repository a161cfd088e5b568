package com.torvovan.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The device: creates the manifest's Application, launches the launcher activity, starts the
 * activities and services the app asks for, answers permission requests as a person tapping
 * Allow, and keeps the main looper running in step with the clock while it carries out the typed
 * commands. It creates no class of the app that Android would not create.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "zh-rCN-w1280dp-h800dp-land-mdpi", shadows = DeviceClock.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class DeviceRun {
    private static final String EOF = "\u0000eof";
    private static final long STEP_MS = 20;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<Object> answered = Collections.newSetFromMap(new IdentityHashMap<>());
    private Application app;
    private Toast lastToast;

    private static final class Toast {
        final Object toast;

        Toast(Object toast) {
            this.toast = toast;
        }
    }

    @Test
    public void run() throws Exception {
        useDataFolder();
        // A device plays each clip it is given (the chimes, a received ad video); here each lasts 1 s.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        app = RuntimeEnvironment.getApplication();
        installSounds();
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        step(STEP_MS);
        BlockingQueue<String> commands = readCommands();
        System.out.println("ready");
        while (true) {
            String line = commands.poll(STEP_MS, TimeUnit.MILLISECONDS);
            step(STEP_MS);
            if (line == null) {
                continue;
            }
            if (line.equals(EOF)) {
                break;
            }
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                if (!execute(line)) {
                    break;
                }
            } catch (Throwable t) {
                System.out.println("error: " + t);
            }
        }
        System.out.flush();
    }

    /** The app's data folder is the run's data folder, so files, settings and database persist. */
    private void useDataFolder() throws Exception {
        File folder = new File(System.getProperty("device.data", "device-data")).getAbsoluteFile();
        folder.mkdirs();
        // Robolectric 4.18 names the app's data dir "<package>-dataDir" in its temp folder and
        // keeps a folder that is already there.
        Path dataDir = RuntimeEnvironment.getTempDirectory().getBasePath().resolve(manifestPackage() + "-dataDir");
        if (Files.isDirectory(dataDir) && !Files.isSymbolicLink(dataDir)) {
            try (java.util.stream.Stream<Path> files = Files.list(dataDir)) {
                if (files.findAny().isPresent()) {
                    throw new IllegalStateException("data dir already in use: " + dataDir);
                }
            }
            Files.delete(dataDir);
        }
        Files.createSymbolicLink(dataDir, folder.toPath());
        System.out.println("data folder: " + folder);
    }

    /** A device has notification sounds, the first of them the default. */
    private void installSounds() {
        android.net.Uri media = android.provider.MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
        android.content.ContentResolver resolver = app.getContentResolver();
        android.net.Uri first = null;
        try (android.database.Cursor known = resolver.query(media, new String[] {"_id"}, "is_notification=1", null, "_id")) {
            if (known != null && known.moveToFirst()) {
                first = android.content.ContentUris.withAppendedId(media, known.getLong(0));
            }
        }
        if (first == null) {
            for (String title : new String[] {"Ding", "Chime", "Bell"}) {
                android.content.ContentValues values = new android.content.ContentValues();
                values.put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, title + ".ogg");
                values.put(android.provider.MediaStore.MediaColumns.TITLE, title);
                values.put(android.provider.MediaStore.Audio.AudioColumns.TITLE_KEY, title);
                values.put(android.provider.MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
                values.put(android.provider.MediaStore.Audio.AudioColumns.IS_NOTIFICATION, 1);
                android.net.Uri uri = resolver.insert(media, values);
                if (first == null) {
                    first = uri;
                }
            }
        }
        android.media.RingtoneManager.setActualDefaultRingtoneUri(app, android.media.RingtoneManager.TYPE_NOTIFICATION, first);
    }

    /** The package of the manifest that Robolectric loads (test_config.properties names it). */
    private static String manifestPackage() throws Exception {
        java.util.Properties config = new java.util.Properties();
        try (java.io.InputStream in = DeviceRun.class.getClassLoader()
                .getResourceAsStream("com/android/tools/test_config.properties")) {
            config.load(in);
        }
        String manifest = new String(Files.readAllBytes(new File(config.getProperty("android_merged_manifest")).toPath()),
                StandardCharsets.UTF_8);
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
        if (!matcher.find()) {
            throw new IllegalStateException("no package in the manifest");
        }
        return matcher.group(1);
    }

    private BlockingQueue<String> readCommands() {
        final BlockingQueue<String> queue = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    queue.add(line);
                }
            } catch (Exception ignored) {
                // end of input
            }
            queue.add(EOF);
        }, "stdin");
        reader.setDaemon(true);
        reader.start();
        return queue;
    }

    /** One slice of device time: the main looper runs what is due, then the host does its part. */
    private void step(long ms) {
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        } catch (Throwable t) {
            System.out.println("crash on the main thread:");
            t.printStackTrace(System.out);
        }
        try {
            manageComponents();
            answerPermissions();
        } catch (Throwable t) {
            System.out.println("host error:");
            t.printStackTrace(System.out);
        }
    }

    private void manageComponents() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            launch(intent);
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            startService(intent);
        }
        boolean topChanged = false;
        for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
            Activity activity = controller.get();
            if (activity.isFinishing() && !activity.isDestroyed()) {
                boolean wasTop = controller == top();
                controller.pause().stop().destroy();
                stack.remove(controller);
                topChanged |= wasTop;
            } else if (activity.isDestroyed()) {
                stack.remove(controller);
            }
        }
        if (topChanged && top() != null) {
            top().resume();
        }
    }

    private ActivityController<? extends Activity> top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) throws Exception {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            return; // the system's permission dialog: answered by answerPermissions
        }
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("no activity for " + intent);
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
                controller.get().finish();
            }
            manageComponents();
        }
        if (top() != null && !top().get().isFinishing()) {
            top().pause();
        }
        System.out.println("start activity " + component.getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(controller);
        controller.setup();
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info == null) {
                System.out.println("no service for " + intent);
                return;
            }
            component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
        }
        System.out.println("start service " + component.getClassName());
        Robolectric.buildService((Class<? extends Service>) Class.forName(component.getClassName()), intent)
                .create().startCommand(0, 1);
    }

    private void answerPermissions() {
        ActivityController<? extends Activity> top = top();
        if (top == null) {
            return;
        }
        Activity activity = top.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || answered.contains(request)) {
            return;
        }
        answered.add(request);
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        System.out.println("allow " + String.join(", ", request.requestedPermissions));
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Carries out one typed command; false ends the run. */
    private boolean execute(String line) throws Exception {
        String[] parts = line.split("\\s+", 2);
        String command = parts[0];
        String arg = parts.length > 1 ? parts[1].trim() : "";
        switch (command) {
            case "click": {
                View view = find(arg);
                if (view == null) {
                    System.out.println("error: no view " + arg);
                    return true;
                }
                click(view);
                break;
            }
            case "type": {
                String[] idAndText = arg.split("\\s+", 2);
                View view = find(idAndText[0]);
                if (!(view instanceof TextView)) {
                    System.out.println("error: no text field " + idAndText[0]);
                    return true;
                }
                view.requestFocus();
                ((TextView) view).setText(idAndText.length > 1 ? idAndText[1] : "");
                break;
            }
            case "key": {
                String name = arg.toUpperCase();
                int code = KeyEvent.keyCodeFromString(name.startsWith("KEYCODE_") ? name : "KEYCODE_" + name);
                if (code == KeyEvent.KEYCODE_UNKNOWN) {
                    System.out.println("error: no key " + arg);
                    return true;
                }
                pressKey(code);
                break;
            }
            case "back":
                back();
                break;
            case "start": {
                // start <Activity> [name=value ...]: string extras, as "am start --es name value"
                String[] nameAndExtras = arg.split("\\s+");
                Intent intent = new Intent().setComponent(new ComponentName(app, activityClass(nameAndExtras[0])));
                for (int i = 1; i < nameAndExtras.length; i++) {
                    String[] extra = nameAndExtras[i].split("=", 2);
                    intent.putExtra(extra[0], extra.length > 1 ? extra[1] : "");
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                app.startActivity(intent);
                break;
            }
            case "wait": {
                long end = System.currentTimeMillis() + Long.parseLong(arg);
                while (System.currentTimeMillis() < end) {
                    Thread.sleep(STEP_MS);
                    step(STEP_MS);
                }
                break;
            }
            case "dump":
                dump();
                break;
            case "shot":
                shot(new File(arg));
                break;
            case "quit":
                return false;
            default:
                System.out.println("error: unknown command " + command
                        + " (click, type, key, back, start, wait, dump, shot, quit)");
                return true;
        }
        step(STEP_MS);
        System.out.println("ok " + line);
        return true;
    }

    private String activityClass(String name) throws Exception {
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        if (activities != null) {
            for (ActivityInfo info : activities) {
                if (info.name.equals(name) || info.name.endsWith("." + name)) {
                    return info.name;
                }
            }
        }
        return name;
    }

    /**
     * The root views of the windows on screen, back to front, as a device layers them: the
     * windows of each activity of the stack in stack order (its own window, then its dialogs),
     * then the windows of no activity; each popup lies just above the window it is attached to.
     */
    private List<View> windows() {
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<View> shown = new ArrayList<>();
        for (View root : new ArrayList<>(roots)) {
            if (root.getVisibility() == View.VISIBLE && root.isAttachedToWindow()) {
                shown.add(root);
            }
        }
        List<View> ordered = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : stack) {
            for (int layer = 0; layer < 2; layer++) {
                for (View root : shown) {
                    if (owner(root) == controller.get() && layer(root) == layer) {
                        ordered.add(root);
                    }
                }
            }
        }
        for (View root : shown) {
            if (!ordered.contains(root) && layer(root) < 2) {
                ordered.add(root);
            }
        }
        for (View popup : shown) {
            if (layer(popup) == 2) {
                int at = ordered.size();
                for (int i = 0; i < ordered.size(); i++) {
                    if (ordered.get(i).getWindowToken() == ((android.view.WindowManager.LayoutParams) popup.getLayoutParams()).token) {
                        at = i + 1;
                        while (at < ordered.size() && layer(ordered.get(at)) == 2) {
                            at++;
                        }
                    }
                }
                ordered.add(at, popup);
            }
        }
        return ordered;
    }

    private Activity owner(View root) {
        for (ActivityController<? extends Activity> controller : stack) {
            // an activity's own window: its DecorView's context (DecorContext) wraps the
            // application, not the activity
            if (controller.get().getWindow().peekDecorView() == root) {
                return controller.get();
            }
        }
        android.content.Context context = root.getContext();
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static int layer(View root) {
        int type = ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).type;
        if (type == android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
            return 0;
        }
        return type >= android.view.WindowManager.LayoutParams.FIRST_SUB_WINDOW
                && type <= android.view.WindowManager.LayoutParams.LAST_SUB_WINDOW ? 2 : 1;
    }

    /** A window that lets touches outside it reach the windows below (a non-modal popup). */
    private static boolean passesTouches(View root) {
        int flags = ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).flags;
        return (flags & (android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) != 0;
    }

    /** A view of the front-most window that has it, by id name, numeric id, or text. */
    private View find(String key) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View byId = search(roots.get(i), key, true);
            if (byId != null) {
                return byId;
            }
            View byText = search(roots.get(i), key, false);
            if (byText != null) {
                return byText;
            }
            if (!passesTouches(roots.get(i))) {
                return null;
            }
        }
        return null;
    }

    private View search(View view, String key, boolean byId) {
        if (!view.isShown()) {
            return null;
        }
        if (byId ? key.equals(idName(view)) || key.equals(String.valueOf(view.getId())) : key.equals(text(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = search(group.getChildAt(i), key, byId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A tap: reaches the view, the nearest clickable view around it, or the list row it is in. */
    private void click(View view) {
        View target = view;
        while (target != null) {
            ViewParent parent = target.getParent();
            if (parent instanceof AdapterView && !(target.hasOnClickListeners())) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                return;
            }
            if (target.isClickable() || target.hasOnClickListeners()) {
                target.performClick();
                return;
            }
            target = parent instanceof View ? (View) parent : null;
        }
        view.performClick();
    }

    private void pressKey(int code) {
        List<View> roots = windows();
        if (roots.isEmpty()) {
            return;
        }
        View front = roots.get(roots.size() - 1);
        boolean handled = front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        handled |= front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        int direction = focusDirection(code);
        if (!handled && direction != 0) {
            // What the window does with an arrow key nobody handled: leave touch mode and move the
            // focus to the next focusable view that way.
            ReflectionHelpers.callInstanceMethod(front.getViewRootImpl(), "ensureTouchMode",
                    ReflectionHelpers.ClassParameter.from(boolean.class, false));
            View focused = front.findFocus();
            View next = focused == null ? null : focused.focusSearch(direction);
            if (next != null) {
                next.requestFocus(direction);
            } else if (focused == null) {
                front.requestFocus(direction);
            }
        }
    }

    private static int focusDirection(int code) {
        switch (code) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return View.FOCUS_RIGHT;
            case KeyEvent.KEYCODE_DPAD_UP:
                return View.FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return View.FOCUS_DOWN;
            case KeyEvent.KEYCODE_TAB:
                return View.FOCUS_FORWARD;
            default:
                return 0;
        }
    }

    private void back() {
        List<View> roots = windows();
        ActivityController<? extends Activity> top = top();
        if (top != null && (roots.isEmpty() || roots.get(roots.size() - 1) == top.get().getWindow().getDecorView())) {
            top.get().onBackPressed();
        } else {
            pressKey(KeyEvent.KEYCODE_BACK);
        }
    }

    private String idName(View view) {
        if (view.getId() == View.NO_ID || view.getId() == 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        return view.getContentDescription() == null ? null : view.getContentDescription().toString();
    }

    private void dump() {
        List<View> roots = windows();
        ActivityController<? extends Activity> top = top();
        System.out.println("activity: " + (top == null ? "none" : top.get().getClass().getName())
                + ", windows: " + roots.size());
        if (!roots.isEmpty()) {
            dump(roots.get(roots.size() - 1), "");
        }
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast != null && (lastToast == null || lastToast.toast != toast)) {
            lastToast = new Toast(toast);
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void dump(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        String id = idName(view);
        if (id != null) {
            line.append(" #").append(id);
        }
        String text = text(view);
        if (text != null && !text.isEmpty()) {
            line.append(" \"").append(text.replace("\n", "\\n")).append('"');
        }
        if (view instanceof Checkable) {
            line.append(((Checkable) view).isChecked() ? " [x]" : " [ ]");
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        if (!view.isEnabled()) {
            line.append(" (disabled)");
        }
        if (view.isFocused()) {
            line.append(" (focused)");
        }
        System.out.println(line);
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /** The screen: every window drawn in order at its place. */
    private void shot(File file) throws Exception {
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        android.graphics.Rect screen = new android.graphics.Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
        for (View root : windows()) {
            android.graphics.Rect frame = new android.graphics.Rect();
            android.view.WindowManager.LayoutParams params = (android.view.WindowManager.LayoutParams) root.getLayoutParams();
            android.view.Gravity.apply(params.gravity == 0 ? android.view.Gravity.TOP | android.view.Gravity.START : params.gravity,
                    root.getWidth(), root.getHeight(), screen, params.x, params.y, frame);
            // Like the window manager, keeps a window that would stick out on the screen.
            frame.offset(Math.min(0, screen.right - frame.right), Math.min(0, screen.bottom - frame.bottom));
            frame.offset(Math.max(0, -frame.left), Math.max(0, -frame.top));
            if ((params.flags & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            canvas.save();
            canvas.translate(frame.left, frame.top);
            root.draw(canvas);
            canvas.restore();
        }
        if (file.getAbsoluteFile().getParentFile() != null) {
            file.getAbsoluteFile().getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("shot " + file.getAbsolutePath());
    }
}
