/*
 * Collects a registration for district, block or state users and writes it to a remote database in
 * two steps. The district list loads at start. Picking a district stores its code and name in
 * shared fields and loads that district's blocks, and picking a block stores the block's code and
 * name the same way. Typing an 11-character employee ID fetches the name, designation, mobile and
 * email from the server. Saving first validates the form, then inserts the profile row, and only
 * after the user confirms that success does it insert the login row with the password; each step
 * runs as a background task behind a progress dialog.
 */
package com.example.shg_hns_app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

public class signup_page2 extends AppCompatActivity {
    LinearLayout lin_top;
    Spinner cmb_dist,cmb_block;
    EditText txt_nm,txt_mob ,txt_desg,txt_email_id,txt_emp_id,txt_pwd1,txt_pwd2;
    TextView lbl_uid,lbl_utype;
    Button btn_back,btn_save;
    /**
     * The spinner listeners fill these from the selected row's code and name, and reset them to
     * empty when the placeholder is chosen; save_profile_data reads them when building the profile
     * insert.
     */
    String dist_code="",block_code="",dist_nm="",block_nm="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_page2);

        lin_top=findViewById(R.id.lin_top);
        // A long press shows a dialog naming this file; returning false leaves the event
        // unconsumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utility.msgdlg(signup_page2.this,"Jeevika","signup_page2.java").show();
                return false;
            }
        });

        cmb_dist=findViewById(R.id.cmb_signup_page2_dist);
        cmb_block=findViewById(R.id.cmb_signup_page2_block);
        txt_nm=findViewById(R.id.txt_signup_page2_nm);
        txt_mob=findViewById(R.id.txt_signup_page2_mob);
        txt_desg=findViewById(R.id.txt_signup_page2_desg_nm);
        txt_email_id=findViewById(R.id.txt_signup_page2_email_id);
        txt_emp_id=findViewById(R.id.txt_signup_page2_emp_id);
        txt_pwd1=findViewById(R.id.txt_signup_page2_pass1);
        txt_pwd2=findViewById(R.id.txt_signup_page2_pass2);
        lbl_uid=findViewById(R.id.lbl_signup_page2_uid);
        lbl_utype=findViewById(R.id.lbl_signup_page2_utype);
        btn_back=findViewById(R.id.btn_signup_page2_back);
        btn_save=findViewById(R.id.btn_signup_page2_regs);




        Intent p1=getIntent();
        // Requires a "utype" extra. signup_selection_page only opens this screen with "District
        // User", "Block User" or "State User", so the equalsIgnoreCase calls below get a non-null
        // value.
        String utype=p1.getStringExtra("utype");
        lbl_utype.setText(utype);

        // Only block users pick a block, and state users pick neither a district nor a block;
        // validate applies the same rules when deciding which selections are required.
        if(utype.equalsIgnoreCase("Block User")){
            cmb_block.setEnabled(true);
        }else{
            cmb_block.setEnabled(false);
        }
        if(utype.equalsIgnoreCase("State User")){
            cmb_dist.setEnabled(false);

        }

        // Each returned row holds a district ID and name. myclass_add_item_in_dist fills the
        // district spinner and attaches the listener that loads blocks.
        String qry="select DISTRICT_ID, DISTRICT_NAME as District from cbo_data.dbo.m_district order by district_name";
        myclass_add_item_in_dist m1=new myclass_add_item_in_dist();
        m1.execute(qry);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        txt_emp_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // lbl_uid mirrors the employee ID on every edit, and that label is the value
                // written as user_id in both inserts.
                lbl_uid.setText(txt_emp_id.getText());
                // The lookup fires only when the trimmed ID is exactly 11 characters. Any other
                // length clears the four fetched fields, so details from an earlier ID do not stay
                // on the form. Each edit that leaves the length at 11 starts a new lookup task.
                if(txt_emp_id.getText().toString().trim().length()==11){
                    find_emp_details();
                }else{
                    txt_nm.setText("");
                    txt_desg.setText("");
                    txt_email_id.setText("");
                    txt_mob.setText("");
                }
            }
        });



        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(validate()){
                    save_profile_data();
                }

            }
        });


    }


    void find_emp_details(){
        // Joins the employee details, designation and contact tables on employee number, forcing
        // the database's default collation on both sides of each join. The designation text is the
        // theme name and the designation name joined by a space.
        String qry="select t1.emp_name,t2.theme_name+' '+t2.desg_name,t3.cug_no,t3.official_email "+
                "from performance_appraisal.dbo.BRlps_emp_details t1 "+
                "join performance_appraisal.dbo.desg_table t2 on t1.emp_no  collate database_default=t2.emp_no    collate database_default "+
                "join contact_details t3 on t1.emp_no collate database_default=t3.emp_id  collate database_default "+
                "where t1.emp_no='"+sql_str(txt_emp_id.getText())+"'";
        myclass_find_emp_details m1=new myclass_find_emp_details();
        m1.execute(qry);
    }

    /**
     * Fetches a single row for the typed employee ID and copies its four columns into the name,
     * designation, mobile and email fields.
     */
    class myclass_find_emp_details extends AsyncTask<String,String,String>{
        ProgressDialog pd;
        String[] arr;
        ArrayList<String> al=new ArrayList<String>();

        @Override
        protected String doInBackground(String... strings) {
            String res= Connectivity.get_one_row_sql(strings[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(signup_page2.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            arr=res.split("__");
            if(arr.length>1){
                // The name is set only when the first field is longer than one character;
                // otherwise it is cleared.
                txt_nm.setText(arr.length>=1 && arr[0].length()>1?arr[0]:"");
                txt_desg.setText(arr.length>=2?arr[1]:"");
                txt_mob.setText(arr.length>=3?arr[2]:"");
                txt_email_id.setText(arr.length>=4?arr[3]:"");
            }

        }
    }


    /**
     * Checks run in a fixed order and stop at the first failure, so only one message is shown; the
     * method returns true only when every check passes. Mobile must be at least 10 characters
     * after trimming. The two password fields are compared untrimmed and must match exactly.
     */
    boolean validate(){
        boolean flag=true;
        String msg="";

        // Position 0 is the placeholder item, so it counts as no selection. District is required
        // unless the type is State User, and block is required only for Block User.
        if(cmb_dist.getSelectedItemPosition()==0 && !lbl_utype.getText().toString().equalsIgnoreCase("State User")){
            flag=false;
            msg="जिला को चूनें ।";
        }else if(lbl_utype.getText().toString().equalsIgnoreCase("Block User") && cmb_block.getSelectedItemPosition()==0){
            flag=false;
            msg="प्रखण्ड को चूनें ।";
        }else if(txt_emp_id.getText().toString().trim().length()==0){
            flag=false;
            msg="अपना BRLPS Emp ID लिखें ।";
        }else if(txt_nm.getText().toString().trim().length()==0){
            flag=false;
            msg="युजर का नाम लिखें ।";
        }else if(txt_desg.getText().toString().trim().length()==0) {
            flag = false;
            msg = "अपना Designation लिखें ।";
        }else if(txt_mob.getText().toString().trim().length()<10){
            flag=false;
            msg="\u092e\u094b\u092c\u093e\u0908\u0932 \u0928\u092e\u094d\u092c\u0930 \u0932\u093f\u0916\u0947\u0902 \u0964";
        }else if(txt_email_id.getText().toString().trim().length()==0){
            flag=false;
            msg="अपना Email-ID लिखें ।";
        }else if(txt_pwd1.getText().toString().trim().length()==0 || txt_pwd2.getText().toString().trim().length()==0){
            flag=false;
            msg="पासवर्ड लिखें ।";
        }else if(!txt_pwd1.getText().toString().equals(txt_pwd2.getText().toString())){
            flag=false;
            msg="\u092a\u093e\u0938\u0935\u0930\u094d\u0921 \u0914\u0930 \u0915\u0928\u094d\u095e\u0930\u094d\u092e \u092a\u093e\u0938\u0935\u0930\u094d\u0921 \u092c\u0930\u093e\u092c\u0930 \u0928\u0939\u0940\u0902 \u0939\u0948 \u0964";
        }

        if(!flag){
            Utility.msgdlg(signup_page2.this,"SHG-HNS",msg).show();
        }

        return flag;
    }


    void save_profile_data(){
        // Builds the profile insert from the labels, the shared district and block fields, the
        // form fields, and the device's latitude, longitude and location from Utility.
        // created_date comes from the server's getdate(), and created_by is fixed to 'self'. Each
        // value goes through sql_str.
        String qry="insert into M_Profile(user_id,user_type,district_code,block_code,dist_name,block_name," +
                "name,brlps_emp_id,mobile,email_id,created_date,lat_value,long_value,location,created_by) values('"+sql_str(lbl_uid.getText())+"','";
        qry=qry+sql_str(lbl_utype.getText())+"','"+sql_str(dist_code)+"','"+sql_str(block_code)+"','"+sql_str(dist_nm)+"','"+sql_str(block_nm)+"','";
        qry=qry+sql_str(txt_nm.getText())+"','"+sql_str(txt_emp_id.getText())+"','"+sql_str(txt_mob.getText())+"','"+sql_str(txt_email_id.getText())+"',getdate(),'";
        qry=qry+sql_str(Utility.getLat(signup_page2.this))+"','"+sql_str(Utility.getLong(signup_page2.this))+"','"+sql_str(Utility.getCurrentLocation(signup_page2.this))+"','self')";
        myclass_new_save_profile m1=new myclass_new_save_profile();
        m1.execute(qry);
    }


    /**
     * Runs the profile insert and treats a reply of "1" from save_record_sql as success.
     */
    class myclass_new_save_profile extends AsyncTask<String,String,String>{
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... strings) {
            String res=Connectivity.save_record_sql(strings[0]);
            return res;
        }
        protected void onPreExecute() {
            pd=ProgressDialog.show(signup_page2.this,"ProgressDialog","Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            if(res.equals("1")){
                AlertDialog.Builder bldr=Utility.msgdlg(signup_page2.this,"HNS","Successfully Saved Profile.");
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        save_user_id();
                    }
                });
                // The dialog is not cancelable, so the only way to leave it is OK, which triggers
                // the login insert.
                bldr.setCancelable(false);
                bldr.show();
            }else{
                // Any reply other than "1" ends here, which covers both a duplicate user ID and a
                // connection failure.
                Utility.msgdlg(signup_page2.this,"HNS","Profile not saved Due to Already created this user id or Internet Problem.").show();
            }
        }
    }


    void save_user_id(){
        // Inserts the login row from lbl_uid and the first password field, with active set to 0,
        // so the account starts inactive.
        String qry="insert into M_shg_hns_user_table(user_id,password,active) values('"+sql_str(lbl_uid.getText())+"','"+sql_str(txt_pwd1.getText())+"',0)";
        myclass_new_save_user_id m1=new myclass_new_save_user_id();
        m1.execute(qry);
    }

    // escapes single quotes for use inside an SQL string literal
    String sql_str(Object val){
        return String.valueOf(val).replace("'","''");
    }

    /**
     * Runs the login insert. On "1" it tells the user the account awaits activation and closes the
     * screen when OK is pressed.
     */
    class myclass_new_save_user_id extends AsyncTask<String,String,String>{
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... strings) {
            String res=Connectivity.save_record_sql(strings[0]);
            return res;
        }
        protected void onPreExecute() {
            pd=ProgressDialog.show(signup_page2.this,"ProgressDialog","Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();

            if(res.equals("1")){
                AlertDialog.Builder bldr=Utility.msgdlg(signup_page2.this,"HNS","Successfully User Registered, But not Active. Must Contact Super Admin.");
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
                bldr.show();
            }else{
                Utility.msgdlg(signup_page2.this,"HNS","User ID not saved Due to Already Created this User ID or Internet Problem.").show();
            }


        }
    }


    /**
     * Loads the blocks of the chosen district into cmb_block and records the code and name of the
     * selected block.
     */
    class myclass_add_item_in_block extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        String[] arr;
        ArrayList<String> al = new ArrayList<String>();

        @Override
        protected String doInBackground(String... strings) {
            String res = Connectivity.get_records_sql(strings[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(signup_page2.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();

            // Rows are separated by ":::" and each row's ID and name by "__". Unlike the district
            // list, a single row is accepted here if it has exactly two fields. Any other reply is
            // shown as the message text.
            arr = res.split(":::");
            if (arr.length > 1 || arr[0].split("__").length == 2) {
                // The placeholder takes position 0, so spinner item i maps to arr[i-1]. For
                // example, with arr = ["11__A","12__B"], picking B at position 2 stores code 12
                // and name B.
                al.add(0, "---SELECT BLOCK---");
                for (String ds : arr) {
                    String[] arr2 = ds.split("__");
                    if (arr2.length == 2) {
                        al.add(arr2[1]);
                    }
                }
                ArrayAdapter<String> da = new ArrayAdapter(signup_page2.this, android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_block.setAdapter(da);

                cmb_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        int pos = cmb_block.getSelectedItemPosition();
                        if(pos>0) {
                            block_code = arr[pos - 1].split("__")[0];
                            block_nm = arr[pos - 1].split("__")[1];
                        }else{
                            block_code="";
                            block_nm="";
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            } else {
                Utility.msgdlg(signup_page2.this, "VO-HNS", res).show();
            }
        }
    }

    /**
     * Loads all districts into cmb_dist. Choosing one records its code and name and starts the
     * block load for it.
     */
    class myclass_add_item_in_dist extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        String[] arr;
        ArrayList<String> al = new ArrayList<String>();

        @Override
        protected String doInBackground(String... strings) {
            publishProgress("Please Wait...");
            String res = Connectivity.get_records_sql(strings[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(signup_page2.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();

            arr = res.split(":::");
            // At least two rows are needed. A one-part reply, such as an error text, is shown as
            // the message instead.
            if (arr.length > 1) {
                al.add(0, "---SELECT DISTRICT---");
                for (String ds : arr) {
                    String[] arr2 = ds.split("__");
                    if (arr2.length == 2) {
                        al.add(arr2[1]);
                    }
                }
                ArrayAdapter<String> da = new ArrayAdapter(signup_page2.this, android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_dist.setAdapter(da);
                cmb_dist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    // Choosing a district stores its code and name and starts a fresh block load.
                    // Choosing the placeholder clears both values and removes the block spinner's
                    // adapter.
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        int pos=cmb_dist.getSelectedItemPosition();
                        if(pos>0) {
                            dist_code = arr[pos - 1].split("__")[0];
                            dist_nm = arr[pos - 1].split("__")[1];
                            // Uses the district ID just stored as the filter, sorted by block
                            // name.
                            String block_qry = "select BLOCK_ID,BLOCK_NAME from cbo_data.dbo.m_block where DISTRICT_ID='"+dist_code+"' order by BLOCK_NAME";
                            myclass_add_item_in_block m1 = new myclass_add_item_in_block();
                            m1.execute(block_qry);
                        }else{
                            dist_code="";
                            dist_nm="";
                            cmb_block.setAdapter(null);
                        }

                    }

                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            } else {
                Utility.msgdlg(signup_page2.this, "SHG-HNS", res).show();
            }
        }
    }






}
