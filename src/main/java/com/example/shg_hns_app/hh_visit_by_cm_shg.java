/*
 * Lists the members of one SHG, for the current reporting month, who appear in VO visit entries,
 * with the visit status of each. onCreate takes the SHG and its district, block and VO names from
 * the launching Intent, shows them in the header and builds a query keyed on shg_id. An AsyncTask
 * fetches the result through Connectivity and hands it to disp_all. disp_all binds the rows
 * through LstViewAdapter. Rows are display-only, with no click handling.
 */
package com.example.shg_hns_app;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class hh_visit_by_cm_shg extends AppCompatActivity {

    LinearLayout lin_top;
    TextView lbl_dist_nm,lbl_block_nm,lbl_vo_nm,lbl_shg_nm;
    /**
     * All five values arrive as Intent extras; only shg_id is used in the query, and the rest are
     * display text.
     */
    String shg_id,shg_nm,vo_nm,block_nm,dist_nm;
    ListView lstview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hh_visit_by_cm_shg);
        lin_top = (LinearLayout) findViewById(R.id.lin_top);
        // A long press on the top bar shows a dialog naming this file and returns false, so the
        // event is not consumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utility.msgdlg(hh_visit_by_cm_shg.this,"Jeevika","hh_visit_by_cm_shg.java").show();
                return false;
            }
        });

        lbl_dist_nm=(TextView)findViewById(R.id.lbl_hh_visit_by_cm_shg_dist_nm);
        lbl_block_nm=(TextView)findViewById(R.id.lbl_hh_visit_by_cm_shg_block_nm);
        lbl_vo_nm=(TextView)findViewById(R.id.lbl_hh_visit_by_cm_shg_vo_nm);
        lbl_shg_nm=(TextView)findViewById(R.id.lbl_hh_visit_by_cm_shg_nm);
        lstview =(ListView)findViewById(R.id.lv_hh_visit_by_cm_shg);


        shg_id=getIntent().getStringExtra("shg_id");
        shg_nm=getIntent().getStringExtra("shg_nm");
        vo_nm=getIntent().getStringExtra("vo_nm");
        block_nm=getIntent().getStringExtra("block_nm");
        dist_nm=getIntent().getStringExtra("dist_nm");

        lbl_dist_nm.setText(dist_nm);
        lbl_block_nm.setText(block_nm);
        lbl_vo_nm.setText(vo_nm);
        // The header joins name and id, for example a name "Asha" and id "101" display as "Asha-
        // 101".
        lbl_shg_nm.setText(shg_nm+"- "+shg_id);

        // Month 0 wraps to December of the previous year
        int year = Utility.get_current_year();
        int month=Utility.get_current_month();
        if(month==0){
            year=year-1;
            month=12;
        }

        // Selects distinct members of this SHG's entries for the computed year and month that are
        // linked to a VO visit record. visited_status is "Yes" when the visit record's member
        // matches the member row, else "No". The literal fourth column puts visited_status at
        // field index 4, where the adapter reads it. Quotes in shg_id are doubled to keep it
        // inside the literal.
        String qry="Select distinct t3.member_id,t3.member_name,t3.hus_fat_name,'',case when t2.member_id=t3.member_id then 'Yes' else 'No' end visited_status " +
                    " from T_VO_HNS_data_entry t1 join T_VO_HNS_data_entry_visited_member_details t2 on t1.vo_entry_id=t2.vo_entry_id  " +
                    " join T_SHG_hns_data_entry_member_details t3 on t3.entry_id=t2.shg_ref_entry_id join T_SHG_hns_data_entry t4 on t3.entry_id=t4.entry_id " +
                    " where t4.shg_id='"+(shg_id==null?null:shg_id.replace("'","''"))+"' " +
                    " and t4.year='"+year+"' and t4.month='"+month+"' " +
                    " and t2.member_id=t3.member_id order by t3.member_name";

        myclass_show_hh_visited_by_cm task=new myclass_show_hh_visited_by_cm();
        task.execute(qry);
    }
    /**
     * The dialog appears before the query starts and is dismissed after disp_all returns on the UI
     * thread.
     */
    class myclass_show_hh_visited_by_cm extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            String res= Connectivity.get_records_sql(strings[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(hh_visit_by_cm_shg.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {

            disp_all(s);
            pd.dismiss();
        }
    }
    /**
     * The text is split into rows on ":::" and into fields on "__". If the first row has no "__",
     * the list is cleared and shrunk to 0 height. Otherwise it gets 90 pixels per member, so 3
     * members give 270.
     */
    public void disp_all(String res)
    {
        ArrayList<String> al=new ArrayList<String>();
        int height=0;
        String[] arr=res.split(":::");
        if(arr.length>=1 && arr[0].split("__").length>1) {
            for(String str:arr) {
                al.add(str);
                height = height + 90;
            }

            LstViewAdapter adapter = new LstViewAdapter(this, R.layout.template_hh_visit_by_cm_state, R.id.lbl_template_hh_visit_by_cm_state_dist, arr);
            lstview.setAdapter(adapter);
            ViewGroup.LayoutParams params=lstview.getLayoutParams();
            params.height=height;
            lstview.setLayoutParams(params);
        }
        else
        {
            lstview.setAdapter(null);
            ViewGroup.LayoutParams params=lstview.getLayoutParams();
            params.height=0;
            lstview.setLayoutParams(params);
        }

    }

    /**
     * Binds member rows into the shared state-level template without any click listener.
     */
    class LstViewAdapter extends ArrayAdapter<String> {
        ArrayList<String> desc;
        Context context;
        String[] item_list;
        int groupid;

        public LstViewAdapter(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context = context;
            this.groupid = vg;
            this.item_list = item_list;
        }

        /**
         * A new row view and its label lookups happen only when no recycled view is supplied; the
         * ViewHolder stored as the tag is reused afterwards.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;

            ViewHolder viewHolder = new ViewHolder();
            // reuse views
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);
                viewHolder.lbl_sl = (TextView) rowView.findViewById(R.id.lbl_template_hh_visit_by_cm_state_sl);
                viewHolder.lbl_dist_nm = (TextView) rowView.findViewById(R.id.lbl_template_hh_visit_by_cm_state_dist);
                viewHolder.lbl_target_vo = (TextView) rowView.findViewById(R.id.lbl_template_hh_visit_by_cm_state_tar_vo);
                viewHolder.lbl_target_hh = (TextView) rowView.findViewById(R.id.lbl_template_hh_visit_by_cm_state_tar_hh);
                viewHolder.lbl_visited_hh = (TextView) rowView.findViewById(R.id.lbl_template_hh_visit_by_cm_state_visited_hh);
                rowView.setTag(viewHolder);
            }
            String item_data[] = item_list[position].split("__");
            // fill data

            viewHolder = (ViewHolder) rowView.getTag();

            viewHolder.lbl_sl.setText((position + 1) + "");
            // Field 0, the member id, is not shown; fields 1 to 4 fill the name, guardian name,
            // blank and visit status labels.
            viewHolder.lbl_dist_nm.setText(item_data[1]);
            viewHolder.lbl_target_vo.setText(item_data[2]);
            viewHolder.lbl_target_hh.setText(item_data[3]);
            viewHolder.lbl_visited_hh.setText(item_data[4]);

            item_data[4].equalsIgnoreCase("Yes");


            return rowView;
        }

        class ViewHolder {
            public TextView lbl_sl;
            public TextView lbl_dist_nm;
            public TextView lbl_target_vo;
            public TextView lbl_target_hh;
            public TextView lbl_visited_hh;

        }
    }
}
