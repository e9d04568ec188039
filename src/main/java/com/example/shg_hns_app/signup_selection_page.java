/*
 * Lets the user pick a user type with radio buttons and opens the matching signup screen, passing
 * the type as the "utype" extra. MRP and CLF users go to signup_page1, VO users to signup_page3,
 * and district, block and state users to signup_page2. If nothing is checked, Next opens no
 * screen.
 */
package com.example.shg_hns_app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

public class signup_selection_page extends AppCompatActivity {
    LinearLayout lin_top;
    Button btn_back,btn_next;
    RadioButton rdo_mrp,rdo_vo_user,rdo_clf_user,rdo_block_user,rdo_dist_user,rdo_state_user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_selection_page);

        lin_top=findViewById(R.id.lin_top);
        // A long press shows a dialog naming this file; returning false leaves the event
        // unconsumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utility.msgdlg(signup_selection_page.this,"Jeevika","signup_selection_page.java").show();
                return false;
            }
        });

        rdo_mrp=findViewById(R.id.rdo_signup_page_mrp);
        rdo_vo_user=findViewById(R.id.rdo_signup_page_vo_user);
        rdo_clf_user=findViewById(R.id.rdo_signup_page_clf_user);
        rdo_block_user=findViewById(R.id.rdo_signup_page_block);
        rdo_dist_user=findViewById(R.id.rdo_signup_page_dist);
        rdo_state_user=findViewById(R.id.rdo_signup_page_state);
        btn_back=findViewById(R.id.btn_signup_selection_page_back);
        btn_next=findViewById(R.id.btn_signup_selection_page_next);


        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The assignments run in order, so if several buttons were checked the last
                // matching label would win. If none is checked, utype stays empty.
                String utype="";
                utype=rdo_mrp.isChecked()?"MRP User":utype;
                utype=rdo_clf_user.isChecked()?"CLF User":utype;
                utype=rdo_vo_user.isChecked()?"VO User":utype;
                utype=rdo_block_user.isChecked()?"Block User":utype;
                utype=rdo_dist_user.isChecked()?"District User":utype;
                utype=rdo_state_user.isChecked()?"State User":utype;

                // The MRP and CLF checks are separate ifs, not part of the chain below, so each
                // starts its screen independently of the VO, district, block and state branch.
                if(rdo_mrp.isChecked()){
                    Intent p1=new Intent(signup_selection_page.this,signup_page1.class);
                    p1.putExtra("utype",utype);
                    startActivity(p1);
                }

                if(rdo_clf_user.isChecked()){
                    Intent p1=new Intent(signup_selection_page.this,signup_page1.class);
                    p1.putExtra("utype",utype);
                    startActivity(p1);
                }

                if(rdo_vo_user.isChecked()){
                    Intent p1=new Intent(signup_selection_page.this,signup_page3.class);
                    p1.putExtra("utype",utype);
                    startActivity(p1);
                }else if(rdo_dist_user.isChecked() || rdo_block_user.isChecked() || rdo_state_user.isChecked()){
                    Intent p1=new Intent(signup_selection_page.this,signup_page2.class);
                    p1.putExtra("utype",utype);
                    startActivity(p1);
                }

            }
        });
    }
}
