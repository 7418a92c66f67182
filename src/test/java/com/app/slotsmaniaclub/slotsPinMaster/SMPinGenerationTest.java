/*
 * Tests the menu and the Pin Generation screen against the server. open waits until a screen has
 * loaded its balance and pin names, select picks a spinner entry by its text, and generate drives
 * one whole generation and returns the reply dialog's message. Each test starts from a fresh
 * server, so expected balances and pin numbers count from its data file.
 */
package com.app.slotsmaniaclub.slotsPinMaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.slotsmaniaclub.R;
import com.app.slotsmaniaclub.pinmaster.PinTransferReport;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SMPinGenerationTest extends ClubScreenTest {

    /* a Pin Generation screen once its balance and pin names have come */
    static SMPinGeneration open() throws InterruptedException {
        SMPinGeneration screen = Robolectric.buildActivity(SMPinGeneration.class).setup().get();
        await(() -> screen.available_balance.length() > 0 && screen.pinnam_groups.getCount() > 1);
        return screen;
    }

    static void select(Spinner spinner, String item) {
        // An item that isn't there selects nothing and fails nothing here; idle runs what the
        // selection queued on the main looper.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
            if (spinner.getAdapter().getItem(i).equals(item))
                spinner.setSelection(i, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /* the reply to generating on a new screen */
    static String generate(String slot, String pinName, String quantity) throws InterruptedException {
        SMPinGeneration screen = open();
        select(screen.select_chip_pin, slot);
        // null skips the pin name, since Chip hides that spinner.
        if (pinName != null)
            select(screen.pinnam_groups, pinName);
        screen.pinquantity_edit.setText(quantity);
        screen.btngen_pin.performClick();
        return dialogShown();
    }

    @Test
    public void menuOpensEachScreen() {
        SloatPinMasterMain menu = Robolectric.buildActivity(SloatPinMasterMain.class).setup().get();
        int[] buttons = {R.id.btn_pin_genration, R.id.btn_pin_report, R.id.btn_pin_transfer, R.id.btn_transfer_report};
        Class<?>[] screens = {SMPinGeneration.class, SmPinReport.class, SMPinTransfer.class, PinTransferReport.class};
        // getNextStartedActivity takes the started intents in order, so each click is matched to
        // its own screen.
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void balanceShowsBlinking() throws Exception {
        TextView balance = open().available_balance;
        assertEquals("5000", balance.getText().toString());
        assertEquals(View.VISIBLE, balance.getVisibility());
        // Only checks that some animation is attached to the balance.
        assertNotNull(balance.getAnimation());
    }

    @Test
    public void choosingAPinNameFillsValueAndAmount() throws Exception {
        SMPinGeneration screen = open();
        // The prompt Select Pin Name plus the three pin names from the reply.
        assertEquals(4, screen.pinnam_groups.getCount());
        select(screen.pinnam_groups, "Silver");
        // The fields fill asynchronously, hence the wait.
        await(() -> screen.pinamount_edit.length() > 0);
        assertEquals("50", screen.pinpoint_edit.getText().toString());
        assertEquals("55", screen.pinamount_edit.getText().toString());
        select(screen.pinnam_groups, "Select Pin Name");
        // Choosing the prompt empties both fields; one concatenation checks both.
        assertEquals("", screen.pinpoint_edit.getText().toString() + screen.pinamount_edit.getText());
    }

    @Test
    public void slotShowsPinFieldsForPinOnly() throws Exception {
        SMPinGeneration screen = open();
        View[] pinFields = {screen.pinnam_groups, screen.pinpoint_edit, screen.pinamount_edit};
        select(screen.select_chip_pin, "Chip");
        for (View field : pinFields)
            assertEquals(View.GONE, field.getVisibility());
        select(screen.select_chip_pin, "Pin");
        for (View field : pinFields)
            assertEquals(View.VISIBLE, field.getVisibility());
    }

    @Test
    public void generatedPinsArePaidFromTheWalletAndShowOnPinReport() throws Exception {
        // From 5000, 2 Gold leave 4780, so each costs 110; the pins are numbered from 1001.
        assertEquals("Generated 2 Gold: 1001 1002\nBalance: 4780", generate("Pin", "Gold", "2"));
        assertEquals("4780", open().available_balance.getText().toString());
        assertEquals("Pins of ram:\n1001 Gold\n1002 Gold", report(SmPinReport.class));
        // Numbers go on at 1003. 1 Gold Star costs 220, and the reply names it Gold-Star, the word
        // the command carries.
        assertEquals("Generated 1 Gold-Star: 1003\nBalance: 4560", generate("Pin", "Gold Star", "1"));
    }

    @Test
    public void generatedChipsArePaidFromTheWallet() throws Exception {
        // 3 chips take 5000 to 4970, 10 each.
        assertEquals("Generated 3 Chip: 1001 1002 1003\nBalance: 4970", generate("Chip", null, "3"));
        assertEquals("4970", open().available_balance.getText().toString());
    }

    @Test
    public void aMobileThatDoesNotMatchAddsTheLoginDialog() throws Exception {
        signIn("ram", "9000000002");
        // 9000000002 isn't ram's mobile.
        assertEquals("LoginId or Mobile No. Not Exist", generate("Pin", "Gold", "1"));
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The reply dialog is second to last. The screen shows its own dialog after it, and that
        // dialog's message is what generate returns.
        assertEquals("Login Failed", shadowOf((AlertDialog) shown.get(shown.size() - 2)).getMessage().toString());
    }
}
