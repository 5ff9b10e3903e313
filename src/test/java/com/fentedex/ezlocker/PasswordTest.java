package com.fentedex.ezlocker;

import static com.fentedex.ezlocker.AppRule.next;
import static com.fentedex.ezlocker.AppRule.started;
import static com.fentedex.ezlocker.LockScreenTest.enter;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fentedex.ezlocker.base.activity.CheckPasswordActivity;
import com.fentedex.ezlocker.base.activity.GesturePasswordActivity;
import com.fentedex.ezlocker.base.activity.LaunchEnableActivity;
import com.fentedex.ezlocker.base.activity.LockPasswordActivity;
import com.fentedex.ezlocker.base.activity.MainActivity;
import com.fentedex.ezlocker.base.activity.SelectStyleActivity;
import com.fentedex.ezlocker.base.fragment.LockScreenLayout;
import com.fentedex.ezlocker.base.model.bean.IconImageBean;
import com.fentedex.ezlocker.base.service.LocalService;
import com.fentedex.ezlocker.base.service.ScreenLockService;
import com.fentedex.ezlocker.base.util.SettingsPrefs;
import com.fentedex.ezlocker.base.view.LionImageView.LionLockViewGroup;
import com.fentedex.ezlocker.base.view.ScreenLockWindowView;
import com.fentedex.ezlocker.base.view.dialog.EmailDialog;
import com.fentedex.ezlocker.base.view.dialog.New_EmailDialog;
import com.fentedex.ezlocker.base.view.dialog.SecurityNumberDialog;
import com.fentedex.ezlocker.base.view.dialog.isSecurityPwdDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The unlock styles, PIN and pattern setup, the Security tab's rows and dialogs, and
 * disabling the locker, driven through the app's own screens and the settings service they bind.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void pinChosenFromTheSecurityTabIsEnteredTwiceSavedAndUnlocksTheLockScreen() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.password_layout).performClick();
        SelectStyleActivity style = next(main, SelectStyleActivity.class);
        GridView grid = style.findViewById(R.id.style_gridview);
        app.waitFor(() -> grid.getAdapter() != null);
        assertEquals(10, grid.getChildCount());
        for (int i = 0; i < 10; i++) {
            assertNotNull(((ImageView) grid.getChildAt(i).findViewById(R.id.style_showed_image)).getDrawable());
        }
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent request = shadowOf(style).getNextStartedActivity();
        LockPasswordActivity pin = Robolectric.buildActivity(LockPasswordActivity.class, request).setup().get();
        ShadowLooper.idleMainLooper();
        type(pin, "2580");
        pin.findViewById(R.id.btn_submit).performClick();
        assertEquals(pin.getString(R.string.prompt_again_pwd_name), text(pin, R.id.unlock_tips));
        type(pin, "2580");
        pin.findViewById(R.id.btn_submit).performClick();
        assertTrue(pin.isFinishing());
        shadowOf(style).receiveResult(request, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());

        DataRemoteService remote = app.remote();
        assertEquals("2580", remote.getNumberPassword());
        assertEquals(1, remote.getPasswordType());
        assertEquals("fentedex.ezlocker.unlock_type_number_normal", remote.getUnlockBtnType());
        assertTrue(((IconImageBean) grid.getAdapter().getItem(1)).isSelected());
        assertTrue(ShadowDialog.getLatestDialog() instanceof New_EmailDialog); // first password: suggest an e-mail

        // The lock screen's password page, built over the running lock service as its window
        // builds it, unlocks the window with the saved PIN.
        ScreenLockService.start(app.app());
        app.runStartedServices();
        ScreenLockService lock = app.startedService(ScreenLockService.class);
        LockScreenLayout page = new LockScreenLayout(lock, lock.getPasswordInfo());
        Field callback = ScreenLockWindowView.class.getDeclaredField("screenLockWindowViewCallbackImpl");
        callback.setAccessible(true);
        page.setUnlockListener((ScreenLockWindowView.ScreenLockWindowViewCallback) callback.get(lock.backgroundHolder));
        enter(page, "2580");
        assertEquals(View.GONE, lock.backgroundHolder.lock_main.getVisibility());
    }

    @Test
    public void pinShorterThanFourDigitsIsNotTakenAndTwoDifferentEntriesAreRefused() throws Exception {
        LockPasswordActivity pin = Robolectric.buildActivity(LockPasswordActivity.class,
                new Intent(app.app(), LockPasswordActivity.class).putExtra("pwd_type", 1)).setup().get();
        ShadowLooper.idleMainLooper();
        type(pin, "123");
        pin.findViewById(R.id.btn_submit).performClick();
        assertEquals(pin.getString(R.string.prompt_input_pwd_name), text(pin, R.id.unlock_tips));
        type(pin, "4");
        pin.findViewById(R.id.btn_submit).performClick();
        assertEquals(pin.getString(R.string.prompt_again_pwd_name), text(pin, R.id.unlock_tips));
        type(pin, "5678");
        pin.findViewById(R.id.btn_submit).performClick();

        assertEquals(pin.getString(R.string.prompt_different_name), text(pin, R.id.unlock_tips));
        assertFalse(pin.isFinishing());
        DataRemoteService remote = app.remote();
        assertEquals(3, remote.getPasswordType());
        assertEquals("", remote.getNumberPassword());
    }

    @Test
    public void patternDrawnTwiceIsSavedWithItsStyleWhichIsKeptUntilThePasswordIsTurnedOff() throws Exception {
        SelectStyleActivity style = styles();
        GridView grid = style.findViewById(R.id.style_gridview);
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        Intent request = shadowOf(style).getNextStartedActivity();
        GesturePasswordActivity pattern = Robolectric.buildActivity(GesturePasswordActivity.class, request).setup().get();
        LionLockViewGroup cells = laidOut(pattern);
        draw(cells, 1, 2, 3, 6);
        assertEquals(pattern.getString(R.string.prompt_again_password_name), text(pattern, R.id.unlock_tips));
        draw(cells, 1, 2, 3, 6);
        assertTrue(pattern.isFinishing());
        shadowOf(style).receiveResult(request, shadowOf(pattern).getResultCode(), shadowOf(pattern).getResultIntent());

        DataRemoteService remote = app.remote();
        assertEquals("1236", remote.getGesturePassword());
        assertEquals(2, remote.getPasswordType());
        assertEquals(17, remote.getDiyTheme());
        assertEquals("fentedex.ezlocker.unlock_type_pattern2", remote.getUnlockBtnType());

        app.restart();
        style = styles();
        grid = style.findViewById(R.id.style_gridview);
        for (int i = 0; i < 10; i++) {
            assertEquals(i == 4, ((IconImageBean) grid.getAdapter().getItem(i)).isSelected());
        }
        style.findViewById(R.id.passowrd_on_off).performClick();
        assertEquals(3, app.remote().getPasswordType());
        assertFalse(((IconImageBean) grid.getAdapter().getItem(4)).isSelected());
        assertEquals(View.VISIBLE, style.findViewById(R.id.none_pwd_select).getVisibility());
    }

    @Test
    public void patternShorterThanFourDotsIsRefusedAndTheNextDrawingStartsAgain() throws Exception {
        GesturePasswordActivity pattern = Robolectric.buildActivity(GesturePasswordActivity.class,
                new Intent(app.app(), GesturePasswordActivity.class).putExtra("pwd_type", 1)).setup().get();
        LionLockViewGroup cells = laidOut(pattern);
        draw(cells, 1, 5, 9);
        assertEquals(pattern.getString(R.string.prompt_short_password_name), text(pattern, R.id.unlock_tips));
        draw(cells, 7, 5, 3, 6);
        assertEquals(pattern.getString(R.string.prompt_again_password_name), text(pattern, R.id.unlock_tips));
        assertFalse(pattern.isFinishing());
        assertEquals(3, app.remote().getPasswordType());
        assertEquals("", app.remote().getGesturePassword());
    }

    @Test
    public void changingThePinAsksForTheOldOneFirst() throws Exception {
        pinSet();
        MainActivity main = main();
        main.findViewById(R.id.password_layout).performClick();
        LockPasswordActivity check = next(main, LockPasswordActivity.class);
        assertEquals(0, check.getIntent().getIntExtra("pwd_type", -1));

        type(check, "1111");
        assertEquals(check.getString(R.string.prompt_error_name), text(check, R.id.unlock_tips));
        assertFalse(check.isFinishing());
        assertNull(shadowOf(check).getNextStartedActivity());
        type(check, "2580");
        assertTrue(check.isFinishing());
        started(check, SelectStyleActivity.class);
    }

    @Test
    public void changingThePatternAsksForTheOldOneFirst() throws Exception {
        patternSet();
        MainActivity main = main();
        main.findViewById(R.id.password_layout).performClick();
        GesturePasswordActivity check = next(main, GesturePasswordActivity.class);
        LionLockViewGroup cells = laidOut(check);

        draw(cells, 1, 2, 3, 5);
        assertEquals(check.getString(R.string.prompt_error_name), text(check, R.id.unlock_tips));
        assertNull(shadowOf(check).getNextStartedActivity());
        draw(cells, 1, 2, 3, 6);
        assertTrue(check.isFinishing());
        started(check, SelectStyleActivity.class);
    }

    @Test
    public void checkPasswordOffersANewPinOrAsksForTheOldOneBeforeAPattern() throws Exception {
        pinSet();
        CheckPasswordActivity choose = Robolectric.buildActivity(CheckPasswordActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, choose.findViewById(R.id.check_pwd_number_ok).getVisibility());
        assertNotEquals(View.VISIBLE, choose.findViewById(R.id.check_pwd_gesture_ok).getVisibility());

        choose.findViewById(R.id.gesture_password_linearlayout).performClick();
        Intent next = started(choose, LockPasswordActivity.class);
        assertEquals(0, next.getIntExtra("pwd_type", -1));
        choose.findViewById(R.id.lock_password_linearlayout).performClick();
        next = started(choose, LockPasswordActivity.class);
        assertEquals(1, next.getIntExtra("pwd_type", -1));
    }

    @Test
    public void vibrationAndHiddenTrackRowsKeepTheirSettings() throws Exception {
        DataRemoteService remote = patternSet();
        MainActivity main = main();
        View vibrate = main.findViewById(R.id.vibrate_item);
        View track = main.findViewById(R.id.hidden_hrack_item);
        assertTrue(((ToggleButton) vibrate.findViewById(R.id.check_button)).isChecked());
        assertEquals(View.VISIBLE, ((View) track.getParent()).getVisibility());
        vibrate.performClick();
        track.performClick();

        app.restart();
        remote = app.remote();
        assertFalse(remote.isVibrateEnabled());
        assertTrue(remote.isHiddenTrackEnabled());
        main = main();
        assertFalse(((ToggleButton) main.findViewById(R.id.vibrate_item).findViewById(R.id.check_button)).isChecked());
        assertTrue(((ToggleButton) main.findViewById(R.id.hidden_hrack_item).findViewById(R.id.check_button)).isChecked());
    }

    @Test
    public void emailIsTypedTwiceAlikeThenCanBeTurnedOff() throws Exception {
        DataRemoteService remote = pinSet();
        MainActivity main = main();
        View row = main.findViewById(R.id.security_email_item);
        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof New_EmailDialog);
        View warning = dialog.findViewById(R.id.dialog_edit_warning);
        ((EditText) dialog.findViewById(R.id.dialog_email_edit)).setText("not an address");
        dialog.findViewById(R.id.email_ok).performClick();
        assertEquals(View.VISIBLE, warning.getVisibility());
        ((EditText) dialog.findViewById(R.id.dialog_email_edit)).setText("owner@mail.example");
        dialog.findViewById(R.id.email_ok).performClick();
        ((EditText) dialog.findViewById(R.id.dialog_email_edit_confirm)).setText("other@mail.example");
        dialog.findViewById(R.id.email_ok_confirm).performClick();
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertNull(remote.getEmail());
        ((EditText) dialog.findViewById(R.id.dialog_email_edit_confirm)).setText("owner@mail.example");
        dialog.findViewById(R.id.email_ok_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("owner@mail.example", remote.getEmail());
        assertEquals(1, remote.getEmailType());
        TextView desc = row.findViewById(R.id.setting_desc);
        assertEquals("owner@mail.example", desc.getText().toString());

        row.performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof EmailDialog);
        dialog.findViewById(R.id.email_relat_close).performClick();
        assertEquals(3, remote.getEmailType());
        assertEquals(main.getString(R.string.email_dialog_text_close), desc.getText().toString());
    }

    @Test
    public void disablingAsksForThePinThenReturnsToTheGateWithTheLockerOff() throws Exception {
        DataRemoteService remote = pinSet();
        MainActivity main = main();
        app.runStartedServices();
        assertNotNull(app.startedService(LocalService.class));
        main.findViewById(R.id.disable_locker).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.disable_dialog_disable).performClick();
        LockPasswordActivity check = next(main, LockPasswordActivity.class);
        assertTrue(remote.isLocalServiceEnabled());
        type(check, "2580");

        assertFalse(remote.isLocalServiceEnabled());
        assertEquals(LocalService.class.getName(), shadowOf(app.app()).getNextStoppedService().getComponent().getClassName());
        LaunchEnableActivity gate = next(check, LaunchEnableActivity.class);
        assertEquals(gate.getString(R.string.launch_state_off), text(gate, R.id.launch_state));
        assertEquals(View.VISIBLE, gate.findViewById(R.id.launch_enable).getVisibility());
    }

    @Test
    public void intruderPhotoRowAsksToSetAPasswordFirst() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.security_number_item).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof isSecurityPwdDialog);
        prompt.findViewById(R.id.securit_dialog_save).performClick();
        assertFalse(prompt.isShowing());
        started(main, SelectStyleActivity.class);
    }

    @Test
    public void missesBeforeAnIntruderPhotoAreKept() throws Exception {
        DataRemoteService remote = pinSet();
        MainActivity main = main();
        main.findViewById(R.id.security_number_item).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SecurityNumberDialog);
        dialog.findViewById(R.id.relat_fivenumber).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(5, remote.getSecurityNumberType());

        app.restart();
        main = main();
        TextView desc = main.findViewById(R.id.security_number_item).findViewById(R.id.setting_desc);
        assertEquals(main.getString(R.string.security_dialog_number_five), desc.getText().toString());
    }

    /** A finger put down on the first cell, moved over each cell's centre in turn and lifted. */
    private static void draw(LionLockViewGroup group, int... cells) {
        touch(group, MotionEvent.ACTION_DOWN, cells[0]);
        for (int cell : cells) {
            touch(group, MotionEvent.ACTION_MOVE, cell);
        }
        touch(group, MotionEvent.ACTION_UP, cells[cells.length - 1]);
    }

    private static void touch(LionLockViewGroup group, int action, int cellId) {
        View cell = group.findViewById(cellId);
        long t = SystemClock.uptimeMillis();
        group.dispatchTouchEvent(MotionEvent.obtain(t, t, action, (cell.getLeft() + cell.getRight()) / 2f,
                (cell.getTop() + cell.getBottom()) / 2f, 0));
    }

    private static final int[] DIGITS = {R.id.numlock_b0, R.id.numlock_b1, R.id.numlock_b2, R.id.numlock_b3,
            R.id.numlock_b4, R.id.numlock_b5, R.id.numlock_b6, R.id.numlock_b7, R.id.numlock_b8, R.id.numlock_b9};

    private static void type(Activity screen, String digits) {
        for (char c : digits.toCharArray()) {
            screen.findViewById(DIGITS[c - '0']).performClick();
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The settings hub as the launcher gate opens it (the system wallpaper already copied). */
    private MainActivity main() throws Exception {
        SettingsPrefs.getLocalSettings(app.app()).edit().putBoolean("fentedex.ezlocker.get_sys_bg", true).commit();
        app.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** The style grid, once its styles are loaded. */
    private SelectStyleActivity styles() throws Exception {
        SelectStyleActivity style = Robolectric.buildActivity(SelectStyleActivity.class).setup().get();
        GridView grid = style.findViewById(R.id.style_gridview);
        app.waitFor(() -> grid.getAdapter() != null);
        return style;
    }

    /** The pattern cells, placed by the layout pass that follows their creation in the first one. */
    private static LionLockViewGroup laidOut(GesturePasswordActivity screen) {
        LionLockViewGroup cells = screen.findViewById(R.id.gestureLockViewGroup);
        cells.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return cells;
    }

    /** The settings service with the PIN 2580 set. */
    private DataRemoteService pinSet() throws Exception {
        DataRemoteService remote = app.remote();
        remote.setPasscode("2580");
        remote.setPasswordType(1);
        return remote;
    }

    /** The settings service with the pattern 1-2-3-6 set. */
    private DataRemoteService patternSet() throws Exception {
        DataRemoteService remote = app.remote();
        remote.setGesturePassword("1236");
        remote.setPasswordType(2);
        return remote;
    }
}
