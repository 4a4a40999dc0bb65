/*
 * Checks CustomFragmentActivity paging. Pages puts two CustomFragment pages in a ViewPager and
 * supplies CustomPage objects whose OnShow and OnHide append to events, so the tests can read the
 * order of each page switch. After setup, the tests idle the main looper before reading pages, so
 * any pending main-thread work has run. Tabs are plain views whose enabled state or visibility
 * follows the current page, chosen by ETabsChangingType, and the tab-changed listener runs after
 * the hide and show of a switch.
 */
package myutils.activity.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    public static class Pages extends CustomFragmentActivity {
        /**
         * Ordered log of page and tab events, compared whole at the end of pagesTabsAndListener.
         */
        final List<String> events = new ArrayList<String>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ViewPager pager = new ViewPager(this);
            // A ViewPager given fragments needs a view id, and generateViewId yields one that
            // clashes with no other view.
            pager.setId(View.generateViewId());
            setContentView(pager);
            List<Fragment> fragments = new ArrayList<Fragment>();
            fragments.add(CustomFragment.NewInstance(this, android.R.layout.simple_list_item_1, 0));
            fragments.add(CustomFragment.NewInstance(this, android.R.layout.simple_list_item_1, 1));
            InitFragments(pager, fragments);
        }

        @Override
        protected CustomPage CreatePage(View view, int index) {
            return new CustomPage(this) {
                @Override
                public void OnShow() {
                    events.add("show " + GetPageIndex());
                }

                @Override
                public void OnHide() {
                    events.add("hide " + GetPageIndex());
                }
            };
        }
    }

    @Test
    public void pagesTabsAndListener() {
        Pages activity = Robolectric.buildActivity(Pages.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Page 0 is current and visible right after setup, with no SetCurrentPageId call.
        CustomPage first = activity.GetCurrentPage();
        assertEquals(0, first.GetPageIndex());
        assertTrue(first.IsPageVisible());

        List<View> tabs = Arrays.asList(new View(activity), new View(activity));
        // With ENABLED_CHANGING, the current page's tab is disabled and the others enabled, as the
        // checks after switching to page 1 show.
        activity.SetTabs(tabs, CustomFragmentActivity.ETabsChangingType.ENABLED_CHANGING);
        activity.SetOnTabChangedListener((last, next) ->
                activity.events.add("changed " + last.GetPageIndex() + " to " + next.GetPageIndex()));

        // Switching to page 1 hides page 0, so first must stop being visible.
        activity.SetCurrentPageId(1, false);
        assertEquals(1, activity.GetCurrentPageId());
        assertEquals(1, activity.GetCurrentPage().GetPageIndex());
        assertFalse(first.IsPageVisible());
        assertTrue(tabs.get(0).isEnabled());
        assertFalse(tabs.get(1).isEnabled());

        // With VISIBILITY_CHANGING, the current page's tab becomes INVISIBLE and the others
        // VISIBLE.
        activity.SetTabs(tabs, CustomFragmentActivity.ETabsChangingType.VISIBILITY_CHANGING);
        // Id 2 is past the last page: it logs no event and leaves page 1 current, so the next
        // switch logs hide 1 and then show 0.
        activity.SetCurrentPageId(2, false);
        activity.SetCurrentPageId(0, false);
        assertEquals(View.VISIBLE, tabs.get(0).getVisibility());
        assertEquals(View.INVISIBLE, tabs.get(1).getVisibility());
        // Each switch logs the hide of the old page, then the show of the new one, then the
        // listener's change.
        assertEquals(Arrays.asList("hide 0", "show 1", "changed 0 to 1", "hide 1", "show 0", "changed 1 to 0"),
                activity.events);

        // Afterwards the current id must be -1 with no current page, and the old page object must
        // stay not visible.
        activity.DestroyFragments();
        assertEquals(-1, activity.GetCurrentPageId());
        assertNull(activity.GetCurrentPage());
        assertFalse(first.IsPageVisible());
    }

    @Test
    public void recreatedActivityGetsItsPages() {
        ActivityController<Pages> controller = Robolectric.buildActivity(Pages.class).setup();
        // recreate tears the activity down and runs onCreate again with saved state; the rebuilt
        // activity must still show page 0.
        Pages activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.GetCurrentPage().GetPageIndex());
    }

    @Test
    public void tabsMustMatchThePages() {
        Pages activity = Robolectric.buildActivity(Pages.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View tab = new View(activity);
        // One tab for two pages.
        activity.SetTabs(Arrays.asList(tab), CustomFragmentActivity.ETabsChangingType.VISIBILITY_CHANGING);

        // Page 1 has no tab: the switch must not throw, and the lone tab, which is not the current
        // page's, stays VISIBLE.
        activity.SetCurrentPageId(1, false);

        assertEquals(View.VISIBLE, tab.getVisibility());
    }
}
