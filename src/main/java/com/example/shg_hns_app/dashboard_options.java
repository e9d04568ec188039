/*
 * Shows the report menu and decides which report buttons appear from the signed-in user's level in
 * user_info.ulevel. Every optional button is first made invisible, then level checks turn some
 * back on; the entry-status button is never hidden. Most buttons open a report screen with an
 * Intent. The entry-status button chooses between two dashboards by user level.
 */
package com.example.shg_hns_app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class dashboard_options extends AppCompatActivity {

    /**
     * Every button except btn_entry_status depends on the user level.
     */
    Button btn_entry_status, btn_user_status, btn_cnrp_entry_status, btn_cm_entry_status, btn_download_in_excel,
            btn_mrp_entry_status, btn_staff_training_status;


    LinearLayout lin_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dashboard_options);
        lin_top = (LinearLayout) findViewById(R.id.lin_top);
        // Returning false leaves the long-press unconsumed after the dialog is shown.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(dashboard_options.this, "Jeevika", "dashboard_options.java").show();
                return false;
            }
        });

        btn_entry_status = (Button) findViewById(R.id.btn_dashboard_options_entry_status_report);
        btn_user_status = (Button) findViewById(R.id.btn_dashboard_options_user_status);
        btn_cm_entry_status = (Button) findViewById(R.id.btn_dashboard_options_cm_entry_report);
        btn_cnrp_entry_status = (Button) findViewById(R.id.btn_dashboard_options_cnrp_entry_report);
        btn_mrp_entry_status = (Button) findViewById(R.id.btn_dashboard_options_mrp_entry_report);
        btn_staff_training_status = (Button) findViewById(R.id.btn_dashboard_options_staff_training_status);
        btn_download_in_excel = (Button) findViewById(R.id.btn_dashboard_options_download_in_excel);

        // INVISIBLE hides a button but keeps its space in the layout, unlike GONE, so the screen
        // arrangement does not shift between levels.
        btn_user_status.setVisibility(View.INVISIBLE);
        btn_cm_entry_status.setVisibility(View.INVISIBLE);
        btn_cnrp_entry_status.setVisibility(View.INVISIBLE);
        btn_mrp_entry_status.setVisibility(View.INVISIBLE);
        btn_staff_training_status.setVisibility(View.INVISIBLE);
        btn_download_in_excel.setVisibility(View.INVISIBLE);


        // The CM, MRP, CLF and VO levels each get only the CM entry report. Level names are
        // compared case-insensitively, so "cm user" matches too.
        if (user_info.ulevel.equalsIgnoreCase("CM User")) {
            btn_cm_entry_status.setVisibility(View.VISIBLE);
        }
        if (user_info.ulevel.equalsIgnoreCase("MRP User")) {
            btn_cm_entry_status.setVisibility(View.VISIBLE);
        }
        if (user_info.ulevel.equalsIgnoreCase("CLF User")) {
            btn_cm_entry_status.setVisibility(View.VISIBLE);
        }
        if (user_info.ulevel.equalsIgnoreCase("VO User")) {
            btn_cm_entry_status.setVisibility(View.VISIBLE);
        }
        // The higher levels form one else-if chain, so at most one branch runs. Block gets user
        // status, CM and CNRP reports. District adds the Excel download. State gets MRP and staff
        // training instead of Excel. Admin gets all six.
        if (user_info.ulevel.equalsIgnoreCase("Block User")) {
            btn_user_status.setVisibility(View.VISIBLE);
            btn_cm_entry_status.setVisibility(View.VISIBLE);
            btn_cnrp_entry_status.setVisibility(View.VISIBLE);
        } else if (user_info.ulevel.equalsIgnoreCase("District User")) {

            btn_user_status.setVisibility(View.VISIBLE);
            btn_cm_entry_status.setVisibility(View.VISIBLE);
            btn_cnrp_entry_status.setVisibility(View.VISIBLE);
            btn_download_in_excel.setVisibility(View.VISIBLE);
        } else if (user_info.ulevel.equalsIgnoreCase("State User")) {
            btn_user_status.setVisibility(View.VISIBLE);
            btn_cm_entry_status.setVisibility(View.VISIBLE);
            btn_cnrp_entry_status.setVisibility(View.VISIBLE);
            btn_mrp_entry_status.setVisibility(View.VISIBLE);
            btn_staff_training_status.setVisibility(View.VISIBLE);

        } else if (user_info.ulevel.equalsIgnoreCase("Admin User")) {
            btn_user_status.setVisibility(View.VISIBLE);
            btn_cm_entry_status.setVisibility(View.VISIBLE);
            btn_cnrp_entry_status.setVisibility(View.VISIBLE);
            btn_mrp_entry_status.setVisibility(View.VISIBLE);
            btn_staff_training_status.setVisibility(View.VISIBLE);
            btn_download_in_excel.setVisibility(View.VISIBLE);
        }


        // The four field-level users go to dashboard_under_block_user and the four higher levels
        // go to dashboard_state; any other level string makes the tap do nothing.
        btn_entry_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user_info.ulevel.equalsIgnoreCase("MRP User") || user_info.ulevel.equalsIgnoreCase("CLF User")
                        || user_info.ulevel.equalsIgnoreCase("VO User") || user_info.ulevel.equalsIgnoreCase("CM User")) {
                    Intent p1 = new Intent(dashboard_options.this, dashboard_under_block_user.class);
                    startActivity(p1);
                } else if (user_info.ulevel.equalsIgnoreCase("Admin User") || user_info.ulevel.equalsIgnoreCase("State User")
                        || user_info.ulevel.equalsIgnoreCase("District User") || user_info.ulevel.equalsIgnoreCase("Block User")) {

                    Intent p1 = new Intent(dashboard_options.this, dashboard_state.class);
                    startActivity(p1);
                }


            }
        });

        // Reachable only for Block, District, State and Admin users, since the button stays
        // invisible for the other levels.
        btn_user_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent p1 = new Intent(dashboard_options.this, user_creation_status.class);
                startActivity(p1);
            }
        });
        // Visible for every recognised level, so this is the one report button that all eight
        // levels can reach.
        btn_cm_entry_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent p1 = new Intent(dashboard_options.this, cm_report_option.class);
                startActivity(p1);
            }
        });
        // Shown only to Block, District, State and Admin users.
        btn_cnrp_entry_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent p1 = new Intent(dashboard_options.this, cnrp_report_option.class);
                startActivity(p1);

            }
        });

        btn_mrp_entry_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        btn_staff_training_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Shown only to District and Admin users; opens the screen that offers report downloads.
        btn_download_in_excel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent p1 = new Intent(dashboard_options.this, download_report_options.class);
                startActivity(p1);

            }
        });


    }
}
