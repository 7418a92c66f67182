/*
 * Menu screen whose four buttons each open another activity: pin generation, pin report, pin
 * transfer, and transfer report. onCreate finds each button by id and attaches a click listener
 * that starts the matching activity with an explicit Intent. No extras are passed, and this screen
 * stays beneath the opened one.
 */
package com.app.slotsmaniaclub.slotsPinMaster;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.app.slotsmaniaclub.R;
import com.app.slotsmaniaclub.pinmaster.PinTransferReport;

public class SloatPinMasterMain extends AppCompatActivity {
    Button btn_pin_transfer,btn_pin_report,btn_pin_generation,btn_transfer_report;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sloat_pin_master_main);
        btn_pin_generation=findViewById(R.id.btn_pin_genration);
        btn_pin_report=findViewById(R.id.btn_pin_report);
        btn_pin_transfer=findViewById(R.id.btn_pin_transfer);
        btn_transfer_report=findViewById(R.id.btn_transfer_report);
        // PinTransferReport is imported from the pinmaster package, while the other three targets
        // are classes in this package.
        btn_transfer_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(SloatPinMasterMain.this,PinTransferReport.class);
                startActivity(i);
            }
        });
        // Every tap builds a new Intent and starts a new instance of the target screen.
        btn_pin_generation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(SloatPinMasterMain.this,SMPinGeneration.class);
                startActivity(i);
            }
        });
        btn_pin_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(SloatPinMasterMain.this,SmPinReport.class);
                startActivity(i);
            }
        });
        btn_pin_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(SloatPinMasterMain.this,SMPinTransfer.class);
                startActivity(i);
            }
        });
    }
}
