/*
 * Drives MyAdActivity under Robolectric through view inflation, banner slot lookup by id, a new
 * intent, and its Exit and Back actions. Banners overrides the one-argument AddBanerToView to
 * record the group it receives. That lets the test see which slot the id-taking overloads found.
 * The expected results show that the two-argument form searches the given layout and the
 * one-argument form the content view, so the slot turns up only after setContentView.
 */
package myutils.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyAdActivityTest {
    public static class Banners extends MyAdActivity {
        /**
         * Last group handed to AddBanerToView(ViewGroup). The assertion after the first
         * AddBanerToView(7) expects null here, so the method is still called, with null, when the
         * id is absent.
         */
        ViewGroup banner;

        @Override
        public void AddBanerToView(ViewGroup adview) {
            banner = adview;
        }
    }

    @Test
    public void inflateBannersNewIntentAndExit() {
        ActivityController<Banners> controller = Robolectric.buildActivity(Banners.class).setup();
        Banners activity = controller.get();

        // simple_list_item_1 is a lone TextView, and Inflate must return it without attaching it
        // to any parent.
        View view = activity.Inflate(android.R.layout.simple_list_item_1);
        assertTrue(view instanceof TextView);
        assertNull(view.getParent());

        LinearLayout layout = new LinearLayout(activity);
        FrameLayout slot = new FrameLayout(activity);
        slot.setId(7);
        layout.addView(slot);
        activity.AddBanerToView(layout, 7);
        assertSame(slot, activity.banner);
        activity.AddBanerToView(7);
        assertNull(activity.banner);
        activity.setContentView(layout);
        activity.AddBanerToView(7);
        assertSame(slot, activity.banner);

        // The activity must keep its launch intent: the action and extras of the new one must not
        // appear through getIntent.
        controller.newIntent(new Intent("open").putExtra("key", "value"));
        assertNull(activity.getIntent().getExtras());
        assertNull(activity.getIntent().getAction());

        assertFalse(activity.isFinishing());
        // Exit takes a View, as a click handler would, and must finish the activity even when that
        // view is null.
        activity.Exit(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFinishes() {
        MyAdActivity activity = Robolectric.buildActivity(MyAdActivity.class).setup().get();
        activity.Back(null);
        assertTrue(activity.isFinishing());
    }
}
