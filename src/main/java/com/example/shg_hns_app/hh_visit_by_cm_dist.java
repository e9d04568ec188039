/*
 * Lists the blocks of one district with their visited target VO, target household and visited
 * household totals, and opens the block-level screen for a tapped block. onCreate reads the
 * district from its Intent and queries a report table for that district. An AsyncTask fetches the
 * rows through Connectivity, and disp_all binds them through LstViewAdapter. Each row's block id
 * and name travel on to hh_visit_by_cm_block as the extras that screen reads.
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

public class hh_visit_by_cm_dist extends AppCompatActivity {
    LinearLayout lin_top;
    TextView lbl_dist_nm;
    /**
     * dist_nm is kept as a field so the click handler can pass it down with the chosen block.
     */
    String dist_code,dist_nm;
    ListView lstview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hh_visit_by_cm_dist);
        lin_top = (LinearLayout) findViewById(R.id.lin_top);
        // A long press on the top bar shows a dialog with this file's name; returning false leaves
        // the event unconsumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utility.msgdlg(hh_visit_by_cm_dist.this,"Jeevika","hh_visit_by_cm_dist.java").show();
                return false;
            }
        });



        lbl_dist_nm=(TextView)findViewById(R.id.lbl_hh_visit_by_cm_dist_nm);
        lstview =(ListView)findViewById(R.id.lv_hh_visit_by_cm_dist);

        dist_code=getIntent().getStringExtra("dist_code");
        dist_nm=getIntent().getStringExtra("dist_nm");
        lbl_dist_nm.setText(dist_nm);

        // Reads precomputed totals from RPT_CM_HH_Visited_Status, unlike the block and SHG
        // screens, which aggregate raw entry tables for a month. Quotes in dist_code are doubled
        // to keep it inside the literal. The column order fixes the field indexes used by the
        // adapter and onClick, with Block_ID at 0 and Block_Name at 1.
        String qry="Select Block_ID,Block_Name,Total_Visited_Target_VO,Total_Visited_Target_HH,Total_Visited_HH " +
                    " from RPT_CM_HH_Visited_Status " +
                    " where District_ID='"+(dist_code==null?null:dist_code.replace("'","''"))+"' order by Block_Name";

        myclass_show_hh_visited_by_cm task=new myclass_show_hh_visited_by_cm();
        task.execute(qry);
    }
    /**
     * Shows the progress dialog before the query, runs it on a background thread and removes the
     * dialog only after disp_all has bound the result.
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
            pd = ProgressDialog.show(hh_visit_by_cm_dist.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {

            disp_all(s);
            pd.dismiss();
        }
    }
    /**
     * The response must use ":::" between rows and "__" between fields; a first row without "__"
     * empties the list and sets its height to 0. Each row adds 90 pixels, so 6 blocks make the
     * list 540 pixels tall.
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

    class LstViewAdapter extends ArrayAdapter<String> implements View.OnClickListener {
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
         * Rows are inflated only when there is no recycled view, and the ViewHolder tag carries
         * the cached labels to later calls.
         */
        @Override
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
            // The labels reuse the state-level template, so the district label holds the block
            // name and the VO label holds the target VO total.
            viewHolder.lbl_dist_nm.setText(item_data[1]);
            viewHolder.lbl_target_vo.setText(item_data[2]);
            viewHolder.lbl_target_hh.setText(item_data[3]);
            viewHolder.lbl_visited_hh.setText(item_data[4]);

            // The position stored in the name label's tag is what onClick reads to pick the row.
            viewHolder.lbl_dist_nm.setPaintFlags(viewHolder.lbl_dist_nm.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            viewHolder.lbl_dist_nm.setOnClickListener(hh_visit_by_cm_dist.LstViewAdapter.this);
            viewHolder.lbl_dist_nm.setTag(position);

            return rowView;
        }

        @Override
        public void onClick(View view) {
            // The extra keys here must match the getStringExtra names in hh_visit_by_cm_block,
            // including "block_code" for the block id.
            int position=(Integer)view.getTag();
            String[] data=item_list[position].split("__");
            String block_id=data[0];
            String block_nm=data[1];
            Intent intent_disp_block_cm=new Intent(hh_visit_by_cm_dist.this,hh_visit_by_cm_block.class);
            intent_disp_block_cm.putExtra("block_code",block_id);
            intent_disp_block_cm.putExtra("block_nm",block_nm);
            intent_disp_block_cm.putExtra("dist_nm",dist_nm);

            startActivity(intent_disp_block_cm);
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
