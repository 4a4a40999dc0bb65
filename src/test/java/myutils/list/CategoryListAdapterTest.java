/*
 * Lists sections in a real ListView to check CategoryListAdapter. Each section is a header row
 * from HeaderAdapter followed by its items from the CategoryAdapter that CreateCategory builds.
 * The expected counts show items paired two to a horizontal row, so Fruit with four items takes
 * one header row and two item rows. The list is measured and laid out by hand so that the ListView
 * creates its child rows for inspection.
 */
package myutils.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryListAdapterTest {
    /**
     * Headers and items share this one-TextView layout, so both InitView overrides can cast the
     * view to TextView.
     */
    private static final int ROW = android.R.layout.simple_list_item_1;

    /** A section is its name followed by its items. */
    private static class Sections extends CategoryListAdapter<String, String[]> {
        private final Context context;

        Sections(Context context) {
            // A header shows element 0 of its section array, the section name.
            super(new HeaderAdapter<String[]>(context, ROW) {
                @Override
                protected void InitView(String[] cat, View view, int position) {
                    ((TextView) view).setText(cat[0]);
                }
            });
            this.context = context;
        }

        @Override
        public CategoryAdapter<String> CreateCategory(String[] cat) {
            CategoryAdapter<String> items = new CategoryAdapter<String>(context, ROW) {
                @Override
                protected void InitView(String item, View view, int position) {
                    ((TextView) view).setText(item);
                }
            };
            // Starts at 1 because element 0 is the section name, not an item.
            for (int i = 1; i < cat.length; ++i)
                items.Add(cat[i]);
            return items;
        }

        void Add(String... cat) {
            // Element 0 serves both as the section key and, through the header adapter, as the
            // header text.
            AddSection(cat[0], cat);
        }
    }

    private static String Text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void sectionsShowInAListViewAsHeadersAndItemPairs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Sections list = new Sections(activity);
        list.Add("Fruit", "apple", "pear", "plum", "fig");
        list.Add("Veg", "leek", "kale");
        ListView view = new ListView(activity);
        view.setAdapter(list);
        activity.setContentView(view);
        // Exact 480 by 2000 specs leave room for all five rows, so getChildCount can equal
        // getCount.
        view.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);

        // 1 Fruit header plus 2 Fruit pairs (apple-pear, plum-fig), then 1 Veg header plus 1 Veg
        // pair, gives 5 rows.
        assertEquals(5, list.getCount());
        assertEquals(5, view.getChildCount());
        assertEquals("Fruit", Text(view.getChildAt(0)));
        assertEquals("Veg", Text(view.getChildAt(3)));
        // Position 2 is Fruit's second pair: a horizontal LinearLayout with one item view per
        // child.
        LinearLayout row = (LinearLayout) view.getChildAt(2);
        assertEquals(LinearLayout.HORIZONTAL, row.getOrientation());
        assertEquals("plum", Text(row.getChildAt(0)));
        assertEquals("fig", Text(row.getChildAt(1)));
        // getItem gives the section name for a header and the list of both items for a pair row.
        assertEquals("Veg", list.getItem(3));
        assertEquals(Arrays.asList("plum", "fig"), list.getItem(2));

        // The expected types show headers as 0 and pair rows as 2; a position past the end, such
        // as 5, gives -1.
        assertEquals(3, list.getViewTypeCount());
        assertEquals(0, list.getItemViewType(3));
        assertEquals(2, list.getItemViewType(4));
        assertEquals(-1, list.getItemViewType(5));
        // Headers must not be selectable, while pair rows are.
        assertFalse(list.isEnabled(0));
        assertTrue(list.isEnabled(4));

        // An odd last item makes no row of its own.
        list.Add("Herb", "dill");
        // 6 is the earlier 5 plus only the Herb header.
        assertEquals(6, list.getCount());
    }
}
