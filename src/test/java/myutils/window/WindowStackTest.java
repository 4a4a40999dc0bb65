/*
 * Checks WindowStack, which shows one Window at a time as the activity's content view. Show pushes
 * a window and displays its root view. Closing the top window redisplays the one below it, and
 * with no windows left a default LinearLayout is shown. Named records OnShow and OnClose in events
 * so the order of calls can be compared. A window can be closed by itself, by CloseCurrent or by
 * the stack's Close.
 */
package myutils.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WindowStackTest {
    /**
     * JUnit makes a new test instance per method, so each test gets a fresh activity and an empty
     * events list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<String>();

    private class Named extends WindowStack.Window {
        private final String name;
        private final View root;

        Named(String name) {
            this.name = name;
            // The root is made once, so GetRootView returns the same view on every call, and
            // assertSame can compare it with the content child.
            root = new TextView(activity);
        }

        @Override
        protected void OnShow() {
            events.add("show " + name);
        }

        @Override
        protected void OnClose() {
            events.add("close " + name);
        }

        @Override
        public View GetRootView() {
            return root;
        }
    }

    @Test
    public void showCloseAndDefaultView() {
        WindowStack stack = new WindowStack(activity);
        // The constructor alone puts a LinearLayout in the content view, before any window is
        // shown.
        assertTrue(content() instanceof LinearLayout);
        Named first = new Named("first");
        Named second = new Named("second");

        stack.Show(first);
        stack.Show(second);
        assertSame(second, stack.GetCurrent());
        assertSame(second.GetRootView(), content());

        // Closing the top window runs OnShow of the window below again, which is why "show first"
        // appears twice in events.
        stack.CloseCurrent();
        assertSame(first, stack.GetCurrent());
        assertSame(first.GetRootView(), content());

        // second was already closed; the events show that closing it again logs no second OnClose.
        second.Close();
        first.Close();
        assertNull(stack.GetCurrent());
        assertTrue(content() instanceof LinearLayout);
        // CloseCurrent on an empty stack must neither throw nor log an event.
        stack.CloseCurrent();

        assertEquals(Arrays.asList("show first", "show second", "close second", "show first", "close first"), events);
    }

    @Test
    public void closingAWindowBelowTheTopKeepsTheTop() {
        WindowStack stack = new WindowStack(activity);
        Named first = new Named("first");
        Named second = new Named("second");
        stack.Show(first);
        stack.Show(second);

        // Closing a window below the top calls its OnClose but must neither show nor redisplay the
        // top window again.
        stack.Close(first);

        assertSame(second, stack.GetCurrent());
        assertSame(second.GetRootView(), content());
        assertEquals(Arrays.asList("show first", "show second", "close first"), events);
    }

    private View content() {
        // The content frame holds the view set by the stack as its first child.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
