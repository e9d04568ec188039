/*
 * Shows a state-wide table of CNRP training by district: the number of CNRP users, how many were
 * trained, and the counts for the Capsul1 and Capsul2 modules. onCreate builds one SQL query and
 * runs it on an AsyncTask. disp_all splits the text result into rows and hands them to
 * LstViewAdapter. The adapter fills each row, writes the grand totals into the footer labels, and
 * opens the district-level report when a district name is tapped.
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

public class cnrp_training_report_state extends AppCompatActivity {
    ListView lstview;
    LinearLayout lin_top,lin_show_total;
    /**
     * Footer labels for the grand totals; LstViewAdapter writes to them while it binds rows.
     */
    TextView lbl_tot_cnrp,lbl_tot_trained_cnrp,lbl_tr_capsul1,lbl_tr_capsul2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cnrp_training_report_state);

        lin_top=(LinearLayout) findViewById(R.id.lin_top);
        // A long press on the header shows a dialog naming this screen's source file; returning
        // false leaves the long press unconsumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(cnrp_training_report_state.this,"Jeevika",
                        "cnrp_training_report_state.java").show();
                return false;
            }
        });

        lstview=(ListView)findViewById(R.id.lv_cnrp_training_report_state);
        lin_show_total=(LinearLayout)findViewById(R.id.lin_cnrp_training_report_state_show_total);
        // Stays hidden until disp_all finds at least one real row.
        lin_show_total.setVisibility(View.GONE);

        lbl_tot_cnrp=(TextView)findViewById(R.id.lbl_cnrp_training_report_state_tot_cnrp);
        lbl_tot_trained_cnrp=(TextView)findViewById(R.id.lbl_cnrp_training_report_state_tot_trained_cnrp);
        lbl_tr_capsul1=(TextView)findViewById(R.id.lbl_cnrp_training_report_state_capsul1);
        lbl_tr_capsul2=(TextView)findViewById(R.id.lbl_cnrp_training_report_state_capsul2);

        // Starts from every district that has CNRP users in M_Profile and left-joins the training
        // counts, so isnull turns a district with no training into 0 rather than dropping it.
        // Trained users are counted distinctly. Capsul1 and Capsul2 count rows after duplicate
        // (cadre, CNRP, module, status) combinations are removed. The column order, code then name
        // then four counts, sets field indexes 0 to 5 used by the adapter.
        String qry="select tt1.district_code,tt1.dist_name,tt1.tot_cnrp,isnull(tt2.Total_Trained_CNRP,0) tot_trained_cnrp,\n" +
                "isnull(tt2.Capsul1,0) capsul1,isnull(tt2.Capsul2,0) capsul2 from (select district_code,dist_name,count(user_id) tot_cnrp\n" +
                "from M_Profile where user_type='CNRP User' group by district_code,dist_name)tt1 left join \n" +
                "(select t2.district_code,t2.dist_name,count(distinct t2.user_id) 'Total_Trained_CNRP',\n" +
                "sum(case when module_name='Capsul1' then 1 else 0 end)'Capsul1',\n" +
                "sum(case when module_name='Capsul2' then 1 else 0 end)'Capsul2'\n" +
                "from (select distinct cadre_type, cm_cnrp_id,module_name,training_completed_status\n" +
                "from T_Training_of_cadre_and_pmt where module_name is not null and cm_cnrp_id!='') t1\n" +
                "join M_Profile t2 on t1.cm_cnrp_id=t2.user_id where t1.cadre_type='CNRP User'\n" +
                "group by t2.district_code,t2.dist_name )\n" +
                "tt2 on tt1.district_code=tt2.district_code order by tt1.dist_name";

        myclass_show_cnrp_training_report m1=new myclass_show_cnrp_training_report();
        m1.execute(qry);
    }

    /**
     * Runs the report query off the main thread and passes the raw result string to disp_all.
     */
    class myclass_show_cnrp_training_report extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String res=Connectivity.get_records_sql(params[0]);
            return  res;
        }
        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(cnrp_training_report_state.this, "ProgressDialog",
                    "Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String s) {
            // disp_all runs before the dialog is dismissed, so the progress dialog stays up while
            // the list is built.
            disp_all(s);
            pd.dismiss();
        }
    }
    /**
     * The result holds rows separated by ":::" and fields separated by "__". For example,
     * "101__A__10__4__3__1:::102__B__5__0__0__0" gives two district rows.
     */
    public void disp_all(String res){
        ArrayList<String> al=new ArrayList<String>();
        String[] arr = res.split(":::");
        int i,ln;
        int dev_ht=0;
        // A first segment with no "__" is treated as no data; this covers an empty or single-value
        // result.
        if (arr.length>=1 && arr[0].split("__").length>1){
            lin_show_total.setVisibility(View.VISIBLE);
            ln=arr.length;
            for (i=0;i<ln;i++){
                String str=arr[i];
                al.add(str);
                // The list height is fixed at 88 px per row, so 5 districts give 440 px and the
                // list shows every row at full height.
                dev_ht+=88;
            }
            LstViewAdapter ad = new LstViewAdapter(cnrp_training_report_state.this,
                    R.layout.template_cnrp_training_report_state,
                    R.id.lbl_template_cnrp_training_report_dist, arr);
            lstview.setAdapter(ad);

            ViewGroup.LayoutParams params = lstview.getLayoutParams();
            params.height = dev_ht;
            lstview.setLayoutParams(params);
        }
        else{
            lin_show_total.setVisibility(View.GONE);
            lstview.setAdapter(null);

            ViewGroup.LayoutParams params = lstview.getLayoutParams();
            params.height = 0;
            lstview.setLayoutParams(params);
        }
    }

    /**
     * Binds the "__" rows to the row template and handles taps on district names. The grand totals
     * are computed once, from the whole array.
     */
    class LstViewAdapter extends ArrayAdapter<String> implements View.OnClickListener{
        Context context;
        int groupid;
        String[] item_list;
        ArrayList<String> desc;
        int tot_cnrp=0;
        int tot_trained_cnrp=0;
        int capsul1=0;
        int capsul2=0;

        public LstViewAdapter(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);

            this.context = context;
            this.groupid = vg;
            this.item_list = item_list;
            // Sums fields 2 to 5 over all rows. With the two-row example, tot_cnrp = 10+5 = 15,
            // trained = 4, capsul1 = 3 and capsul2 = 1.
            for (String it : item_list) {
                String[] a = it.split("__");
                tot_cnrp=tot_cnrp+Utility.str_to_int(a[2]);
                tot_trained_cnrp=tot_trained_cnrp+Utility.str_to_int(a[3]);
                capsul1=capsul1+Utility.str_to_int(a[4]);
                capsul2=capsul2+Utility.str_to_int(a[5]);
            }

        }

        /**
         * Reuses the ViewHolder stored in the row's tag when a row view is recycled, and inflates
         * a new one only when there is none.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            ViewHolder viewHolder;
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.lbl_sl= (TextView)rowView.findViewById(R.id.lbl_template_cnrp_training_report_sl);
                viewHolder.lbl_dist_nm= (TextView)rowView.findViewById(R.id.lbl_template_cnrp_training_report_dist);
                viewHolder.lbl_tot_cnrp= (TextView)rowView.findViewById(R.id.lbl_template_cnrp_training_report_tot_cnrp);
                viewHolder.lbl_tot_trained_cnrp= (TextView)rowView.findViewById(R.id.lbl_template_cnrp_training_report_tot_trained_cnrp);
                viewHolder.lbl_cap1= (TextView)rowView.findViewById(R.id.lbl_template_cnrp_training_report_capsul1);
                viewHolder.lbl_cap2= (TextView)rowView.findViewById(R.id.lbl_template_cnrp_training_report_capsul2);
                rowView.setTag(viewHolder);
            }
            String stritem = item_list[position];
            String arr[]=stritem.split("__");
            viewHolder = (ViewHolder) rowView.getTag();
            viewHolder.lbl_sl.setText(""+(position+1));
            viewHolder.lbl_dist_nm.setText(arr[1]);
            viewHolder.lbl_tot_cnrp.setText(arr[2]);
            viewHolder.lbl_tot_trained_cnrp.setText(arr[3]);
            viewHolder.lbl_cap1.setText(arr[4]);
            viewHolder.lbl_cap2.setText(arr[5]);

            // The footer is rewritten on every bind; because the totals are fixed in the
            // constructor, the repeated writes always show the same values.
            lbl_tot_cnrp.setText(""+tot_cnrp);
            lbl_tot_trained_cnrp.setText(""+tot_trained_cnrp);
            lbl_tr_capsul1.setText(""+capsul1);
            lbl_tr_capsul2.setText(""+capsul2);

            viewHolder.lbl_dist_nm.setPaintFlags(viewHolder.lbl_dist_nm.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            viewHolder.lbl_dist_nm.setOnClickListener(this);
            // The row position is stored on the district label each time the row is bound, so a
            // recycled view always points onClick at its current row.
            viewHolder.lbl_dist_nm.setTag(position);
            return rowView;
        }
        class ViewHolder {
            public TextView lbl_sl, lbl_dist_nm,lbl_tot_cnrp,lbl_tot_trained_cnrp,lbl_cap1,lbl_cap2;
        }
        @Override
        public void onClick(View v) {
            // Reads the tagged position back to find the row, then passes that row's district code
            // and name to the district report screen.
            int position = (Integer) v.getTag();
            String stritem = item_list[position];
            String arr[]=stritem.split("__");
            String dist_id=arr[0];
            String dist_nm=arr[1];

            Intent p1 = new Intent(cnrp_training_report_state.this, cnrp_training_report_dist.class);
            p1.putExtra("dist_code", dist_id);
            p1.putExtra("dist_nm", dist_nm);
            startActivity(p1);
        }
    }

}
