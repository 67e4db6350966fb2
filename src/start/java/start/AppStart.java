/*
 * Drives the app under Robolectric like a script. It launches LaunchActivity with the launcher
 * intent, reads which activity that started, then builds and sets up that activity. It then
 * replays each non-blank line of the calls file as a reflective call on AppActivity. After each
 * call it drains the main looper and a GL-thread task, prints the return value or the thrown
 * cause, and calls Shown.print. Finally it pauses, stops and destroys the game activity.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.tellevel.union.plugin.LaunchActivity;

import com.tencent.tmgp.SevenHegemony.AppActivity;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The app's start under Robolectric: LaunchActivity is launched as Android's launcher does, the
 * activity it starts follows, then the game's Lua calls come from the file named by -Dcalls, one a
 * line: the method's name, then its arguments, tab-separated. Not part of the test run:
 * mvn test -Dtest=AppStart -Dcalls=src/start/calls.tsv
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Sends Android log output to the console, so it interleaves with the printed steps.
        ShadowLog.stream = System.out;
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        // The intent LaunchActivity started, or null if it started none, in which case the
        // following lines fail.
        Intent next = shadowOf(launch).getNextStartedActivity();
        System.out.println("LaunchActivity started " + next + (launch.isFinishing() ? " and finished" : ""));
        @SuppressWarnings("unchecked")
        Class<? extends Activity> named = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        ActivityController<? extends Activity> game = Robolectric.buildActivity(named, next).setup();
        Shown.print();

        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.isBlank()) {
                continue;
            }
            System.out.println("> " + line.replace('\t', ' '));
            // A limit of -1 keeps trailing empty fields, so "name\tA\t" gives two arguments, the
            // last one empty.
            String[] words = line.split("\t", -1);
            try {
                // The method is chosen by name and argument count only.
                Method method = method(words[0], words.length - 1);
                Object[] args = new Object[words.length - 1];
                for (int i = 0; i < args.length; i++) {
                    // Only int parameters are converted, so "42" becomes 42 for an int; every
                    // other parameter gets the raw string. A non-numeric text for an int, or a
                    // type mismatch, throws an exception that the catch below does not handle,
                    // ending the run.
                    args[i] = method.getParameterTypes()[i] == int.class ? Integer.valueOf(words[i + 1]) : words[i + 1];
                }
                // Static methods are invoked without an instance, the rest on the running game
                // activity.
                Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : game.get(), args);
                settle();
                System.out.println("  returned: " + result);
            } catch (InvocationTargetException e) {
                // Only exceptions thrown inside the method are reported, and the loop goes on; a
                // missing method ends the run.
                System.out.println("  threw: " + e.getCause());
            }
            Shown.print();
        }
        // Runs the rest of the lifecycle so teardown output is printed too.
        game.pause().stop().destroy();
        Shown.print();
    }

    private static Method method(String name, int arity) throws NoSuchMethodException {
        // getMethods returns public methods, inherited ones included, in no fixed order, so of two
        // overloads with the same count either may be chosen.
        for (Method method : AppActivity.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == arity) {
                return method;
            }
        }
        throw new NoSuchMethodException(name + " with " + arity + " arguments");
    }

    /** Runs the main looper, the GL-thread stand-in, then the main looper again. */
    private static void settle() throws InterruptedException {
        Shown.waitFor(() -> true);
        CountDownLatch gl = new CountDownLatch(1);
        Cocos2dxHelper.runOnGLThread(gl::countDown);
        // Returns once the queued task has run or after 5 seconds; the result is not checked, so a
        // stuck GL queue only costs the wait.
        gl.await(5, TimeUnit.SECONDS);
        // A second pass, for main-thread work that the GL tasks posted.
        Shown.waitFor(() -> true);
    }
}
