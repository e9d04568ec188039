/*
 * Lets a user search accounts, tick or untick their active flag, save those flags, and reset a
 * password with a long press. Typing three or more characters builds a query scoped by
 * user_info.ulevel and runs it on a background task. disp_all then fills the list with
 * "__"-separated rows and sizes it. Saving reads the row views the list currently holds and starts
 * one update task per row. Those tasks share the cnt, done and total counters, so the task that
 * finishes last reports how many updates succeeded.
 */
package com.example.shg_hns_app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class user_permission extends AppCompatActivity {
    EditText txt_srch;
    LinearLayout lin_top;
    ListView lstview;
    Button btn_save;
    String arr[];
    /**
     * cnt counts updates whose result was "1". save_records resets it before starting the tasks.
     */
    int cnt=0;
    /**
     * total is the number of rows sent for saving, and done counts tasks that have reached
     * onPostExecute. Both are set by save_records.
     */
    int total=0, done=0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_permission);

        lin_top = (LinearLayout)findViewById(R.id.lin_top);
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(user_permission.this,"Jeevika","user_permission.java").show();
                return false;
            }
        });



         txt_srch = (EditText)findViewById(R.id.txt_user_permission_srch);
         lstview = (ListView)findViewById(R.id.lst_users_activate_permission_lv1);
         btn_save = (Button)findViewById(R.id.btn_users_activate_permission_save);

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_records();
            }
        });

        txt_srch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Below three characters no query runs, and the list keeps its previous contents.
                if(txt_srch.getText().length()>=3){

                    // Quotes are doubled so the search text stays inside the SQL string literal
                    String srch = txt_srch.getText().toString().replace("'", "''");

                    // This is the query for levels not matched below, limited to 50 rows. The user
                    // id matches anywhere in the text, while name, district and block match by
                    // prefix. Fields are: user id, name, active flag, type, and "district-block".
                    String qry = "select top 50 t1.user_id,t1.name,t2.active,t1.user_type,concat(t1.dist_name,'-',t1.block_name)'dist_block' from M_Profile t1 join M_shg_hns_user_table t2 " +
                            "on t1.user_id=t2.user_id where " +
                            "(t1.user_id like '%"+srch+"%' or t1.name like '"+srch+"%' or t1.dist_name like '"+srch+"%' or t1.block_name like '"+srch+"%' ) order by t1.user_type,t1.name ";

                    // An Admin user sees State and District users.
                    if(user_info.ulevel.equalsIgnoreCase("Admin User")){
                        qry = "select  t1.user_id,t1.name,t2.active,t1.user_type,concat(t1.dist_name,'-',t1.block_name)'dist_block' from M_Profile t1 join M_shg_hns_user_table t2" +
                                " on t1.user_id=t2.user_id " +
                                " where t1.user_type in('State User','District User') " +
                                "and (t1.user_id like '%"+srch+"%' or t1.name like '"+srch+"%' ) order by t1.name";
                    }else if(user_info.ulevel.equalsIgnoreCase("State User")){
                        // A State user sees District users only.
                        qry = "select t1.user_id,t1.name,t2.active,t1.user_type,concat(t1.dist_name,'-',t1.block_name)'dist_block' from M_Profile t1 join M_shg_hns_user_table t2" +
                                " on t1.user_id=t2.user_id " +
                                " where t1.user_type='District User' " +
                                "and (t1.user_id like '%"+srch+"%' or t1.name like '"+srch+"%' ) order by t1.name";
                    }else if(user_info.ulevel.equalsIgnoreCase("District User")){
                       // A District user sees users of their own district. The fifth field is the
                       // block name alone.
                       qry = "select t1.user_id,t1.name,t2.active,t1.user_type,t1.block_name from M_Profile t1 join M_shg_hns_user_table t2" +
                               " on t1.user_id=t2.user_id" +
                               " where t1.district_code='"+user_info.dist_code+"' " +
                               "and (t1.user_id like '%"+srch+"%' or t1.name like '"+srch+"%' ) order by name";

                    } else if(user_info.ulevel.equalsIgnoreCase("Block User")){
                        // A Block user sees users of their own block who are not Block users. The
                        // fifth field is a "." placeholder, so rows still have five fields.
                        qry = "select t1.user_id,t1.name,t2.active,t1.user_type,'.' from M_Profile t1 join M_shg_hns_user_table t2" +
                                " on t1.user_id=t2.user_id" +
                                " where t1.block_code='"+user_info.block_code+"' and t1.user_type!='Block User' " +
                                "and (t1.user_id like '%"+srch+"%' or t1.name like '"+srch+"%' ) order by name";

                    }
                    // A new task runs each time the text changes while at or above the threshold.
                    myclass_show_all_users m1 = new myclass_show_all_users();
                    m1.execute(qry);
                }
            }
        });
    }



    void save_records()
    {
        cnt =0;
        done =0;
        // getChildCount counts only the row views the ListView currently holds, not every adapter
        // item. So total and the rows saved are limited to those views.
        total = lstview.getChildCount();
        for(int i=0;i<lstview.getChildCount();i++){
           // This depends on the row template's root being a TableLayout whose first row holds the
           // user id at child 0 and the checkbox at child 2. Reordering the layout breaks these
           // casts.
           TableLayout l1 = (TableLayout)lstview.getChildAt(i);
            TableRow row1  = (TableRow) l1.getChildAt(0);
            TextView txt_uid = (TextView) row1.getChildAt(0);
            CheckBox chk1 = (CheckBox) row1.getChildAt(2);
            TextView txt1 = (TextView)row1.getChildAt(3);

            String uid = ""+txt_uid.getText();
            // A checked box is saved as 1 and an unchecked one as 0.
            int active = chk1.isChecked() ? 1:0;

            String qry = "update M_shg_hns_user_table set active='"+active+"' where user_id='"+uid+"'";
            myclass_save_activate m1 = new myclass_save_activate();
            // Each row gets its own task. Completion and success are tallied in
            // myclass_save_activate.
            m1.execute(qry);
        }

    }



    public void disp_all(String res)
    {
        ArrayList<String> al = new ArrayList<String>();
        String arr[] = res.split(":::");
        // As in the other screens, the list is shown only when the first row has at least two
        // fields.
        if(arr.length >= 1){
            String arr2[] = arr[0].split("__");
            if(arr2.length > 1){
                int height=0;
                for (String str : arr){
                    al.add(str);
                    // Each row adds 125 pixels. For example, 4 rows give 500.
                    height=height+125;
                }


                LstViewAdapter adapter1 = new LstViewAdapter(user_permission.this, R.layout.template_user_permission,R.id.txt_template_users_activate_permission_user_id,arr);
                lstview.setAdapter(adapter1);

                // The list takes the larger of the per-row estimate and Utility.rows_height for
                // the list.
                ViewGroup.LayoutParams params = lstview.getLayoutParams();
                // Sets the list height in pixels
                params.height = Math.max(height, Utility.rows_height(lstview));
                lstview.setLayoutParams(params);

            }else
            {
                // An empty or single-field result clears the list and collapses it to zero height.
                lstview.setAdapter(null);
                ViewGroup.LayoutParams params = lstview.getLayoutParams();
                // Sets the list height in pixels
                params.height = 0;
                lstview.setLayoutParams(params);
            }
        }else
        {
            lstview.setAdapter(null);
            ViewGroup.LayoutParams params = lstview.getLayoutParams();
            // Sets the list height in pixels
            params.height = 0;
            lstview.setLayoutParams(params);
        }
    }




    /**
     * Binds user rows and handles a long press on the user id to reset that user's password.
     */
    class LstViewAdapter extends ArrayAdapter<String>
            implements   View.OnLongClickListener{
        Context context;
        int groupid;
        String[] item_list;
        ArrayList<String> desc;

        public LstViewAdapter(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id,  item_list);
            this.context = context;
            this.groupid = vg;
            this.item_list = item_list;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            ViewHolder viewHolder;
            viewHolder = new ViewHolder();

            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);

                viewHolder.txt_nm = (TextView) rowView.findViewById(R.id.txt_template_users_activate_permission_nm);
                viewHolder.txt_uid = (TextView) rowView.findViewById(R.id.txt_template_users_activate_permission_user_id);
                viewHolder.chk_active = (CheckBox) rowView.findViewById(R.id.chk_template_users_activate_permission_active);
                viewHolder.txt_role = (TextView)rowView.findViewById(R.id.txt_template_users_activate_permission_role);


                rowView.setTag(viewHolder);
            }


            String items[] = item_list[position].split("__");
            viewHolder = (ViewHolder) rowView.getTag();
            viewHolder.txt_uid.setText(items[0]);
            viewHolder.txt_nm.setText(items[1]);
            // The checkbox is set only when a third field exists: "1" ticks it and anything else
            // unticks it. Without that field, a recycled row keeps its earlier state.
            if(items.length> 2)
            viewHolder.chk_active.setChecked(items[2].equals("1"));
            // With five or more fields, type and area are shown on two lines. For example,
            // "District User" and "A-B".
            if(items.length> 4){
                viewHolder.txt_role.setText(items[3]+"\n"+items[4]);
            }

            viewHolder.txt_uid.setOnLongClickListener(this);
            // The position tag lets onLongClick find the row's user id.
            viewHolder.txt_uid.setTag(position);

            return rowView;
        }

        @Override
        public boolean onLongClick(View v) {
            final int position = (int)v.getTag();
            String items[] = item_list[position].split("__");
            final String uid = items[0];

            // A confirmation dialog; choosing No just closes it.
            AlertDialog.Builder bldr = Utility.msgdlg(user_permission.this,"Jeevika","Are you sure? You want to Reset the Password ?");
            bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {

                }
            });

            bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {

                    // The password is set to a fixed value, and the update runs directly in the
                    // click handler. A message appears only when the result is "1".
                    String qry = "update M_SHG_hns_user_table set password='welcome' where user_id='"+uid+"'";

                    String res = Connectivity.save_record_sql(qry);
                    if(res.equalsIgnoreCase("1")){
                        Utility.msgdlg(user_permission.this,"Jeevika","Successfully Reset Password with 'welcome'").show();

                    }
                }
            });

            bldr.show();

            // Returning false leaves the long press unconsumed.
            return false;
        }


        class ViewHolder {
            public TextView txt_nm,txt_uid,txt_role ;
            public CheckBox chk_active;

        }
    }



    /**
     * Runs the search query in the background and passes the result to disp_all.
     */
    class myclass_show_all_users extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params) {

            String res = Connectivity.get_records_sql(params[0]);
            return res;
        }
        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(user_permission.this, "ProgressDialog",
                    "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            disp_all(s);
            pd.dismiss();
        }

    }



    /**
     * Runs one row's update and takes part in the shared tally.
     */
    class myclass_save_activate extends AsyncTask<String,String,String>{
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... strings) {

            String res="";
            String query  = strings[0];
            res = Connectivity.save_record_sql(query);
            // cnt rises only when the update returns "1".
            if(res.equals("1"))
                cnt++;

            // The return value is ignored; onPostExecute only counts completion.
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Each row's task opens its own progress dialog.
            pd = ProgressDialog.show(user_permission.this, "ProgressDialog",
                    "Saving Activate/Deactivate Users, Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // For example, with total 5 and 4 successes, the fifth completion shows "Updated 4 of
            // 5 records". When total is 0, no task runs and no toast appears.
            done++;
            if(done == total){
                if(cnt == total)
                    Toast.makeText(user_permission.this,"Successfully Updated. ",Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(user_permission.this,"Updated "+cnt+" of "+total+" records. Please try again.",Toast.LENGTH_LONG).show();
            }
        }
    }

}
