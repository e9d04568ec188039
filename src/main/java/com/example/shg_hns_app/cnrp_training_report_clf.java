/*
 * Shows a per-CNRP training report for one block and CLF, with a row for each CNRP user and counts
 * of the Capsul1 and Capsul2 modules they attended. onCreate reads the block and CLF from the
 * launching intent and builds a SQL query. It hands the query to an AsyncTask, which runs it
 * through Connectivity while a progress dialog is shown. The result string then goes back on the
 * UI thread to disp_all, which splits it into rows and binds them through LstViewAdapter.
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

public class cnrp_training_report_clf extends AppCompatActivity{
    LinearLayout lin_top;
    TextView lbl_dist_nm, lbl_block_nm, lbl_clf_nm;
    ListView lstview;
    /**
     * Intent extras: only block_code and clf_code go into the query, while the three names are
     * just shown in the header labels.
     */
    String dist_nm, block_nm, clf_nm, clf_code,block_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cnrp_training_report_clf);

        //testing
        lin_top = (LinearLayout)findViewById(R.id.lin_top);
        // A long press shows a dialog naming this source file; returning false lets any other
        // long-click handling still run.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utility.msgdlg(cnrp_training_report_clf.this,"Jeevika","cnrp_training_report_clf.java").show();;
                return false;
            }
        });
        //testing


        lbl_dist_nm=(TextView)findViewById(R.id.lbl_cnrp_training_report_clf_dist_nm);
        lbl_block_nm=(TextView)findViewById(R.id.lbl_cnrp_training_report_clf_block_nm);
        lbl_clf_nm=(TextView)findViewById(R.id.lbl_cnrp_training_report_clf_nm);
        lstview=(ListView)findViewById(R.id.lv_cnrp_training_report_clf);

        // clf_code must be present in the intent, since it is later compared with
        // equalsIgnoreCase.
        clf_code = getIntent().getStringExtra("clf_code");
        clf_nm = getIntent().getStringExtra("clf_nm");

        block_code = getIntent().getStringExtra("block_code");
        block_nm = getIntent().getStringExtra("block_nm");

        dist_nm = getIntent().getStringExtra("dist_nm");

        lbl_dist_nm.setText(dist_nm);
        lbl_block_nm.setText(block_nm);
        lbl_clf_nm.setText(clf_nm);

        // The left join keeps every CNRP profile of the block and CLF, even one with no training,
        // and isnull turns its missing counts into 0. The third and fourth columns are empty
        // literals, so those cells show blank. Training rows are first made distinct on cadre,
        // user, module and status, so a user recorded twice identically for Capsul1 counts as 1.
        String qry="select tt1.user_id,tt1.name,'','',isnull(tt2.Capsul1,'0') capsul1,isnull(tt2.Capsul2,0) capsul2 from (select user_id,name from M_Profile where block_code='"+sql_quote(block_code)+"' and user_type='CNRP User' and clf_id='"+sql_quote(clf_code)+"')tt1 left join (select t2.user_id,t2.name,sum(case when module_name='Capsul1' then 1 else 0 end)'Capsul1',sum(case when module_name='Capsul2' then 1 else 0 end)'Capsul2' from (select distinct cadre_type, cm_cnrp_id,module_name,training_completed_status from T_Training_of_cadre_and_pmt where module_name is not null and cm_cnrp_id!='') t1 join M_Profile t2 on t1.cm_cnrp_id=t2.user_id where t1.cadre_type='CNRP User' and block_code='"+sql_quote(block_code)+"' and t2.clf_id='"+sql_quote(clf_code)+"' group by t2.user_id,t2.name)tt2 on tt1.user_id=tt2.user_id order by tt1.name";

        // "CLF Not Mapped" is a marker value and not a real code; it selects profiles whose clf_id
        // is the empty string.
        if(clf_code.equalsIgnoreCase("CLF Not Mapped"))
        {
            qry="select tt1.user_id,tt1.name,'','',isnull(tt2.Capsul1,'0') capsul1,isnull(tt2.Capsul2,0) capsul2 from (select user_id,name from M_Profile where block_code='"+sql_quote(block_code)+"' and user_type='CNRP User' and clf_id='')tt1 left join (select t2.user_id,t2.name,sum(case when module_name='Capsul1' then 1 else 0 end)'Capsul1',sum(case when module_name='Capsul2' then 1 else 0 end)'Capsul2' from (select distinct cadre_type, cm_cnrp_id,module_name,training_completed_status from T_Training_of_cadre_and_pmt where module_name is not null and cm_cnrp_id!='') t1 join M_Profile t2 on t1.cm_cnrp_id=t2.user_id where t1.cadre_type='CNRP User' and block_code='"+sql_quote(block_code)+"' and t2.clf_id='' group by t2.user_id,t2.name)tt2 on tt1.user_id=tt2.user_id order by tt1.name";
        }

        // The query runs off the UI thread; the result arrives in onPostExecute.
        myclass_show_cnrp_training_report task=new myclass_show_cnrp_training_report();
        task.execute(qry);

    }

    // escapes single quotes for use inside a quoted SQL literal
    private static String sql_quote(String value)
    {
        // Doubles each single quote, so a'b becomes a''b and cannot end the SQL literal early. A
        // null input returns null, which Java string concatenation inserts as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    public void disp_all(String res)
    {
        ArrayList<String> list = new ArrayList<String>();
        int height=0;

        // The result is expected as rows split by ":::" and fields split by "__". An empty result
        // gives one empty element with no "__", so the else branch clears the list.
        String[] arr=res.split(":::");
        if(arr.length>=1 && arr[0].split("__").length>1)
        {
            for (String str: arr)
            {
                list.add(str);
                // Each row adds 90 pixels, so the list is sized to show every row at once; for
                // example, 4 rows give a height of 360.
                height=height+90;
            }

            LstViewAdapter adapter = new LstViewAdapter(this, R.layout.template_cnrp_training_report_state,R.id.lbl_template_cnrp_training_report_dist,arr);
            lstview.setAdapter(adapter);

            ViewGroup.LayoutParams params=lstview.getLayoutParams();
            params.height=height;
            lstview.setLayoutParams(params);
        }
        else
        {
            // With no rows, the old adapter is removed and the list collapses to height 0.
            lstview.setAdapter(null);
            ViewGroup.LayoutParams params=lstview.getLayoutParams();
            params.height=0;
            lstview.setLayoutParams(params);
        }

    }

    /**
     * Binds each "__"-separated row string to the six labels of the shared report row template.
     */
    class LstViewAdapter extends ArrayAdapter <String> {
        Context context;
        int groupid;
        String[] item_list;
        ArrayList<String> desc;

        public LstViewAdapter(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context = context;
            groupid = vg;
            this.item_list = item_list;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View rowView = convertView;
            ViewHolder viewHolder=new ViewHolder();

            // reuse views
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                rowView = inflater.inflate(groupid, parent, false);

                viewHolder.lbl_sl = (TextView)rowView.findViewById(R.id.lbl_template_cnrp_training_report_sl);
                viewHolder.lbl_dist_nm = (TextView)rowView.findViewById(R.id.lbl_template_cnrp_training_report_dist);
                viewHolder.lbl_tot_cnrp = (TextView)rowView.findViewById(R.id.lbl_template_cnrp_training_report_tot_cnrp);
                viewHolder.lbl_tot_trained_cnrp = (TextView)rowView.findViewById(R.id.lbl_template_cnrp_training_report_tot_trained_cnrp);
                viewHolder.lbl_cap1 = (TextView)rowView.findViewById(R.id.lbl_template_cnrp_training_report_capsul1);
                viewHolder.lbl_cap2 = (TextView)rowView.findViewById(R.id.lbl_template_cnrp_training_report_capsul2);
                // store the holder with the view.
                rowView.setTag(viewHolder);
            }

            // Each row needs at least six fields; index 0 is the user id, index 1 the name and
            // indexes 4 and 5 the module counts.
            String[] items=item_list[position].split("__");
            viewHolder = (ViewHolder) rowView.getTag();

            viewHolder.lbl_sl.setText(""+(position+1));
            // Shows the user id, then the name in parentheses on a second line.
            viewHolder.lbl_dist_nm.setText(items[0]+"\n("+items[1]+")");//user_id,name
            viewHolder.lbl_tot_cnrp.setText(items[2]);
            viewHolder.lbl_tot_trained_cnrp.setText(items[3]);
            viewHolder.lbl_cap1.setText(items[4]);
            viewHolder.lbl_cap2.setText(items[5]);


            return rowView;
        }

        class ViewHolder{
            public TextView lbl_sl, lbl_dist_nm,lbl_tot_cnrp,lbl_tot_trained_cnrp,lbl_cap1,lbl_cap2;

        }
    }

    /**
     * Runs one query per execute call, with the query string passed as params[0].
     */
    class myclass_show_cnrp_training_report extends AsyncTask<String, String, String>
    {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params) {
            String res=Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(cnrp_training_report_clf.this,"ProgressDialog","Wait for a few Seconds");

        }

        @Override
        protected void onPostExecute(String s) {
            // Fills the list before dismissing the dialog, so the dialog stays up until the rows
            // are bound.
            disp_all(s);
            pd.dismiss();
        }
    }

}
