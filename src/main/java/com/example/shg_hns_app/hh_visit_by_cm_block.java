/*
 * Shows, for one block and the current reporting month, a per-VO summary of target SHGs, target
 * households and visited members, and opens a VO-level screen when a VO name is tapped. onCreate
 * reads the block and district from the launching Intent, builds a SQL string and hands it to an
 * AsyncTask. The task fetches the result through Connectivity off the UI thread and passes the raw
 * text to disp_all. disp_all splits that text into rows and binds them through LstViewAdapter,
 * whose click handler reads the tapped row's VO id and name back out of the same text.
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

public class hh_visit_by_cm_block extends AppCompatActivity {

    LinearLayout lin_top;
    TextView lbl_dist_nm,lbl_block_nm;
    /**
     * Kept as fields because the adapter's click handler forwards block_nm and dist_nm to the next
     * screen.
     */
    String block_code,block_nm,dist_nm;
    ListView lstview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hh_visit_by_cm_block);
        lin_top = (LinearLayout) findViewById(R.id.lin_top);
        // A long press on the top bar shows a dialog naming this source file; returning false
        // reports the long click as not consumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utility.msgdlg(hh_visit_by_cm_block.this,"Jeevika","hh_visit_by_cm_block.java").show();
                return false;
            }
        });

        lbl_dist_nm=(TextView)findViewById(R.id.lbl_hh_visit_by_cm_block_dist_nm);
        lbl_block_nm=(TextView)findViewById(R.id.lbl_hh_visit_by_cm_block_nm);
        lstview =(ListView)findViewById(R.id.lv_hh_visit_by_cm_block);

        // These are the extras hh_visit_by_cm_dist puts on its Intent when a block row is tapped.
        block_code=getIntent().getStringExtra("block_code");
        block_nm=getIntent().getStringExtra("block_nm");
        dist_nm=getIntent().getStringExtra("dist_nm");

        lbl_dist_nm.setText(dist_nm);
        lbl_block_nm.setText(block_nm);

        // Month 0 wraps to December of the previous year
        int year = Utility.get_current_year();
        int month=Utility.get_current_month();
        if(month==0){
            year=year-1;
            month=12;
        }


        // Joins VO visit entries to the SHG member entries they reference, keeps SHG entries of
        // this block for the computed year and month, and per VO counts distinct SHGs, distinct
        // members flagged in any target category and distinct members marked visited in any of
        // them. Single quotes in block_code are doubled so the value stays inside its SQL literal.
        // The five columns in order become fields 0 to 4 of each row.
        String qry="select t1.vo_id,t4.vo_Name 'vo_name',count(distinct t4.shg_id) 'target_shg' ,count(distinct case when t3.is_third_trimester_preg=1 or t3.is_children_born=1 or t3.is_children_5_to_6_month=1 or t3.is_children_7_to_8_month=1 then t3.member_id end) 'total_target_hh',count(distinct case when t2.visited_in_children_born=1 or t2.visited_in_third_trimester_preg=1 or t2.visited_in_children_5_to_6_month=1 or t2.visited_in_children_7_to_8_month=1 then t2.member_id end) 'total_visited_member' " +
                " from T_VO_HNS_data_entry t1 join T_VO_HNS_data_entry_visited_member_details t2 on t1.vo_entry_id=t2.vo_entry_id " +
                " join T_SHG_hns_data_entry_member_details t3 on t3.entry_id=t2.shg_ref_entry_id join T_SHG_hns_data_entry t4 on t3.entry_id=t4.entry_id " +
                " where t4.block_code='"+(block_code==null?null:block_code.replace("'","''"))+"' " +
                " and t4.year='"+year+"' and t4.month='"+month+"' " +
                " group by t1.vo_id,t4.vo_name order by t4.vo_name";

        myclass_show_hh_visited_by_cm task=new myclass_show_hh_visited_by_cm();
        task.execute(qry);


    }
    /**
     * onPreExecute shows a modal progress dialog, doInBackground returns Connectivity's raw text,
     * and onPostExecute fills the list before dismissing the dialog.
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
            pd = ProgressDialog.show(hh_visit_by_cm_block.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {

            disp_all(s);
            pd.dismiss();
        }
    }
    /**
     * Expects rows separated by ":::" and fields by "__". If the first row has no "__", as with an
     * empty response that splits into one empty element, it is treated as no data and the list
     * collapses to zero height. Otherwise the height is fixed at 90 pixels per row, so 4 rows give
     * 360.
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
         * A row is inflated only when no recycled view is passed in; its TextViews are cached in a
         * ViewHolder kept as the row's tag, so recycled rows skip the lookups.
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
            // Field 0, the VO id, is not displayed; fields 1 to 4 are VO name, target SHGs, target
            // households and visited members.
            String item_data[] = item_list[position].split("__");
            // fill data

            viewHolder = (ViewHolder) rowView.getTag();

            viewHolder.lbl_sl.setText((position + 1) + "");
            viewHolder.lbl_dist_nm.setText(item_data[1]);
            viewHolder.lbl_target_vo.setText(item_data[2]);
            viewHolder.lbl_target_hh.setText(item_data[3]);
            viewHolder.lbl_visited_hh.setText(item_data[4]);

            // The underline marks the name as tappable, and the position tag lets onClick find the
            // row even after the view is recycled.
            viewHolder.lbl_dist_nm.setPaintFlags(viewHolder.lbl_dist_nm.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            viewHolder.lbl_dist_nm.setOnClickListener(hh_visit_by_cm_block.LstViewAdapter.this);
            viewHolder.lbl_dist_nm.setTag(position);



            return rowView;
        }

        @Override
        public void onClick(View v) {
            // The row is split again to recover the VO id and name, which go to hh_visit_by_cm_vo
            // along with the block and district names received by this screen.
            int position=(Integer)v.getTag();
            String[] data=item_list[position].split("__");
            String vo_id=data[0];
            String vo_nm=data[1];
            Intent intent_disp_child=new Intent(hh_visit_by_cm_block.this,hh_visit_by_cm_vo.class);
            intent_disp_child.putExtra("vo_id",vo_id);
            intent_disp_child.putExtra("vo_nm",vo_nm);
            intent_disp_child.putExtra("block_nm",block_nm);
            intent_disp_child.putExtra("dist_nm",dist_nm);

            startActivity(intent_disp_child);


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
