/*
 * Shows a session-wise training report for a district. Two background loaders fill a block spinner
 * and a session spinner from the database, and choosing a session runs a report query whose filter
 * depends on the logged-in user's level. Each query result comes back as one string, with rows
 * split by ":::" and columns by "__", and disp_all turns it into list rows through the nested
 * adapter. The spinner listeners write block_code and session into the activity's fields, and the
 * report query reads them from there. Once a session is chosen, the block listener fires the
 * session listener again, so changing the block reruns the report.
 */
package com.example.shg_hns_app;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class rpt_session_wise_report extends AppCompatActivity {
    /**
     * Layout rows and labels for the report header. The CLF and VO rows start hidden and are shown
     * only for the user levels that have a CLF or VO name to display.
     */
    LinearLayout lin_top,lin_vo_nm,lin_clf_nm;
    TextView lbl_report_title,lbl_dist,lbl_clf_nm,lbl_vo_nm;
    Spinner cmb_block,cmb_session;
    ListView lstview;
    /**
     * The Intent extras fill these in onCreate. Later the spinner listeners overwrite block_code,
     * block_nm and session, and the report query reads them. session stays empty until a session
     * is picked, and the block listener checks for that before re-running the report.
     */
    String report_type="",block_code="",block_nm="",dist_nm="",dist_code="",session="";
    /**
     * Index in the block spinner to select once the blocks are loaded. It comes from the
     * "block_pos" extra.
     */
    int block_pos=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rpt_session_wise_report);
        lin_top=findViewById(R.id.lin_top);
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long-pressing the header shows a dialog with this file's name. Returning false
                // leaves the long click unconsumed.
                Utility.msgdlg(rpt_session_wise_report.this,"Jeevika","rpt_session_wise_report.java").show();
                return false;
            }
        });
        report_type=getIntent().getStringExtra("report_type");
        block_code=getIntent().getStringExtra("block_code");
        block_nm=getIntent().getStringExtra("block_nm");
        dist_nm=getIntent().getStringExtra("dist_nm");
        dist_code=getIntent().getStringExtra("dist_code");
        // The "block_pos" extra must be a numeric string. A missing or non-numeric value makes
        // parseInt throw, and the activity fails to start.
        block_pos=Integer.parseInt(getIntent().getStringExtra("block_pos"));
        lin_clf_nm=findViewById(R.id.lin_rpt_session_wise_report_clf_nm);
        lin_vo_nm=findViewById(R.id.lin_rpt_session_wise_report_vo_nm);
        lbl_report_title=findViewById(R.id.lbl_rpt_session_wise_report_title);
        lbl_dist=findViewById(R.id.lbl_rpt_session_wise_report_dist);
        lbl_clf_nm=findViewById(R.id.lbl_rpt_session_wise_report_clf_nm);
        lbl_vo_nm=findViewById(R.id.lbl_rpt_session_wise_report_vo_nm);
        cmb_block=findViewById(R.id.cmb_rpt_session_wise_report_block);
        cmb_session=findViewById(R.id.cmb_rpt_session_wise_report_session);
        lstview=findViewById(R.id.lst_rpt_session_wise_report_list);
        lbl_report_title.setText(report_type);
        lbl_dist.setText(dist_nm);
        // Both rows are hidden first, and the user-level branches below show only the ones that
        // apply.
        lin_clf_nm.setVisibility(View.GONE);
        lin_vo_nm.setVisibility(View.GONE);
        // The default query lists every block in the district. The three branches below narrow it
        // to the single block passed in, so the block spinner then holds one entry.
        String qry="select Block_ID, Block_NAME from m_block where DISTRICT_ID='"+sql_literal(dist_code)+"' order by Block_name";
        if(user_info.ulevel.equalsIgnoreCase("MRP User") || user_info.ulevel.equalsIgnoreCase("CLF User"))
        {
            qry="select Block_ID, Block_NAME from m_block where Block_ID='"+sql_literal(block_code)+"' order by Block_name";
            lbl_clf_nm.setText(user_info.clf_name);
            lin_clf_nm.setVisibility(View.VISIBLE);
        }
        else  if(user_info.ulevel.equalsIgnoreCase("VO User"))
        {
            qry="select Block_ID, Block_NAME from m_block where Block_ID='"+sql_literal(block_code)+"' order by Block_name";
            lbl_clf_nm.setText(user_info.clf_name);
            lin_clf_nm.setVisibility(View.VISIBLE);
            // The VO name is read synchronously from M_Profile for the logged-in user id before
            // the loaders start.
            lbl_vo_nm.setText(Connectivity.find_one_record_sql("select vo_name from M_Profile where user_id='"+user_info.user_id+"'"));
            lin_vo_nm.setVisibility(View.VISIBLE);
        }
        else  if(user_info.ulevel.equalsIgnoreCase("CM User"))
        {
            qry="select Block_ID, Block_NAME from m_block where Block_ID='"+sql_literal(block_code)+"' order by Block_name";
            lbl_clf_nm.setText(user_info.clf_name);
            lin_clf_nm.setVisibility(View.VISIBLE);
        }
        // The block and session loaders run as separate tasks, so either one can finish first. The
        // block listener guards against the session list not being ready yet.
        myclass_add_item_in_block m1=new myclass_add_item_in_block();
        m1.execute(qry);

        String qry_session="select sl, session_name from M_Session_Training  order by sl";
        myclass_add_item_in_session m2=new myclass_add_item_in_session();
        m2.execute(qry_session);
    }

    /**
     * Builds a value for a single-quoted SQL literal by doubling each quote, so O'Neil becomes
     * O''Neil. A null argument goes through String.valueOf and becomes the text "null", not an
     * exception.
     */
    private static String sql_literal(String value){
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Fills the report list from a result string. It then fixes the ListView's height to 185
     * pixels per row, so 3 rows give 555, which lets all rows show at once instead of scrolling
     * inside the list.
     */
    public void disp_all(String res){
        final ArrayList<String> al = new ArrayList<>();
        // rows are separated by ":::", columns by "__"
        String[] arr=res.split(":::");
        int height=0;
        // An empty or single-column result counts as no data. "".split gives one element with one
        // column, so the list adapter is cleared rather than showing a broken row.
        if(arr.length>=1 && arr[0].split("__").length>1)
        {
            for(String str:arr)
            {
                al.add(str);
                height+=185;
            }
            // The adapter gets the raw row strings and splits each one into columns only when the
            // row is drawn.
            LstViewAdapter_for_show_session_report adapter = new LstViewAdapter_for_show_session_report(rpt_session_wise_report.this,R.layout.template_rpt_session_wise_report,
                    R.id.lbl_template_rpt_session_wise_report_shg_id, arr);
            lstview.setAdapter(adapter);
            ViewGroup.LayoutParams params =lstview.getLayoutParams();
            params.height = height;
            lstview.setLayoutParams(params);
        }
        else
        {
            lstview.setAdapter(null);
        }
    }



    /**
     * Turns one "__"-separated report row into a list row. The report queries select exactly nine
     * columns, and getView maps them in order to the nine field labels.
     */
    class LstViewAdapter_for_show_session_report extends ArrayAdapter<String> {
        Context context;
        int groupid;
        String[] item_list;
        public LstViewAdapter_for_show_session_report(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context = context;
            groupid = vg;
            this.item_list = item_list;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            // For a reused row, this fresh holder is replaced by the one stored in the row's tag.
            // Only a newly inflated row fills its lookups here.
            ViewHolder viewHolder = new ViewHolder();
            if (rowView == null) {
                LayoutInflater inflater_add_event = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater_add_event.inflate(groupid, parent, false);
                viewHolder.lbl_sl = (TextView) rowView.findViewById(R.id.lbl_template_rpt_session_wise_report_sl);
                viewHolder.lbl_vo_id = (TextView) rowView.findViewById(R.id.lbl_template_rpt_session_wise_report_vo_id);
                viewHolder.lbl_vo_nm = (TextView) rowView.findViewById(R.id.lbl_template_rpt_session_wise_report_vo_nm);
                viewHolder.lbl_vo_fdate = (TextView) rowView.findViewById(R.id.lbl_template_rpt_session_wise_report_vo_fdate);
                viewHolder.lbl_shg_id = (TextView) rowView.findViewById(R.id.lbl_template_rpt_session_wise_report_shg_id);
                viewHolder.lbl_shg_nm = (TextView) rowView.findViewById(R.id.lbl_template_rpt_session_wise_report_shg_nm);
                viewHolder.lbl_shg_fdate = (TextView) rowView.findViewById(R.id.lbl_template_rpt_session_wise_report_shg_fdate);
                viewHolder.lbl_session = (TextView) rowView.findViewById(R.id.lbl_template_rpt_session_wise_report_session_id);
                viewHolder.lbl_tr_type = (TextView) rowView.findViewById(R.id.lbl_template_rpt_session_wise_report_training_type);
                viewHolder.lbl_entry_by = (TextView) rowView.findViewById(R.id.lbl_template_rpt_session_wise_report_entry_by);
                rowView.setTag(viewHolder);
            }
            // Every row must have at least nine columns. Index 8 is read unconditionally, so a
            // shorter row throws.
            String[] items =item_list[position].split("__");
            viewHolder = (ViewHolder) rowView.getTag();
            // The serial number comes from the row's position, not from the data, so the first row
            // shows 1.
            viewHolder.lbl_sl.setText(""+(position+1));
            viewHolder.lbl_vo_id.setText(items[0]);
            viewHolder.lbl_vo_nm.setText(items[1]);
            viewHolder.lbl_vo_fdate.setText(items[2]);
            viewHolder.lbl_shg_id.setText(items[3]);
            viewHolder.lbl_shg_nm.setText(items[4]);
            viewHolder.lbl_shg_fdate.setText(items[5]);
            viewHolder.lbl_session.setText(items[6]);
            viewHolder.lbl_tr_type.setText(items[7]);
            viewHolder.lbl_entry_by.setText(items[8]);
            return rowView;
        }

        class ViewHolder {
            public TextView lbl_sl,lbl_vo_id,lbl_vo_nm,lbl_vo_fdate,lbl_shg_id,lbl_shg_nm,lbl_shg_fdate,lbl_session,lbl_tr_type,lbl_entry_by;
        }
    }

    /**
     * Runs one report query off the UI thread and hands the result to disp_all. The block and
     * session listeners start a new instance for every run, because an AsyncTask can execute only
     * once.
     */
    class myclass_show_session_wise_report extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String res = Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is shown on the UI thread before the query starts and is closed after the
            // rows are drawn.
            pd = ProgressDialog.show(rpt_session_wise_report.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            disp_all(s);
            pd.dismiss();
        }
    }
    /**
     * Loads the training sessions into the session spinner and installs the listener that builds
     * and runs the report query. arr keeps every raw row so a spinner position can be mapped back
     * to its row.
     */
    class myclass_add_item_in_session extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        String[] arr;
        ArrayList<String> al = new ArrayList<>();
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res = Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(rpt_session_wise_report.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            String[] ss = res.split(":::");
            arr=ss;
            // The spinner list al takes column 1 only from rows with exactly two columns. arr, by
            // contrast, keeps every row.
            if (ss.length >= 1 && ss[0].split("__").length>1) {
                for (String s : ss) {
                    String[] dist = s.split("__");
                    if (dist.length == 2) {
                        al.add(dist[1]);
                    }
                }
                ArrayAdapter<String> da = new ArrayAdapter<String>(rpt_session_wise_report.this, android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_session.setAdapter(da);
                // A Spinner reports its initial selection to this listener, so the report for the
                // first session runs as soon as the sessions arrive. The block listener also calls
                // this listener directly.
                cmb_session.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        int pos=cmb_session.getSelectedItemPosition();
                        // The session filter uses the session name in column 1, not the sl number
                        // in column 0.
                        session=arr[pos].split("__")[1];
                        // the report query depends on the user's level
                        String qry="select tt1.vo_id,tt3.CBO_Name as vo_name,convert(varchar(20),tt3.Formation_Date,105) as vo_formation_date,tt1.shg_id,tt2.CBO_Name as shg_id,convert(varchar(20),tt2.Formation_Date,105) as shg_fdate,tt1.training_session,'Physical' as training_type,tt1.entry_by from (select distinct vo_id,shg_id,training_session,entry_by from T_SHG_hns_data_entry where block_code='"+sql_literal(block_code)+"' and training_session='"+sql_literal(session)+"' and shg_id!='')tt1 join CBO_DATA.dbo.M_CBO tt2 on tt1.shg_id Collate database_default=tt2.CBO_ID Collate database_default join CBO_DATA.dbo.M_CBO tt3 on tt1.vo_id Collate database_default=tt3.CBO_ID Collate database_default  order by tt3.CBO_Name,tt2.CBO_Name";
                        if(user_info.ulevel.equalsIgnoreCase("MRP User") || user_info.ulevel.equalsIgnoreCase("CLF User"))
                        {
                            // MRP and CLF users see entries for every VO whose parent CBO is the
                            // user's CLF.
                            qry="select tt1.vo_id,tt3.CBO_Name as vo_name,convert(varchar(20),tt3.Formation_Date,105) as vo_formation_date,tt1.shg_id,tt2.CBO_Name as shg_id,convert(varchar(20),tt2.Formation_Date,105) as shg_fdate,tt1.training_session,tt1.training_type,tt1.entry_by from (select distinct vo_id,shg_id,training_session,training_type,entry_by from T_SHG_hns_data_entry where vo_id collate database_default in  (select CBO_ID from cbo_data.dbo.MP_PARENT_CBO where PARENT_CBO_ID='"+user_info.clf_id+"') and training_session='"+sql_literal(session)+"' and shg_id!='')tt1 join CBO_DATA.dbo.M_CBO tt2 on tt1.shg_id Collate database_default=tt2.CBO_ID Collate database_default join CBO_DATA.dbo.M_CBO tt3 on tt1.vo_id Collate database_default=tt3.CBO_ID Collate database_default  order by tt3.CBO_Name,tt2.CBO_Name";
                        }
                        else  if(user_info.ulevel.equalsIgnoreCase("VO User"))
                        {
                            // VO users see only entries for the VO in their profile. The VO id is
                            // looked up in M_Profile on each selection.
                            qry="select tt1.vo_id,tt3.CBO_Name as vo_name,convert(varchar(20),tt3.Formation_Date,105) as vo_formation_date,tt1.shg_id,tt2.CBO_Name as shg_id,convert(varchar(20),tt2.Formation_Date,105) as shg_fdate,tt1.training_session,tt1.training_type,tt1.entry_by from (select distinct vo_id,shg_id,training_session,training_type,entry_by from T_SHG_hns_data_entry where vo_id ='"+Connectivity.find_one_record_sql("select vo_id from M_Profile where user_id='"+user_info.user_id+"'")+"' and training_session='"+sql_literal(session)+"' and shg_id!='')tt1 join CBO_DATA.dbo.M_CBO tt2 on tt1.shg_id Collate database_default=tt2.CBO_ID Collate database_default join CBO_DATA.dbo.M_CBO tt3 on tt1.vo_id Collate database_default=tt3.CBO_ID Collate database_default  order by tt3.CBO_Name,tt2.CBO_Name";
                        }
                        else  if(user_info.ulevel.equalsIgnoreCase("CM User"))
                        {
                            // CM users see only the entries they made themselves, matched on
                            // entry_by.
                            qry="select tt1.vo_id,tt3.CBO_Name as vo_name,convert(varchar(20),tt3.Formation_Date,105) as vo_formation_date,tt1.shg_id,tt2.CBO_Name as shg_id,convert(varchar(20),tt2.Formation_Date,105) as shg_fdate,tt1.training_session,tt1.training_type,tt1.entry_by from (select distinct vo_id,shg_id,training_session,training_type,entry_by from T_SHG_hns_data_entry where entry_by='"+user_info.user_id+"' and training_session='"+sql_literal(session)+"' and shg_id!='')tt1 join CBO_DATA.dbo.M_CBO tt2 on tt1.shg_id Collate database_default=tt2.CBO_ID Collate database_default join CBO_DATA.dbo.M_CBO tt3 on tt1.vo_id Collate database_default=tt3.CBO_ID Collate database_default  order by tt3.CBO_Name,tt2.CBO_Name";
                        }

                        myclass_show_session_wise_report m1=new myclass_show_session_wise_report();
                        m1.execute(qry);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        }
    }
    /**
     * Loads the blocks into the block spinner, preselects block_pos, and keeps block_code and
     * block_nm in step with the selection. arr keeps every raw row so a position can be mapped
     * back to its id and name.
     */
    class myclass_add_item_in_block extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        String[] arr;
        ArrayList<String> al = new ArrayList<>();
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res = Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(rpt_session_wise_report.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            String[] ss = res.split(":::");
            arr = ss;

            if(arr.length >= 1 && arr[0].split("__").length>1)
            {
                for(String str:arr)
                {
                    String[] dist=str.split("__");
                    if(dist.length==2){
                        al.add(dist[1]);
                    }
                }
                ArrayAdapter<String> da = new ArrayAdapter<String>(rpt_session_wise_report.this, android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_block.setAdapter(da);
                // The selection is set before the listener is attached. The listener still
                // receives the spinner's settled selection, and through that it stores the block
                // id and name.
                cmb_block.setSelection(block_pos);
                cmb_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        int pos=cmb_block.getSelectedItemPosition();
                        // A negative position means nothing is selected. In that case the previous
                        // block_code and block_nm are kept.
                        if (pos >= 0) {
                            block_code=arr[pos].split("__")[0];
                            block_nm=arr[pos].split("__")[1];

                        }
                        // This reruns the report for the new block only once a session has been
                        // chosen and the session listener exists. The direct call reuses the
                        // query-building code above, with the current session position.
                        if (!session.equals("") && cmb_session.getOnItemSelectedListener() != null) {
                            cmb_session.getOnItemSelectedListener().onItemSelected(cmb_session, null, cmb_session.getSelectedItemPosition(), 0);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        }
    }
}
