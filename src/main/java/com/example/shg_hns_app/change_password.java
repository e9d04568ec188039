/*
 * Lets a logged-in user replace their password. validate checks the three fields, and then the
 * save button builds one SQL update and hands it to an AsyncTask, which runs it off the main
 * thread and reports the outcome. The target table depends on the user level held in user_info,
 * and the user id is taken from the label filled from user_info.user_id. A successful change leads
 * to the login page, while Back leads to after_login_page.
 */
package com.example.shg_hns_app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class change_password extends AppCompatActivity {

    TextView lbl_user_id;
    EditText txt_old_pass,txt_new_pass1,txt_new_pass2;
    Button btn_close,btn_save;
    LinearLayout lin_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);

        lin_top=(LinearLayout) findViewById(R.id.lin_top);
        // A long press on the top bar shows a dialog naming this source file; returning false
        // leaves the long click unconsumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(change_password.this,"Jeevika","change_password.java").show();
                return false;
            }
        });


        lbl_user_id=(TextView) findViewById(R.id.lbl_change_password_user_id);
        txt_old_pass=(EditText) findViewById(R.id.txt_change_password_old_pass);
        txt_new_pass1=(EditText) findViewById(R.id.txt_change_password_pass1);
        txt_new_pass2=(EditText) findViewById(R.id.txt_change_password_pass2);
        btn_close=(Button) findViewById(R.id.btn_change_password_close);
        btn_save=(Button) findViewById(R.id.btn_change_password_login);

        lbl_user_id.setText(user_info.user_id);

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(validate()==true) {
                    // Single quotes are doubled so the typed text stays inside the SQL literals
                    String new_pass = txt_new_pass1.getText().toString().replace("'", "''");
                    String user_id = lbl_user_id.getText().toString().replace("'", "''");
                    String old_pass = txt_old_pass.getText().toString().replace("'", "''");
                    // Entrepreneur users keep their password in M_Entrepreneur_Profile and every
                    // other level in M_SHG_hns_user_table; the level comparison ignores case.
                    if (user_info.ulevel.equalsIgnoreCase("Entrepreneur User")) {
                        // The old password is part of the where clause, so the row changes only
                        // while its stored password still equals the typed one. onPostExecute
                        // treats any result other than "1" as a wrong old password.
                        String qry = "update M_Entrepreneur_Profile set password='" + new_pass + "' where user_id='"+user_id+"' and password='"+old_pass+"'";
                        myclass_change_password m1 = new myclass_change_password();
                        m1.execute(qry);
                    } else {
                        String qry = "update M_SHG_hns_user_table set password='" + new_pass + "' where user_id='"+user_id+"' and password='"+old_pass+"'";
                        myclass_change_password m1 = new myclass_change_password();
                        m1.execute(qry);
                    }
                }
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back opens after_login_page as a fresh activity instead of returning to the previous
        // screen, whereas Close only finishes this one.
        Intent p1=new Intent(this,after_login_page.class);
        startActivity(p1);
        finish();
    }

    /**
     * Stops at the first failing check, so only one message is shown. Emptiness is judged on
     * trimmed text, but the two new fields must match exactly, so "abc " and "abc" fail as not
     * matching. The dialog is shown before false is returned.
     */
    public boolean validate() {
        String msg = "";
        boolean flag = true;
        if(txt_old_pass.getText().toString().trim().length()==0)
        {
            flag=false;
            msg = "Must input old password.";
        }else if(txt_new_pass1.getText().toString().trim().length()==0)
        {
            flag=false;
            msg = "Must input New password.";
        }else if(txt_new_pass2.getText().toString().trim().length()==0)
        {
            flag=false;
            msg = "Must input Confirm password.";
        }else if(txt_new_pass1.getText().toString().equals(txt_new_pass2.getText().toString())==false)
        {
            flag=false;
            msg = "Password and Confirm Password does not matched";
        }

        if(flag==false)
            Utility.msgdlg(this,"Jeevika",msg).show();
        return flag;
    }

    /**
     * Runs the statement passed as params[0] on a worker thread. A modal progress dialog is shown
     * in onPreExecute and dismissed before the result is examined.
     */
    class myclass_change_password extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String res= Connectivity.save_record_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd= ProgressDialog.show(change_password.this,"ProgressDialog","Update Data, Wait for a few Seconds");

        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            if(res.equals("1"))
            {
                AlertDialog.Builder bldr=Utility.msgdlg(change_password.this,"JEEViKA","Successfully Changed Password.");
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // A successful change sends the user to login_page and closes this screen.
                        Intent p1=new Intent(change_password.this,login_page.class);
                        startActivity(p1);
                        finish();
                    }
                });
                bldr.show();
            }else
            {
                Utility.msgdlg(change_password.this,"Jeevika","Old Password is Wrong.").show();
            }

        }
    }

}
