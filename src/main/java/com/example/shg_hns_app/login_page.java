/*
 * Checks a user id and password against the server and, on success, stores the user's profile in
 * user_info and moves on to after_login_page. The login button first checks that both boxes are
 * filled. A background task then tries the regular user table and, when that returns nothing, the
 * entrepreneur profile table; both queries return the same ten columns. onPostExecute splits the
 * one-row result on "__" to tell apart wrong credentials, an inactive account and a valid login.
 * The sign-up button opens signup_selection_page.
 */
package com.example.shg_hns_app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class login_page extends AppCompatActivity {
    LinearLayout lin_top;
    TextView lbl_ver;
    EditText txt_user_id,txt_password;
    Button btn_login,btn_signup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_page);

        lin_top=(LinearLayout) findViewById(R.id.lin_top);
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(login_page.this,"Jeevika","login_page.java").show();
                return false;
            }
        });

        lbl_ver=(TextView) findViewById(R.id.lbl_login_page_ver);
        txt_user_id=(EditText) findViewById(R.id.txt_login_page_user_id);
        txt_password=(EditText) findViewById(R.id.txt_login_page_password);
        btn_login=(Button) findViewById(R.id.btn_login_page_login);
        btn_signup=(Button) findViewById(R.id.btn_login_page_signup);

        lbl_ver.setText("App Ver : "+Utility.ver);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is trimmed but the password is sent as typed, so leading or trailing
                // spaces in a password count.
                String user_id=txt_user_id.getText().toString().trim();
                String password=txt_password.getText().toString();
                if(user_id.length()==0 || password.length()==0)
                {
                    Utility.msgdlg(login_page.this,"Jeevika","Must input User ID and Password.").show();
                }
                else
                {
                    myclass_login m1=new myclass_login();
                    // params[0] is the id and params[1] the password, matching the order of the
                    // two ? in each query.
                    m1.execute(user_id,password);
                }
            }
        });

        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent p1=new Intent(login_page.this,signup_selection_page.class);
                startActivity(p1);
            }
        });
    }

    //the user's active flag, level, name, district, block and CLF, joined by "__"; "" when id or password is wrong
    class myclass_login extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            // isnull turns missing profile fields into '', so a matched user yields ten fields for
            // the split in onPostExecute.
            String qry="select u.active,p.user_type,isnull(p.name,''),isnull(p.district_code,''),isnull(p.dist_name,'')," +
                    "isnull(p.block_code,''),isnull(p.block_name,''),isnull(p.clf_id,''),isnull(p.clf_name,''),isnull(p.clf_name_hindi,'') " +
                    "from shg_hns.dbo.M_SHG_hns_user_table u join shg_hns.dbo.M_Profile p on p.user_id=u.user_id " +
                    "where u.user_id=? and u.password=?";
            String res=Connectivity.get_one_row_sql(qry,params[0],params[1]);
            // An empty result means the first table had no match, so the same pair is tried
            // against entrepreneur profiles. Its left joins keep the entrepreneur row even when
            // the district, block or CBO lookup finds nothing.
            if(res.length()==0)
            {
                qry="select e.active,e.User_Type,isnull(e.Name,''),isnull(e.District_ID,''),isnull(d.DISTRICT_NAME,'')," +
                        "isnull(e.Block_ID,''),isnull(b.BLOCK_NAME,''),isnull(e.CLF_ID,''),isnull(c.CBO_Name,''),isnull(c.CBO_NAME_HINDI,'') " +
                        "from shg_hns.dbo.M_Entrepreneur_Profile e left join cbo_data.dbo.m_district d on d.DISTRICT_ID=e.District_ID " +
                        "left join cbo_data.dbo.m_block b on b.BLOCK_ID=e.Block_ID left join cbo_data.dbo.M_CBO c on c.CBO_ID=e.CLF_ID " +
                        "where e.User_ID=? and e.password=?";
                res=Connectivity.get_one_row_sql(qry,params[0],params[1]);
            }
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(login_page.this,"ProgressDialog","Checking User, Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // Limit -1 keeps trailing empty fields, so a profile with blank CLF names still splits
            // into 10 parts. An empty string splits into 1 part and is reported as wrong
            // credentials.
            String[] arr=res.split("__",-1);
            if(arr.length!=10)
            {
                Utility.msgdlg(login_page.this,"Jeevika","User ID or Password is Wrong.").show();
            }
            else if(!arr[0].equals("1"))
            {
                // The active flag comes back as text, and any value other than "1" lands here.
                Utility.msgdlg(login_page.this,"Jeevika","Your User ID is not Active. Contact your Block/District Office.").show();
            }
            else
            {
                // The id is read again from the box; the other nine values are copied in the
                // query's column order.
                user_info.user_id=txt_user_id.getText().toString().trim();
                user_info.ulevel=arr[1];
                user_info.user_nm=arr[2];
                user_info.dist_code=arr[3];
                user_info.dist_nm=arr[4];
                user_info.block_code=arr[5];
                user_info.block_nm=arr[6];
                user_info.clf_id=arr[7];
                user_info.clf_name=arr[8];
                user_info.clf_name_hin=arr[9];

                Intent p1=new Intent(login_page.this,after_login_page.class);
                startActivity(p1);
                // finish removes the login page, so pressing Back on after_login_page does not
                // return here.
                finish();
            }
        }
    }
}
