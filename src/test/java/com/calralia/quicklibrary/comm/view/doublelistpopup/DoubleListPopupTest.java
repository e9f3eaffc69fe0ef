/*
 * Tests the two-level group and child picker both as a popup, through a subclass that records
 * picks and dismissals, and as a plain layout filled by addData. The data from areas() has three
 * groups: one with no children, one whose first child has the id allid, and one with a single
 * child. The helpers read a ListView's visible rows as strings and click a row by its text. Each
 * helper idles the main looper so adapter updates and click handlers have run before the next
 * assertion.
 */
package com.calralia.quicklibrary.comm.view.doublelistpopup;

import android.app.Activity;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calralia.quicklibrary.R;
import com.calralia.quicklibrary.data.model.Dictitem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 27: the two-level list popup, picking a group and then a child, as a caller's subclass sees it. */
@RunWith(RobolectricTestRunner.class)
public class DoubleListPopupTest {
    /** A caller's area filter popup. */
    static class AreaPopup extends AbsDoubleListPopup {
        /**
         * Each reported pick is stored as "id name", in order, and the main test compares the
         * whole list at the end.
         */
        final List<String> picked = new ArrayList<>();
        /**
         * Counts onPopupDismiss calls; the main test expects one per pick that closed the window.
         */
        int dismissed;

        AreaPopup(View anchor, List<GroupDictitem> dicts) {
            super(anchor, dicts, false);
        }

        @Override
        protected void onPopupDismiss() {
            dismissed++;
        }

        @Override
        protected void onPopupItemClick(Dictitem dictitem) {
            picked.add(dictitem.getDictid() + " " + dictitem.getDictname());
        }
    }

    private Activity activity;
    private Button anchor;

    /**
     * The group's own Dictitem carries only an id and a name; calling with no children gives an
     * empty child list, which the tests use for a group that is picked directly.
     */
    static GroupDictitem group(String id, String name, Dictitem... children) {
        GroupDictitem group = new GroupDictitem();
        group.setGroupDict(new Dictitem(id, name, null, null));
        group.setChildDictList(Arrays.asList(children));
        return group;
    }

    static List<GroupDictitem> areas() {
        return Arrays.asList(group("0", "全部地区"),
                group("44", "广东", new Dictitem("allid", "全部", null, null), new Dictitem("4401", "广州", null, null),
                        new Dictitem("4403", "深圳", null, null)),
                group("43", "湖南", new Dictitem("4301", "长沙", null, null)));
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        anchor = new Button(activity);
        anchor.setText("地区");
        activity.setContentView(anchor);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The looper is idled before reading so rows from a just-changed adapter are counted; only the
     * child views currently laid out are read, which covers these short lists.
     */
    private static List<String> rows(ListView list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static void click(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals(text)) {
                list.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Failing with the rows that were present makes a missing or misspelled row visible in the
        // error message.
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    @Test
    public void pickingAGroupShowsItsChildrenAndPickingAChildReportsIt() {
        AreaPopup popup = new AreaPopup(anchor, areas());
        popup.show();
        // Robolectric's application shadow keeps the last PopupWindow shown, which is how the test
        // reaches the popup's two lists.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        ListView groups = window.getContentView().findViewById(R.id.lv_title_drop_list_left);
        ListView children = window.getContentView().findViewById(R.id.lv_title_drop_list_right);
        assertEquals(Arrays.asList("全部地区", "广东", "湖南"), rows(groups));
        // No group is selected yet, so the right list starts empty.
        assertEquals(Collections.emptyList(), rows(children));

        click(groups, "广东");
        assertEquals(Arrays.asList("全部", "广州", "深圳"), rows(children));
        // Picking a group recolors it: the selected row turns 0xFF1E88E5 and the others stay
        // 0xFF333333. Both are opaque ARGB ints, so they compare directly with
        // getCurrentTextColor.
        assertEquals(0xFF1E88E5, ((TextView) groups.getChildAt(1)).getCurrentTextColor());
        assertEquals(0xFF333333, ((TextView) groups.getChildAt(0)).getCurrentTextColor());
        // Choosing a group only fills the right list; the window stays open until a child is
        // picked.
        assertTrue(window.isShowing());

        click(children, "深圳");
        assertEquals(Arrays.asList("4403 深圳"), popup.picked);
        assertFalse(window.isShowing());
        assertEquals(1, popup.dismissed);

        // "allid" stands for the whole group, reported under the group's name
        popup.show();
        // After reopening, the right list still holds the last group's children, so 全部 is clicked
        // without choosing the group again; it is reported with the allid id under the group's
        // name.
        click(children, "全部");
        // a group without children is reported as it is
        popup.show();
        // A group with no children closes the popup on its own click and is reported with its own
        // id and name.
        click(groups, "全部地区");
        assertEquals(Arrays.asList("4403 深圳", "allid 广东", "0 全部地区"), popup.picked);
        // Three picks give three dismissals, one each time the window closed.
        assertEquals(3, popup.dismissed);
    }

    @Test
    public void anEmptyPopupSaysThereIsNoData() {
        // With an empty list, show() puts up a toast; only the toast text is checked here.
        new AreaPopup(anchor, Collections.emptyList()).show();
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLayoutFilledLaterSelectsAGroupInCode() {
        // The layout is built in code with no attributes, and its data arrives later through
        // addData.
        AbsDoubleListLayout layout = new AbsDoubleListLayout(activity, (AttributeSet) null);
        List<String> picked = new ArrayList<>();
        layout.setOnSelectListener(d -> picked.add(d.getDictid() + " " + d.getDictname()));
        activity.setContentView(layout);
        layout.addData(areas());
        // setSelectGroup takes a zero-based index, so 2 selects the third group and loads its one
        // child.
        layout.setSelectGroup(2);
        ListView children = layout.findViewById(R.id.lv_title_drop_list_right);
        assertEquals(Arrays.asList("长沙"), rows(children));
        click(children, "长沙");
        assertEquals(Arrays.asList("4301 长沙"), picked);
        // After the click, getShowText returns the child that was picked.
        assertEquals("长沙", layout.getShowText().getDictname());
    }

    @Test
    public void aLayoutFilledInTwoBatchesShowsEachGroupOnceWithItsOwnChildren() {
        AbsDoubleListLayout layout = new AbsDoubleListLayout(activity, (AttributeSet) null);
        activity.setContentView(layout);
        // The groups arrive in two batches, subList(0, 2) now and subList(2, 3) later, so a later
        // batch must append its groups rather than replace or duplicate the earlier ones.
        layout.addData(areas().subList(0, 2));
        ListView groups = layout.findViewById(R.id.lv_title_drop_list_left);
        ListView children = layout.findViewById(R.id.lv_title_drop_list_right);
        assertEquals(Arrays.asList("全部地区", "广东"), rows(groups));
        click(groups, "广东");
        layout.addData(areas().subList(2, 3));
        assertEquals(Arrays.asList("全部地区", "广东", "湖南"), rows(groups));
        // The already selected group's children stay in the right list after the second batch
        // arrives.
        assertEquals(Arrays.asList("全部", "广州", "深圳"), rows(children));
        click(groups, "湖南");
        assertEquals(Arrays.asList("长沙"), rows(children));
    }
}
