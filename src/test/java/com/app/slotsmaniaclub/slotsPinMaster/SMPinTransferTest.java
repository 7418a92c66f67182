/*
 * Tests transfers end to end. generateGold gives ram Gold pins by a direct call to the server, and
 * transfer drives the Pin Transfer screen and returns its reply dialog's message. The reports are
 * then read for both members by signing each in.
 */
package com.app.slotsmaniaclub.slotsPinMaster;

import static org.junit.Assert.assertEquals;

import com.app.slotsmaniaclub.funclube.ServiceHandler;
import com.app.slotsmaniaclub.pinmaster.PinTransferReport;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SMPinTransferTest extends ClubScreenTest {

    /* the reply to a transfer from ram on the Pin Transfer screen */
    static String transfer(String to, String pinName, String quantity) throws InterruptedException {
        SMPinTransfer screen = Robolectric.buildActivity(SMPinTransfer.class).setup().get();
        screen.tomember_edit.setText(to);
        screen.pinname_edit.setText(pinName);
        screen.pinquantity_edit.setText(quantity);
        screen.btn_transfer.performClick();
        return dialogShown();
    }

    static void generateGold(int quantity) {
        // Runs on the test thread and ignores the reply; on a fresh server the pins are numbered
        // from 1001.
        new ServiceHandler().makeServiceCall("http://games-api.example//api/Apiurl.aspx?Mobile=9000000001&msg=SMPinGenerate%20ram%20Gold%20" + quantity, 1);
    }

    @Test
    public void transferMovesPinsToTheOtherMemberAndShowsOnBothTransferReports() throws Exception {
        generateGold(3);
        // The first two pins by number move, and 1003 stays with ram.
        assertEquals("Transferred 2 Gold to sita: 1001 1002", transfer("sita", "Gold", "2"));
        assertEquals("Pins of ram:\n1003 Gold", report(SmPinReport.class));
        assertEquals("Transfers of ram:\nFrom ram to sita: 2 Gold", report(PinTransferReport.class));
        signIn("sita", "9000000002");
        assertEquals("Pins of sita:\n1001 Gold\n1002 Gold", report(SmPinReport.class));
        assertEquals("Transfers of sita:\nFrom ram to sita: 2 Gold", report(PinTransferReport.class));
    }

    @Test
    public void transferOfMorePinsThanHeldIsRefusedAndChangesNothing() throws Exception {
        generateGold(1);
        assertEquals("Too few Gold pins: ram holds 1", transfer("sita", "Gold", "2"));
        assertEquals("Pins of ram:\n1001 Gold", report(SmPinReport.class));
        // The refused transfer is not recorded, so only the heading is left.
        assertEquals("Transfers of ram:", report(PinTransferReport.class));
        // Gold Star is sent as Gold-Star, of which ram holds none.
        assertEquals("Too few Gold-Star pins: ram holds 0", transfer("sita", "Gold Star", "1"));
    }
}
