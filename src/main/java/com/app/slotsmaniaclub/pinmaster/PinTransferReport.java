/*
 * Reuses SmPinReport's screen; the initializer sets report before onCreate builds the request from
 * it.
 */
package com.app.slotsmaniaclub.pinmaster;

import com.app.slotsmaniaclub.slotsPinMaster.SmPinReport;

/* the transfers the member sent and received, on the Pin Report's screen */
public class PinTransferReport extends SmPinReport {
    {
        report = "SMPinTransferReport";
    }
}
