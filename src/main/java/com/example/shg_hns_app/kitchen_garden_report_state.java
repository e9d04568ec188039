/*
 * Screen for the state-level kitchen garden report. It only inflates its layout, with no data or
 * listeners attached here.
 */
package com.example.shg_hns_app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class kitchen_garden_report_state extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kitchen_garden_report_state);
    }
}
