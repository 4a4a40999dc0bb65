package myutils.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoryListAdapterTest {
    private static final int ROW = android.R.layout.simple_list_item_1;
    private final Context context = RuntimeEnvironment.getApplication();

    /** Section NAME holds the items NAME1 .. NAMEn, n the name's length plus one. */
    private class Sections extends CategoryListAdapter<String, String> {
        Sections() {
            super(new HeaderAdapter<String>(context, ROW) {
                @Override
                protected void InitView(String cat, View view, int position) {
                    ((TextView) view).setText(cat);
                }
            });
        }

        @Override
        public CategoryAdapter<String> CreateCategory(String cat) {
            CategoryAdapter<String> items = new CategoryAdapter<String>(context, ROW) {
                @Override
                protected void InitView(String item, View view, int position) {
                    ((TextView) view).setText(item + "@" + position);
                }
            };
            for (int i = 1; i <= cat.length() + 1; ++i)
                items.Add(cat + i);
            return items;
        }
    }

    @Test
    public void sectionsOfHeadersAndItemPairs() {
        Sections list = new Sections();
        list.AddSection("A", "A");
        list.AddSection("B", "BB");

        assertEquals(7, list.getCount());
        assertEquals("A", list.getItem(0));
        assertEquals("A2", list.getItem(2));
        assertEquals("B", list.getItem(3));
        assertEquals("BB3", list.getItem(6));
        assertNull(list.getItem(7));

        assertEquals(3, list.getViewTypeCount());
        assertEquals(0, list.getItemViewType(3));
        assertEquals(1, list.getItemViewType(1));
        assertEquals(2, list.getItemViewType(4));
        assertEquals(-1, list.getItemViewType(7));
        assertFalse(list.isEnabled(0));
        assertTrue(list.isEnabled(4));

        assertEquals("BB", ((TextView) list.getView(3, null, null)).getText().toString());
        LinearLayout row = (LinearLayout) list.getView(4, null, null);
        assertEquals(LinearLayout.HORIZONTAL, row.getOrientation());
        assertEquals("BB1@0", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("BB2@1", ((TextView) row.getChildAt(1)).getText().toString());
        assertNull(list.getView(5, null, null));
    }
}
