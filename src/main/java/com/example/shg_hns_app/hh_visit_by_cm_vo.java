/*
 * Lists visit counts per SHG for the vo whose id arrives in the Intent, for the year and month
 * taken from Utility. onCreate shows the district, block and vo names passed in by the caller,
 * then builds a grouped query over four joined HNS entry tables filtered by vo_id, year and month.
 * It runs the query in an AsyncTask whose result reaches disp_all, which sizes the list and binds
 * LstViewAdapter using the state screen's row template. Tapping an underlined SHG name opens
 * hh_visit_by_cm_shg. It forwards that SHG's id and name together with the three names already
 * received.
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

public class hh_visit_by_cm_vo extends AppCompatActivity {
    ListView lstview;
    LinearLayout lin_top;
    String vo_id;
    String vo_nm;
    String block_nm;
    String dist_nm;
    TextView lbl_dist_nm;
    TextView lbl_block_nm;
    TextView lbl_vo_nm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hh_visit_by_cm_vo);
        lin_top= (LinearLayout) findViewById(R.id.lin_top);
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utility.msgdlg(hh_visit_by_cm_vo.this, "Jeevika", "hh_visit_by_cm_vo.java").show();
                return false;
            }
        });
        lbl_dist_nm=(TextView)findViewById(R.id.lbl_hh_visit_by_cm_vo_dist_nm);
        lbl_block_nm=(TextView)findViewById(R.id.lbl_hh_visit_by_cm_vo_block_nm);
        lbl_vo_nm=(TextView)findViewById(R.id.lbl_hh_visit_by_cm_vo_nm);
        lstview=(ListView)findViewById(R.id.lv_hh_visit_by_cm_vo);
        // The four extras are kept in fields so onClick can pass the vo, block and district names
        // on to the next screen.
        vo_id=getIntent().getStringExtra("vo_id");
        vo_nm=getIntent().getStringExtra("vo_nm");
        block_nm=getIntent().getStringExtra("block_nm");
        dist_nm=getIntent().getStringExtra("dist_nm");
        lbl_dist_nm.setText(dist_nm);
        lbl_block_nm.setText(block_nm);
        lbl_vo_nm.setText(vo_nm);
        int year=Utility.get_current_year();
        int month=Utility.get_current_month();
        // Month 0 is mapped to month 12 of the year before, so the year also drops by one. Any
        // other month value is used as returned.
        if(month==0) {year=year-1;month=12;}

        // Escape quotes so the id cannot break out of the SQL string literal
        String safe_vo_id = String.valueOf(vo_id).replace("'", "''");
        // The joins go from the vo entry (t1) through its visited-member details (t2) to SHG
        // member details (t3, matched on shg_ref_entry_id) and the SHG entry (t4) that carries
        // vo_id, year and month. Fields by index are: 0 shg_id, 1 shg_name, 2 an empty literal, 3
        // distinct members flagged in any of four stages, and 4 distinct members with any of the
        // four visited flags. Fields 5 and 6, the plain distinct counts, are not displayed.
        String qry = "select t4.shg_id,t4.shg_name 'shg_name','',count(distinct case when t3.is_third_trimester_preg=1 " +
                "or t3.is_children_born=1 or t3.is_children_5_to_6_month=1 or t3.is_children_7_to_8_month=1 " +
                "then t3.member_id end) 'total_target_hh',count(distinct case when t2.visited_in_children_born=1" +
                " or t2.visited_in_third_trimester_preg=1 or t2.visited_in_children_5_to_6_month=1 or " +
                "t2.visited_in_children_7_to_8_month=1 then t2.member_id end) 'total_visited_member'  ,count(distinct t3.member_id) 'total_target_member',count(distinct t2.member_id) 'total_visited_member' from T_VO_HNS_data_entry t1 join T_VO_HNS_data_entry_visited_member_details t2 on t1.vo_entry_id=t2.vo_entry_id  join T_SHG_hns_data_entry_member_details t3 on t3.entry_id=t2.shg_ref_entry_id join T_SHG_hns_data_entry t4 on t3.entry_id=t4.entry_id where t4.vo_id='" + safe_vo_id + "'  and t4.year='" + year + "' and t4.month='" + month + "' group by t4.shg_id,t4.shg_name order by t4.shg_name";
        myclass_show_hh_visited_by_cm m1 = new myclass_show_hh_visited_by_cm();
        m1.execute(qry);
    }
    // Rows are separated by ":::" and fields within a row by "__"
    public void disp_all(String res){
        ArrayList<String> al = new ArrayList<String>();
        String[] arr = res.split(":::");
        int max_height =0;
        // A result whose first row has a single field, as an empty result does, is treated as no
        // data and the list height is set to 0.
        if(arr.length>=1 && arr[0].split("__").length>1){
            for(String str:arr){
                al.add(str);
                // The height grows by 90 pixels per SHG, so four SHGs give a 360-pixel list.
                max_height = max_height +90;
            }
            // The state screen's row template and ids are reused. Its district, target VO, target
            // HH and visited labels here show the SHG name, the empty column, the target count and
            // the visited count.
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

            // The new holder is filled only for freshly inflated rows. Recycled rows get their
            // holder back from the tag.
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
            // Field 2 is the query's empty literal, so the target-VO label stays blank as long as
            // the record text keeps empty middle fields. Field 0, the SHG id, is read only in
            // onClick.
            String[] items = item_list[position].split("__");
            viewHolder=(ViewHolder)rowView.getTag();
            viewHolder.lbl_sl.setText("" + (position + 1));
            viewHolder.lbl_dist_nm.setText(items[1]);
            viewHolder.lbl_target_vo.setText(items[2]);
            viewHolder.lbl_target_hh.setText(items[3]);
            viewHolder.lbl_visited_hh.setText(items[4]);
            viewHolder.lbl_dist_nm.setPaintFlags(viewHolder.lbl_dist_nm.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            // Tagging the label with its position lets the adapter's single onClick work out which
            // SHG row was tapped.
            viewHolder.lbl_dist_nm.setOnClickListener(this);
            viewHolder.lbl_dist_nm.setTag(position);
            return rowView;
        }
        public void onClick(View v){
            int position = (Integer) v.getTag();
            // Only the id and name come from the tapped row. The vo, block and district names are
            // the ones this screen received, so the next screen can show the same header.
            String [] items = item_list[position].split("__");
            String shg_id = items[0];
            String shg_nm = items[1];
            Class mycls = hh_visit_by_cm_shg.class;
            Intent p1 = new Intent(hh_visit_by_cm_vo.this, mycls);
            p1.putExtra("shg_id", shg_id);
            p1.putExtra("shg_nm", shg_nm);
            p1.putExtra("vo_nm", vo_nm);
            p1.putExtra("block_nm", block_nm);
            p1.putExtra("dist_nm", dist_nm);
            startActivity(p1);
        }
    }
    /**
     * The progress dialog opens before the query starts on a worker thread and is closed only
     * after disp_all has filled the list on the UI thread.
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
            pd= ProgressDialog.show(hh_visit_by_cm_vo.this, "ProgressDialog", "Wait for a few Seconds");

        }

        @Override
        protected void onPostExecute(String s) {

            // s is whatever text Connectivity returned. disp_all treats any result without a
            // multi-field first row as empty.
            disp_all(s);
            pd.dismiss();
        }
    }
}
