package device;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Device stand-in: the phone's display and GPU thread, its touch screen, back key and browser.
 * It starts an activity as a launcher would, then, on the game view's own GL thread, creates the
 * surface, sizes it to a 1280x720 landscape screen and draws about 60 frames a second, while the
 * calling (main) thread runs the main looper.
 */
public class Device<T extends AndroidApplication> {
    public static final int WIDTH = 1280, HEIGHT = 720;
    private static final long FRAME_NANOS = 16_666_667L;

    public final ActivityController<T> controller;
    public final T activity;
    private final GLSurfaceView view;
    private final AndroidGraphics graphics;
    private final GL10 gl;
    private final Thread thread;
    private final AtomicLong frames = new AtomicLong();
    private volatile boolean running = true;
    private volatile Throwable failure;

    public Device(Class<T> activityClass) {
        installBrowser();
        controller = Robolectric.buildActivity(activityClass).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        view = (GLSurfaceView) graphics.getView();
        // Every GL call is answered by this proxy instead of a GPU: glGetString gives an empty
        // extension list or DeviceGLES20.VERSION, int results are 0 and all others null, so
        // nothing is drawn, unlike a real GL10, which renders and reports the driver's strings.
        gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glGetString"))
                        return (Integer) args[0] == GL10.GL_EXTENSIONS ? "" : DeviceGLES20.VERSION;
                    return method.getReturnType() == int.class ? 0 : null;
                });
        thread = new Thread(this::drive, "device display");
        thread.setDaemon(true);
        thread.start();
    }

    private static void installBrowser() {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName(RuntimeEnvironment.getApplication(), Browser.class);
        packages.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, filter);
    }

    private void drive() {
        // The surface gets an empty EGLConfig rather than one chosen by EGL for the display.
        onGlThread(() -> graphics.onSurfaceCreated(gl, new EGLConfig() {
        }));
        onGlThread(() -> graphics.onSurfaceChanged(gl, WIDTH, HEIGHT));
        while (running) {
            long next = System.nanoTime() + FRAME_NANOS;
            onGlThread(() -> graphics.onDrawFrame(gl));
            frames.incrementAndGet();
            long wait = next - System.nanoTime();
            if (wait > 0) {
                try {
                    Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private void onGlThread(Runnable work) {
        CountDownLatch done = new CountDownLatch(1);
        view.queueEvent(() -> {
            try {
                if (running)
                    work.run();
            } catch (Throwable t) {
                if (failure == null)
                    failure = t;
                running = false;
            } finally {
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            running = false;
        }
    }

    /** Runs the work on the GL thread between two frames and gives back its answer. */
    public <V> V gl(Callable<V> work) {
        Object[] answer = new Object[1];
        CountDownLatch done = new CountDownLatch(1);
        view.queueEvent(() -> {
            try {
                answer[0] = work.call();
            } catch (Throwable t) {
                answer[0] = t;
            } finally {
                done.countDown();
            }
        });
        while (done.getCount() > 0)
            idle();
        if (answer[0] instanceof Throwable)
            throw new AssertionError((Throwable) answer[0]);
        @SuppressWarnings("unchecked")
        V v = (V) answer[0];
        return v;
    }

    /** Lets n frames go by. */
    public void frames(int n) {
        long target = frames.get() + n;
        while (frames.get() < target)
            idle();
    }

    /** Lets the given time go by. */
    public void seconds(double seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (System.nanoTime() < end)
            idle();
    }

    /** A finger touches the screen at x, y (y from the top) and lifts. */
    public void touch(float x, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        frames(2);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        frames(2);
    }

    /** The back key is pressed and released. */
    public void back() {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frames(2);
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(2);
    }

    /** The app is closed: finished, paused, stopped and destroyed; then the display goes off. */
    public void close() {
        if (running) {
            if (!activity.isFinishing())
                activity.finish();
            controller.pause().stop().destroy();
        }
        running = false;
        try {
            thread.join(5000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        check();
    }

    private void idle() {
        check();
        try {
            Thread.sleep(2);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2));
    }

    private void check() {
        if (failure != null)
            throw new AssertionError("the game failed on its GL thread", failure);
    }
}
