/*
 * Runs a sign-up screen that collects a new user's profile and password and then saves them to a
 * remote SQL database. District, block, CLF and VO spinners form a cascade: each one is loaded by
 * a background query only after a choice in the level above, and each selection stores its code
 * and names in fields of the activity. The save button runs validate(), then inserts the profile
 * row. Only after the success dialog's OK does it insert the user-id row with active set to 0.
 * Both inserts read the same shared fields that the spinner listeners and date pickers fill in.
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class signup_page3 extends AppCompatActivity {
    LinearLayout lin_top;
    Spinner cmb_dist,cmb_block,cmb_clf,cmb_vo,cmb_qualification;
    /**
     * The spinner listeners in the loader tasks set these codes and names, and save_profile_data
     * reads them. They stay null until their spinner reports a selection. validate() requires a
     * non-header position on all four spinners before any save runs.
     */
    String dist_code,block_code,dist_nm,block_nm,clf_nm,clf_nm_hin,clf_code,vo_code,vo_nm,vo_nm_hin;
    EditText txt_nm,txt_hus_nm,txt_mob,txt_adhar_no,txt_address,txt_email_id,txt_pwd1,txt_pwd2;
    TextView lbl_uid,lbl_utype,lbl_select_dow,lbl_select_dob;
    ImageView img_select_dow,img_select_dob;
    Button btn_back,btn_save;
    /**
     * Each calendar starts at the current date and seeds its own picker, so reopening a picker
     * shows the date picked last.
     */
    Calendar myCalendar_dow = Calendar.getInstance();
    Calendar myCalendar_dob = Calendar.getInstance();
    /**
     * Set by the qualification spinner listener: the selected text, or an empty string while the
     * first entry is selected.
     */
    String qualification;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_page3);
        lin_top=findViewById(R.id.lin_top);
        // A long press shows a dialog naming this source file. Returning false leaves the press
        // unconsumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(signup_page3.this,"Jeevika","signup_page3.java").show();
                return false;
            }
        });
        cmb_dist=findViewById(R.id.cmb_signup_page3_dist);
        cmb_block=findViewById(R.id.cmb_signup_page3_block);
        cmb_clf=findViewById(R.id.cmb_signup_page3_clf);
        cmb_vo=findViewById(R.id.cmb_signup_page3_vo);
        cmb_qualification=findViewById(R.id.cmb_signup_page3_qualification);

        txt_nm=findViewById(R.id.txt_signup_page3_nm);
        txt_hus_nm=findViewById(R.id.txt_signup_page3_hus_nm);
        txt_mob=findViewById(R.id.txt_signup_page3_mob);
        txt_adhar_no=findViewById(R.id.txt_signup_page3_adhar_no);
        txt_address=findViewById(R.id.txt_signup_page3_address);
        txt_email_id=findViewById(R.id.txt_signup_page3_email_id);
        txt_pwd1=findViewById(R.id.txt_signup_page3_pass1);
        txt_pwd2=findViewById(R.id.txt_signup_page3_pass2);

        lbl_uid=findViewById(R.id.lbl_signup_page3_uid);
        lbl_utype=findViewById(R.id.lbl_signup_page3_utype);
        lbl_select_dow=findViewById(R.id.lbl_signup_page3_dow);
        img_select_dow=findViewById(R.id.img_signup_page3_select_dow);
        lbl_select_dob=findViewById(R.id.lbl_signup_page3_dob);
        img_select_dob=findViewById(R.id.img_signup_page3_select_dob);

        btn_back=findViewById(R.id.btn_signup_page3_back);
        btn_save=findViewById(R.id.btn_signup_page3_regs);


        // The district load starts the cascade; the block, CLF and VO lists are only filled from
        // their parents' listeners.
        String qry="select DISTRICT_ID, DISTRICT_NAME as District from cbo_data.dbo.m_district order by district_name";
        myclass_add_item_in_dist m1=new myclass_add_item_in_dist();
        m1.execute(qry);
        // The label and the icon beside it open the same picker for the same calendar, so either
        // one sets the start-of-work date.
        lbl_select_dow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(signup_page3.this, dow, myCalendar_dow
                        .get(Calendar.YEAR), myCalendar_dow.get(Calendar.MONTH),
                        myCalendar_dow.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        img_select_dow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            new DatePickerDialog(signup_page3.this, dow, myCalendar_dow
                        .get(Calendar.YEAR), myCalendar_dow.get(Calendar.MONTH),
                        myCalendar_dow.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // Same pairing as above, for the date of birth.
        lbl_select_dob.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            new DatePickerDialog(signup_page3.this, dob, myCalendar_dob
                        .get(Calendar.YEAR), myCalendar_dob.get(Calendar.MONTH),
                        myCalendar_dob.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        img_select_dob.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            new DatePickerDialog(signup_page3.this, dob, myCalendar_dob
                        .get(Calendar.YEAR), myCalendar_dob.get(Calendar.MONTH),
                        myCalendar_dob.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate() shows its own message on failure, so the profile insert runs only
                // when every check passes.
                boolean res=validate();
                if(res==true){
                    save_profile_data();
                }
            }
        });
        // Copies the mobile number into the user-id label on every edit. The saved user_id in both
        // inserts is therefore whatever mobile text was typed last.
        txt_mob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                lbl_uid.setText(txt_mob.getText());
            }
        });
        cmb_qualification.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is treated as the prompt entry, so it leaves qualification empty;
                // validate() also rejects that position.
                if(position>0){
                    qualification=""+cmb_qualification.getSelectedItem();
                }
                else{
                    qualification="";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Runs the checks in order through an else-if chain, so only the first failure is reported, in
     * one dialog. The mobile check only demands at least 10 trimmed characters: "98765" fails,
     * while any longer text passes. A date counts as picked once its label is non-empty. The
     * emptiness check trims the passwords but the match check does not, so "abc " and "abc" pass
     * the first check and fail the second. Returns true only when no check failed.
     */
    boolean validate(){
        boolean iss=true;
        String msg="";
        // One message covers all four spinners. A position of 0 is the header entry that each
        // loader task inserts.
        if(cmb_dist.getSelectedItemPosition()==0 || cmb_block.getSelectedItemPosition()==0 || cmb_clf.getSelectedItemPosition()==0 || cmb_vo.getSelectedItemPosition()==0){
            iss=false;
            msg="जिला, प्रखण्ड , CLF और VO को चूनें ।";
        }
        else if(txt_nm.getText().toString().trim().length()==0){
            iss=false;
            msg="MRP युजर का नाम लिखें ।";
        }
        else if(txt_hus_nm.getText().toString().trim().length()==0){
            iss=false;
            msg="पिता/पति का नाम लिखें ।";
        }
        else if(txt_mob.getText().toString().trim().length()<10){
            iss=false;
            msg="मोबाईल नम्बर लिखें ।";
        }
        else if(lbl_select_dow.getText().length()==0) {
            iss=false;
            msg="HNS में काम की शुरुआत के डेट को सेलेक्ट करें ।";
        }
        else if(lbl_select_dob.getText().length()==0) {
            iss=false;
            msg="जन्म दिन के तरीख को चूनें ।";
        }
        else if(cmb_qualification.getSelectedItemPosition() == 0){
            iss=false;
                msg="Last Qualification को चूनें ।";
        }
        else if(txt_pwd1.getText().toString().trim().length()==0 || txt_pwd2.getText().toString().trim().length()==0){
            iss=false;
            msg="पासवर्ड लिखें ।";
        }
        else if(txt_pwd1.getText().toString().equals(txt_pwd2.getText().toString())==false){
            iss=false;
            msg="पासवर्ड और कन्\u095eर्म पासवर्ड बराबर नहीं है ।";
        }
        if(iss==false){
            Utility.msgdlg(this,"SHG-HNS",msg).show();
        }
        return iss;
    }
    // Doubles single quotes so typed text stays inside its SQL string literal
    static String sql_text(CharSequence value){
        return String.valueOf(value).replace("'","''");
    }
    /**
     * Builds a single insert for the profile table from the form, the spinner fields, the picked
     * date labels and the device position from Utility. The N'' prefix on the name, husband name,
     * address and Hindi-name values marks them as Unicode literals in SQL Server. getdate() stamps
     * the creation time on the server, and created_by is fixed to 'self'. The insert runs in a
     * background task whose success dialog goes on to save_user_id.
     */
    void save_profile_data(){
        String qry="insert into M_Profile(user_id,user_type,district_code,block_code,dist_name,block_name,name,hus_name,dow,education_details,DOB,mobile,adhar_no,address," +
                "email_id,created_date,lat_value,long_value,location,created_by,clf_id,clf_name,clf_name_Hindi,vo_id,vo_name,vo_name_hindi) values('"
                +sql_text(lbl_uid.getText())+"','"+lbl_utype.getText()+"','"+dist_code+"','"+block_code+"','"+sql_text(dist_nm)+"','"+sql_text(block_nm)+"',N'"+sql_text(txt_nm.getText())+"',N'"+
                sql_text(txt_hus_nm.getText())+"','"+lbl_select_dow.getText()+"','"+qualification+"','"+lbl_select_dob.getText()+"','"+sql_text(txt_mob.getText())+"','"+sql_text(txt_adhar_no.getText())+"',N'"+sql_text(txt_address.getText())+
                "','"+sql_text(txt_email_id.getText())+"',getdate(),'"+Utility.getLat(this)+"','"+Utility.getLong(this)+"','"+sql_text(Utility.getCurrentLocation(this))+"','self','"+clf_code+"','"+sql_text(clf_nm)+"',N'"+sql_text(clf_nm_hin)+"','"+vo_code+"','"+sql_text(vo_nm)+"',N'"+sql_text(vo_nm_hin)+"')";
         myclass_new_save_profile m1=new myclass_new_save_profile();
         m1.execute(qry);
        }
    /**
     * Runs only from the OK button of the profile-saved dialog, so the login row is written after
     * its profile exists. active is stored as 0, which matches the later message that the account
     * is not yet active. The password is taken from the first password field exactly as typed, not
     * trimmed.
     */
    void save_user_id(){
        String qry="insert into m_shg_hns_user_table(user_id,password,active) values('"
                +sql_text(lbl_uid.getText())+"','"+sql_text(txt_pwd1.getText())+"',0)";
        myclass_new_save_user_id m1=new myclass_new_save_user_id();
        m1.execute(qry);
    }


    /**
     * Stores the picked start-of-work date in its calendar, then refreshes the label that
     * validate() and the insert read.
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
    /**
     * Same flow for the date of birth, using its own calendar and label.
     */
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
     * Formats with the US locale so month names stay English on any device locale. For example,
     * day 5 with picker month index 2 shows as 05/Mar/ followed by the four-digit year. The insert
     * stores this label text as it appears.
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
     * Loads the VO list for the chosen CLF. The parsing expects rows joined by ":::" and columns
     * by "__": code, name, then Hindi name. The VO query appends the formation date in brackets to
     * both names.
     */
    class myclass_add_item_in_vo extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<>();
        String[] arr;
        @Override
        protected String doInBackground(String... strings) {
            String res=Connectivity.get_records_sql(strings[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown before the query and dismissed first thing in
            // onPostExecute.
            pd=ProgressDialog.show(signup_page3.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            // An empty response splits into one empty row, which fails the three-column check. The
            // spinner then holds only the header.
            arr=s.split(":::");
            if(arr.length>=1){
                al.add(0,"---SELECT VO---");
                for(String val:arr){
                    String[] vo=val.split("__");
                    if(vo.length==3){
                        // Shows the Hindi name. Spinner position p later maps back to arr[p-1],
                        // which lines up while every row adds exactly one entry.
                        al.add(vo[2]);
                    }
                }
                ArrayAdapter<String> da=new ArrayAdapter<String>(signup_page3.this,
                        android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_vo.setAdapter(da);
                cmb_vo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        int pos=cmb_vo.getSelectedItemPosition();
                        if(pos>0){
                            // Each field re-splits the stored row for the selected position;
                            // position 0 clears all three VO fields.
                            vo_code=arr[pos-1].split("__")[0];
                            vo_nm=arr[pos-1].split("__")[1];
                            vo_nm_hin=arr[pos-1].split("__")[2];
                        }
                        else{
                            vo_code="";
                            vo_nm="";
                            vo_nm_hin="";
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
     * Loads the CLFs of the chosen block, the rows of type id 1, and on selection starts the VO
     * load for that CLF.
     */
    class myclass_add_item_in_clf extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<>();
        String[] arr;
        @Override
        protected String doInBackground(String... strings) {
            String res=Connectivity.get_records_sql(strings[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd=ProgressDialog.show(signup_page3.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            arr=s.split(":::");
            if(arr.length>=1){
                al.add(0,"---SELECT CLF---");
                for(String val:arr){
                    // The limit of -1 keeps a trailing empty Hindi name. For example, 12__Name__
                    // splits to three parts instead of two, so the row still counts and the
                    // spinner stays aligned with arr.
                    String[] clf=val.split("__", -1);
                    if(clf.length==3){
                        // Falls back to the English name when the Hindi name is blank.
                        al.add(clf[2].isEmpty() ? clf[1] : clf[2]);
                    }
                }
                ArrayAdapter<String> da=new ArrayAdapter<String>(signup_page3.this,
                        android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_clf.setAdapter(da);
                cmb_clf.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        int pos=cmb_clf.getSelectedItemPosition();
                        if(pos>0){
                            clf_code=arr[pos-1].split("__")[0];
                            clf_nm=arr[pos-1].split("__")[1];
                            // Uses the same -1 limit as the parse so a blank Hindi name gives an
                            // empty string instead of an index error.
                            clf_nm_hin=arr[pos-1].split("__", -1)[2];
                            // Lists the child CBOs whose parent is the chosen CLF, sorted by name,
                            // as the VO choices.
                            String vo_qry="select t1.cbo_id,concat(t1.cbo_name,'(',t1.FORMATION_DATE,')') as cbo_nm,concat(t1.cbo_name_Hindi,'(',t1.FORMATION_DATE,')') as cbo_nm_hin from cbo_data.dbo.m_cbo t1 join cbo_data.dbo.mp_parent_cbo t2 on t1.cbo_id=t2.cbo_id where t2.PARENT_CBO_ID='"+clf_code+"' order by t1.CBO_NAME";
                            myclass_add_item_in_vo m1=new myclass_add_item_in_vo();
                            m1.execute(vo_qry);
                        }
                        else{
                            clf_code="";
                            clf_nm="";
                            clf_nm_hin="";
                            vo_code="";vo_nm="";vo_nm_hin="";
                            cmb_vo.setAdapter(null);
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
     * Loads the blocks of the chosen district. Rows are code__name, and a block choice starts the
     * CLF load.
     */
    class myclass_add_item_in_block extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<>();
        String[] arr;
        @Override
        protected String doInBackground(String... strings) {
            String res=Connectivity.get_records_sql(strings[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd=ProgressDialog.show(signup_page3.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            arr=s.split(":::");
            // Accepts a list of several rows, or a single row that parses into two columns. For
            // example, 7__BlockA alone still fills the spinner. A single piece without "__" is
            // shown to the user as the server's text instead.
            if(arr.length>1 || arr[0].split("__").length==2){
                al.add(0,"---SELECT BLOCK---");
                for(String val:arr){
                    String[] block=val.split("__");
                    if(block.length==2){
                        al.add(block[1]);
                    }
                }
                ArrayAdapter<String> da=new ArrayAdapter<String>(signup_page3.this,
                        android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_block.setAdapter(da);
                cmb_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        int pos=cmb_block.getSelectedItemPosition();
                        if(pos>0){
                            block_code=arr[pos-1].split("__")[0];
                            block_nm=arr[pos-1].split("__")[1];
                            // Queries the CLF rows for the chosen block, those with type id 1 in
                            // the CBO table.
                            String panch_qry="select cbo_id,cbo_name,CBO_NAME_HINDI from cbo_data.dbo.M_cbo where CBO_TYPE_ID=1 and block_id='"+block_code+"'";
                            myclass_add_item_in_clf m1=new myclass_add_item_in_clf();
                            m1.execute(panch_qry);
                        }
                        else{
                            // The header clears the block, the CLF code and name, and the VO code
                            // and name, and empties both lower spinners so the cascade restarts
                            // from the block.
                            block_code="";block_nm="";clf_code="";clf_nm="";vo_nm="";vo_code="";
                            cmb_clf.setAdapter(null);
                            cmb_vo.setAdapter(null);
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
            else{
                Utility.msgdlg(signup_page3.this,"VO-HNS",s).show();
            }
        }
    }
    /**
     * Loads every district sorted by name, and on selection starts the block load for that
     * district.
     */
    class myclass_add_item_in_dist extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<>();
        String[] arr;
        @Override
        protected String doInBackground(String... strings) {
            publishProgress("Please Wait...");
            String res=Connectivity.get_records_sql(strings[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd=ProgressDialog.show(signup_page3.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            arr=s.split(":::");
            // Requires at least two rows. A one-piece response is treated as an error text and
            // shown in a dialog.
            if(arr.length>1){
                al.add(0,"---SELECT DISTRICT---");
                for(String val:arr){
                    String[] dist=val.split("__");
                    if(dist.length==2){
                        al.add(dist[1]);
                    }
                }
                ArrayAdapter<String> da=new ArrayAdapter<String>(signup_page3.this,
                        android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_dist.setAdapter(da);
                cmb_dist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        int pos=cmb_dist.getSelectedItemPosition();
                        if(pos>0){
                            // Position p maps to arr[p-1] because the header takes position 0.
                            dist_code=arr[pos-1].split("__")[0];
                            dist_nm=arr[pos-1].split("__")[1];
                            // Asks for the blocks of the chosen district, sorted by name, and
                            // hands them to the block loader.
                            String block_qry="select BLOCK_ID,BLOCK_NAME from cbo_data.dbo.m_block where DISTRICT_ID='"+dist_code+"' order by BLOCK_NAME";
                            myclass_add_item_in_block m1=new myclass_add_item_in_block();
                            m1.execute(block_qry);
                        }
                        else{
                            // The header clears the district, CLF and VO selections and empties
                            // the block and CLF spinners.
                            dist_code="";dist_nm="";clf_nm="";clf_code="";vo_code="";vo_nm="";
                            cmb_block.setAdapter(null);
                            cmb_clf.setAdapter(null);
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
            else{
                Utility.msgdlg(signup_page3.this,"SHG-HNS",s).show();
            }
        }
    }

    /**
     * Runs the profile insert in the background. A result of "1" is taken as success, and any
     * other text gives the failure dialog.
     */
    class myclass_new_save_profile extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            String res=Connectivity.save_record_sql(strings[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd=ProgressDialog.show(signup_page3.this,"ProgressDialog","Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            if(s.equals("1")){
                AlertDialog.Builder bldr=Utility.msgdlg(signup_page3.this,"HNS","Successfully Saved Profile.");
                // Pressing OK writes the login row, which makes the two inserts run in sequence.
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        save_user_id();
                    }
                });
                // With the dialog not cancelable, Back cannot close it, so the user-id insert is
                // reached only through OK.
                bldr.setCancelable(false);
                bldr.show();
            }
            else {
                // The message names a duplicate user id or a connection problem as causes, and
                // neither row is added by this screen.
                Utility.msgdlg(signup_page3.this, "HNS", "Profile not saved Due to Already created this user id or Internet Problem.").show();
            }
        }

    }
    /**
     * Runs the login-row insert. On "1" it reports the inactive registration and closes the screen
     * from the dialog's OK.
     */
    class myclass_new_save_user_id extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            String res=Connectivity.save_record_sql(strings[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd=ProgressDialog.show(signup_page3.this,"ProgressDialog","Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            if(s.equals("1")){
                AlertDialog.Builder bldr=Utility.msgdlg(signup_page3.this,"HNS","Successfully User Registered, But not Active. Must Contact Super Admin.");
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes the screen only from OK; dismissing the dialog another way leaves
                        // the screen open.
                        finish();
                    }
                });
                bldr.show();
            }
            else {
                // The profile row was already saved by this point, so this message appears only
                // after the profile insert succeeded.
                Utility.msgdlg(signup_page3.this, "HNS", "User ID not saved Due to Already Created this User ID or Internet Problem.").show();
            }
        }
    }
}
