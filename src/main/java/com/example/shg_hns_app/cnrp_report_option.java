/*
 * Offers report choices and routes the training-report button by the signed-in user's level in
 * user_info.ulevel. Admin and State users get the state-level training report. District, Block and
 * MRP users get the district, block or CLF report, and each of those screens receives that user's
 * own codes and names as extras.
 */
package com.example.shg_hns_app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class cnrp_report_option extends AppCompatActivity {
    LinearLayout lin_top;
    Button btn_cnrp_training_report,btn_cbo_visit_report;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cnrp_report_option);
        lin_top=(LinearLayout)findViewById(R.id.lin_top);
        // A long press on the top bar shows a dialog naming this source file; returning false
        // leaves the event unconsumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(cnrp_report_option.this,"Jeevika","cnrp_report_option.java").show();
                return false;
            }
        });
        btn_cnrp_training_report=(Button)findViewById(R.id.btn_cnrp_report_option_cnrp_training_report);
        btn_cbo_visit_report=(Button)findViewById(R.id.btn_cnrp_report_option_cbo_visit_report);
        // Levels are compared ignoring case, and the first matching branch wins. A level that
        // matches none of the five branches starts no screen.
        btn_cnrp_training_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //************************************Admin User****************************************************//
                if(user_info.ulevel.equalsIgnoreCase("Admin User"))
                {
                    //Open state level report
                    Intent p1 = new Intent(cnrp_report_option.this, cnrp_training_report_state.class);
                    // Admin and State users reach the same state-level screen, started without
                    // extras.
                    startActivity(p1);
                }
                //************************************State User****************************************************//
                else if(user_info.ulevel.equalsIgnoreCase("State User"))
                {
                    //Open state level report
                    Intent p1 = new Intent(cnrp_report_option.this, cnrp_training_report_state.class);
                    startActivity(p1);
                }
                //************************************District User****************************************************//
                else if(user_info.ulevel.equalsIgnoreCase("District User"))
                {
                    // District users pass their own district code and name, so the report opens at
                    // their district.
                    Intent p1 = new Intent(cnrp_report_option.this, cnrp_training_report_dist.class);
                    p1.putExtra("dist_code", user_info.dist_code);
                    p1.putExtra("dist_nm", user_info.dist_nm);
                    startActivity(p1);
                }
                //************************************Block User****************************************************//
                else if(user_info.ulevel.equalsIgnoreCase("Block User"))
                {
                    // The "block_code", "block_nm" and "dist_nm" keys are the extras
                    // cnrp_training_report_block reads in onCreate.
                    Intent p1 = new Intent(cnrp_report_option.this, cnrp_training_report_block.class);
                    p1.putExtra("dist_nm", user_info.dist_nm);
                    p1.putExtra("block_code", user_info.block_code);
                    p1.putExtra("block_nm", user_info.block_nm);
                    startActivity(p1);
                }
                //************************************MRP User****************************************************//
                else if(user_info.ulevel.equalsIgnoreCase("MRP User"))
                {
                    // MRP users go straight to the CLF screen with the same extras the block
                    // report sends when a CLF row is tapped, including the CLF id under
                    // "clf_code".
                    Intent p1 = new Intent(cnrp_report_option.this, cnrp_training_report_clf.class);
                    p1.putExtra("dist_nm", user_info.dist_nm);
                    p1.putExtra("block_code", user_info.block_code);
                    p1.putExtra("block_nm", user_info.block_nm);
                    p1.putExtra("clf_code", user_info.clf_id);
                    p1.putExtra("clf_nm", user_info.clf_name);
                    startActivity(p1);
                }
            }
        });
    }
}
