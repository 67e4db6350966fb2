/*
 * Prints, after each step of an example run, what Robolectric recorded the app showing or starting
 * since the previous print: the newest toast, every new dialog and every started activity. Two
 * static counters remember how many toasts and dialogs were already printed, so each print shows
 * only what is new. They are never reset, so they assume one run per JVM. waitFor drives the main
 * looper so that posted work, such as replies handed back to the main thread, has run before print
 * is called.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

/** What the starts print after each step: what Android was asked to show or start. */
final class Shown {

    /**
     * How many toasts and dialogs were already printed; print only moves them forward.
     */
    private static int toasts;
    private static int dialogs;

    static void print() {
        // Only the latest toast text is available, so if several toasts appeared since the last
        // print, only the newest one is printed.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Starts at the first dialog not yet printed and leaves dialogs equal to the list size.
        for (; dialogs < shown.size(); dialogs++) {
            Dialog dialog = shown.get(dialogs);
            Object shadow = Shadow.extract(dialog);
            String text = shadow instanceof ShadowAlertDialog
                    ? ((ShadowAlertDialog) shadow).getTitle() + " / " + ((ShadowAlertDialog) shadow).getMessage() : "";
            ViewGroup content = dialog.findViewById(android.R.id.content);
            // A dialog whose content view starts with a WebView is shown by the URL it loaded, and
            // this replaces any alert title and message.
            if (content != null && content.getChildAt(0) instanceof WebView) {
                text = "page " + shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
            }
            System.out.println("  dialog: " + dialog.getClass().getSimpleName() + " " + text);
        }
        // getNextStartedActivity removes each intent from the queue as it returns it, so every
        // started activity is printed exactly once and the loop stops when the queue is empty.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            System.out.println("  started: " + started);
        }
    }

    /** Runs the main looper until done, for at most ten seconds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Idles once before the first check, so posted work runs even when done is already true.
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
