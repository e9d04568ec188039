/*
 * Shows the staff menu for the MRP module with four screens: training, monthly payment,
 * performance grading and review meeting. onCreate inflates the layout, attaches a long press on
 * the top bar that shows a dialog naming this source file, and binds each button to start its own
 * screen. Every Intent carries only the target class, so each screen must get its context by
 * itself. The activity keeps no other state.
 */
package com.example.shg_hns_app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

//the district staff's MRP module: training, payment, grading and review meeting
public class mrp_module_options_by_staff extends AppCompatActivity {
    /**
     * Top container; it is only used for the long-press dialog.
     */
    LinearLayout lin_top;
    Button btn_mrp_training,btn_mrp_monthly_payment,btn_mrp_performance_grading,btn_review_meeting;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls, which look up views in this layout.
        setContentView(R.layout.mrp_module_options_by_staff);
        lin_top=findViewById(R.id.lin_top);
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(mrp_module_options_by_staff.this,"Jeevika","mrp_module_options_by_staff.java").show();
                // Returning false leaves the long press unconsumed, so default long-press handling
                // can still follow.
                return false;
            }
        });

        // Each id must exist in the mrp_module_options_by_staff layout, or the lookup returns null
        // and attaching its listener throws.
        btn_mrp_training=findViewById(R.id.btn_mrp_module_options_by_staff_mrp_training);
        btn_mrp_monthly_payment=findViewById(R.id.btn_mrp_module_options_by_staff_mrp_monthly_payment);
        btn_mrp_performance_grading=findViewById(R.id.btn_mrp_module_options_by_staff_mrp_performance_grading);
        btn_review_meeting=findViewById(R.id.btn_mrp_module_options_by_staff_review_meeting);

        btn_mrp_training.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed, and this menu stays on the back stack under the new
                // screen.
                Intent intent=new Intent(mrp_module_options_by_staff.this,mrp_training_entry_by_staff.class);
                startActivity(intent);
            }
        });

        btn_mrp_monthly_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mrp_module_options_by_staff.this,mrp_monthly_payment_entry_by_staff.class);
                startActivity(intent);
            }
        });

        btn_mrp_performance_grading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mrp_module_options_by_staff.this,mrp_performance_grading_by_staff.class);
                startActivity(intent);
            }
        });

        btn_review_meeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mrp_module_options_by_staff.this,review_meeting_of_mrp.class);
                startActivity(intent);
            }
        });
    }
}
