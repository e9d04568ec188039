/*
 * Shows a district-level CNRP training report with one row per block: total CNRP users, how many
 * were trained, and Capsul1 and Capsul2 module counts. onCreate builds a query for the district
 * taken from the intent and runs it in an AsyncTask behind a progress dialog. disp_all parses the
 * result and installs LstViewAdapter. The adapter's constructor sums every row into district
 * totals, and its getView copies those totals into the footer labels. Tapping a block name opens
 * cnrp_training_report_block with that block's code and name plus the district name.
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

public class cnrp_training_report_dist extends AppCompatActivity {
    /**
     * lin_show_total is the totals footer; it is hidden until a non-empty result arrives, so stale
     * or zero totals are never shown.
     */
    LinearLayout lin_top, lin_show_total;
    TextView lbl_dist_nm, lbl_tot_cnrp, lbl_tot_trained_cnrp, lbl_tr_capsul1, lbl_tr_capsul2;
    ListView lstview;
    /**
     * dist_code drives the query, while dist_nm is shown in the header and passed on to the block
     * screen.
     */
    String dist_nm,dist_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cnrp_training_report_dist);

        //testing
        lin_top = (LinearLayout) findViewById(R.id.lin_top);
        // A long press shows a dialog naming this source file; returning false lets other
        // long-click handling still run.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utility.msgdlg(cnrp_training_report_dist.this, "Jeevika", "cnrp_training_report_dist.java").show();
                ;
                return false;
            }
        });
        //testing

        lbl_dist_nm = (TextView) findViewById(R.id.lbl_cnrp_training_report_dist_nm);
        lstview = (ListView) findViewById(R.id.lv_cnrp_training_report_dist);

        lin_show_total = (LinearLayout) findViewById(R.id.lin_cnrp_training_report_dist_show_total);
        lin_show_total.setVisibility(View.GONE);

        lbl_tot_cnrp = (TextView) findViewById(R.id.lbl_cnrp_training_report_dist_tot_cnrp);
        lbl_tot_trained_cnrp = (TextView) findViewById(R.id.lbl_cnrp_training_report_dist_tot_trained_cnrp);
        lbl_tr_capsul1 = (TextView) findViewById(R.id.lbl_cnrp_training_report_dist_capsul1);
        lbl_tr_capsul2 = (TextView) findViewById(R.id.lbl_cnrp_training_report_dist_capsul2);

        dist_code = getIntent().getStringExtra("dist_code");
        dist_nm = getIntent().getStringExtra("dist_nm");
        lbl_dist_nm.setText(dist_nm);

        //for block
        String qry = "select tt1.block_code,tt1.block_name,tt1.tot_cnrp,isnull(tt2.Total_Trained_CNRP,0) tot_trained_cnrp,isnull(tt2.Capsul1,0) capsul1,isnull(tt2.Capsul2,0) capsul2 from (select block_code,block_name,count(user_id) tot_cnrp from M_Profile where user_type='CNRP User' and district_code='" + sql_quote(dist_code) + "' group by block_code,block_name)tt1 left join (select t2.block_code,count(distinct t2.user_id) 'Total_trained_cnrp',sum(case when module_name='Capsul1' then 1 else 0 end)'Capsul1' ,sum(case when module_name='Capsul2' then 1 else 0 end)'Capsul2' from (select distinct cadre_type, cm_cnrp_id,module_name,training_completed_status from T_Training_of_cadre_and_pmt where module_name is not null and cm_cnrp_id!='') t1 join M_Profile t2 on t1.cm_cnrp_id=t2.user_id where t1.cadre_type='CNRP User' and t2.District_Code='" + sql_quote(dist_code) + "' group by t2.block_code,t2.block_name)tt2 on tt1.block_code=tt2.block_code order by tt1.block_name";

        myclass_show_cnrp_training_report task = new myclass_show_cnrp_training_report();
        task.execute(qry);

    }

    // escapes single quotes for use inside a quoted SQL literal
    private static String sql_quote(String value) {
        // Doubles each single quote, so a'b becomes a''b; null returns null, which concatenation
        // writes as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    public void disp_all(String res) {
        ArrayList<String> list = new ArrayList<String>();
        int height = 0;

        // Rows are split by ":::" and fields by "__". An empty result becomes one element with no
        // "__", which takes the else branch.
        String[] arr = res.split(":::");
        if (arr.length >= 1 && arr[0].split("__").length > 1) {
            lin_show_total.setVisibility(View.VISIBLE);

            for (String str : arr) {
                list.add(str);
                // 90 pixels per row sizes the list to show all rows, so 5 blocks give a height of
                // 450.
                height = height + 90;
            }

            LstViewAdapter adapter = new LstViewAdapter(this, R.layout.template_cnrp_training_report_state, R.id.lbl_template_cnrp_training_report_dist, arr);
            lstview.setAdapter(adapter);

            ViewGroup.LayoutParams params = lstview.getLayoutParams();
            params.height = height;
            lstview.setLayoutParams(params);
        } else {
            // Hides the footer and collapses the list when there are no rows.
            lin_show_total.setVisibility(View.GONE);
            lstview.setAdapter(null);
            ViewGroup.LayoutParams params = lstview.getLayoutParams();
            params.height = 0;
            lstview.setLayoutParams(params);
        }

    }

    /**
     * Besides binding rows, the adapter acts as the click listener for every block-name label, so
     * it can read item_list when a name is tapped.
     */
    class LstViewAdapter extends ArrayAdapter<String> implements View.OnClickListener {
        Context context;
        int groupid;
        String[] item_list;
        ArrayList<String> desc;
        /**
         * District totals, computed once in the constructor and not updated if the item array
         * changes later.
         */
        int tot_cnrp = 0;
        int tot_tr_cnrp = 0;
        int tot_tr_capsul1 = 0;
        int tot_tr_capsul2 = 0;


        public LstViewAdapter(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context = context;
            groupid = vg;
            this.item_list = item_list;
            // Sums fields 2 to 5 of every row, so each row must have at least six "__" fields. For
            // example, two rows with tot_cnrp 12 and 8 give a total of 20.
            for (String row : item_list) {
                String[] r = row.split("__");
                tot_cnrp = tot_cnrp + Utility.str_to_int(r[2]);
                tot_tr_cnrp = tot_tr_cnrp + Utility.str_to_int(r[3]);
                tot_tr_capsul1 = tot_tr_capsul1 + Utility.str_to_int(r[4]);
                tot_tr_capsul2 = tot_tr_capsul2 + Utility.str_to_int(r[5]);
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View rowView = convertView;
            ViewHolder viewHolder = new ViewHolder();

            // reuse views
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                rowView = inflater.inflate(groupid, parent, false);

                viewHolder.lbl_sl = (TextView) rowView.findViewById(R.id.lbl_template_cnrp_training_report_sl);
                viewHolder.lbl_dist_nm = (TextView) rowView.findViewById(R.id.lbl_template_cnrp_training_report_dist);
                viewHolder.lbl_tot_cnrp = (TextView) rowView.findViewById(R.id.lbl_template_cnrp_training_report_tot_cnrp);
                viewHolder.lbl_tot_trained_cnrp = (TextView) rowView.findViewById(R.id.lbl_template_cnrp_training_report_tot_trained_cnrp);
                viewHolder.lbl_cap1 = (TextView) rowView.findViewById(R.id.lbl_template_cnrp_training_report_capsul1);
                viewHolder.lbl_cap2 = (TextView) rowView.findViewById(R.id.lbl_template_cnrp_training_report_capsul2);
                // store the holder with the view.
                rowView.setTag(viewHolder);
            }

            // Field 0 is the block code and is not shown; field 1 is the block name.
            String[] items = item_list[position].split("__");
            viewHolder = (ViewHolder) rowView.getTag();

            viewHolder.lbl_sl.setText("" + (position + 1));
            viewHolder.lbl_dist_nm.setText(items[1]);
            viewHolder.lbl_tot_cnrp.setText(items[2]);
            viewHolder.lbl_tot_trained_cnrp.setText(items[3]);
            viewHolder.lbl_cap1.setText(items[4]);
            viewHolder.lbl_cap2.setText(items[5]);

            // The footer totals are rewritten each time any row is drawn; the values are the same
            // every time, and this only puts them on screen once the first row is bound.
            lbl_tot_cnrp.setText("" + tot_cnrp);
            lbl_tot_trained_cnrp.setText("" + tot_tr_cnrp);
            lbl_tr_capsul1.setText("" + tot_tr_capsul1);
            lbl_tr_capsul2.setText("" + tot_tr_capsul2);

            //underline
            viewHolder.lbl_dist_nm.setPaintFlags(viewHolder.lbl_dist_nm.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            //event
            viewHolder.lbl_dist_nm.setOnClickListener(this);
            // The position is tagged on the label, while the ViewHolder stays tagged on the row
            // view, so the two tags do not overwrite each other; a recycled row gets its label's
            // tag refreshed here.
            viewHolder.lbl_dist_nm.setTag(position);
            return rowView;
        }

        //onclick of list
        @Override
        public void onClick(View v) {
            // The position comes from the tag set in getView, and the row string is split again to
            // get the block's code and name.
            int position = (int) v.getTag();
            String[] items = item_list[position].split("__");

            String block_id = items[0];
            String block_nm = items[1];

            // The block screen receives block_code, block_nm and dist_nm, but not the district
            // code.
            Intent intent = new Intent(cnrp_training_report_dist.this, cnrp_training_report_block.class);

            intent.putExtra("block_code", block_id);
            intent.putExtra("block_nm", block_nm);
            intent.putExtra("dist_nm",dist_nm);

            startActivity(intent);
        }

        class ViewHolder {
            public TextView lbl_sl, lbl_dist_nm, lbl_tot_cnrp, lbl_tot_trained_cnrp, lbl_cap1, lbl_cap2;

        }
    }

    /**
     * Runs the query in params[0] in the background and passes the raw result string to disp_all.
     */
    class myclass_show_cnrp_training_report extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params) {
            String res = Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(cnrp_training_report_dist.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            // Populates the list and footer before dismissing the dialog.
            disp_all(s);
            pd.dismiss();
        }
    }

}
