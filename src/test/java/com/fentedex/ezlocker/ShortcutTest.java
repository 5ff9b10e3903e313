package com.fentedex.ezlocker;

import static com.fentedex.ezlocker.AppRule.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.fentedex.ezlocker.base.activity.ShortcutSettingActivity;
import com.fentedex.ezlocker.base.activity.SwitchSettingActivity;
import com.fentedex.ezlocker.base.model.bean.AppInfo;
import com.fentedex.ezlocker.base.model.bean.SwitchSettingBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The lock screen's app shortcuts and the switch profiles. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void chosenShortcutsInTheirDraggedOrderAreReadBackWhenTheScreenReopens() throws Exception {
        app.server();
        app.install("com.example.alpha", "Alpha");
        app.install("com.example.bravo", "Bravo");
        app.install("com.example.charlie", "Charlie");
        ActivityController<ShortcutSettingActivity> screen = shortcuts();
        GridView available = screen.get().findViewById(R.id.remove_dragGridView);
        for (String label : new String[] {"Alpha", "Bravo", "Charlie"}) {
            int position = position(available, label);
            available.performItemClick(available.getChildAt(position), position, position);
        }
        idle(100);
        GridView added = screen.get().findViewById(R.id.add_dragGridView);
        assertEquals("[Alpha, Bravo, Charlie]", labels(added).toString());

        // a long press shows the delete marks; Alpha is dragged onto Charlie's place
        added.getOnItemLongClickListener().onItemLongClick(added, added.getChildAt(0), 0, 0);
        idle(100);
        drag(added, added.getChildAt(0), added.getChildAt(2));
        assertEquals("[Bravo, Charlie, Alpha]", labels(added).toString());
        screen.pause().stop().destroy();

        app.restart();
        GridView reopened = shortcuts().get().findViewById(R.id.add_dragGridView);
        assertEquals("[Bravo, Charlie, Alpha]", labels(reopened).toString());
    }

    @Test
    public void aNinthShortcutIsRefusedAndDeletingThemAllClearsTheChoice() throws Exception {
        app.server();
        for (int i = 1; i <= 9; i++) {
            app.install("com.example.app" + i, "App " + i);
        }
        ShortcutSettingActivity screen = shortcuts().get();
        GridView available = screen.findViewById(R.id.remove_dragGridView);
        GridView added = screen.findViewById(R.id.add_dragGridView);
        int apps = available.getAdapter().getCount();
        for (int i = 0; i < 9; i++) {
            available.performItemClick(available.getChildAt(0), 0, 0);
            idle(100);
        }
        assertEquals(app.app().getString(R.string.shorcut_over_adding), ShadowToast.getTextOfLatestToast());
        assertEquals(8, added.getAdapter().getCount());
        assertEquals(8, app.remote().getShortcutPackages().split(";").length);

        added.getOnItemLongClickListener().onItemLongClick(added, added.getChildAt(0), 0, 0);
        while (added.getAdapter().getCount() > 0) {
            idle(100);
            added.getChildAt(0).findViewById(R.id.delete_markView).performClick();
        }
        assertEquals(apps, available.getAdapter().getCount());
        assertNull(app.remote().getShortcutPackages());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearlayout_attention_null).getVisibility());
    }

    @Test
    public void aSwitchProfileIsAddedEditedChosenAndDeletedAndEachSurvivesARestart() throws Exception {
        app.server();
        SwitchSettingActivity screen = switches();
        screen.findViewById(R.id.add_layout).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        click(add, R.id.wifi_layout, R.id.bluetooth_layout, R.id.ring_layout, R.id.vibrate_layout, R.id.auto_rotate_layout);
        // a sixth switch is refused
        click(add, R.id.haptic_layout);
        assertEquals(app.app().getString(R.string.do_not_more_than_five), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, add.findViewById(R.id.check_tactile).getVisibility());
        click(add, R.id.ok_button);
        assertFalse(add.isShowing());
        // the same five again are refused as a duplicate
        screen.findViewById(R.id.add_layout).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        click(again, R.id.wifi_layout, R.id.bluetooth_layout, R.id.ring_layout, R.id.vibrate_layout, R.id.auto_rotate_layout, R.id.ok_button);
        assertEquals(app.app().getString(R.string.no_add_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(again.isShowing());
        click(again, R.id.cancel_button);
        assertEquals(1, app.remote().getSwitchSettings().size());

        app.restart();
        screen = switches();
        ListView list = screen.findViewById(R.id.switch_settint_list);
        assertEquals(1, list.getAdapter().getCount());
        // in edit mode a tap on the profile edits it: wifi out, sync in
        screen.findViewById(R.id.edit_layout).performClick();
        list.getChildAt(0).findViewById(R.id.setting_item_layout).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.wifi_layout, R.id.auto_sync_layout, R.id.ok_button);
        screen.findViewById(R.id.edit_layout).performClick();
        // and out of it, a tap on its circle chooses it
        list.getChildAt(0).findViewById(R.id.selected_layout).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.ok_button);

        app.restart();
        screen = switches();
        list = screen.findViewById(R.id.switch_settint_list);
        SwitchSettingBean kept = (SwitchSettingBean) list.getAdapter().getItem(0);
        assertTrue(kept.autoSync && kept.bluetooth && kept.ring && kept.vibrate && kept.autoRotate && kept.selected);
        assertFalse(kept.wifi);
        screen.findViewById(R.id.edit_layout).performClick();
        list.getChildAt(0).findViewById(R.id.delete_tv).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.ok_button);
        assertEquals(0, list.getAdapter().getCount());

        app.restart();
        assertEquals(0, ((ListView) switches().findViewById(R.id.switch_settint_list)).getAdapter().getCount());
    }

    private SwitchSettingActivity switches() {
        SwitchSettingActivity screen = Robolectric.buildActivity(SwitchSettingActivity.class).setup().get();
        idle(100);
        return screen;
    }

    private static void click(Dialog dialog, int... ids) {
        for (int id : ids) {
            dialog.findViewById(id).performClick();
        }
        idle(100);
    }

    private ActivityController<ShortcutSettingActivity> shortcuts() throws Exception {
        ActivityController<ShortcutSettingActivity> screen = Robolectric.buildActivity(ShortcutSettingActivity.class).setup();
        idle(300);
        GridView available = screen.get().findViewById(R.id.remove_dragGridView);
        app.waitFor(() -> available.getAdapter() != null);
        idle(100);
        return screen;
    }

    private static int position(GridView grid, String label) {
        return labels(grid).indexOf(label);
    }

    private static List<String> labels(GridView grid) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            labels.add(((AppInfo) grid.getAdapter().getItem(i)).getLabel());
        }
        return labels;
    }

    /** A finger put down on one cell, moved in steps onto another and lifted there. */
    private static void drag(GridView grid, View from, View to) {
        LockScreenTest.drag(grid, from.getLeft() + from.getWidth() / 2f, from.getTop() + from.getHeight() / 2f,
                to.getLeft() + to.getWidth() / 2f, to.getTop() + to.getHeight() / 2f);
    }
}
