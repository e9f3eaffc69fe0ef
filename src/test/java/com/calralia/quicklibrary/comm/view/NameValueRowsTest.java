/*
 * Checks three name/value row layouts under Robolectric. The test stacks them in a vertical
 * LinearLayout inside a live activity, sets a name and value on each and drains the main looper so
 * layout runs. It then compares the printed view tree and the left and right pixel edges of each
 * row's name and value against dimension resources. A shared helper finally puts a drawable at the
 * end of each value and checks that setTextValueDrawable(true) keeps it and
 * setTextValueDrawable(false) removes it.
 */
package com.calralia.quicklibrary.comm.view;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calralia.quicklibrary.R;
import com.dalvatia.wateruser.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 27: the HNameValue* form rows show a name on the left and a value beside it, and can drop the value's arrow. */
@RunWith(RobolectricTestRunner.class)
public class NameValueRowsTest {
    @Test
    public void rowsShowNameAndValueWhereEachPutsThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HNameValueEditLayout edit = new HNameValueEditLayout(activity);
        HNameValueMoreLayout more = new HNameValueMoreLayout(activity);
        HNameValueRightMoreLayout right = new HNameValueRightMoreLayout(activity);
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(edit);
        form.addView(more);
        form.addView(right);
        activity.setContentView(form);
        edit.setTxtName("任务名称");
        edit.setTxtValue("关注公众号");
        more.setTxtName("任务类型");
        more.setTxtValue("扫码");
        right.setTxtName("截止时间");
        right.setTxtValue("2024-05-01");
        // Idling the main looper runs the pending measure and layout pass; without it every
        // getLeft and getRight below would still read 0.
        shadowOf(Looper.getMainLooper()).idle();

        // The expected tree indents two spaces per level and quotes each text view's text; the
        // edit row's value is an EditText, while the other two rows use plain TextViews.
        assertEquals("LinearLayout\n"
                + "  HNameValueEditLayout\n    TextView \"任务名称\"\n    EditText \"关注公众号\"\n"
                + "  HNameValueMoreLayout\n    TextView \"任务类型\"\n    TextView \"扫码\"\n"
                + "  HNameValueRightMoreLayout\n    TextView \"截止时间\"\n    TextView \"2024-05-01\"\n", TestHost.texts(form));
        // Child edges are in the row's own coordinates, so a value whose right edge equals the
        // form width shows that the row spans the whole form.
        int width = form.getWidth();
        int small = activity.getResources().getDimensionPixelOffset(R.dimen.margin_small);
        // edit: the box fills the row after the name
        assertEquals(small, edit.getTxtName().getLeft());
        assertEquals(width, edit.getTxtValue().getRight());
        // more: the value fills the row up to a right margin
        assertEquals(activity.getResources().getDimensionPixelOffset(R.dimen.space_16), more.getTxtName().getLeft());
        // The two margins differ: the name starts space_16 in from the left, and the value stops
        // space_19 short of the right edge.
        assertEquals(width - activity.getResources().getDimensionPixelOffset(R.dimen.space_19), more.getTxtValue().getRight());
        // right-more: the name takes the spare width and pushes the value to the right edge
        assertEquals(small, right.getTxtName().getLeft());
        assertEquals(width, right.getTxtValue().getRight());
        // The name's right edge sits exactly space_3 before the value's left edge, so the gap
        // between them comes from that dimension alone.
        assertEquals(right.getTxtValue().getLeft() - activity.getResources().getDimensionPixelOffset(R.dimen.space_3),
                right.getTxtName().getRight());

        dropsTheArrow(edit.getTxtValue(), edit::setTextValueDrawable);
        dropsTheArrow(more.getTxtValue(), more::setTextValueDrawable);
        dropsTheArrow(right.getTxtValue(), right::setTextValueDrawable);
    }

    /**
     * Index 2 of getCompoundDrawables is the right-hand drawable. A 12×12 GradientDrawable is
     * placed there first so there is something to remove, and the order matters: true must keep
     * it, then false must clear it.
     */
    private static void dropsTheArrow(TextView value, Consumer<Boolean> setTextValueDrawable) {
        GradientDrawable arrow = new GradientDrawable();
        arrow.setSize(12, 12);
        value.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
        setTextValueDrawable.accept(true);
        assertNotNull(value.getCompoundDrawables()[2]);
        setTextValueDrawable.accept(false);
        assertNull(value.getCompoundDrawables()[2]);
    }
}
