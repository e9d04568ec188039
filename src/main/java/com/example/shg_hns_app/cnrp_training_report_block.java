/*
 * Shows CNRP training figures for one block, with one row per CLF and a totals bar. onCreate reads
 * the block and district from intent extras and builds a query that counts CNRP users per CLF and
 * joins the training counts onto them. The query runs in myclass_show_cnrp_training_report, and
 * its onPostExecute passes the result to disp_all. disp_all sizes the list, shows or hides the
 * totals bar and attaches LstViewAdapter. The adapter sums the totals once and writes them into
 * the activity's footer labels while binding rows. Tapping a CLF name opens
 * cnrp_training_report_clf for that CLF.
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

public class cnrp_training_report_block extends AppCompatActivity {
    TextView lbl_dist_nm,lbl_block_nm,lbl_tot_cnrp,lbl_tot_trained_cnrp,lbl_tr_capsul1,lbl_tr_capsul2;
    LinearLayout lin_top,lin_show_total;
    ListView lstview;
    String block_code,block_nm,dist_nm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cnrp_training_report_block);
        lin_top=(LinearLayout)findViewById(R.id.lin_top);
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(cnrp_training_report_block.this,"Jeevika","cnrp_training_report_block.java").show();
                return false;
            }
        });
        lbl_dist_nm=(TextView)findViewById(R.id.lbl_cnrp_training_report_block_dist_nm);
        lbl_block_nm=(TextView)findViewById(R.id.lbl_cnrp_training_report_block_nm);
        lstview=(ListView)findViewById(R.id.lv_cnrp_training_report_block);
        lin_show_total=(LinearLayout)findViewById(R.id.lin_cnrp_training_report_block_show_total);
        // The totals bar stays hidden until disp_all receives data with more than one field per
        // record.
        lin_show_total.setVisibility(View.GONE);
        lbl_tot_cnrp=(TextView)findViewById(R.id.lbl_cnrp_training_report_block_tot_cnrp);
        lbl_tot_trained_cnrp=(TextView)findViewById(R.id.lbl_cnrp_training_report_block_tot_trained_cnrp);
        lbl_tr_capsul1=(TextView)findViewById(R.id.lbl_cnrp_training_report_block_capsul1);
        lbl_tr_capsul2=(TextView)findViewById(R.id.lbl_cnrp_training_report_block_capsul2);
        // block_code filters both subqueries. It is passed on, together with the two names, when a
        // CLF row is tapped.
        block_code=getIntent().getStringExtra("block_code");
        block_nm=getIntent().getStringExtra("block_nm");
        dist_nm=getIntent().getStringExtra("dist_nm");
        lbl_dist_nm.setText(dist_nm);
        lbl_block_nm.setText(block_nm);
        // The outer select replaces a null or empty CLF id or name with 'CLF Not Mapped' and a
        // missing training count with 0. It returns the fields in the order clf id, clf name,
        // total, trained, Capsul1 and Capsul2, which the adapter reads as indices 0 to 5.
        String qry="select case when(tt1.clf_id is null or tt1.clf_id='') then 'CLF Not Mapped' else tt1.clf_id end clf_id,case when(tt1.clf_name is null or tt1.clf_name='') then 'CLF Not Mapped' else tt1.clf_name end clf_name,tt1.tot_cnrp,isnull(tt2.Total_Trained_CNRP,0) tot_trained_cnrp,isnull(tt2.Capsul1,0) capsul1,isnull(tt2.Capsul2,0) capsul2 from";
        // Counts every CNRP profile in the block per CLF, so a CLF appears even when none of its
        // users has training records.
        qry+=" (select clf_id,clf_name,count(user_id) as tot_cnrp from M_Profile where block_code='"+block_code+"' and user_type='CNRP User' group by clf_id,clf_name)tt1";
        qry+=" left join";
        // Deduplicates training records that have a module and a non-empty CNRP id, then joins
        // them to profiles in the block. Trained counts distinct users, while each Capsul column
        // counts the deduplicated records for that module. For example, one user with one record
        // for each module adds 1 to trained and 1 to each Capsul column. The left join keeps CLFs
        // with no match, and isnull turns their counts into 0.
        qry+=" (select t2.clf_id,count(distinct t2.user_id) 'Total_Trained_CNRP',sum(case when module_name='Capsul1' then 1 else 0 end)'Capsul1'" +
                " ,sum(case when module_name='Capsul2' then 1 else 0 end)'Capsul2'" +
                " from (select distinct cadre_type, cm_cnrp_id,module_name,training_completed_status from T_Training_of_cadre_and_pmt where module_name is not null and cm_cnrp_id!='') t1 join" +
                " M_Profile t2 on t1.cm_cnrp_id=t2.user_id where t1.cadre_type='CNRP User' and t2.block_code='"+block_code+"' group by t2.clf_id,t2.clf_name) tt2" +
                " on tt1.clf_id=tt2.clf_id order by tt1.clf_name";
        myclass_show_cnrp_training_report m1=new myclass_show_cnrp_training_report();
        m1.execute(qry);
    }
    //--------------------------------------------------------------------------------------disp_all
    public void disp_all(String res)
    {
        // Uses the same split rule as the other list screens: records are joined by ":::", fields
        // by "__", and the list is shown only when the first record has more than one field.
        ArrayList<String> al =new ArrayList<String>();
        String []arr=res.split(":::");
        if(arr.length>=1)
        {
            if(arr[0].split("__").length>1)
            { //USE proper template to display list data
                lin_show_total.setVisibility(View.VISIBLE);
                int height=0;
                for (String str : arr) {
                    al.add(str);
                    // The list height is set to 90 pixels per record, so three records give a
                    // height of 270.
                    height+=90;
                }
                // The state report's row template is reused here; its district label shows the CLF
                // name.
                LstViewAdapter adapter = new LstViewAdapter(this, R.layout.template_cnrp_training_report_state, R.id.lbl_template_cnrp_training_report_dist, arr);
                lstview.setAdapter(adapter);
                ViewGroup.LayoutParams params = lstview.getLayoutParams();
                params.height = height;
                lstview.setLayoutParams(params);
            }
            else
            {
                lin_show_total.setVisibility(View.GONE);
                lstview.setAdapter(null);
                // Collapsing the list to zero height and hiding the totals clears any sizing left
                // from an earlier result.
                ViewGroup.LayoutParams params = lstview.getLayoutParams();
                params.height = 0;
                lstview.setLayoutParams(params);
            }
        }
        else
        {
            lin_show_total.setVisibility(View.GONE);
            lstview.setAdapter(null);
            ViewGroup.LayoutParams params = lstview.getLayoutParams();
            params.height = 0;
            lstview.setLayoutParams(params);
        }
    }
    /**
     * Computes the grand totals across all records in its constructor, before any row is bound.
     */
    class LstViewAdapter extends ArrayAdapter<String> implements View.OnClickListener
    {
        Context context;
        int groupid;
        int tot_cnrp=0,tot_tr_cnrp=0,tot_tr_capsul1=0,tot_tr_capsul2=0;
        String[] item_list;
        ArrayList<String> desc;
        public LstViewAdapter(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context = context;
            groupid = vg;
            this.item_list = item_list;
            // Sums fields 2 to 5 of every record through Utility.str_to_int. For example, CLF
            // totals of 5 and 7 give 12 CNRPs.
            for (String row : item_list) {
                String[] r = row.split("__");
                tot_cnrp+=Utility.str_to_int(r[2]);
                tot_tr_cnrp+=Utility.str_to_int(r[3]);
                tot_tr_capsul1+=Utility.str_to_int(r[4]);
                tot_tr_capsul2+=Utility.str_to_int(r[5]);
            }
        }
        //--------------------------------------------------------getView
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView;
            rowView = convertView;
            ViewHolder viewHolder = new ViewHolder();
            // Create the new view for a new row
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);
                // Bind a view holder for an item view for efficient search of the view _from the parent view
                viewHolder.lbl_sl =(TextView) rowView.findViewById(R.id.lbl_template_cnrp_training_report_sl);
                viewHolder.lbl_dist_nm =(TextView) rowView.findViewById(R.id.lbl_template_cnrp_training_report_dist);
                viewHolder.lbl_tot_cnrp=(TextView) rowView.findViewById(R.id.lbl_template_cnrp_training_report_tot_cnrp);
                viewHolder.lbl_tot_trained_cnrp=(TextView) rowView.findViewById(R.id.lbl_template_cnrp_training_report_tot_trained_cnrp);
                viewHolder.lbl_cap1=(TextView) rowView.findViewById(R.id.lbl_template_cnrp_training_report_capsul1);
                viewHolder.lbl_cap2=(TextView) rowView.findViewById(R.id.lbl_template_cnrp_training_report_capsul2);
                rowView.setTag(viewHolder);
            }
            String[] items = item_list[position].split("__");
            //---------------------------------------------------Display items to the item views
            viewHolder = (ViewHolder) rowView.getTag();
            // The serial number is taken from the row position, not from the data.
            viewHolder.lbl_sl.setText(""+(position+1));
            viewHolder.lbl_dist_nm.setText(items[1]);
            viewHolder.lbl_tot_cnrp.setText(items[2]);
            viewHolder.lbl_tot_trained_cnrp.setText(items[3]);
            viewHolder.lbl_cap1.setText(items[4]);
            viewHolder.lbl_cap2.setText(items[5]);

            // The footer labels belong to the activity. Each bind writes the same totals from the
            // constructor, so the figures are in place as soon as any row is shown.
            lbl_tot_cnrp.setText(""+tot_cnrp);
            lbl_tot_trained_cnrp.setText(""+tot_tr_cnrp);
            lbl_tr_capsul1.setText(""+tot_tr_capsul1);
            lbl_tr_capsul2.setText(""+tot_tr_capsul2);

            viewHolder.lbl_dist_nm.setPaintFlags(viewHolder.lbl_dist_nm.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            viewHolder.lbl_dist_nm.setOnClickListener(this);
            // The position is stored on the name label and refreshed on every bind, so a recycled
            // row opens the record it currently shows.
            viewHolder.lbl_dist_nm.setTag(position);
            return rowView;
        }
        /**
         * Passes the record's CLF id and name along with the block and district values received by
         * this screen. For an unmapped group, both clf_code and clf_nm carry the 'CLF Not Mapped'
         * label.
         */
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            String[] items = item_list[position].split("__");
            String clf_id = items[0];
            String clf_nm = items[1];
            Intent p1 = new Intent(cnrp_training_report_block.this, cnrp_training_report_clf.class);
            p1.putExtra("clf_code", clf_id);
            p1.putExtra("clf_nm", clf_nm);
            p1.putExtra("block_code",block_code);
            p1.putExtra("block_nm", block_nm);
            p1.putExtra("dist_nm", dist_nm);
            startActivity(p1);
        }
        class ViewHolder {
            public TextView lbl_sl, lbl_dist_nm,lbl_tot_cnrp,lbl_tot_trained_cnrp,lbl_cap1,lbl_cap2;
        }
    }
    //-----------------------------------------myclass_show_cnrp_training_report
    class myclass_show_cnrp_training_report extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String res = Connectivity.get_records_sql(params[0]);
            return res;
        }

        protected void onPreExecute() {
            // The dialog covers the query and is dismissed after disp_all has filled the list.
            pd = ProgressDialog.show(cnrp_training_report_block.this, "ProgressDialog", "Wait for a few Seconds");
        }
        protected void onPostExecute(String s) {
            disp_all(s);
            pd.dismiss();
        }
    }
}
