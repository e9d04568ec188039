/*
 * Shows, for one block, a table of community-member training counts per CLF, and lets the user
 * drill down into a CLF. onCreate takes the block code and names from the launching Intent, builds
 * a SQL query filtered to that block and runs it on an AsyncTask. The task's result string reaches
 * disp_all on the UI thread. disp_all splits the result into rows on ":::" and hands them to
 * LstViewAdapter, which splits each row on "__" into eight positional fields. Tapping a CLF name
 * in a row opens cm_training_report_clf for that CLF.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class cm_training_report_block extends AppCompatActivity {
    TextView lbl_dist_nm,lbl_block_nm;
    LinearLayout lin_top;
    ListView lstview;
    /**
     * Read once from the Intent in onCreate and reused by the adapter's click handler when passing
     * names on to the CLF screen.
     */
    String block_code,block_nm,dist_nm;
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.cm_training_report_block);
        lin_top=findViewById(R.id.lin_top);
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(cm_training_report_block.this,"Community App","cm_training_report_block.java").show();
                return false;
            }
        });
        lbl_dist_nm=(TextView) findViewById(R.id.lbl_cm_training_report_block_dist_nm);
        lbl_block_nm=(TextView) findViewById(R.id.lbl_cm_training_report_block_nm);
        lstview=(ListView) findViewById(R.id.lv_cm_training_report_block);

        block_code=getIntent().getStringExtra("block_code");
        block_nm=getIntent().getStringExtra("block_nm");
        dist_nm=getIntent().getStringExtra("dist_nm");
        lbl_dist_nm.setText(dist_nm);
        lbl_block_nm.setText(block_nm);
        // The inner query keeps distinct (cadre_type, cm_cnrp_id, module_name,
        // training_completed_status) rows that have a module and a non-empty CM id. It then joins
        // them to profiles, limits them to the CM User cadre in this block and groups them per
        // CLF. Total_CM_Profile counts distinct CMs, while M1 to M5 count module rows. For
        // example, CM A with M1 and M2 plus CM B with M1 gives total 2, M1 2, M2 1. Column order
        // matches getView's indices 0 to 7.
        String qry="select t2.clf_id,t2.clf_name," +
                "count(distinct t2.user_id) 'Total_CM_Profile'," +
                "sum(case when module_name='M1' then 1 else 0 end)'M1' " +
                ",sum(case when module_name='M2' then 1 else 0 end)'M2'" +
                ",sum(case when module_name='M3' then 1 else 0 end)'M3'" +
                ",sum(case when module_name='M4' then 1 else 0 end)'M4'" +
                ",sum(case when module_name='M5' then 1 else 0 end)'M5' " +
                "from (select distinct cadre_type, " +
                "cm_cnrp_id,module_name,training_completed_status " +
                "from T_Training_of_cadre_and_pmt " +
                "where module_name is not null and cm_cnrp_id!='') t1 " +
                "join M_Profile t2 on t1.cm_cnrp_id=t2.user_id " +
                "where t1.cadre_type='CM User' and t2.block_code='"+sql_literal(block_code)+"' " +
                "group by t2.clf_id,t2.clf_name order by t2.clf_name";
        myclass_show_cm_training_report task = new myclass_show_cm_training_report();
        task.execute(qry);

    }
    /**
     * Doubles each single quote so the value stays inside the quoted SQL literal, e.g. a'b becomes
     * a''b. A null input returns null, which string concatenation writes into the query as the
     * text null.
     */
    private static String sql_literal(String value) {
        return value == null ? null : value.replace("'", "''");
    }
    public void disp_all(String res){
        ArrayList<String> al=new ArrayList<String>();
        String[] arr = res.split(":::");
        // A result counts as data only if its first row splits into more than one field on "__".
        // An empty result gives the single row "" with one field, so it takes the else branch.
        if(arr.length >= 1 && arr[0].split("__").length>1){
            int hh=0;
            for(String s : arr)
            {
                al.add(s);
                // Each row adds a fixed 90 pixels to the list height, so it grows with the row
                // count; e.g. 3 CLF rows set the height to 270.
                hh+=90;
            }
            LstViewAdapter adapter = new LstViewAdapter(this,R.layout.template_cm_training_report_state,R.id.lbl_template_cm_training_report_dist,arr);
            lstview.setAdapter(adapter);
            ViewGroup.LayoutParams params=lstview.getLayoutParams();
            params.height = hh;
            lstview.setLayoutParams(params);
        } else{
            // Removing the adapter and setting the height to 0 hides any rows left from an earlier
            // result.
            lstview.setAdapter(null);
            ViewGroup.LayoutParams params=lstview.getLayoutParams();
            params.height = 0;
            lstview.setLayoutParams(params);

        }
    }
    /**
     * onPreExecute shows a progress dialog on the UI thread, doInBackground runs the query off it,
     * and onPostExecute renders the rows before dismissing the dialog.
     */
    class myclass_show_cm_training_report extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String res=Connectivity.get_records_sql(params[0]);
            return res;
        }
        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(cm_training_report_block.this,"ProgressDialog","Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String result) {
            disp_all(result);
            pd.dismiss();
        }
    }
    /**
     * Binds each result row to the row layout and serves as the single click listener for every
     * row's CLF name label; item_list is the same array given to the superclass.
     */
    class LstViewAdapter extends ArrayAdapter<String> implements View.OnClickListener{
        Context context;
        int groupid;
        String[] item_list;
        ArrayList<String> desc;
        public LstViewAdapter(Context context, int viewGroupId,int allDTextviewId,String[] objects) {
            super(context,viewGroupId,allDTextviewId,objects);
            this.context = context;
            this.groupid = viewGroupId;
            this.item_list = objects;

        }
        @Override
        @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent)
        {
            View rowView = convertView;
            // A fresh holder is filled only when a new row is inflated. For a recycled convertView
            // it is replaced by the holder stored in the row's tag, so the view lookups run once
            // per row view.
            ViewHolder viewHolder=new ViewHolder();
            if(rowView==null)
            {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);
                viewHolder.lbl_sl=(TextView) rowView.findViewById(R.id.lbl_template_cm_training_report_sl);
                viewHolder.lbl_dist_nm=(TextView) rowView.findViewById(R.id.lbl_template_cm_training_report_dist);
                viewHolder.lbl_tot_cm=(TextView) rowView.findViewById(R.id.lbl_template_cm_training_report_tot_cm);
                viewHolder.lbl_m1=(TextView) rowView.findViewById(R.id.lbl_template_cm_training_report_m1);
                viewHolder.lbl_m2=(TextView) rowView.findViewById(R.id.lbl_template_cm_training_report_m2);
                viewHolder.lbl_m3=(TextView) rowView.findViewById(R.id.lbl_template_cm_training_report_m3);
                viewHolder.lbl_m4=(TextView) rowView.findViewById(R.id.lbl_template_cm_training_report_m4);
                viewHolder.lbl_m5=(TextView) rowView.findViewById(R.id.lbl_template_cm_training_report_m5);

                rowView.setTag(viewHolder);
            }

            String str=item_list[position];
            String[] arr=str.split("__");
            viewHolder=(ViewHolder) rowView.getTag();
            viewHolder.lbl_sl.setText((position+1)+"");
            // Field 1, the CLF name, goes into the label whose id says dist. Field 0, the CLF id,
            // is not shown but is read again in onClick.
            viewHolder.lbl_dist_nm.setText(arr[1]);
            viewHolder.lbl_tot_cm.setText(arr[2]);
            viewHolder.lbl_m1.setText(arr[3]);
            viewHolder.lbl_m2.setText(arr[4]);
            viewHolder.lbl_m3.setText(arr[5]);
            viewHolder.lbl_m4.setText(arr[6]);
            viewHolder.lbl_m5.setText(arr[7]);

            viewHolder.lbl_dist_nm.setPaintFlags(viewHolder.lbl_dist_nm.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
            viewHolder.lbl_dist_nm.setOnClickListener(this);
            // The position is stored on the label because one listener serves all rows. It is
            // reset on every bind, so a recycled label always points at its current row.
            viewHolder.lbl_dist_nm.setTag(position);
            return rowView;
        }
        @Override
        public void onClick(View v) {
            // Reads back the row position, re-splits that row and opens the CLF screen with the
            // same keys cm_report_option uses for MRP users.
            int pos=(Integer)v.getTag();
            String str=item_list[pos];
            String[] arr=str.split("__");
            String clf_id=arr[0];
            String clf_nm=arr[1];
            Intent a =new Intent(cm_training_report_block.this,cm_training_report_clf.class);
            a.putExtra("clf_code",clf_id);
            a.putExtra("clf_nm",clf_nm);
            a.putExtra("block_nm",block_nm);
            a.putExtra("dist_nm",dist_nm);
            startActivity(a);
        }
        class ViewHolder {
            public TextView lbl_sl,lbl_tot_cm,lbl_dist_nm,lbl_m1,lbl_m2,lbl_m3,lbl_m4,lbl_m5;
        }
    }
}
