/*
 * Lists user accounts, taken from a profile table joined to a user table and scoped by the
 * signed-in user's level and district, and lets the viewer search them, delete one or see its
 * stored password. Each query is built as a SQL string and handed to myclass_show_all_users, which
 * runs it off the UI thread behind a progress dialog and passes the result text to disp_all.
 * disp_all splits that text into rows on ":::" and keeps them in item_array, which the adapter and
 * the long-click handler both read. Each row has the form user_id__name__active__user_type.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class manage_user extends AppCompatActivity {
    ListView lstview;
    /**
     * Raw rows of the latest result, in list order; the long-click handler indexes it by list
     * position, so it must be replaced together with the adapter, as disp_all does.
     */
    String[] item_array;
    EditText txt_srch;
    LinearLayout lin_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_user);
        lin_top=(LinearLayout) findViewById(R.id.lin_top);
        lin_top.setOnLongClickListener( new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                // A long press on the top bar only shows a message dialog naming this screen's
                // source file.
                AlertDialog.Builder bldr=Utility.msgdlg(manage_user.this,"Jeevika","manage_user.java");
                bldr.show();
                return false;

            }});
        txt_srch=(EditText) findViewById(R.id.txt_manage_user_srch);
        lstview=(ListView) findViewById(R.id.lst_manage_user_lv1);


        // This default applies to any level other than the three checked below: only District
        // Users of the viewer's own district are listed.
        String qry="select t1.user_id,t1.name,t2.active,t1.user_type from M_Profile t1 join M_SHG_hns_user_table t2 on t1.user_id=t2.user_id where t1.user_type in('District User') and t1.district_code='"+user_info.dist_code+"' order by t1.name";
        if(user_info.ulevel.equalsIgnoreCase("Admin User"))
        {
            // Admin users see every listed user type across all districts, including State User,
            // which no other level gets.
            qry="select t1.user_id,t1.name,t2.active,t1.user_type from M_Profile t1 join M_SHG_hns_user_table t2 on t1.user_id=t2.user_id where t1.user_type in('State User', 'District User','VO User','CLF User','MRP User','CM User','CNRP User','Block User') order by t1.name";
        }
        else if(user_info.ulevel.equalsIgnoreCase("State User"))
        {
            qry="select t1.user_id,t1.name,t2.active,t1.user_type from M_Profile t1 join M_SHG_hns_user_table t2 on t1.user_id=t2.user_id where t1.user_type in('District User','VO User','CLF User','MRP User','CM User','CNRP User','Block User') order by t1.name";
        }
        else if(user_info.ulevel.equalsIgnoreCase("District User"))
        {
            // District users see the same types as State users, but only within their own district
            // code.
            qry="select t1.user_id,t1.name,t2.active,t1.user_type from M_Profile t1 join M_SHG_hns_user_table t2 on t1.user_id=t2.user_id where t1.user_type in('District User','VO User','CLF User','MRP User','CM User','CNRP User','Block User') and t1.district_code='"+user_info.dist_code+"' order by t1.name";
        }

        // Each load uses a new task instance, since an AsyncTask can be executed only once.
        myclass_show_all_users m1= new myclass_show_all_users();
        m1.execute(qry);

        txt_srch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                // search on empty text or from three characters on
                if(txt_srch.getText().length()==00 || txt_srch.getText().length()>2)
                {
                    // quotes doubled so the search text stays inside the SQL literal
                    String srch=txt_srch.getText().toString().replace("'","''");
                    // Users of any level other than the three below get this query, which filters
                    // on the search text alone, with no type or district limit. The user id and
                    // the name are each matched as substrings.
                    String qry="select t1.user_id,t1.name,t2.active,t1.user_type from M_Profile t1 join M_SHG_hns_user_table t2 on t1.user_id=t2.user_id where (t1.user_id like '%"+srch+"%' or t1.name like N'%"+srch+"%') order by t1.name";
                    if(user_info.ulevel.equalsIgnoreCase("Admin User"))
                    {
                        qry="select t1.user_id,t1.name,t2.active,t1.user_type from M_Profile t1 join M_SHG_hns_user_table t2 on t1.user_id=t2.user_id where t1.user_type in('State User','District User','VO User','CLF User','MRP User','CM User','CNRP User','Block User') and (t1.user_id like '%"+srch+"%' or t1.name like N'%"+srch+"%') order by t1.name";
                    }
                    else if(user_info.ulevel.equalsIgnoreCase("State User"))
                    {
                        qry="select t1.user_id,t1.name,t2.active,t1.user_type from M_Profile t1 join M_SHG_hns_user_table t2 on t1.user_id=t2.user_id where t1.user_type in('District User','VO User','CLF User','MRP User','CM User','CNRP User','Block User') and (t1.user_id like '%"+srch+"%' or t1.name like N'%"+srch+"%') order by t1.name";

                    }
                    else if(user_info.ulevel.equalsIgnoreCase("District User"))
                    {
                        qry="select t1.user_id,t1.name,t2.active,t1.user_type from M_Profile t1 join M_SHG_hns_user_table t2 on t1.user_id=t2.user_id where t1.user_type in('District User','VO User','CLF User','MRP User','CM User','CNRP User','Block User') and t1.district_code='"+user_info.dist_code+"' and (t1.user_id like '%"+srch+"%' or t1.name like N'%"+srch+"%') order by t1.name";

                    }


                    myclass_show_all_users m1= new myclass_show_all_users();
                    m1.execute(qry);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });


        lstview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           int arg2, long arg3) {
                final CharSequence[] items = { "Delete User","Show Password"};
                AlertDialog.Builder builder = new AlertDialog.Builder(manage_user.this);
                // The position indexes item_array directly, which holds because the adapter was
                // built from the same array. For example, the row "u01__Name__1__VO User" gives
                // "u01" at index 0 and "Name" at index 1.
                final String[] sel_user_arr=item_array[arg2].split("__");


                builder.setTitle("Selected User ID : "+sel_user_arr[0]+"\nUser Name : "+sel_user_arr[1]);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // The chosen label is compared by text rather than by index, so both
                        // options must keep the same labels as in items.
                        String action="";
                        action+=items[item];
                        if(action.equalsIgnoreCase("Delete User"))
                        {
                            final AlertDialog.Builder bldr=Utility.msgdlg(manage_user.this,"Jeevika","Are you sure? you Want to Delete this user?");
                            bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Quotes in the id are doubled here, as in the search text,
                                    // before the id is placed in each delete statement.
                                    String uid=sel_user_arr[0].replace("'","''");
                                    // One id removes the user's row from the user table and the
                                    // profile table, plus any rows where it appears as cm_id or
                                    // cnrp_id in the two mapping tables.
                                    Connectivity.save_record_sql("delete from M_SHG_hns_user_table where user_id='"+uid+"'");
                                    Connectivity.save_record_sql("delete from M_Profile where user_id='"+uid+"'");
                                    Connectivity.save_record_sql("delete from MP_SHG_CM where cm_id='"+uid+"'");
                                    Connectivity.save_record_sql("delete from MP_VO_CNRP where cnrp_id='"+uid+"'");


                                    // The list is reloaded with the level-scoped query, not the
                                    // current search text, so any active filter is dropped after a
                                    // delete. The branches match those in onCreate.
                                    String qry="select t1.user_id,t1.name,t2.active,t1.user_type from M_Profile t1 join M_SHG_hns_user_table t2 on t1.user_id=t2.user_id where t1.user_type in('District User','VO User','CLF User','MRP User','CM User','CNRP User','Block User') and t1.district_code='"+user_info.dist_code+"' order by t1.name";
                                    if(user_info.ulevel.equalsIgnoreCase("Admin User"))
                                        qry="select t1.user_id,t1.name,t2.active,t1.user_type from M_Profile t1 join M_SHG_hns_user_table t2 on t1.user_id=t2.user_id where t1.user_type in('State User', 'District User','VO User','CLF User','MRP User','CM User','CNRP User','Block User') order by t1.name";
                                    else if(user_info.ulevel.equalsIgnoreCase("State User"))
                                        qry="select t1.user_id,t1.name,t2.active,t1.user_type from M_Profile t1 join M_SHG_hns_user_table t2 on t1.user_id=t2.user_id where t1.user_type in('District User','VO User','CLF User','MRP User','CM User','CNRP User','Block User') order by t1.name";
                                    else if(user_info.ulevel.equalsIgnoreCase("District User"))
                                        qry="select t1.user_id,t1.name,t2.active,t1.user_type from M_Profile t1 join M_SHG_hns_user_table t2 on t1.user_id=t2.user_id where t1.user_type in('District User','VO User','CLF User','MRP User','CM User','CNRP User','Block User') and t1.district_code='"+user_info.dist_code+"' order by t1.name";


                                    Utility.msgdlg(manage_user.this,"Jeevika","Successfully Deleted").show();
                                    myclass_show_all_users m1= new myclass_show_all_users();
                                    m1.execute(qry);
                                }
                            });
                            bldr.show();
                        }
                        if(action.equalsIgnoreCase("Show Password"))
                        {
                            String res="";
                            // The stored password is fetched for the selected id and shown in a
                            // plain message dialog.
                            res=Connectivity.find_one_record_sql("select password from M_SHG_hns_user_table where user_id='"+sel_user_arr[0].replace("'","''")+"'");
                            Utility.msgdlg(manage_user.this,"","Password of "+sel_user_arr[0]+" is : "+res).show();
                        }
                    }
                });

// alert dialog show
                AlertDialog alert = builder.create();
                alert.show();

                // Returning false leaves the long click unconsumed.
                return false;
            }

        });


    }

    /**
     * Runs one query string, params[0], in the background. Its progress dialog is opened in
     * onPreExecute and closed in onPostExecute.
     */
    class myclass_show_all_users extends AsyncTask<String, String, String>{

        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String res=Connectivity.get_records_sql(params[0]);
            return res;
        }
        @Override
        protected void onPreExecute() {

            pd=ProgressDialog.show(manage_user.this, "ProgressDialog","Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String result) {
            // The list is filled before the progress dialog is closed. Both steps run on the UI
            // thread.
            disp_all(result);
            pd.dismiss();
        }

    }

    /**
     * Splits the result text into rows on ":::". For example, "a__b__1__X:::c__d__0__Y" gives two
     * rows. The list is shown only when the first row has at least two "__" fields. An empty
     * result splits into one empty row, so the adapter is cleared.
     */
    public void disp_all(String res)
    {
        ArrayList al=new ArrayList();
        String[] arr=res.split(":::");
        // item_array is replaced even when the list is cleared, and with no adapter there are no
        // rows to long-press.
        item_array=arr;
        if(arr.length>=1 && arr[0].split("__").length>1)
        {
            for(String str:arr)
                al.add(str);
            LstViewAdapter adapter = new LstViewAdapter(this,
                    R.layout.template_user_permission,R.id.txt_template_users_activate_permission_user_id, arr);
            lstview.setAdapter(adapter);
        }
        else{
            lstview.setAdapter(null);
        }


    }

    /**
     * Binds each raw row string to one template row and splits it again in getView, rather than
     * storing parsed fields.
     */
    class LstViewAdapter extends ArrayAdapter<String> {
        Context context;
        int groupid;
        String[] item_list;
        ArrayList<String> desc;


        public LstViewAdapter(Context context, int vg, int id,
                              String[] item_list) {
            super(context, vg, id, item_list);
            this.context = context;
            groupid = vg;
            this.item_list = item_list;

        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;

            // This fresh holder is used only when a new row is inflated. Recycled rows take their
            // holder from the tag set below.
            ViewHolder viewHolder = new ViewHolder();
            if (rowView == null) {

                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                rowView = inflater.inflate(groupid, parent, false);

                viewHolder.txt_nm = (TextView) rowView.findViewById(R.id.txt_template_users_activate_permission_nm);
                viewHolder.txt_uid = (TextView) rowView.findViewById(R.id.txt_template_users_activate_permission_user_id);
                viewHolder.chk_active=(CheckBox) rowView.findViewById(R.id.chk_template_users_activate_permission_active);
                viewHolder.txt_role=(TextView) rowView.findViewById(R.id.txt_template_users_activate_permission_role);
                rowView.setTag(viewHolder);

            }

            // Each row must have at least four "__" fields; an index of 3 fails on a shorter row.
            // A third field of exactly "1" means active.
            String[] items=item_list[position].split("__");
            viewHolder = (ViewHolder) rowView.getTag();
            viewHolder.txt_uid.setText(items[0]);
            viewHolder.txt_nm.setText(items[1]);
            viewHolder.chk_active.setChecked(items[2].equals("1")?true:false);
            viewHolder.txt_role.setText(items[3]);
            // The checkbox only displays the active flag, since it is disabled on every bind.
            viewHolder.chk_active.setEnabled(false);
            return rowView;
        }

        /**
         * Caches the four views of one row so that recycled rows skip the findViewById lookups.
         */
        class ViewHolder {
            public TextView txt_nm;
            public TextView txt_uid;
            public TextView txt_role;
            public CheckBox chk_active;
        }
    }

}
