/*
 * Registers a new user through a form whose district, block and CLF spinners fill one after
 * another from remote SQL queries run in AsyncTasks: onCreate loads districts, picking a district
 * loads its blocks, and picking a block loads its CLF rows. Each spinner listener stores the
 * chosen code and name in activity fields, and save_profile_data later reads those fields into one
 * insert statement. Saving is a fixed chain: validate must pass, then the profile row is inserted,
 * and only after that insert reports success and the user taps OK is the login row inserted by
 * save_user_id. The user id in both rows is the mobile number, which is copied into lbl_uid as it
 * is typed.
 */
package com.example.shg_hns_app;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class signup_page1 extends AppCompatActivity {
    LinearLayout lin_top;
    Spinner cmb_dist,cmb_block,cmb_clf,cmb_qualification;
    CheckBox chk_clf_not_created;
    ImageView img_select_dow,img_select_dob;
    TextView lbl_select_dob,lbl_uid,lbl_utype,lbl_select_dow;
    EditText txt_address,txt_email_id,txt_pwd1,txt_pwd2;
    EditText txt_nm,txt_hus_nm,txt_mob,txt_adhar_no;
    Button btn_save,btn_back;
    /**
     * Filled by the spinner listeners when a real entry is picked and set back to "" when the
     * header entry is picked; they stay null until a first selection, and sql_escape turns null
     * into the text "null".
     */
    String dist_nm,dist_code,block_nm,block_code,clf_nm,clf_code,clf_nm_hin;
    /**
     * Holds the selected qualification text, or "" while the header entry at position 0 is
     * selected.
     */
    String qualification;
    /**
     * Each calendar keeps the last date picked in its dialog, so the picker reopens on that date;
     * before any pick it starts at the current date.
     */
    Calendar myCalendar_dow = Calendar.getInstance();
    Calendar myCalendar_dob = Calendar.getInstance();
    /**
     * Read from the launching intent, shown in lbl_utype, and later saved as user_type from that
     * label's text.
     */
    String utype="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_page1);

        lin_top = findViewById(R.id.lin_top);
        // Long press on the top layout shows an information dialog; returning false leaves the
        // long click unconsumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utility.msgdlg(signup_page1.this,"SampleOrg","signup_page1.java").show();
                return false;
            }
        });

        utype = getIntent().getStringExtra("utype");

        cmb_dist = findViewById(R.id.cmb_signup_page1_dist);
        cmb_block = findViewById(R.id.cmb_signup_page1_block);
        cmb_clf = findViewById(R.id.cmb_signup_page1_clf);
        cmb_qualification = findViewById(R.id.cmb_signup_page1_qualification);

        txt_nm = findViewById(R.id.txt_signup_page1_nm);
        txt_hus_nm = findViewById(R.id.txt_signup_page1_hus_nm);
        txt_mob = findViewById(R.id.txt_signup_page1_mob);
        txt_adhar_no = findViewById(R.id.txt_signup_page1_adhar_no);
        txt_address = findViewById(R.id.txt_signup_page1_address);
        txt_email_id = findViewById(R.id.txt_signup_page1_email_id);
        txt_pwd1 = findViewById(R.id.txt_signup_page1_pass1);
        txt_pwd2 = findViewById(R.id.txt_signup_page1_pass2);

        chk_clf_not_created = findViewById(R.id.chk_signup_page1_clf_not_created);
        lbl_uid = findViewById(R.id.lbl_signup_page1_uid);
        lbl_utype = findViewById(R.id.lbl_signup_page1_utype);
        lbl_select_dow= findViewById(R.id.lbl_signup_page1_dow);
        img_select_dow= findViewById(R.id.img_signup_page1_select_dow);
        lbl_select_dob= findViewById(R.id.lbl_signup_page1_dob);
        img_select_dob= findViewById(R.id.img_signup_page1_select_dob);
        lbl_utype.setText(utype);
        btn_back = findViewById(R.id.btn_signup_page1_back);
        btn_save = findViewById(R.id.btn_signup_page1_regs);
        // The district task expects each returned row as id then name, the same order as these two
        // columns.
        String qry = "select DISTRICT_ID, DISTRICT_NAME as District from cbo_data.dbo.m_district order by district_name";
        myclass_add_item_in_dist m1 = new myclass_add_item_in_dist() ;
        m1.execute(qry);

        // Checking the box moves the CLF spinner back to its header entry and locks it, so
        // validate no longer demands a CLF and save_profile_data writes 1 into is_clf_not_created.
        chk_clf_not_created.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
             @Override
             public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                 if(isChecked)
                 {
                     cmb_clf.setSelection(0);
                     cmb_clf.setEnabled(false);
                 }
                 else cmb_clf.setEnabled(true);
             }
         }
        );

        // The label and the icon beside it open the same picker, seeded from myCalendar_dow, and
        // both report to the dow listener.
        lbl_select_dow.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             new DatePickerDialog(signup_page1.this, dow, myCalendar_dow.get(Calendar.YEAR), myCalendar_dow.get(Calendar.MONTH),
                     myCalendar_dow.get(Calendar.DAY_OF_MONTH)).show();
         }
     });//Event Listener lbl_select_dow

        img_select_dow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(signup_page1.this, dow, myCalendar_dow.get(Calendar.YEAR), myCalendar_dow.get(Calendar.MONTH),
                        myCalendar_dow.get(Calendar.DAY_OF_MONTH)).show();
            }
        });//Event Listener img_select_dow

        // Same pairing for date of birth, using myCalendar_dob and the dob listener.
        lbl_select_dob.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             new DatePickerDialog(signup_page1.this, dob, myCalendar_dob.get(Calendar.YEAR), myCalendar_dob.get(Calendar.MONTH),
                     myCalendar_dob.get(Calendar.DAY_OF_MONTH)).show();
         }
     });//Event Listener lbl_select_dob

        img_select_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(signup_page1.this, dob, myCalendar_dob.get(Calendar.YEAR), myCalendar_dob.get(Calendar.MONTH),
                        myCalendar_dob.get(Calendar.DAY_OF_MONTH)).show();
            }
        });//Event Listener img_select_dob

        btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });//Event Listener btn_back

        // validate shows its own message on failure, so nothing is saved and nothing more needs to
        // be shown here.
        btn_save.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             if(validate()){
                 save_profile_data();
             }
         }
     });//Event Listener btn_save
        txt_mob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            // Runs after every edit, so lbl_uid always shows the current mobile text; that label,
            // not txt_mob, is what both inserts store as user_id.
            @Override
            public void afterTextChanged(Editable editable) {
                lbl_uid.setText(txt_mob.getText());
            }
        });

        cmb_qualification.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // Position 0 is the header entry, so only positions above 0 count as a real
                // qualification.
                if(pos > 0)qualification = cmb_qualification.getSelectedItem()+"";
                else qualification="";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }//onCreate

    /**
     * Checks the fields in a fixed order through an else-if chain, so only the first failing check
     * sets msg and a single dialog reports it; returns true only when every check passes. For
     * example, a filled form whose mobile field holds 98765 (length 5) stops at the mobile check
     * even if the passwords also differ.
     */
    boolean validate()
    {
        boolean flg = true;
        String msg="";
        // Position 0 in each spinner is the header entry added by the loading tasks, so position 0
        // means nothing was chosen.
        if(cmb_dist.getSelectedItemPosition() == 0 || cmb_block.getSelectedItemPosition() == 0 )
        {
            msg="जिला और प्रखण्ड को चूनें ।";
            flg = false;
        }
        else if(!chk_clf_not_created.isChecked() && cmb_clf.getSelectedItemPosition() == 0)
        {
            msg="CLF को चूनें ।";
            flg = false;
        }
        else if(txt_nm.getText().toString().trim().length() == 0)
        {
            msg="MRP/CLF युजर का नाम लिखें ।";
            flg = false;
        }
        else if(txt_hus_nm.getText().toString().trim().length() == 0)
        {
            msg="पिता/पति का नाम लिखें ।";
            flg = false;
        }
        else if(txt_mob.getText().toString().trim().length() < 10)
        {
            msg="मोबाईल नम्बर लिखें ।";
            flg = false;
        }
        else if(lbl_select_dow.getText().length() == 0)
        {
            msg="HNS में काम की शुरुआत के डेट को सेलेक्ट करें ।";
            flg = false;
        }
        else if(lbl_select_dob.getText().length() == 0)
        {
            msg="जन्म दिन के तरीख को चूनें ।";
            flg = false;
        }
        else if(cmb_qualification.getSelectedItemPosition() == 0)
        {
            msg="Last Qualification को चूनें ।";
            flg = false;
        }
        else if(txt_pwd1.getText().toString().trim().length()==0 || txt_pwd2.getText().toString().trim().length()==0)
        {
            msg="पासवर्ड लिखें ।";
            flg = false;
        }
        else if(!txt_pwd1.getText().toString().equals(txt_pwd2.getText().toString()))
        {
            msg="पासवर्ड और कन्\u095eर्म पासवर्ड बराबर नहीं है ।";
            flg = false;
        }
        // msg is non-empty only when flg is false, so the dialog appears only on failure.
        if(!flg)
        {
            AlertDialog.Builder bldr = Utility.msgdlg(signup_page1.this,"SHG-HNS",msg);
            bldr.show();
        }
        return flg;
    }// validate

    // Doubles single quotes so a value cannot end the SQL string literal it is placed in
    static String sql_escape(Object value)
    {
        // Example: the name O'Neil becomes O''Neil, so the quote stays inside the surrounding
        // '...' literal.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Builds one insert from the form, the spinner fields and the device location helpers, then
     * runs it off the main thread. Name, husband name, address and Hindi CLF name use N'...'
     * literals so the server treats them as Unicode text. The dates go in as the dd/MMM/yyyy text
     * shown in the labels, created_date comes from the server's getdate(), and created_by is
     * always 'self'.
     */
    void save_profile_data()
    {
        int is_clf_not_created = 0;
        // 1 when the CLF box is checked, else 0; it is written inside quotes like the other
        // values.
        if(chk_clf_not_created.isChecked())is_clf_not_created = 1;
        String qry = "insert into M_Profile(user_id,user_type," +
                "district_code,block_code,dist_name,block_name,name,hus_name,dow,education_details,DOB," +
                "mobile,adhar_no,address,email_id,created_date," +
                "lat_value,long_value,location,created_by,is_clf_not_created,"+
                "clf_id,clf_name,clf_Name_hindi) values" +
                "('" + sql_escape(lbl_uid.getText()) + "','" + sql_escape(lbl_utype.getText()) + "'," +
                "'" + sql_escape(dist_code) + "','" + sql_escape(block_code) + "','" + sql_escape(dist_nm) + "','" + sql_escape(block_nm) + "'" +
                ",N'" + sql_escape(txt_nm.getText()) + "',N'" + sql_escape(txt_hus_nm.getText()) + "','" + sql_escape(lbl_select_dow.getText()) + "'"+
                ",'" + sql_escape(qualification) + "','" + sql_escape(lbl_select_dob.getText()) + "'," +
                "'" + sql_escape(txt_mob.getText()) + "','" + sql_escape(txt_adhar_no.getText()) + "',N'" + sql_escape(txt_address.getText()) + "','" + sql_escape(txt_email_id.getText()) + "',getdate(),"+
                "'" + sql_escape(Utility.getLat(signup_page1.this)) + "','" + sql_escape(Utility.getLong(signup_page1.this)) + "','" + sql_escape(Utility.getCurrentLocation(signup_page1.this))+"','self',"+
                "'"+is_clf_not_created+"','"+sql_escape(clf_code)+"','"+sql_escape(clf_nm)+"',N'"+sql_escape(clf_nm_hin)+"')";
        // The login row is not written here; myclass_new_save_profile calls save_user_id only
        // after this insert returns "1".
        myclass_new_save_profile m2 = new myclass_new_save_profile();
        m2.execute(qry);
    }// save_profile_data

    /**
     * Inserts the user id (the mobile number from lbl_uid) with the first password field and
     * active set to 0. It is called only from the OK button of the profile-success dialog, so a
     * profile row always exists before this row is attempted.
     */
    void save_user_id(){
        String qry = "insert into m_shg_hns_user_table(user_id,password,active) values('"+sql_escape(lbl_uid.getText())+"','"+sql_escape(txt_pwd1.getText())+"',0)";
        myclass_new_save_user_id m2 = new myclass_new_save_user_id();
        m2.execute(qry);
    }

    //----------------date of work start-----------
    // create an OnDateSetListener for the date of work start
    DatePickerDialog.OnDateSetListener dow = new DatePickerDialog.OnDateSetListener() {

        // monthOfYear counts from 0 like Calendar.MONTH, so the three values are copied straight
        // into the calendar before the label is refreshed.
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            myCalendar_dow.set(Calendar.YEAR, year);
            myCalendar_dow.set(Calendar.MONTH, monthOfYear);
            myCalendar_dow.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updatedow();
        }

    };
    /**
     * Locale.US keeps the month abbreviation in English on any device; day 5 of the month index 2
     * formats as 05/Mar followed by a slash and the four-digit year.
     */
    private void updatedow() {
        String myFormat = "dd/MMM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        lbl_select_dow.setText(sdf.format(myCalendar_dow.getTime()));
    }//updatedow
    //----------------date of work start-----------

    //----------------date of birth-----------
    // create an OnDateSetListener date of birth
    DatePickerDialog.OnDateSetListener dob = new DatePickerDialog.OnDateSetListener() {

        // Same flow as the dow listener, but writes into myCalendar_dob and refreshes the
        // date-of-birth label.
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            myCalendar_dob.set(Calendar.YEAR, year);
            myCalendar_dob.set(Calendar.MONTH, monthOfYear);
            myCalendar_dob.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updatedob();
        }

    };

    /**
     * Same dd/MMM/yyyy text as updatedow; validate only checks that this label is non-empty.
     */
    private void updatedob() {
        String myFormat = "dd/MMM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        lbl_select_dob.setText(sdf.format(myCalendar_dob.getTime()));
    }//updatedob
    //----------------date of birth------------

    //----------Inner class add item in district-----------
    class myclass_add_item_in_dist extends AsyncTask<String, String, String> {
        /**
         * The dialog is shown in onPreExecute and dismissed first thing in onPostExecute, covering
         * the whole query.
         */
        ProgressDialog pd;
        /**
         * Keeps the raw rows so spinner position p maps to arr[p-1], because al has the header
         * entry at index 0.
         */
        String arr[];
        ArrayList<String> al = new ArrayList<String>();

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            // The result is one string: rows separated by ":::" and fields inside a row separated
            // by "__".
            String res = Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(signup_page1.this, "ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
            arr = result.split(":::");
            // A result that splits into a single piece is shown as message text instead of filling
            // the spinner.
            if (arr.length > 1) {
                al.add(0,"---SELECT DISTRICT---");
                for(String s:arr)
                {
                    String[] dist = s.split("__");
                    // Rows that do not split into exactly two fields are left out of the visible
                    // list.
                    if(dist.length == 2)al.add(dist[1]);
                }
                ArrayAdapter<String> da = new ArrayAdapter<String>(signup_page1.this,android.R.layout.simple_spinner_item,al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_dist.setAdapter(da);
                // The listener is attached only after the adapter is set, so it reads arr from
                // this same task.
                cmb_dist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        int sel_pos = cmb_dist.getSelectedItemPosition();
                        if (sel_pos > 0) {
                            // Example: picking position 3 reads arr[2]; a row "7__Name" gives
                            // dist_code 7 and dist_nm Name.
                            dist_code = arr[sel_pos - 1].split("__")[0];
                            dist_nm = arr[sel_pos - 1].split("__")[1];
                            // Each district selection starts a fresh block task, which replaces
                            // the block adapter and its listener.
                            String block_qry = "select BLOCK_ID,BLOCK_NAME from cbo_data.dbo.m_block where DISTRICT_ID='" + dist_code + "' order by BLOCK_NAME";
                            myclass_add_item_in_block m1 = new myclass_add_item_in_block();
                            m1.execute(block_qry);

                        } else {
                            dist_code = "";
                            dist_nm = "";
                            // Clearing both lower spinners removes a block or CLF list that
                            // belonged to the previously chosen district.
                            cmb_block.setAdapter(null);
                            cmb_clf.setAdapter(null);
                        }
                    }//onItemSelected

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            } else {
                AlertDialog.Builder bldr = Utility.msgdlg(signup_page1.this,"SHG-HNS",result);
                bldr.show();
            }
        }//onPostExecute
    }
    //-----------inner class add item in district---------

    //----------Inner class add item in block-----------
    class myclass_add_item_in_block extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        /**
         * Same position mapping as in the district task: spinner position p is arr[p-1].
         */
        String arr[];
        ArrayList<String> al = new ArrayList<String>();

        @Override
        protected String doInBackground(String... params) {
            String res = Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(signup_page1.this, "ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
            arr = result.split(":::");
            // Unlike the district check, a single piece also counts when it splits into two
            // fields, so a district with exactly one block still fills the spinner; anything else
            // is shown as a message.
            if (arr.length > 1 || arr[0].split("__").length == 2) {
                al.add(0,"---SELECT BLOCK---");
                for(String s:arr)
                {
                    String[] block = s.split("__");
                    if(block.length == 2)al.add(block[1]);
                }
                ArrayAdapter<String> da = new ArrayAdapter<String>(signup_page1.this,android.R.layout.simple_spinner_item,al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_block.setAdapter(da);

                //select block----finding CLF-----------
                cmb_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        int sel_pos = cmb_block.getSelectedItemPosition();
                        if (sel_pos > 0) {
                            // The block id chosen here is the filter for the CLF query below.
                            block_code = arr[sel_pos - 1].split("__")[0];
                            block_nm = arr[sel_pos - 1].split("__")[1];
                            // Selects the type-1 rows of the chosen block, each as id, name and
                            // Hindi name.
                            String panch_qry = "select cbo_id,cbo_name,cbo_name_Hindi from cbo_data.dbo.M_cbo where CBO_TYPE_ID=1 and block_id='" + block_code + "'";
                            myclass_add_item_in_panchayat m1 = new myclass_add_item_in_panchayat();
                            m1.execute(panch_qry);

                        } else {
                            block_code = "";
                            block_nm = "";
                            // Clears the CLF list so one from the previously chosen block cannot
                            // stay selectable.
                            cmb_clf.setAdapter(null);
                        }
                    }//onItemSelected

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                //select block----finding CLF-----------

            } else {
                AlertDialog.Builder bldr = Utility.msgdlg(signup_page1.this,"VO-HNS",result);
                bldr.show();
            }
        }//onPostExecute
    }
    //-----------inner class add item in block---------

    //----------Inner class add item in CLF-----------
    class myclass_add_item_in_panchayat extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        String arr[];
        ArrayList<String> al = new ArrayList<String>();

        @Override
        protected String doInBackground(String... params) {
            String res = Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(signup_page1.this, "ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
            arr = result.split(":::");
            // split always returns at least one piece, so this branch always runs; a result with
            // no three-field rows leaves only the header entry.
            if (arr.length >= 1) {
                al.add(0,"---SELECT CLF---");
                for(String s:arr)
                {
                    // The -1 limit keeps trailing empty fields, so "12__Alpha__" splits into 12,
                    // Alpha and "" (three parts) and the spinner shows Alpha because the Hindi
                    // name is empty.
                    String[] panchayat = s.split("__", -1);
                    if(panchayat.length == 3)al.add(panchayat[2].isEmpty() ? panchayat[1] : panchayat[2]);
                }
                ArrayAdapter<String> da = new ArrayAdapter<String>(signup_page1.this,android.R.layout.simple_spinner_item,al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_clf.setAdapter(da);

                //select CLF
                cmb_clf.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        int sel_pos = cmb_clf.getSelectedItemPosition();
                        if (sel_pos > 0) {
                            // Uses the same position-minus-one mapping; the Hindi name is split
                            // with -1 so an empty Hindi field yields "" rather than a missing
                            // index.
                            clf_code = arr[sel_pos-1].split("__")[0];
                            clf_nm = arr[sel_pos-1].split("__")[1];
                            clf_nm_hin = arr[sel_pos-1].split("__", -1)[2];
                        } else {
                            // The header entry clears all three CLF fields, which is also the
                            // state used when the not-created box resets the spinner.
                            clf_code = "";
                            clf_nm = "";
                            clf_nm_hin="";

                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        }//onPostExecute
    }
    //-----------inner class add item in CLF---------

    //save profile
    class myclass_new_save_profile extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params) {
            // The save result is treated as success only when it is exactly the string "1".
            String res = Connectivity.save_record_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(signup_page1.this, "ProgressDialog","Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
            // The success dialog cannot be cancelled, so OK is the only way out, and OK is what
            // starts save_user_id.
            if (result.equals("1")) {
                AlertDialog.Builder bldr = Utility.msgdlg(signup_page1.this,"HNS","Successfully Saved Profile.");
                bldr.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                save_user_id();
                            }
                        });
                bldr.setCancelable(false);
                bldr.show();
            } else {
                // On failure no login row is attempted and the activity stays open with the form
                // as entered.
                AlertDialog.Builder bldr = Utility.msgdlg(signup_page1.this,"HNS","Profile not saved Due to Already created this user id or Internet Problem.");
                bldr.show();
            }
        }//onPostExecute
    }

    //save user id
    class myclass_new_save_user_id extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params) {
            // Same "1" success convention as the profile save.
            String res = Connectivity.save_record_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(signup_page1.this, "ProgressDialog","Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
            if (result.equals("1")) {
                // The OK button closes the signup screen; the saved account has active 0 until it
                // is changed outside this screen.
                AlertDialog.Builder bldr = Utility.msgdlg(signup_page1.this,"HNS","Successfully User Registered, But not Active. Must Contact Super Admin.");
                bldr.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        });
                bldr.show();
            } else {
                // The activity stays open here, so the user can tap save again, which repeats the
                // whole chain starting with the profile insert.
                AlertDialog.Builder bldr = Utility.msgdlg(signup_page1.this,"HNS","User ID not saved Due to Already Created this User ID or Internet Problem.");
                bldr.show();
            }
        }//onPostExecute
    }
}//signup page1
