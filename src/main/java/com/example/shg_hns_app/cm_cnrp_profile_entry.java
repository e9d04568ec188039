/*
 * Registers a CM or CNRP user. The screen shows the logged-in user's district and block, loads
 * that block's panchayats into a spinner in the background, and collects the name, father or
 * husband name, mobile, two dates, qualification, phone type and a password. Saving runs validate
 * and then inserts a profile row. Only when that insert replies "1" does it insert the login row,
 * so a login row is never written without its profile. The panchayat code and name live in fields
 * that the spinner's selection listener sets and that the profile query reads.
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class cm_cnrp_profile_entry extends AppCompatActivity {

    /**
     * utype comes from the launching intent's user_type extra. panch_code and panch_nm are written
     * only by the panchayat spinner listener, which sets them to empty strings while the
     * placeholder is selected.
     */
    String panch_code,panch_nm,utype;
    /**
     * Each date field has its own Calendar, starting at the current date. A picker first opens on
     * today and later reopens on the last date chosen for that field.
     */
    Calendar myCalendar_dow = Calendar.getInstance();
    Calendar myCalendar_dob = Calendar.getInstance();
    LinearLayout lin_top,lin_uid;
    TextView lbl_dist,lbl_block,lbl_utype,lbl_select_dow,lbl_select_dob,lbl_uid;
    Spinner cmb_panchayat,cmb_qualification;
    ImageView img_select_dow,img_select_dob;
    EditText txt_nm,txt_hus_nm,txt_mob,txt_pass1,txt_pass2;
    RadioButton rdo_android_phone,rdo_feature_phone;
    Button btn_back,btn_save;
    DatePicker dtp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cm_cnrp_profile_entry);
        lin_top=(LinearLayout)findViewById(R.id.lin_top);
        // Long-pressing the header shows this screen's file name. Returning false leaves the
        // long-click unconsumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(cm_cnrp_profile_entry.this,"Jeevika","cm_cnrp_profile_entry.java").show();
                return false;
            }
        });
        lbl_utype=(TextView)findViewById(R.id.lbl_cm_cnrp_profile_entry_utype);
        utype=getIntent().getStringExtra("user_type");
        lbl_utype.setText(utype);

     lbl_dist=(TextView)findViewById(R.id.lbl_cm_cnrp_profile_entry_dist_nm);
     lbl_block=(TextView)findViewById(R.id.lbl_cm_cnrp_profile_entry_block);
     cmb_panchayat=(Spinner)findViewById(R.id.cmb_cm_cnrp_profile_entry_panchayat);
     cmb_qualification=(Spinner)findViewById(R.id.cmb_cm_cnrp_profile_entry_qualification);
     txt_nm=(EditText)findViewById(R.id.txt_cm_cnrp_profile_entry_nm);
     txt_hus_nm=(EditText)findViewById(R.id.txt_cm_cnrp_profile_entry_hus_nm);
     txt_mob=(EditText)findViewById(R.id.txt_cm_cnrp_profile_entry_mob);
     lbl_utype=(TextView)findViewById(R.id.lbl_cm_cnrp_profile_entry_utype);
     lbl_select_dow=(TextView)findViewById(R.id.lbl_cm_cnrp_profile_entry_dow);
     img_select_dow=(ImageView)findViewById(R.id.img_cm_cnrp_profile_entry_select_dow);
     lbl_select_dob=(TextView)findViewById(R.id.lbl_cm_cnrp_profile_entry_dob);
     img_select_dob=(ImageView)findViewById(R.id.img_cm_cnrp_profile_entry_select_dob);
     rdo_android_phone=(RadioButton) findViewById(R.id.rdo_cm_cnrp_profile_entry_android_phone);
     rdo_feature_phone=(RadioButton) findViewById(R.id.rdo_cm_cnrp_profile_entry_feature_phone);
     lbl_uid=(TextView) findViewById(R.id.lbl_cm_cnrp_profile_entry_uid);
     txt_pass1=(EditText) findViewById(R.id.txt_cm_cnrp_profile_entry_pass1);
     txt_pass2=(EditText) findViewById(R.id.txt_cm_cnrp_profile_entry_pass2);
     btn_back=(Button) findViewById(R.id.btn_cm_cnrp_profile_entry_back);
     btn_save=(Button) findViewById(R.id.btn_cm_cnrp_profile_entry_regs);

     lbl_dist.setText(user_info.dist_nm);
     lbl_block.setText(user_info.block_nm);
     lin_uid=(LinearLayout)findViewById(R.id.lin_cm_cnrp_profile_entry_uid);

     // Panchayats are limited to the logged-in user's block and sorted by name. The reply comes
     // back as rows joined by ":::" with fields joined by "__", which the loader task splits.
     String panch_qry = "select PANCHAYAT_ID,PANCHAYAT_NAME from cbo_data.dbo.m_panchayat where BLOCK_ID='" + user_info.block_code + "' order by PANCHAYAT_NAME";
     myclass_add_item_in_panchayat m1 = new myclass_add_item_in_panchayat();
     m1.execute(panch_qry);

        // The label and the icon open the same picker for the work-start date. The date-of-birth
        // pair below does the same, and each pair writes back through its own listener and
        // calendar.
        lbl_select_dow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(cm_cnrp_profile_entry.this, dow,
                        myCalendar_dow.get(Calendar.YEAR),
                        myCalendar_dow.get(Calendar.MONTH),
                        myCalendar_dow.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        img_select_dow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(cm_cnrp_profile_entry.this, dow,
                        myCalendar_dow.get(Calendar.YEAR),
                        myCalendar_dow.get(Calendar.MONTH),
                        myCalendar_dow.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        lbl_select_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(cm_cnrp_profile_entry.this, dob,
                        myCalendar_dob.get(Calendar.YEAR),
                        myCalendar_dob.get(Calendar.MONTH),
                        myCalendar_dob.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        img_select_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(cm_cnrp_profile_entry.this, dob,
                        myCalendar_dob.get(Calendar.YEAR),
                        myCalendar_dob.get(Calendar.MONTH),
                        myCalendar_dob.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Only afterTextChanged does work. For CM User or CNRP User it copies the mobile text into
        // the user id label on every edit, so the login id saved later equals the mobile number.
        // For other user types the label is left untouched.
        txt_mob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(utype.equalsIgnoreCase("CM User") || utype.equalsIgnoreCase("CNRP User")){
                   lbl_uid.setText(txt_mob.getText());
                }
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Nothing is written unless every check in validate passes; otherwise only its message
        // dialog appears.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validate()){
                    save_profile_data();
                }
            }
        });
    }

    /**
     * Stores the picked date in the work-start calendar and reprints its label. The month arrives
     * zero-based, which is what Calendar.MONTH expects.
     */
    DatePickerDialog.OnDateSetListener dow = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar_dow.set(Calendar.YEAR, year);
            myCalendar_dow.set(Calendar.MONTH, monthOfYear);
            myCalendar_dow.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updatedow();
        }

    };
    DatePickerDialog.OnDateSetListener dob = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar_dob.set(Calendar.YEAR, year);
            myCalendar_dob.set(Calendar.MONTH, monthOfYear);
            myCalendar_dob.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updatedob();
        }

    };

    /**
     * Locale.US keeps month abbreviations in English whatever the device language. For example,
     * day 5 with month index 2 prints as 05/Mar/ followed by the four-digit year. This label text
     * is what validate checks and what goes into the dow column.
     */
    private void updatedow() {
        String myFormat = "dd/MMM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        lbl_select_dow.setText(sdf.format(myCalendar_dow.getTime()));
    }

    private void updatedob() {
        String myFormat = "dd/MMM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        lbl_select_dob.setText(sdf.format(myCalendar_dob.getTime()));
    }

    /**
     * The checks run in screen order and stop at the first failure because of the else-if chain,
     * so only one message is shown. Text fields are trimmed before the emptiness tests, and the
     * mobile must be at least 10 characters after trimming. Returns true only when no check
     * failed.
     */
    boolean validate(){
        String msg="";boolean flg=true;
        // Position 0 is the placeholder the loader inserts, so it counts as no panchayat chosen.
        if(cmb_panchayat.getSelectedItemPosition()==0){
            flg=false;msg="पंचायत को चूनें ।";
        }
        else if(txt_nm.getText().toString().trim().length()==0){
            flg=false;msg="CM/CNRP का नाम लिखें ।";
        }
        else if(txt_hus_nm.getText().toString().trim().length()==0){
            flg=false;msg="पिता/पति का नाम लिखें ।";
        }
        else if(txt_mob.getText().toString().trim().length()<10){
            flg=false;msg="मोबाईल नम्बर लिखें ।";
        }
        else if(lbl_select_dow.getText().length()==0){
            flg=false;msg="HNS में काम की शुरुआत के डेट को सेलेक्ट करें ।";
        }
        else if(lbl_select_dob.getText().length()==0){
            flg=false;msg="जन्म दिन के तरीख को चूनें ।";
        }
        else if(rdo_android_phone.isChecked()==false && rdo_feature_phone.isChecked()==false){
            flg=false;msg="CM/CNRP के मोबाईल का टाईप को चुनें ।";
        }
        else if(txt_pass1.getText().toString().trim().length()==0 || txt_pass2.getText().toString().trim().length()==0){
            flg=false;msg="CM/CNRP यूजर का पासवर्ड लिखें ।";
        }
        else if(txt_pass1.getText().toString().equals(txt_pass2.getText().toString())==false){
            flg=false;msg="पासवर्ड और कन्\u095eर्म पासवर्ड बराबर नहीं है ।";
        }

        if(flg==false){
            Utility.msgdlg(cm_cnrp_profile_entry.this,"SHG-HNS",msg).show();
        }
        return flg;
    }

    // Escapes single quotes so typed text stays inside its SQL string literal
    private static String sql_str(Object val){
        return String.valueOf(val).replace("'","''");
    }

    class myclass_add_item_in_panchayat extends AsyncTask<String,String,String>{
        /**
         * arr keeps every raw row from the server, aligned with spinner positions shifted by one
         * for the placeholder. al holds only the display names.
         */
        String[] arr;ProgressDialog pd;
        ArrayList<String> al=new ArrayList<>();
        @Override
        protected String doInBackground(String... params) {
            String res= Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(cm_cnrp_profile_entry.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            // The dialog is dismissed before parsing, so it closes even when the reply has no
            // usable rows.
            pd.dismiss();
            arr=res.split(":::");
            if(arr.length>=1){
                // The placeholder goes in first so that real panchayats start at position 1.
                al.add(0,"---SELECT PANCHAYAT---");
                String[] panchayat;
                for (String val:arr) {
                    panchayat=val.split("__");
                    // Only rows with exactly a code and a name add an entry. Field 1, the name, is
                    // what the user sees.
                    if(panchayat.length==2){
                        al.add(panchayat[1]);
                    }
                }

                ArrayAdapter<String> da=new ArrayAdapter<String>(cm_cnrp_profile_entry.this, android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_panchayat.setAdapter(da);

                // Maps the selected position back to its raw row. For example, position 3 reads
                // arr[2], taking field 0 as the code and field 1 as the name.
                cmb_panchayat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                     int pos=cmb_panchayat.getSelectedItemPosition();
                     if(pos>0){
                         panch_code=arr[pos-1].split("__")[0];
                         panch_nm=arr[pos-1].split("__")[1];
                     }
                     else{
                         panch_code="";
                         panch_nm="";
                     }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

            }
        }
    }

    /**
     * validate has already required one radio button to be checked, so reaching the else branch
     * means the feature phone option is selected. The stored phone type is the chosen button's
     * label text.
     */
    void save_profile_data(){
        RadioButton rdo=null;
        if(rdo_android_phone.isChecked()){
            rdo=rdo_android_phone;
        }
        else{
            rdo=rdo_feature_phone;
        }
        String mob_type=rdo.getText().toString();
        // Both user_id and mobile take the mobile text. District, block and CLF values come from
        // user_info, and the panchayat comes from the spinner fields. Name columns use N''
        // literals, the SQL Server Unicode string form, so Hindi text is kept. created_date uses
        // the server's getdate(), while latitude, longitude and address are read from Utility at
        // the moment of saving.
        String qry = "insert into M_Profile(user_id,user_type,district_code,block_code,panchayat_code,dist_name,block_name,panchayat_name,name,hus_name,dow,education_details,DOB,mobile,mobile_type,created_date,lat_value,long_value,address,created_by,clf_id,clf_name,clf_name_hindi) values('" + sql_str(txt_mob.getText()) + "','" + lbl_utype.getText() + "','" + user_info.dist_code + "','" + user_info.block_code + "','" + panch_code + "','" + sql_str(user_info.dist_nm) + "','" + sql_str(user_info.block_nm) + "','" + sql_str(panch_nm) + "',N'" + sql_str(txt_nm.getText()) + "',N'" + sql_str(txt_hus_nm.getText()) + "','" + lbl_select_dow.getText() + "','" + cmb_qualification.getSelectedItem() + "','" + lbl_select_dob.getText() + "','" + sql_str(txt_mob.getText()) + "','" + mob_type + "',getdate(),'" + Utility.getLat(this) + "','" + Utility.getLong(this) + "','" + sql_str(Utility.getCurrentLocation(this)) + "','" + user_info.user_id + "','" + user_info.clf_id + "','"+sql_str(user_info.clf_name)+"',N'"+sql_str(user_info.clf_name_hin)+"')";

        myclass_save_profile m1 = new myclass_save_profile();
        m1.execute(qry);
    }

    class myclass_save_profile extends AsyncTask<String,String,String>{
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String res= Connectivity.save_record_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(cm_cnrp_profile_entry.this, "ProgressDialog", "Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // Only a reply of exactly "1" counts as success. Any other reply, such as a duplicate
            // user id or a connection failure, stops before the login row is written.
            if(res.equals("1")){
                save_user_id();
            }
            else{
                Utility.msgdlg(cm_cnrp_profile_entry.this,"HNS","Profile not saved Due to Already created this user id or Internet Problem.").show();
            }
        }
    }

    void save_user_id(){
     // The login id is the user id label text rather than the mobile field itself. The password
     // comes from the first password field, and the account is stored as active with 1.
     String qry="insert into M_shg_hns_user_table(user_id,password,active) values('"+sql_str(lbl_uid.getText())+"','"+sql_str(txt_pass1.getText())+"',1)";
     myclass_new_save_user_id m1=new myclass_new_save_user_id();
     m1.execute(qry);
    }

    class myclass_new_save_user_id extends AsyncTask<String,String,String>{
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String res= Connectivity.save_record_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(cm_cnrp_profile_entry.this, "ProgressDialog", "Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // Pressing OK on the success dialog closes the screen. On failure the form stays
            // filled, so the user can change it and save again.
            if(res.equals("1")){
                AlertDialog.Builder bldr = Utility.msgdlg(cm_cnrp_profile_entry.this, "HNS", "Successfully User Registered and " + lbl_utype.getText() + " Can Login.");
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        cm_cnrp_profile_entry.this.finish();
                    }
                });
                bldr.show();
            }
            else{
                Utility.msgdlg(cm_cnrp_profile_entry.this,"HNS","User ID not saved Due to Already Created this User ID or Internet Problem.").show();
            }
        }
    }

}
