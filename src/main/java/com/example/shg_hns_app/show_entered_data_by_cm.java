/*
 * Shows one CM data entry for review and records the reviewer's verdict on it. Training details
 * come from Intent extras. Member rows for the entry are fetched in onCreate, and each member is
 * listed under every yes/no question answered with 1. The submit button requires a Yes or No
 * choice and writes it, with the current user id, back to the entry.
 */
package com.example.shg_hns_app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class show_entered_data_by_cm extends AppCompatActivity {

    TextView lbl_shg_nm,lbl_formation_date,lbl_dot,lbl_training_type,lbl_session_nm,lbl_having_nutri_garden,lbl_is_third_trimester_preg,lbl_children_born,lbl_children_6_8_month;
    RadioButton rdo_yes,rdo_no;
    Button btn_back,btn_submit;
    String shg_id="",shg_nm="",shg_fdate="",dot="",training_session="",entry_id="",training_type;
    LinearLayout lin_top;

    /**
     * Doubles single quotes so the value can sit inside a quoted SQL literal, e.g. O'Neil becomes
     * O''Neil; null stays null.
     */
    private static String sql_str(String s) {
        return s == null ? null : s.replace("'", "''");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_entered_data_by_cm);

        lin_top=(LinearLayout)findViewById(R.id.lin_top);
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(show_entered_data_by_cm.this,"Pragati","show_entered_data_by_cm.java").show();
                return false;
            }
        });

        // Each extra is null if the caller did not supply it.
        shg_id=getIntent().getStringExtra("shg_id");
        shg_nm=getIntent().getStringExtra("shg_nm");
        shg_fdate=getIntent().getStringExtra("shg_fdate");
        dot=getIntent().getStringExtra("dot");
        training_session=getIntent().getStringExtra("training_session");
        entry_id=getIntent().getStringExtra("entry_id");
        training_type=getIntent().getStringExtra("training_type");

        lbl_shg_nm=(TextView)findViewById(R.id.lbl_show_entered_data_by_cm_shg_name);
        lbl_formation_date=(TextView)findViewById(R.id.lbl_show_entered_data_by_cm_formation_date);
        lbl_dot=(TextView)findViewById(R.id.lbl_show_entered_data_by_cm_dot);
        lbl_training_type=(TextView)findViewById(R.id.lbl_show_entered_data_by_cm_training_type);
        lbl_session_nm=(TextView)findViewById(R.id.lbl_show_entered_data_by_cm_session_module);
        lbl_having_nutri_garden=(TextView)findViewById(R.id.lbl_show_entered_data_by_cm_having_nutri_garden);
        lbl_is_third_trimester_preg=(TextView)findViewById(R.id.lbl_show_entered_data_by_cm_is_third_trimester_preg);
        lbl_children_born=(TextView)findViewById(R.id.lbl_show_entered_data_by_cm_children_born);
        lbl_children_6_8_month=(TextView)findViewById(R.id.lbl_show_entered_data_by_cm_children_is_6_to_8_month);

        rdo_yes=(RadioButton)findViewById(R.id.rdo_show_entered_data_by_cm_yes);
        rdo_no=(RadioButton)findViewById(R.id.rdo_show_entered_data_by_cm_no);
        btn_back=(Button)findViewById(R.id.btn_show_entered_data_by_cm_back);
        btn_submit=(Button)findViewById(R.id.btn_show_entered_data_by_cm_submit);


        lbl_shg_nm.setText(shg_nm);
        lbl_formation_date.setText(shg_fdate);
        lbl_dot.setText(dot);
        lbl_session_nm.setText(training_session);
        lbl_training_type.setText(training_type);



        String qry="";
        // Column order matters here: name, husband/father name, then the four flags that are read
        // by index below.
        qry="select member_name,hus_fat_name,have_nutri_garden,is_third_trimester_preg,is_children_born,is_children_6_to_8_month " +
                "from T_shg_hns_data_entry_member_details where entry_id='"+sql_str(entry_id)+"'";

        // Called directly in onCreate, so the member labels are filled only after the call
        // returns.
        String res=Connectivity.get_records_sql(qry);
        String arr[]=res.split(":::");
        if(arr.length > 0)
        {
            for(String str:arr)
            {
                String ar[]=str.split("__");
                // Rows with fewer than six fields are skipped.
                if(ar.length > 5)
                {
                    // A flag of exactly "1" appends "name   (husband/father )" and a newline to
                    // the matching label, so a member can appear under several labels.
                    if(ar[2].equals("1"))
                    {
                        lbl_having_nutri_garden.setText(lbl_having_nutri_garden.getText()+ar[0]+"   ("+ar[1]+" )\n");
                    }

                    if(ar[3].equals("1"))
                    {
                        lbl_is_third_trimester_preg.setText(lbl_is_third_trimester_preg.getText()+ar[0]+"   ("+ar[1]+" )\n");
                    }

                    if(ar[4].equals("1"))
                    {
                        lbl_children_born.setText(lbl_children_born.getText()+ar[0]+"   ("+ar[1]+" )\n");
                    }

                    if(ar[5].equals("1"))
                    {
                        lbl_children_6_8_month.setText(lbl_children_6_8_month.getText()+ar[0]+"   ("+ar[1]+" )\n");
                    }
                }
            }
        }

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    finish();
            }
        });



        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With neither radio button checked, the user is prompted and nothing is written.
                if(rdo_yes.isChecked()==false && rdo_no.isChecked()==false)
                {
                    Utility.msgdlg(show_entered_data_by_cm.this,"Pragati","Select Data are Correct or Not ?").show();
                }
                else
                {
                    String accepted="";
                    if(rdo_yes.isChecked())
                    {
                        accepted="Yes";
                    }
                    else
                    {
                        accepted="No";
                    }

                    // Marks the entry verified, stores Yes or No in accepted, stamps the server
                    // date with getdate(), and records user_info.user_id as the verifying user.
                    String qry="update shg_hns_data_entry set verified_by_vo_user=1,accepted='"+accepted+"',verified_date=getdate(),vo_user_id='"+user_info.user_id+"' where entry_id='"+sql_str(entry_id)+"'";
                    String res=Connectivity.save_record_sql(qry);
                    // Only a reply of "1", in any case, counts as saved; any other reply shows the
                    // not-submitted message.
                    if(res.equalsIgnoreCase("1"))
                    {
                        Utility.msgdlg(show_entered_data_by_cm.this,"Pragati","Successfully Submitted Data.").show();
                    }
                    else
                    {
                        Utility.msgdlg(show_entered_data_by_cm.this,"Pragati","Data Not Submitted Due to internet is too slow.").show();
                    }
                }
            }
        });


    }
}
