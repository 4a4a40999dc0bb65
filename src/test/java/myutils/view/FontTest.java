/*
 * Checks that Font.Load gives a typeface for "mono" and that Font.ReqursiveSetFont walks a whole
 * view tree. It must set the font on text views at any depth, including a Button nested inside a
 * FrameLayout.
 */
package myutils.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontTest {
    @Test
    public void loadsAssetFontAndSetsItOnTheWholeTree() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Typeface font = Font.Load(activity, "mono");
        assertNotNull(font);

        LinearLayout root = new LinearLayout(activity);
        TextView label = new TextView(activity);
        FrameLayout inner = new FrameLayout(activity);
        Button button = new Button(activity);
        root.addView(label);
        root.addView(inner);
        inner.addView(button);

        // A null font must not put the loaded typeface on the label.
        Font.ReqursiveSetFont(root, null);
        assertNotSame(font, label.getTypeface());

        Font.ReqursiveSetFont(root, font);
        assertSame(font, label.getTypeface());
        // A Button is a TextView reached only through the nested FrameLayout, so the walk must
        // descend into child groups.
        assertSame(font, button.getTypeface());
    }
}
