/*
 * Shows, for each user type, how many accounts are active and how many exist in total, with an
 * optional district filter. onCreate runs a district query on a background task. Its result fills
 * the spinner with an "---ALL---" entry followed by district names. Each spinner selection builds
 * a count query and runs it on a second task, whose result disp_all turns into list rows. Results
 * arrive as one string, with rows split by ":::" and fields by "__". The chosen district's code
 * and name stay in fields that the row click handler reads to open a per-user-type screen for that
 * district.
 */
package com.example.shg_hns_app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class user_creation_status extends AppCompatActivity {
    LinearLayout lin_top;
    Spinner cmb_dist;

    /**
     * Set by the spinner listener: the code and name of the picked district, or empty strings for
     * the "---ALL---" entry. They stay null until the first selection.
     */
    String dist_code,dist_nm;
    ListView lstview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_creation_status);

        lin_top = (LinearLayout)findViewById(R.id.lin_top);
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long-pressing the top layout shows a dialog naming this screen's source file.
                // Returning false leaves the long click unconsumed.
                Utility.msgdlg(user_creation_status.this,"Jeevika","user_creation_status.java").show();
                return false;
            }
        });

        cmb_dist = (Spinner)findViewById(R.id.cmb_user_creation_status_dist);
        lstview = (ListView)findViewById(R.id.lst_user_creation_status_lv1);


        // Each row comes back as "ID__Name", which the spinner listener splits by position. A
        // District User only sees the district in user_info.dist_code.
        String qry = "select DISTRICT_ID, DISTRICT_NAME as District from m_district order by district_name";
        if(user_info.ulevel.equalsIgnoreCase("District User")){
            qry = "select DISTRICT_ID, DISTRICT_NAME as District from m_district where DISTRICT_ID='"+user_info.dist_code+"' order by district_name";
        }


        myclass_add_item_in_dist m1 = new myclass_add_item_in_dist();
        m1.execute(qry);

    }



    // Rows are separated by ":::" and the fields of a row by "__"
    public void disp_all(String res)
    {
        ArrayList<String> al = new ArrayList<String>();
        String arr[] = res.split(":::");
        // split returns at least one element for any string, so the real check is whether the
        // first row has two or more fields. An empty result gives [""], whose single field clears
        // the list.
        if(arr.length >= 1){
            String arr2[] = arr[0].split("__");
            if(arr2.length > 1){
                for (String str : arr){
                    al.add(str);
                }
                // The adapter receives the raw row strings and splits each one only when its view
                // is bound.
                LstViewAdapter adapter1 = new LstViewAdapter(user_creation_status.this, R.layout.template_user_creation_status,R.id.lbl_template_users_creation_status_ulevel,arr);
                lstview.setAdapter(adapter1);

            }else
            {
                lstview.setAdapter(null);
            }
        }else
        {
            lstview.setAdapter(null);
        }
    }



    /**
     * Binds "type__active__total" rows and handles clicks on the user type label.
     */
    class LstViewAdapter extends ArrayAdapter<String>
            implements   View.OnClickListener{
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
            // This holder is replaced by the row's stored tag below, so a recycled row keeps the
            // holder made when it was inflated.
            viewHolder = new ViewHolder();

            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);

                viewHolder.lbl_ulevel = (TextView) rowView.findViewById(R.id.lbl_template_users_creation_status_ulevel);
                viewHolder.lbl_active_user = (TextView) rowView.findViewById(R.id.lbl_template_users_creation_status_activated_user);
                viewHolder.lbl_tot_user = (TextView) rowView.findViewById(R.id.lbl_template_users_creation_status_total_user);



                // The underline is added only at inflation; recycled rows keep it.
                viewHolder.lbl_ulevel.setPaintFlags(viewHolder.lbl_ulevel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                rowView.setTag(viewHolder);
            }


            // Each row needs at least three fields. For example, "X__4__9" shows type X, 4 active
            // and 9 total.
            String items[] = item_list[position].split("__");
            viewHolder = (ViewHolder) rowView.getTag();
            viewHolder.lbl_ulevel.setText(items[0]);
            viewHolder.lbl_active_user.setText(items[1]);
            viewHolder.lbl_tot_user.setText(items[2]);
            viewHolder.lbl_ulevel.setOnClickListener(this);
            // The position tag is reset on every bind, so recycled label views point at their
            // current row when clicked.
            viewHolder.lbl_ulevel.setTag(position);

            return rowView;
        }

        @Override
        public void onClick(View v) {
            final int position = (int)v.getTag();
            String items[] = item_list[position].split("__");
            String ulevel = items[0];

            // dist_code is empty when "---ALL---" is chosen, so the detail screen opens only for a
            // specific district.
            if(dist_code.length()>1){
                Intent p1 = new Intent(user_creation_status.this, userlevel_wise_show_entry_status.class);
                p1.putExtra("dist_id",dist_code);
                p1.putExtra("dist_nm",dist_nm);
                p1.putExtra("ulevel",ulevel);
                startActivity(p1);
            }
        }


        class ViewHolder {
            public TextView lbl_ulevel,lbl_active_user,lbl_tot_user;

        }
    }



    /**
     * Runs the count query off the UI thread and hands the raw result to disp_all. A progress
     * dialog covers the request.
     */
    class myclass_show_user_status extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params) {

            String res = Connectivity.get_records_sql(params[0]);
            return res;
        }
        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(user_creation_status.this, "ProgressDialog",
                    "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            disp_all(s);
            pd.dismiss();
        }

    }



    /**
     * Loads the districts and wires up the spinner. The rows are kept in arr so the listener can
     * map a spinner position back to a district row.
     */
    class myclass_add_item_in_dist extends AsyncTask<String,String,String>{
        ProgressDialog pd;
        ArrayList<String> al = new ArrayList<String>();
        String arr[];
        @Override
        protected String doInBackground(String... strings) {

            String res="";
            publishProgress("Please Wait...");
            res = Connectivity.get_records_sql(strings[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(user_creation_status.this, "ProgressDialog",
                    "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();

            arr = res.split(":::");
            if(arr.length >= 1){
                String arr2[] = arr[0].split("__");
                if(arr2.length > 0){
                    // "---ALL---" sits at index 0, so spinner position p maps to arr[p-1].
                    al.add(0,"---ALL---");
                    for (String str : arr){
                        String arr3[] = str.split("__");
                        // Only rows with exactly two fields add a name to the spinner.
                        if(arr3.length == 2){
                            al.add(arr3[1]);
                        }

                    }
                    ArrayAdapter da = new ArrayAdapter(user_creation_status.this, android.R.layout.simple_spinner_item, al);
                    da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    cmb_dist.setAdapter(da);

                    cmb_dist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // For example, position 3 reads arr[2]: field 0 becomes the code and
                            // field 1 the name.
                            int pos = cmb_dist.getSelectedItemPosition();
                            if(pos > 0){
                                dist_code = arr[pos-1].split("__")[0];
                                dist_nm = arr[pos-1].split("__")[1];
                            }else
                            {
                                dist_code = ""; dist_nm="";
                            }

                            // This default query filters on dist_code. With "---ALL---", dist_code
                            // is "", so the filter matches district_code = ''.
                            String qry = "select  t2.user_type,sum(active)'active_users',count(*)'Total_User' from M_SHG_hns_user_table t1 " +
                                    "join M_Profile t2 on t1.user_id=t2.user_id where  t2.district_code='"+dist_code+"' " +
                                    "group by t2.user_type order by t2.user_type";

                            if(pos == 0){
                                // Only State and Admin users who choose "---ALL---" get counts
                                // across every district. Other levels keep the default query.
                                if(user_info.ulevel.equalsIgnoreCase("State User") || user_info.ulevel.equalsIgnoreCase("Admin User")){
                                    qry = "select  t2.user_type,sum(active)'active_users',count(*)'Total_User' from M_SHG_hns_user_table t1 " +
                                            "join M_Profile t2 on t1.user_id=t2.user_id  " +
                                            "group by t2.user_type order by t2.user_type";
                                }
                            }

                            // A fresh task is created for each selection, because an AsyncTask
                            // instance can run only once.
                            myclass_show_user_status m1 = new myclass_show_user_status();
                            m1.execute(qry);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                }
            }
        }
    }
}
