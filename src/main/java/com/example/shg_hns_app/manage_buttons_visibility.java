/*
 * Edits which buttons each user level sees. Picking a level loads its rows from
 * M_Button_Visibility and ticks the matching check boxes. Save replaces that level's rows with one
 * row per ticked box. chk_buttons and button_names are parallel arrays, so index i of one goes
 * with index i of the other. Loading and saving both run in AsyncTasks behind a progress dialog.
 */
package com.example.shg_hns_app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;
import java.util.List;

//the Admin picks a user level and ticks which of after_login_page's hidden buttons that level sees
public class manage_buttons_visibility extends AppCompatActivity {
    LinearLayout lin_top;
    Spinner cmb_user_level;
    CheckBox[] chk_buttons;
    Button btn_save;
    /**
     * Spinner entries, each sent unchanged as the user_level value in every query.
     */
    String[] user_levels={"CM User","CNRP User","MRP User","CLF User","VO User","Block User","District User","State User","Admin User","Super Admin","Entrepreneur User"};
    //the ids of after_login_page's buttons, in the order of chk_buttons
    String[] button_names={"btn_after_login_page_update_cbo_data","btn_after_login_page_update_cbo_member","btn_after_login_page_update_cbo_mapping_with_member",
            "btn_after_login_page_update_cbo_bank_account_details","btn_after_login_page_campaign"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_buttons_visibility);
        lin_top=findViewById(R.id.lin_top);
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(manage_buttons_visibility.this,"Jeevika","manage_buttons_visibility.java").show();
                return false;
            }
        });

        cmb_user_level=findViewById(R.id.cmb_manage_buttons_visibility_user_level);
        chk_buttons=new CheckBox[]{findViewById(R.id.chk_manage_buttons_visibility_update_cbo_data),findViewById(R.id.chk_manage_buttons_visibility_update_cbo_member),
                findViewById(R.id.chk_manage_buttons_visibility_update_cbo_mapping_with_member),findViewById(R.id.chk_manage_buttons_visibility_update_cbo_bank_account_details),
                findViewById(R.id.chk_manage_buttons_visibility_campaign)};
        btn_save=findViewById(R.id.btn_manage_buttons_visibility_save);

        cmb_user_level.setAdapter(new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,user_levels));
        // Each selection, including the one the spinner reports after it is first laid out,
        // reloads the check boxes for that level.
        cmb_user_level.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                myclass_load_buttons m1=new myclass_load_buttons();
                m1.execute(user_levels[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myclass_save_buttons m1=new myclass_save_buttons();
                // The level is read from the spinner at click time, so it matches the level whose
                // boxes are shown.
                m1.execute(cmb_user_level.getSelectedItem().toString());
            }
        });
    }

    class myclass_load_buttons extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            return Connectivity.get_records_sql("select button_name from M_Button_Visibility where user_level=?",params[0]);
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(manage_buttons_visibility.this,"ProgressDialog","Loading Data, Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // Rows come back joined by ":::". An empty result gives [""], which matches no button
            // name, so every box is cleared.
            List<String> visible=Arrays.asList(res.split(":::"));
            for(int i=0;i<chk_buttons.length;i++)
            {
                chk_buttons[i].setChecked(visible.contains(button_names[i]));
            }
        }
    }

    class myclass_save_buttons extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        /**
         * This initializer runs when the click handler creates the task, after onCreate has filled
         * chk_buttons.
         */
        boolean[] checked=new boolean[chk_buttons.length];
        @Override
        protected void onPreExecute() {
            // The box states are copied here on the UI thread because doInBackground runs off it
            // and does not read the views.
            for(int i=0;i<chk_buttons.length;i++)
            {
                checked[i]=chk_buttons[i].isChecked();
            }
            pd=ProgressDialog.show(manage_buttons_visibility.this,"ProgressDialog","Saving Data, Wait for a few Seconds");
        }

        @Override
        protected String doInBackground(String... params) {
            // Deletes first, then inserts one row per ticked button. A result made only of digits
            // counts as success, and the loop stops at the first other result, which is returned.
            // With no box ticked the level ends with no rows and res is the delete's result.
            String res=Connectivity.save_record_sql("delete from M_Button_Visibility where user_level=?",params[0]);
            for(int i=0;i<checked.length && res.matches("\\d+");i++)
            {
                if(checked[i])
                {
                    res=Connectivity.save_record_sql("insert into M_Button_Visibility(user_level,button_name) values(?,?)",params[0],button_names[i]);
                }
            }
            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // res holds the last statement's result, so "Not Saved" shows the text from the step
            // that stopped the loop.
            if(res.matches("\\d+"))
            {
                Utility.msgdlg(manage_buttons_visibility.this,"Jeevika","Successfully Saved.").show();
            }
            else
            {
                Utility.msgdlg(manage_buttons_visibility.this,"Jeevika","Not Saved: "+res).show();
            }
        }
    }
}
