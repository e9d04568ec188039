/*
 * Menu screen for an MRP user with four buttons, each opening another screen. Two buttons open
 * cm_cnrp_profile_entry and differ only in the "user_type" extra they pass, "CM User" or "CNRP
 * User". The other two open cm_list_for_shg_mapping and cnrp_list_for_vo_mapping with no extras.
 */
package com.example.shg_hns_app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class profile_entry_and_mapping_options_by_mrp extends AppCompatActivity {
    LinearLayout lin_top;
    Button btn_cm_profile_entry,btn_cnrp_profile_entry,btn_shg_mapping_to_cc,btn_mapping_vo_cnrp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_entry_and_mapping_options_by_mrp);

        lin_top=findViewById(R.id.lin_top);
        // Long press shows a dialog naming this source file; returning false leaves the long click
        // unconsumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utility.msgdlg(profile_entry_and_mapping_options_by_mrp.this,"Jeevika","profile_entry_and_mapping_options_by_mrp.java").show();
                return false;
            }
        });
        btn_cm_profile_entry=findViewById(R.id.btn_profile_entry_and_mapping_options_by_mrp_cm_profile_entry);
        btn_cnrp_profile_entry=findViewById(R.id.btn_profile_entry_and_mapping_options_by_mrp_cnrp_profile_entry);
        btn_shg_mapping_to_cc=findViewById(R.id.btn_profile_entry_and_mapping_options_by_mrp_mapping_shg_to_cm);
        btn_mapping_vo_cnrp=findViewById(R.id.btn_profile_entry_and_mapping_options_by_mrp_mapping_vo_to_cnrp);

        btn_cm_profile_entry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent p1=new Intent(profile_entry_and_mapping_options_by_mrp.this,cm_cnrp_profile_entry.class);
                // The same entry screen serves both profile types, and this extra is how it tells
                // them apart.
                p1.putExtra("user_type","CM User");
                startActivity(p1);
            }
        });

        btn_cnrp_profile_entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent p1=new Intent(profile_entry_and_mapping_options_by_mrp.this,cm_cnrp_profile_entry.class);
                p1.putExtra("user_type","CNRP User");
                startActivity(p1);
            }
        });

        btn_shg_mapping_to_cc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mapping screens get no extras, so they start from whatever state they set up
                // themselves.
                Intent p1=new Intent(profile_entry_and_mapping_options_by_mrp.this,cm_list_for_shg_mapping.class);
                startActivity(p1);
            }
        });
        btn_mapping_vo_cnrp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent p1=new Intent(profile_entry_and_mapping_options_by_mrp.this,cnrp_list_for_vo_mapping.class);
                startActivity(p1);
            }
        });
    }
}
