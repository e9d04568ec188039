/*
 * Lets a user register an employee as staff of one block. The district, block and level arrive
 * from the launching screen, designations load in the background into a spinner, and typing an
 * 11-character employee ID fills in the name from a lookup. Submitting validates the form, asks
 * for confirmation and inserts one staff row; if the insert does not return "1", a second query
 * finds where that employee is already registered and reports it. The spinner listener keeps
 * desg_id and desg_nm in step with the selection, and both validate and the insert read desg_nm.
 * Query results come back as text, parsed here with ":::" between rows and "__" between columns.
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

public class add_new_staff extends AppCompatActivity {
    TextView lbl_dist,lbl_block,lbl_level;
    EditText txt_emp_id,txt_nm;
    Spinner cmb_desg;
    Button btn_submit,btn_cancel;
    LinearLayout lin_top;
    /**
     * Filled from the launching Intent in onCreate; getStringExtra leaves them null when an extra
     * is absent.
     */
    String dist_id="",block_id="",block_nm="";
    String staff_level="";
    /**
     * Set by the spinner listener and empty while the placeholder is selected, which validate
     * rejects.
     */
    String desg_id="",desg_nm="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_staff);

        lin_top=(LinearLayout)findViewById(R.id.lin_top);
        // Long-pressing the top bar shows the file name; returning false leaves the long click
        // unconsumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(add_new_staff.this,"Jeevika","add_new_staff.java").show();
                return false;
            }
        });

        dist_id=getIntent().getStringExtra("dist_id");
        block_id=getIntent().getStringExtra("block_id");
        block_nm=getIntent().getStringExtra("block_nm");
        staff_level=getIntent().getStringExtra("staff_level");


        lbl_dist=(TextView) findViewById(R.id.lbl_add_new_staff_dist_nm);
        lbl_block=(TextView) findViewById(R.id.lbl_add_new_staff_block_nm);
        lbl_level=(TextView) findViewById(R.id.lbl_add_new_staff_level);


        txt_emp_id=(EditText) findViewById(R.id.txt_add_new_staff_emp_id);
        txt_nm=(EditText) findViewById(R.id.txt_add_new_staff_emp_nm);

        cmb_desg=(Spinner)findViewById(R.id.cmb_add_new_staff_designation);
        btn_submit=(Button) findViewById(R.id.btn_add_new_staff_entry_submit);
        btn_cancel=(Button) findViewById(R.id.btn_add_new_staff_entry_cancel);


        // The district name comes from the shared user_info state, while block and level come from
        // the Intent.
        lbl_dist.setText(user_info.dist_nm);
        lbl_block.setText(block_nm);
        lbl_level.setText(staff_level);

        // Designations sorted by name; the task below fills the spinner once the query returns.
        String qry="select desg_id ,designation_name from M_Staff_designation order by designation_name";
        myclass_show_desg m1=new myclass_show_desg();
        m1.execute(qry);

        txt_emp_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // The name is cleared on every edit so it never stays paired with a changed ID.
                // Writing txt_nm does not re-enter this watcher, which listens only to txt_emp_id.
                txt_nm.setText("");
                // The lookup runs only at exactly 11 characters, on the UI thread. Doubling each
                // single quote keeps the typed ID inside the SQL string literal.
                if(txt_emp_id.getText().length()==11){
                    String qry="select distinct Name from performance_appraisal_2019_2022.dbo.M_Employee_List where emp_id='"+txt_emp_id.getText().toString().replace("'","''")+"'";
                    String nm= Connectivity.find_one_record_sql(qry);
                    txt_nm.setText(nm);
                }

            }
        });


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validate()){
                    // The "Yes" button set next replaces the builder's default "OK".
                    AlertDialog.Builder bldr = Utility.msgdlg(add_new_staff.this,"Jeevika","Are you Sure? Want to Save this Staff.");
                    bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The ID is stored upper-cased, and entry_date takes the database
                            // server's getdate() time rather than the device clock.
                            String qry="insert into M_Staff_Details(emp_id,name,emp_level,designation,district_id,block_id,entry_by,entry_date) " +
                                    "values('"+txt_emp_id.getText().toString().toUpperCase().replace("'","''")+"','"+txt_nm.getText().toString().replace("'","''")+"','"+sql_str(staff_level)+"','"+sql_str(desg_nm)+"','"+sql_str(dist_id)+"','"+sql_str(block_id)+"','"+sql_str(user_info.user_id)+"',getdate())";
                            String res= Connectivity.save_record_sql(qry);
                            // Only the exact result "1" counts as success; any other reply is
                            // treated as the employee already existing.
                            if(res.equalsIgnoreCase("1")){
                                Utility.msgdlg(add_new_staff.this,"Jeevika","Successfully Added New Staff.").show();
                                txt_emp_id.setText("");
                                txt_nm.setText("");
                                // desg_nm is also cleared directly, because setSelection delivers
                                // onItemSelected only later, and not at all if the placeholder was
                                // already selected. The next save is blocked until a designation
                                // is picked again.
                                cmb_desg.setSelection(0);
                                desg_nm="";
                            }else{
                                // isnull turns a missing block into a single space, and the left
                                // join keeps rows whose block has no match.
                                String qry1="select t2.DISTRICT_NAME,isnull(t3.BLOCK_NAME,' ') block_name from M_Staff_Details t1  join CBO_DATA.dbo.M_District t2 on t1.District_ID=t2.DISTRICT_ID  left join CBO_DATA.dbo.M_Block t3 on t1.Block_ID=t3.BLOCK_ID  " +
                                        " where Emp_ID='"+txt_emp_id.getText().toString().replace("'","''")+"'";
                                String res1= Connectivity.get_one_row_sql(qry1);
                                // Columns come back joined by "__"; with fewer than two columns,
                                // no dialog is shown.
                                if(res1.length()>1){
                                    if(res1.split("__").length>1){
                                        String dist_nm=res1.split("__")[0];
                                        String block_nm=res1.split("__")[1];
                                        // Example: "Dist__Blk" reads "Already Added in Blk Block
                                        // in Dist District". "Dist__ " has a one-character block,
                                        // gets no suffix and reads "Already Added in  Dist
                                        // District".
                                        block_nm=block_nm+(block_nm.length()>1?" Block in ":"");
                                        Utility.msgdlg(add_new_staff.this,"Jeevika","This Staff has been Already Added in "+block_nm+dist_nm+" District.").show();

                                    }
                                }
                            }

                        }
                    });
                    bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    bldr.show();

                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() drops this screen, so Back from the training entry screen does not
                // return here.
                Intent p1=new Intent(add_new_staff.this,staff_training_entry.class);
                startActivity(p1);
                finish();
            }
        });

    }

    /**
     * String.valueOf turns a null field into the text "null" instead of throwing. Each single
     * quote is doubled for a SQL literal, so "a'b" becomes "a''b".
     */
    private static String sql_str(Object v){
        return String.valueOf(v).replace("'","''");
    }

    /**
     * Checks run in order and only the first failure is shown. IDs longer than 11 characters pass
     * here, and desg_nm stays empty until a real designation is selected.
     */
    boolean validate(){
        boolean flag=true;
        String msg="";
        if(txt_emp_id.getText().length()<11){
            msg="Please Input 11 Digit Valid Employee ID";
            flag=false;
        }else if(txt_nm.getText().length()==0){
            msg="Please Input Employee Name";
            flag=false;
        }else if(desg_nm.length()==0){
            msg="Please Select Employee Designation Name";
            flag=false;
        }
        if (flag==false){
            Utility.msgdlg(add_new_staff.this,"Jeevika",msg).show();
        }
        return flag;
    }

    /**
     * Loads designations off the UI thread. onPreExecute shows a progress dialog, doInBackground
     * runs the query, and onPostExecute dismisses the dialog and fills the spinner on the UI
     * thread.
     */
    class myclass_show_desg extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<String>();
        String arr[];

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res = Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd= ProgressDialog.show(add_new_staff.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res){
            pd.dismiss();
            // Splits the reply into rows on ":::", and each row into id and name on "__".
            arr=res.split(":::");
            if(arr.length>=1){
                // If the first row lacks two columns, the whole reply is taken as error text and
                // shown as is.
                if(arr[0].split("__").length>=2){
                    // The placeholder sits at position 0, so spinner position p maps to arr[p-1].
                    al.add(0,"---SELECT DESIGNATION---");
                    for(String s1:arr){
                        String dist[]=s1.split("__");
                        if(dist.length==2){
                            al.add(dist[1]);
                        }
                    }
                    ArrayAdapter<String> da=new ArrayAdapter<String>(add_new_staff.this,R.layout.spinner_item_large,al);
                    da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    cmb_desg.setAdapter(da);

                    cmb_desg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Example: arr = ["3__Accountant","1__Manager"] and position 2 give
                            // arr[1], so desg_id is "1" and desg_nm is "Manager"; the insert
                            // stores only the name.
                            int pos=cmb_desg.getSelectedItemPosition();
                            if (pos>0){
                                desg_id=arr[pos-1].split("__")[0];
                                desg_nm=arr[pos-1].split("__")[1];

                            }else {
                                // Position 0 is the placeholder, so both fields are emptied and
                                // validate will refuse to save.
                                desg_id="";
                                desg_nm="";
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                }else {
                    Utility.msgdlg(add_new_staff.this,"SHG-HNS",res).show();

                }

            }else {
                Utility.msgdlg(add_new_staff.this,"SHG-HNS",res).show();
            }

        }

    }


}
