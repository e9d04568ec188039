/*
 * Block-level dashboard screen that opens report screens for the logged-in user's own district and
 * block. Each click handler builds an Intent for a report activity and passes the static user_info
 * district and block codes and names as string extras, so user_info must already be filled in
 * before this screen is used. Three of the five looked-up buttons get click handlers. A long press
 * on the top layout shows a dialog naming this source file.
 */
package com.example.shg_hns_app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class dashboard_under_block_user extends AppCompatActivity
{
    /**
     * Header layout used here only as the target of the long-press dialog.
     */
    LinearLayout lin_top;
    Button btn_shg_training,btn_kitchen_garden,btn_cm_tr_report,btn_nutri_enterprize,btn_campaign_report;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_under_block_user);

        lin_top=findViewById(R.id.lin_top);
        // Returning false leaves the long press unconsumed, so other long-click handling on the
        // view can still run after the dialog is shown.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(dashboard_under_block_user.this,"Jeevika","dashboard_under_block_user.java").show();
                return false;
            }
        });
        btn_shg_training=findViewById(R.id.btn_dashboard_under_block_user_shg_training_report);
        btn_kitchen_garden=findViewById(R.id.btn_dashboard_under_block_user_kitchen_garden_report);
        btn_cm_tr_report=findViewById(R.id.btn_dashboard_under_block_user_cm_training_report);
        btn_nutri_enterprize=findViewById(R.id.btn_dashboard_under_block_user_nutri_enterprize_report);
        btn_campaign_report=findViewById(R.id.btn_dashboard_under_block_user_campaign_report);

        // The SHG training report opens the session-wise report screen with report_type set to
        // this label.
        btn_shg_training.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(dashboard_under_block_user.this, rpt_session_wise_report.class);
                intent.putExtra("report_type","SHG Training Report");
                intent.putExtra("dist_code",user_info.dist_code);
                intent.putExtra("dist_nm",user_info.dist_nm);
                intent.putExtra("block_code",user_info.block_code);
                intent.putExtra("block_nm",user_info.block_nm);
                // block_pos is sent as the string "0", not as an int, so it must be read back with
                // getStringExtra.
                intent.putExtra("block_pos","0");

                startActivity(intent);
            }
        });

        btn_kitchen_garden.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The kitchen garden report sends the district and block extras but no block_pos,
                // unlike the two other handlers.
                Intent intent=new Intent(dashboard_under_block_user.this, rpt_kitchen_garden_report.class);
                intent.putExtra("report_type","Having Kitchen Garden Details");
                intent.putExtra("dist_code",user_info.dist_code);
                intent.putExtra("dist_nm",user_info.dist_nm);
                intent.putExtra("block_code",user_info.block_code);
                intent.putExtra("block_nm",user_info.block_nm);

                startActivity(intent);
            }
        });

        btn_cm_tr_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CM training report goes to the module-wise screen with the same extras as
                // the SHG training report, including block_pos "0".
                Intent intent=new Intent(dashboard_under_block_user.this, rpt_module_wise_cm_report.class);
                intent.putExtra("report_type","CM Training Report");
                intent.putExtra("dist_code",user_info.dist_code);
                intent.putExtra("dist_nm",user_info.dist_nm);
                intent.putExtra("block_code",user_info.block_code);
                intent.putExtra("block_nm",user_info.block_nm);
                intent.putExtra("block_pos","0");

                startActivity(intent);
            }
        });


    }
}
