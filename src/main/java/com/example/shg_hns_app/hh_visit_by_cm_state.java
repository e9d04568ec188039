/*
 * Shows household visit totals for each district. onCreate builds a grouped SQL query over
 * RPT_CM_HH_Visited_Status and hands it to an AsyncTask. The task fetches the result text off the
 * UI thread through Connectivity.get_records_sql, and onPostExecute passes that text to disp_all.
 * disp_all splits the text into rows, fixes the list height and binds LstViewAdapter, which splits
 * each row again into fields for display. Tapping an underlined district name opens
 * hh_visit_by_cm_dist with that row's id and name.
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
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class hh_visit_by_cm_state extends AppCompatActivity {
    ListView lstview;
    LinearLayout lin_top;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hh_visit_by_cm_state);
        lin_top= (LinearLayout) findViewById(R.id.lin_top);
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utility.msgdlg(hh_visit_by_cm_state.this, "Jeevika", "hh_visit_by_cm_state.java").show();
                // Returning false reports the long click as not consumed.
                return false;
            }
        });
        lstview=(ListView)findViewById(R.id.lv_hh_visit_by_cm_state);
        // The select order fixes the field indexes the adapter reads: 0 District_ID, 1
        // District_Name, 2 Target_VO, 3 Target_hh, 4 visited_hh. Grouping by id and name gives one
        // summed row per district, ordered by name.
        String qry = "select District_ID,District_Name,sum(Total_Visited_Target_VO) 'Target_VO',sum(Total_Visited_Target_HH) 'Target_hh',sum(Total_Visited_HH) 'visited_hh' from RPT_CM_HH_Visited_Status group by District_ID,District_Name order by District_Name";
        myclass_show_hh_visited_by_cm m1 = new myclass_show_hh_visited_by_cm();
        m1.execute(qry);
    }
    // Rows are separated by ":::" and fields within a row by "__"
    public void disp_all(String res){
        ArrayList<String> al = new ArrayList<String>();
        String[] arr = res.split(":::");
        int max_height =0;
        // An empty result splits into a single empty string, whose first row has only one field,
        // so it takes the else branch and the list collapses to height 0.
        if(arr.length>=1 && arr[0].split("__").length>1){
            for(String str:arr){
                al.add(str);
                // Each row adds 90 pixels to the fixed list height, so three districts give 270.
                max_height = max_height +90;
            }
            // The raw array arr is bound, not al, and getView below fills every label itself.
            LstViewAdapter adapter = new LstViewAdapter(this,R.layout.template_hh_visit_by_cm_state, R.id.lbl_template_hh_visit_by_cm_state_dist,arr);
            lstview.setAdapter(adapter);
            ViewGroup.LayoutParams params = lstview.getLayoutParams();
            params.height = max_height;
            lstview.setLayoutParams(params);
        }
        else{
            lstview.setAdapter(null);
            ViewGroup.LayoutParams params = lstview.getLayoutParams();
            params.height = 0;
            lstview.setLayoutParams(params);
        }
    }

    class LstViewAdapter extends ArrayAdapter<String> implements View.OnClickListener {
        Context context;
        String[] item_list;
        ArrayList<String> desc;
        int groupid;
        public LstViewAdapter(Context context,int vg, int id,String[] item_list){
            super(context, vg,id,item_list);
            this.context=context;
            groupid=vg;
            this.item_list=item_list;

        }
        class ViewHolder {
            public TextView lbl_sl;
            public TextView lbl_dist_nm;
            public TextView lbl_target_vo;
            public TextView lbl_target_hh;
            public TextView lbl_visited_hh;

        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView=convertView;

            // This fresh holder is filled only when a row is inflated. Recycled rows reuse the
            // holder stored in their tag, which is read back a few lines below.
            ViewHolder viewHolder=new ViewHolder();

            if(rowView==null)
            {
                LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView=inflater.inflate(groupid,parent,false);
                viewHolder.lbl_sl= (TextView) rowView.findViewById(R.id.lbl_template_hh_visit_by_cm_state_sl);
                viewHolder.lbl_dist_nm = (TextView) rowView.findViewById(R.id.lbl_template_hh_visit_by_cm_state_dist);
                viewHolder.lbl_target_vo = (TextView) rowView.findViewById(R.id.lbl_template_hh_visit_by_cm_state_tar_vo);
                viewHolder.lbl_target_hh = (TextView) rowView.findViewById(R.id.lbl_template_hh_visit_by_cm_state_tar_hh);
                viewHolder.lbl_visited_hh = (TextView) rowView.findViewById(R.id.lbl_template_hh_visit_by_cm_state_visited_hh);
                rowView.setTag(viewHolder);

            }
            // Each row must split into at least five fields, because index 4 is read. Field 0, the
            // district id, is not displayed.
            String[] items = item_list[position].split("__");
            viewHolder=(ViewHolder)rowView.getTag();
            viewHolder.lbl_sl.setText("" + (position + 1));
            viewHolder.lbl_dist_nm.setText(items[1]);
            viewHolder.lbl_target_vo.setText(items[2]);
            viewHolder.lbl_target_hh.setText(items[3]);
            viewHolder.lbl_visited_hh.setText(items[4]);
            viewHolder.lbl_dist_nm.setPaintFlags(viewHolder.lbl_dist_nm.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            // The adapter itself is the click listener for every row. The position is stored on
            // the name label so onClick can find the row that was tapped.
            viewHolder.lbl_dist_nm.setOnClickListener(this);
            viewHolder.lbl_dist_nm.setTag(position);
            return rowView;
        }
        public void onClick(View v){
            int position = (Integer) v.getTag();
            // The row is split again here so the id can be passed as "dist_code" alongside the
            // name.
            String [] items = item_list[position].split("__");
            String dist_id = items[0];
            String dist_nm = items[1];
            Class mycls = hh_visit_by_cm_dist.class;
            Intent p1 = new Intent(hh_visit_by_cm_state.this, mycls);
            p1.putExtra("dist_code", dist_id);
            p1.putExtra("dist_nm", dist_nm);
            startActivity(p1);
        }
    }
    /**
     * onPreExecute shows the progress dialog on the UI thread, doInBackground runs the query on a
     * worker thread, and onPostExecute renders the rows before closing the dialog.
     */
    class myclass_show_hh_visited_by_cm extends AsyncTask<String,String,String> {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params) {
            String res="";
            res= Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd= ProgressDialog.show(hh_visit_by_cm_state.this, "ProgressDialog", "Wait for a few Seconds");

        }

        @Override
        protected void onPostExecute(String s) {

            disp_all(s);
            pd.dismiss();
        }
    }

}
