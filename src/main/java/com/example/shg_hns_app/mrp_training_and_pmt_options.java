/*
 * A menu screen with three buttons, each starting a different training entry activity through an
 * explicit Intent; it keeps no state and passes no extras. Long-pressing the top layout shows the
 * file name in a dialog.
 */
package com.example.shg_hns_app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class mrp_training_and_pmt_options extends AppCompatActivity {
    LinearLayout lin_top;
    Button btn_cm_cnrp_training,btn_clf_sac_ob_training,btn_vo_hsc_training;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrp_training_and_pmt_options);
        lin_top=findViewById(R.id.lin_top);
        // Returning false leaves the long press unconsumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(mrp_training_and_pmt_options.this,"Jeevika","mrp_training_and_pmt_options.java").show();
                return false;
            }
        });

        btn_cm_cnrp_training=findViewById(R.id.btn_mrp_training_and_pmt_options_cm_and_cnrp_training);
        btn_clf_sac_ob_training=findViewById(R.id.btn_mrp_training_and_pmt_options_clf_sac_and_ob_training);
        btn_vo_hsc_training=findViewById(R.id.btn_mrp_training_and_pmt_options_vo_hsc_training);

        // Each button starts its activity on top of this one without calling finish, so Back
        // returns to this menu.
        btn_cm_cnrp_training.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mrp_training_and_pmt_options.this,training_and_pmt_to_cadre.class);
                startActivity(intent);
            }
        });
        btn_clf_sac_ob_training.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mrp_training_and_pmt_options.this,clf_sac_and_ob_training_entry_by_mrp.class);
                startActivity(intent);
            }
        });
        btn_vo_hsc_training.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mrp_training_and_pmt_options.this,vo_hsc_training_entry_by_mrp.class);
                startActivity(intent);
            }
        });



    }
}
