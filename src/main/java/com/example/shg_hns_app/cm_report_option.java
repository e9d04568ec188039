/*
 * Shows a menu of report buttons and, on each tap, opens the report screen that matches the
 * signed-in user's level, read from user_info.ulevel at tap time. The state-wide levels (Super
 * Admin, Admin User, State User) open the top-level screen with no extras. District, Block, MRP
 * and CM users open a narrower screen, seeded through Intent extras with their own district,
 * block, CLF or user identifiers from user_info. Levels are compared case-insensitively in a fixed
 * if-else chain, so a level that matches no branch makes the tap do nothing. Three of the buttons
 * are hidden when the screen is created.
 */
package com.example.shg_hns_app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class cm_report_option extends AppCompatActivity {
    /**
     * The buttons are bound in onCreate; lin_top is used only to attach the long-press handler.
     */
    Button btn_details_entry_status,btn_shg_rollout_report,btn_hh_visit_report
    ,btn_kitchen_garden_report,btn_cm_training_report,btn_nutri_enterprize_report
    ,btn_campaign_report;LinearLayout lin_top;
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.cm_report_option);
        lin_top=findViewById(R.id.lin_top);
        // Long-pressing lin_top shows a dialog naming this source file. Returning false leaves the
        // long click unconsumed, so the view's own click handling can still follow.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(cm_report_option.this,"Community App","cm_report_option.java").show();
                return false;
            }
        });
        btn_details_entry_status=(Button) findViewById(R.id.btn_cm_report_option_detail_entry_status);
        btn_shg_rollout_report=(Button) findViewById(R.id.btn_cm_report_option_shg_rollout_report);
        btn_hh_visit_report=(Button) findViewById(R.id.btn_cm_report_option_hh_visit_report);
        btn_kitchen_garden_report=(Button) findViewById(R.id.btn_cm_report_option_kitchen_garden_report);
        btn_cm_training_report=(Button) findViewById(R.id.btn_cm_report_option_cm_training_report);
        btn_nutri_enterprize_report=(Button) findViewById(R.id.btn_cm_report_option_nutri_enterprize_report);
        btn_campaign_report=(Button) findViewById(R.id.btn_cm_report_option_campaign_report);

        // Setting these three to GONE means they take no layout space and cannot be tapped. The
        // kitchen garden listener below is still attached and only runs if that button is made
        // visible again.
        btn_kitchen_garden_report.setVisibility(View.GONE);
        btn_nutri_enterprize_report.setVisibility(View.GONE);
        btn_campaign_report.setVisibility(View.GONE);

        // Every branch reads user_info when the button is tapped, not in onCreate, so values
        // changed after the screen opens are used on the next tap. ulevel must be non-null here,
        // since equalsIgnoreCase is called on it.
        btn_details_entry_status.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Super Admin, Admin User and State User take three separate branches that do the
                // same thing: open the state-level screen with no extras.
                if(user_info.ulevel.equalsIgnoreCase("Super Admin")) {
                    Intent a =new Intent(cm_report_option.this,show_cm_entry_status_state.class);
                    startActivity(a);
                } else if(user_info.ulevel.equalsIgnoreCase("Admin User")) {
                    Intent a =new Intent(cm_report_option.this,show_cm_entry_status_state.class);
                    startActivity(a);
                } else if(user_info.ulevel.equalsIgnoreCase("State User")) {
                    Intent a =new Intent(cm_report_option.this,show_cm_entry_status_state.class);
                    startActivity(a);
                } else if(user_info.ulevel.equalsIgnoreCase("District User")) {
                    Intent a =new Intent(cm_report_option.this,show_cm_entry_status_dist.class);
                    a.putExtra("dist_code",user_info.dist_code);
                    a.putExtra("dist_nm",user_info.dist_nm);
                    // The district, block, CLF and CM entry-status screens all receive year and
                    // month as the string "0", not an int, so they must be read with
                    // getStringExtra.
                    a.putExtra("year","0");
                    a.putExtra("month","0");
                    startActivity(a);
                } else if(user_info.ulevel.equalsIgnoreCase("Block User")) {
                    // Block users pass their block code under the key block_code. The MRP branch
                    // below passes the same user_info.block_code under block_id instead.
                    Intent a =new Intent(cm_report_option.this,show_cm_entry_status_block.class);
                    a.putExtra("dist_nm",user_info.dist_nm);
                    a.putExtra("block_code",user_info.block_code);
                    a.putExtra("block_nm",user_info.block_nm);
                    a.putExtra("year","0");
                    a.putExtra("month","0");

                    startActivity(a);
                } else if(user_info.ulevel.equalsIgnoreCase("MRP User")) {
                    // MRP users land on the CLF-level screen for their own CLF, identified by
                    // clf_id and clf_nm, with the district and block names and block code also
                    // passed.
                    Intent a =new Intent(cm_report_option.this,show_cm_entry_status_clf.class);
                    a.putExtra("dist_nm",user_info.dist_nm);
                    a.putExtra("block_nm",user_info.block_nm);
                    a.putExtra("block_id",user_info.block_code);
                    a.putExtra("clf_id",user_info.clf_id);
                    a.putExtra("clf_nm",user_info.clf_name);
                    a.putExtra("year","0");
                    a.putExtra("month","0");
                    startActivity(a);
                } else if(user_info.ulevel.equalsIgnoreCase("CM User")) {
                    // CM users open the per-CM screen keyed by their own user_id as cm_id. Unlike
                    // the other branches, no district, block or CLF code is passed, only names.
                    Intent a =new Intent(cm_report_option.this,show_cm_entry_status_cm.class);
                    a.putExtra("dist_nm",user_info.dist_nm);
                    a.putExtra("block_nm",user_info.block_nm);
                    a.putExtra("cm_id",user_info.user_id);
                    a.putExtra("cm_nm",user_info.user_nm);
                    a.putExtra("clf_nm",user_info.clf_name);
                    a.putExtra("year","0");
                    a.putExtra("month","0");
                    startActivity(a);
                }
            }
        });
        // Follows the same level chain as the entry-status button, but without the year and month
        // extras.
        btn_shg_rollout_report.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(user_info.ulevel.equalsIgnoreCase("Super Admin")) {
                    Intent a =new Intent(cm_report_option.this,shg_rollout_by_cm_state.class);
                    startActivity(a);
                } else if(user_info.ulevel.equalsIgnoreCase("Admin User")) {
                    Intent a =new Intent(cm_report_option.this,shg_rollout_by_cm_state.class);
                    startActivity(a);
                } else if(user_info.ulevel.equalsIgnoreCase("State User")) {
                    Intent a =new Intent(cm_report_option.this,shg_rollout_by_cm_state.class);
                    startActivity(a);
                } else if(user_info.ulevel.equalsIgnoreCase("District User")) {
                    Intent a =new Intent(cm_report_option.this,shg_rollout_by_cm_dist.class);
                    a.putExtra("dist_code",user_info.dist_code);
                    a.putExtra("dist_nm",user_info.dist_nm);
                    startActivity(a);
                } else if(user_info.ulevel.equalsIgnoreCase("Block User")) {
                    Intent a =new Intent(cm_report_option.this,shg_rollout_by_cm_block.class);
                    a.putExtra("dist_nm",user_info.dist_nm);
                    a.putExtra("block_code",user_info.block_code);
                    a.putExtra("block_nm",user_info.block_nm);
                    startActivity(a);
                } else if(user_info.ulevel.equalsIgnoreCase("MRP User")) {
                    Intent a =new Intent(cm_report_option.this,shg_rollout_by_cm_clf.class);
                    a.putExtra("dist_nm",user_info.dist_nm);
                    a.putExtra("block_nm",user_info.block_nm);
                    a.putExtra("block_id",user_info.block_code);
                    a.putExtra("clf_id",user_info.clf_id);
                    a.putExtra("clf_nm",user_info.clf_name);
                    startActivity(a);
                } else if(user_info.ulevel.equalsIgnoreCase("CM User")) {
                    // MRP and CM users both open the CLF-level rollout screen with identical
                    // extras, so a CM user gets the rollout for their whole CLF.
                    Intent a =new Intent(cm_report_option.this,shg_rollout_by_cm_clf.class);
                    a.putExtra("dist_nm",user_info.dist_nm);
                    a.putExtra("block_nm",user_info.block_nm);
                    a.putExtra("block_id",user_info.block_code);
                    a.putExtra("clf_id",user_info.clf_id);
                    a.putExtra("clf_nm",user_info.clf_name);
                    startActivity(a);
                }
            }
        });
        // The household-visit chain stops at Block User. For MRP User and CM User no branch
        // matches, so tapping this button does nothing for them.
        btn_hh_visit_report.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(user_info.ulevel.equalsIgnoreCase("Super Admin")) {
                    Intent a =new Intent(cm_report_option.this,hh_visit_by_cm_state.class);
                    startActivity(a);
                } else if(user_info.ulevel.equalsIgnoreCase("Admin User")) {
                    Intent a =new Intent(cm_report_option.this,hh_visit_by_cm_state.class);
                    startActivity(a);
                } else if(user_info.ulevel.equalsIgnoreCase("State User")) {
                    Intent a =new Intent(cm_report_option.this,hh_visit_by_cm_state.class);
                    startActivity(a);
                } else if(user_info.ulevel.equalsIgnoreCase("District User")) {
                    Intent a =new Intent(cm_report_option.this,hh_visit_by_cm_dist.class);
                    a.putExtra("dist_code",user_info.dist_code);
                    a.putExtra("dist_nm",user_info.dist_nm);
                    startActivity(a);
                } else if(user_info.ulevel.equalsIgnoreCase("Block User")) {
                    Intent a =new Intent(cm_report_option.this,hh_visit_by_cm_block.class);
                    a.putExtra("dist_nm",user_info.dist_nm);
                    a.putExtra("block_code",user_info.block_code);
                    a.putExtra("block_nm",user_info.block_nm);
                    startActivity(a);
                }
            }
        });
        btn_kitchen_garden_report.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the state-level kitchen garden report for every level with no extras,
                // unlike the level-based chains around it.
                Intent a =new Intent(cm_report_option.this,kitchen_garden_report_state.class);
                startActivity(a);
            }
        });
        // The training chain reaches MRP User but not CM User, so the button does nothing for a CM
        // user.
        btn_cm_training_report.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(user_info.ulevel.equalsIgnoreCase("Super Admin")) {
                    Intent a =new Intent(cm_report_option.this,cm_training_report_state.class);
                    startActivity(a);
                } else if(user_info.ulevel.equalsIgnoreCase("Admin User")) {
                    Intent a =new Intent(cm_report_option.this,cm_training_report_state.class);
                    startActivity(a);
                } else if(user_info.ulevel.equalsIgnoreCase("State User")) {
                    Intent a =new Intent(cm_report_option.this,cm_training_report_state.class);
                    startActivity(a);
                } else if(user_info.ulevel.equalsIgnoreCase("District User")) {
                    Intent a =new Intent(cm_report_option.this,cm_training_report_dist.class);
                    a.putExtra("dist_code",user_info.dist_code);
                    a.putExtra("dist_nm",user_info.dist_nm);
                    startActivity(a);
                } else if(user_info.ulevel.equalsIgnoreCase("Block User")) {
                    Intent a =new Intent(cm_report_option.this,cm_training_report_block.class);
                    a.putExtra("dist_nm",user_info.dist_nm);
                    a.putExtra("block_code",user_info.block_code);
                    a.putExtra("block_nm",user_info.block_nm);
                    startActivity(a);
                }
                else if(user_info.ulevel.equalsIgnoreCase("MRP User")) {
                    // The CLF code goes under clf_code here. cm_training_report_block sends the
                    // same four keys (dist_nm, block_nm, clf_code, clf_nm) when drilling down from
                    // a block row, so both routes open the CLF screen the same way.
                    Intent a =new Intent(cm_report_option.this,cm_training_report_clf.class);
                    a.putExtra("dist_nm",user_info.dist_nm);
                    a.putExtra("block_nm",user_info.block_nm);
                    a.putExtra("clf_code",user_info.clf_id);
                    a.putExtra("clf_nm",user_info.clf_name);
                    startActivity(a);
                }
            }
        });
    }
}
