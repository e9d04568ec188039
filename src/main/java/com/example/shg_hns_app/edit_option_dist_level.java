/*
 * District-level edit menu whose two buttons each open an edit screen without passing any extras,
 * so those screens get nothing from this one; a long press on the header shows a dialog naming
 * this source file.
 */
package com.example.shg_hns_app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class edit_option_dist_level extends AppCompatActivity
{
    LinearLayout lin_top;
    Button btn_unmap_cnrp_vo,btn_update_entrepreneur;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_option_dist_level);

        lin_top=(LinearLayout) findViewById(R.id.lin_top);
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(edit_option_dist_level.this,"Jeevika","edit_option_dist_level.java").show();
                return false;
            }
        });

        btn_unmap_cnrp_vo=(Button)findViewById(R.id.btn_edit_option_dist_level_unmap_cnrp_vo);
        // This view has the delete_entrepreneur id, but its click handler opens
        // update_entrepreneur_profile.
        btn_update_entrepreneur=findViewById(R.id.btn_edit_option_dist_level_delete_entrepreneur);

        btn_unmap_cnrp_vo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(edit_option_dist_level.this, unmap_cnrp_vo.class);
                startActivity(intent);
            }
        });

        btn_update_entrepreneur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are attached, so update_entrepreneur_profile must work out its own
                // context.
                Intent intent=new Intent(edit_option_dist_level.this, update_entrepreneur_profile.class);
                startActivity(intent);
            }
        });
    }
}
