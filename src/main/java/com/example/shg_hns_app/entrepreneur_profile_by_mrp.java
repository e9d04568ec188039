/*
 * Registers an entrepreneur profile under the CLF held in user_info. The screen shows that CLF's
 * district, block and name and loads the CLF's child VOs into one spinner. Picking a VO loads its
 * SHGs into a second spinner, and picking an SHG looks up the SHG's village and that village's
 * panchayat, whose ids are kept in shared fields and whose names fill two labels. Typing a mobile
 * number copies it into the user-id label and checks for an existing profile with that id, which
 * decides whether the submit button is shown. Submit runs validate, then builds one insert from
 * the fields and labels and runs it on a background task, closing the screen once the save is
 * reported.
 */
package com.example.shg_hns_app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class entrepreneur_profile_by_mrp extends AppCompatActivity {

    LinearLayout lin_top;
    TextView lbl_user_type, lbl_dist, lbl_block, lbl_clf, lbl_vill, lbl_gp, lbl_user_id;
    EditText txt_name, txt_hus_name, txt_adhar_no, txt_mob, txt_pass1, txt_pass2;
    Spinner cmb_vo, cmb_shg;
    Button btn_back, btn_submit;
    /**
     * Ids and names of the chosen VO, SHG, village and panchayat. They start empty and are reset
     * when the VO changes; the id values go straight into the insert, so a lookup that found
     * nothing saves an empty string.
     */
    String vo_id = "", vo_nm = "", shg_id = "", shg_nm = "", vill_id = "", vill_nm = "", gp_id = "", gp_nm = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entrepreneur_profile_by_mrp);

        lin_top = findViewById(R.id.lin_top);
        // Returning false reports the long click as not consumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utility.msgdlg(entrepreneur_profile_by_mrp.this, "Jeevika", "entrepreneur_profile_by_mrp.java").show();
                return false;
            }
        });

        lbl_user_type = findViewById(R.id.lbl_ent_profile_utype);
        lbl_dist = findViewById(R.id.lbl_ent_profile_dist);
        lbl_block = findViewById(R.id.lbl_ent_profile_block);
        lbl_clf = findViewById(R.id.lbl_ent_profile_clf);
        lbl_gp = findViewById(R.id.lbl_ent_profile_gp);
        lbl_vill = findViewById(R.id.lbl_ent_profile_village);
        lbl_user_id = findViewById(R.id.lbl_ent_profile_uid);

        txt_name = findViewById(R.id.txt_ent_profile_name);
        txt_hus_name = findViewById(R.id.txt_ent_profile_hus_name);
        txt_adhar_no = findViewById(R.id.txt_ent_profile_adhar_no);
        txt_mob = findViewById(R.id.txt_ent_profile_mob);
        txt_pass1 = findViewById(R.id.txt_ent_profile_pass1);
        txt_pass2 = findViewById(R.id.txt_ent_profile_pass2);

        cmb_vo = findViewById(R.id.cmb_ent_profile_vo);
        cmb_shg = findViewById(R.id.cmb_ent_profile_shg);

        btn_back = findViewById(R.id.btn_ent_profile_back);
        btn_submit = findViewById(R.id.btn_ent_profile_regs);

        // The header labels come from the static user_info, so they are filled before any query
        // runs.
        lbl_dist.setText(user_info.dist_nm);
        lbl_block.setText(user_info.block_nm);
        lbl_clf.setText(user_info.clf_name);

        // Lists the CBOs whose parent is the user's CLF, sorted by name. Each row carries the id,
        // then the name with its formation date in brackets, then the Hindi name; the parser reads
        // only the first two fields, so the spinner shows the English name with the date.
        String vo_qry = "select t1.cbo_id,concat(t1.cbo_name,'(',t1.FORMATION_DATE,')') as cbo_nm,concat(t1.cbo_name_Hindi,'(',t1.FORMATION_DATE,')') as cbo_nm_hin from cbo_data.dbo.m_cbo t1 join cbo_data.dbo.mp_parent_cbo t2 on t1.cbo_id=t2.cbo_id where t2.PARENT_CBO_ID='" + user_info.clf_id + "' order by t1.CBO_NAME";
        myclass_add_item_in_vo m2 = new myclass_add_item_in_vo();
        m2.execute(vo_qry);

        txt_mob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // afterTextChanged fires on every edit, so the user-id label always mirrors the
                // mobile field, and the existence check runs for each keystroke, including partial
                // and empty numbers.
                lbl_user_id.setText(txt_mob.getText());
                check_profile_exists_of_this_no();

            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(validate()) {
                    save_profile_data();
                }
            }
        });

    }
    void check_profile_exists_of_this_no() {
        // Counts profiles already stored under the typed number. The call runs synchronously here,
        // so the dialog or button change happens only after the count is back.
        String qry = "select count(*) avl_data from M_Entrepreneur_Profile where User_ID='" + txt_mob.getText().toString().replace("'", "''") + "'";
        String res = Connectivity.find_one_record_sql(qry);
        // A count above zero asks whether to enter the profile again: No hides submit and Yes
        // shows it. Any other result shows submit straight away.
        if (Utility.str_to_int(res) > 0) {
            AlertDialog.Builder bldr = Utility.msgdlg(this, "Jeevika", "इस जीविका सदस्य का प्रोफाइल पहले से ही एंट्री किया हुआ है, क्या आप इसे फिर से एंट्री करना चाहते है ?");
            bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // With submit hidden, this id cannot be saved again until the number is
                    // changed to one with no profile or Yes is picked.
                    btn_submit.setVisibility(View.GONE);
                }
            });
            bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    btn_submit.setVisibility(View.VISIBLE);
                }
            });
            bldr.show();
        }
        else btn_submit.setVisibility(View.VISIBLE);
    }

    /**
     * Checks run in a fixed order and only the first failure is reported. Position 0 in each
     * spinner is the placeholder, and a spinner with no adapter reports -1, so the test below
     * rejects both cases.
     */
    boolean validate() {
        boolean flag = true;
        String str_message = "";

        if (cmb_vo.getSelectedItemPosition() <= 0 || cmb_shg.getSelectedItemPosition() <= 0) {
            str_message = "VO और SHG को चूनें ।";
            flag = false;
        } else {
            if (txt_name.getText().toString().trim().length() == 0) {
                str_message = "Entrepreneur युजर का नाम लिखें ।";
                flag = false;
            } else {
                if (txt_hus_name.getText().toString().trim().length() == 0) {
                    str_message = "पिता/पति का नाम लिखें ।";
                    flag = false;
                } else {
                    // Only the trimmed length is checked: nine characters fail, while ten or more
                    // pass.
                    if (txt_mob.getText().toString().trim().length() < 10) {
                        str_message = "मोबाईल नम्बर लिखें ।";
                        flag = false;
                    } else {
                        if (txt_pass1.getText().toString().trim().length() == 0 || txt_pass2.getText().toString().trim().length() == 0) {
                            str_message = "पासवर्ड लिखें ।";
                            flag = false;
                        } else {
                            // Unlike the emptiness check above, this compares the untrimmed text,
                            // so "abc " and "abc" count as different passwords.
                            if (!txt_pass1.getText().toString().equals(txt_pass2.getText().toString())) {
                                str_message = "पासवर्ड और कन्फ़र्म पासवर्ड बराबर नहीं है ।";
                                flag = false;
                            }
                        }
                    }
                }
            }
        }

        // One dialog shows whichever message the first failed check set.
        if (!flag) {
            Utility.msgdlg(this, "SHG-HNS", str_message).show();
        }
        return flag;
    }

    /**
     * The user id is read from the label the mobile watcher fills, so it equals the mobile text.
     * Names and the address use N'' literals so that Unicode text is kept. The entry date comes
     * from the server's getdate(), and the row is saved with Active set to '1'.
     */
    void save_profile_data() {
        // single quotes in typed text are doubled so they stay inside the SQL literals
        String qry = "insert into M_Entrepreneur_Profile(" +
                "User_ID,User_Type,Password,District_ID,Block_ID,Panchayat_ID,Village_ID,CLF_ID,VO_ID,SHG_ID,Name,Husband_Name,Mobile,Aadhar_no," +
                "Entry_BY,Entry_Date,Lat_Val,Long_Val,Address,Active" +
                ") values(" +
                "'" + lbl_user_id.getText().toString().replace("'", "''") + "','" + lbl_user_type.getText() + "','" + txt_pass1.getText().toString().replace("'", "''") + "','" + user_info.dist_code + "','" + user_info.block_code + "','" + gp_id + "','" + vill_id + "','" + user_info.clf_id + "','" + vo_id + "','" + shg_id + "',N'" + txt_name.getText().toString().replace("'", "''") + "',N'" + txt_hus_name.getText().toString().replace("'", "''") + "','" + txt_mob.getText().toString().replace("'", "''") + "','" + txt_adhar_no.getText().toString().replace("'", "''") + "'," +
                "'" + user_info.user_id + "',getdate(),'" + Utility.getLat(this) + "','" + Utility.getLong(this) + "',N'" + String.valueOf(Utility.getCurrentLocation(this)).replace("'", "''") + "','1'" +
                ")";
        // The insert runs in the background, and its result is handled in
        // myclass_new_save_profile.onPostExecute.
        myclass_new_save_profile m1 = new myclass_new_save_profile();
        m1.execute(qry);

    }

    /**
     * Loads the VO spinner. arr keeps the raw rows so that the selection listener can map a
     * spinner position back to its row.
     */
    class myclass_add_item_in_vo extends AsyncTask<String, String, String> {
        String arr[];
        ProgressDialog pd;
        ArrayList<String> al = new ArrayList<String>();

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res = Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(entrepreneur_profile_by_mrp.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // Rows are separated by ":::" and fields by "__". The list is built when there is more
            // than one row, or when a single row has at least two fields. For example, "11__VO
            // A(2015)__…" is one row with three fields and is accepted; otherwise the raw result
            // is shown as a message.
            arr = res.split(":::");
            if (arr.length > 1 || arr[0].split("__").length >= 2) {
                // The placeholder sits at index 0, so the real rows start at spinner position 1.
                al.add(0, "---SELECT VO---");
                for (String dist : arr) {
                    String temp[] = dist.split("__");
                    if (temp.length >= 2)
                        al.add(temp[1]);
                }
                ArrayAdapter<String> da = new ArrayAdapter<String>(entrepreneur_profile_by_mrp.this, android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_vo.setAdapter(da);
                // The spinner also reports its initial placeholder selection, which leaves every
                // id empty and loads nothing.
                cmb_vo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        // A new VO invalidates the SHG, village and panchayat chosen under the old
                        // one, so all of them are cleared before the new lookup.
                        vo_id = "";
                        vo_nm = "";

                        shg_id = "";
                        shg_nm = "";

                        gp_id = "";
                        gp_nm = "";

                        vill_id = "";
                        vill_nm = "";

                        // Removing the SHG adapter makes validate fail until the new SHG list has
                        // loaded and an SHG is picked.
                        cmb_shg.setAdapter(null);


                        int pos = cmb_vo.getSelectedItemPosition();
                        if (pos > 0) {
                            // The placeholder shifts positions by one. For example, position 2
                            // reads arr[1], the second row, whose fields are id then name.
                            vo_id = arr[pos - 1].split("__")[0];
                            vo_nm = arr[pos - 1].split("__")[1];

                            // The same parent-child query, now keyed on the chosen VO, returns
                            // that VO's SHGs.
                            String vo_qry = "select t1.cbo_id,concat(t1.cbo_name,'(',t1.FORMATION_DATE,')') as cbo_nm,concat(t1.cbo_name_Hindi,'(',t1.FORMATION_DATE,')') as cbo_nm_hin from cbo_data.dbo.m_cbo t1 join cbo_data.dbo.mp_parent_cbo t2 on t1.cbo_id=t2.cbo_id where t2.PARENT_CBO_ID='" + vo_id + "' order by t1.CBO_NAME";
                            myclass_add_item_in_shg m1 = new myclass_add_item_in_shg();
                            m1.execute(vo_qry);
                        }

                        // Both names were just reset, so these lines blank the labels until an SHG
                        // is picked.
                        lbl_gp.setText(gp_nm);
                        lbl_vill.setText(vill_nm);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            } else {
                Utility.msgdlg(entrepreneur_profile_by_mrp.this, "SHG-HNS", res).show();
            }
        }
    }

    /**
     * Loads the SHG spinner with the same row format and placeholder rule as the VO loader.
     */
    class myclass_add_item_in_shg extends AsyncTask<String, String, String> {
        String arr[];
        ProgressDialog pd;
        ArrayList<String> al = new ArrayList<String>();

        @Override
        protected String doInBackground(String... params) {
            String res = Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(entrepreneur_profile_by_mrp.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            arr = res.split(":::");
            if (arr.length > 1 || arr[0].split("__").length >= 2) {
                al.add(0, "---SELECT SHG---");
                for (String dist : arr) {
                    String temp[] = dist.split("__");
                    if (temp.length >= 2)
                        al.add(temp[1]);
                }
                ArrayAdapter<String> da = new ArrayAdapter<String>(entrepreneur_profile_by_mrp.this, android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_shg.setAdapter(da);
                cmb_shg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        // Position p reads arr[p - 1], for the same reason as in the VO list.
                        int pos = cmb_shg.getSelectedItemPosition();
                        if (pos > 0) {

                            shg_id = arr[pos - 1].split("__")[0];
                            shg_nm = arr[pos - 1].split("__")[1];

                            // Finds the SHG's village through its CBO record. The result must
                            // split into exactly two fields, id and name; any other shape clears
                            // both.
                            String qry = "select Village_ID,Village_Name from M_Village where Village_ID Collate Database_Default in(select Village_ID from CBO_Data.dbo.m_cbo where cbo_ID='" + shg_id + "')";
                            // These lookups run inside the selection listener, so the labels below
                            // update only after both results return.
                            String res = Connectivity.get_one_row_sql(qry);
                            if (res.split("__").length == 2) {
                                vill_id = res.split("__")[0];
                                vill_nm = res.split("__")[1];
                            } else {
                                vill_id = "";
                                vill_nm = "";
                            }

                            // Resolves the panchayat from the village id just found; if vill_id is
                            // empty, this lookup runs with an empty id.
                            String qry_gp = "select Panchayat_ID,Panchayat_Name from M_Panchayat where Panchayat_ID Collate Database_Default  in(select Panchayat_ID from CBO_Data.dbo.M_Village where VILLAGE_ID='" + vill_id + "')";
                            String res_gp = Connectivity.get_one_row_sql(qry_gp);
                            if (res_gp.split("__").length == 2) {
                                gp_id = res_gp.split("__")[0];
                                gp_nm = res_gp.split("__")[1];
                            } else {
                                gp_id = "";
                                gp_nm = "";
                            }
                        }
                        else
                        {
                            shg_id = "";
                            shg_nm = "";

                            vill_id = "";
                            vill_nm = "";
                        }

                        // Labels show whatever the branch above left in the shared fields.
                        lbl_vill.setText(vill_nm);
                        lbl_gp.setText(gp_nm);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            } else {
                Utility.msgdlg(entrepreneur_profile_by_mrp.this, "SHG-HNS", res).show();
            }
        }
    }

    /**
     * Runs the insert and reports the outcome.
     */
    class myclass_new_save_profile extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params) {
            String res = Connectivity.save_record_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(entrepreneur_profile_by_mrp.this, "ProgressDialog", "Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // Only the exact result "1" counts as saved, and its OK button closes the screen. Any
            // other result shows one message that covers both a duplicate id and a connection
            // problem.
            if (res.equals("1")) {
                AlertDialog.Builder bldr = Utility.msgdlg(entrepreneur_profile_by_mrp.this, "HNS", "Successfully Saved Profile.");
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
                bldr.show();
            } else {
                Utility.msgdlg(entrepreneur_profile_by_mrp.this, "HNS", "Profile not saved Due to Already created this user id or Internet Problem.").show();
            }
        }
    }
}
