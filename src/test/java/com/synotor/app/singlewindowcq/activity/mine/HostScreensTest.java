/*
 * Checks three screens reached straight from the host: role selection, the consultation screen
 * with its QQ-group picture, and the tile editor. Each activity is built fresh under Robolectric
 * in native graphics mode. For the role screen, each choice must flip the checkbox pair, start
 * that role's main screen and store roleType. For the consultation screen, a long press on the
 * picture is followed into MyShibieActivity. For the tile editor, the grids are edited and then a
 * second MenuMoreActivity is built, so the edits must outlast the first instance.
 */
package com.synotor.app.singlewindowcq.activity.mine;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.utils.SharedPreUtils;
import com.synotor.app.singlewindowcq.activity.MainBottomActivity;
import com.synotor.app.singlewindowcq.activity.MainEntBottomActivity;
import com.synotor.app.singlewindowcq.activity.StartTest;
import com.synotor.app.singlewindowcq.activity.home.MenuMoreActivity;
import com.synotor.app.singlewindowcq.domain.ApplyTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: the screens the host starts on their own. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostScreensTest extends StartTest {

    @Test
    public void hostStartedScreens() {
        // the role switch opens that role's main screen and is kept
        SelectRoleActivity role = Robolectric.buildActivity(SelectRoleActivity.class).setup().get();
        // Before any tap the second option is the checked one.
        assertTrue(((CheckBox) role.findViewById(R.id.item_cb_2)).isChecked());
        role.findViewById(R.id.rl_1).performClick();
        started(role, MainBottomActivity.class);
        assertTrue(((CheckBox) role.findViewById(R.id.item_cb_1)).isChecked());
        assertFalse(((CheckBox) role.findViewById(R.id.item_cb_2)).isChecked());
        // Picking rl_1 stores roleType "0", and picking rl_2 below stores "1". The value is read
        // back through SharedPreUtils, so it is the stored value, not a field of the activity.
        assertEquals("0", SharedPreUtils.getSharedString(role, "roleType", ""));
        role.findViewById(R.id.rl_2).performClick();
        started(role, MainEntBottomActivity.class);
        assertEquals("1", SharedPreUtils.getSharedString(role, "roleType", ""));

        // the QQ group and its picture, a placeholder in which a long press finds no code
        MyZiXunJQActivity zixun = Robolectric.buildActivity(MyZiXunJQActivity.class).setup().get();
        assertTrue(text(zixun.getWindow().getDecorView(), R.id.tv_hint).contains("QQ群123456789"));
        zixun.findViewById(R.id.iv_qq).performLongClick();
        // The long press starts an activity, and its Intent is handed unchanged to
        // MyShibieActivity, which must then report that no code was found.
        Intent intent = shadowOf(zixun).getNextStartedActivity();
        MyShibieActivity shibie = Robolectric.buildActivity(MyShibieActivity.class, intent).setup().get();
        settle();
        assertEquals("未识别到二维码", text(shibie.getWindow().getDecorView(), R.id.tv_result));

        // tiles: remove 运输工具, add 报检环节; the fixed 物流协同 stays; kept across starts
        MenuMoreActivity more = Robolectric.buildActivity(MenuMoreActivity.class).setup().get();
        GridView mine = more.findViewById(R.id.gv_mine);
        GridView all = more.findViewById(R.id.gv_more);
        // Seven tiles are in the user's grid at the start.
        assertEquals(7, mine.getCount());
        // Tapping position 1 of the user's grid removes that tile (7 becomes 6). Tapping position
        // 7 of the full grid adds one back (6 becomes 7). Tapping position 0, the fixed tile, only
        // shows a toast, so the count stays 7.
        mine.performItemClick(null, 1, 1);
        all.performItemClick(null, 7, 7);
        mine.performItemClick(null, 0, 0);
        assertEquals("该应用不可移除", ShadowToast.getTextOfLatestToast());
        // A new instance must show the edited tiles in order: the fixed tile first, the former
        // third tile now second, and the added one last at position 6.
        more = Robolectric.buildActivity(MenuMoreActivity.class).setup().get();
        mine = more.findViewById(R.id.gv_mine);
        assertEquals(7, mine.getCount());
        assertEquals("物流协同", name(mine, 0));
        assertEquals("统计分析", name(mine, 1));
        assertEquals("报检环节", name(mine, 6));
    }

    /**
     * Reads the display name of a grid item; throws ClassCastException if the adapter holds
     * anything but ApplyTable.
     */
    private static String name(GridView grid, int position) {
        return ((ApplyTable) grid.getItemAtPosition(position)).getName();
    }
}
