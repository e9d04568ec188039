/*
 * Shows, for one block and one training module, which CM users have training records, with the
 * user's level deciding the scope. onCreate reads the caller's extras, builds a block query
 * narrowed by user level, and starts two tasks that fill the block and module spinners. Picking a
 * module builds a level-specific report query and runs a third task, whose result disp_all renders
 * into the list through the row adapter. The block spinner writes the shared block_code and
 * re-fires the module listener when the block really changes. Every result is a string of records
 * split by ":::" with fields split by "__".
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

public class rpt_module_wise_cm_report extends AppCompatActivity {

    /**
     * block_code starts as the caller's extra, is overwritten by the block spinner, and is read by
     * the default module report query, so it always holds the currently chosen block.
     */
    String report_type="",block_code="",block_nm="",dist_nm="",dist_code="",module="";
    /**
     * Parsed from a string extra; Integer.parseInt throws NumberFormatException if the extra is
     * absent or not numeric, ending onCreate.
     */
    int block_pos=0;
    Spinner cmb_block, cmb_module;
    LinearLayout lin_clf_nm, lin_vo_nm, lin_top;
    TextView lbl_clf_nm, lbl_vo_nm, lbl_report_title, lbl_dist;
    ListView lstview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rpt_module_wise_cm_report);
        lin_top=(LinearLayout) findViewById(R.id.lin_top);
        // Returning false leaves the long press unconsumed after the dialog is shown.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(rpt_module_wise_cm_report.this,"Field App","rpt_module_wise_cm_report.java").show();
                return false;
            }
        });
        report_type=getIntent().getStringExtra("report_type");
        block_code=getIntent().getStringExtra("block_code");
        block_nm=getIntent().getStringExtra("block_nm");
        dist_nm=getIntent().getStringExtra("dist_nm");
        dist_code=getIntent().getStringExtra("dist_code");
        block_pos=Integer.parseInt(getIntent().getStringExtra("block_pos"));

        lin_clf_nm=(LinearLayout) findViewById(R.id.lin_rpt_module_wise_cm_report_clf_nm);
        lin_vo_nm=(LinearLayout) findViewById(R.id.lin_rpt_module_wise_cm_report_vo_nm);
        lbl_clf_nm=(TextView) findViewById(R.id.lbl_rpt_module_wise_cm_report_clf_nm);
        lbl_vo_nm=(TextView) findViewById(R.id.lbl_rpt_module_wise_cm_report_vo_nm);
        lbl_report_title=(TextView) findViewById(R.id.lbl_rpt_module_wise_report_title);
        lbl_dist=(TextView) findViewById(R.id.lbl_rpt_module_wise_report_dist);
        cmb_block=(Spinner)findViewById(R.id.cmb_rpt_module_wise_report_block);
        cmb_module=(Spinner)findViewById(R.id.cmb_rpt_module_wise_report_module);
        lstview=(ListView)findViewById(R.id.lst_rpt_module_wise_report_list);
        // Both name rows stay hidden unless a CLF-, MRP- or VO-level branch below reveals them.
        lin_clf_nm.setVisibility(View.GONE);
        lin_vo_nm.setVisibility(View.GONE);

        lbl_report_title.setText(report_type);
        lbl_dist.setText(dist_nm);

        // Default lists every block of the district; MRP, CLF and VO users are narrowed to their
        // own single block, so their spinner holds one entry.
        String qry="select Block_ID, Block_NAME from m_block where DISTRICT_ID='"+dist_code+"' order by Block_name";
        if(user_info.ulevel.equalsIgnoreCase("MRP User") || user_info.ulevel.equalsIgnoreCase("CLF User"))
        {
            qry="select Block_ID, Block_NAME from m_block where Block_ID='"+block_code+"' order by Block_name";
            lbl_clf_nm.setText(user_info.clf_name);
            lin_clf_nm.setVisibility(View.VISIBLE);
        }
        else if(user_info.ulevel.equalsIgnoreCase("VO User"))
        {
            qry="select Block_ID, Block_NAME from m_block where Block_ID='"+block_code+"' order by Block_name";
            lbl_clf_nm.setText(user_info.clf_name);
            lin_clf_nm.setVisibility(View.VISIBLE);

            // Looked up synchronously here rather than in a task; the returned VO name is shown
            // as-is.
            String vo_id=Connectivity.find_one_record_sql("select vo_name from M_Profile where user_id='"+user_info.user_id+"'");
            lbl_vo_nm.setText(vo_id);
            lin_vo_nm.setVisibility(View.VISIBLE);
        }

        // The block and module tasks run independently, so the module listener may fire before the
        // block spinner exists, in which case the intent's block_code is used.
        myclass_add_item_in_block m1=new myclass_add_item_in_block();
        m1.execute(qry);

        // Limits modules to M1 to M5; each record is module_name__module_full_name, the spinner
        // shows the full name and the code is read back from arr.
        String qry_session="select  distinct  module_name,module_full_name from M_Session_Training  where module_name in('M1','M2','M3','M4','M5')";
        myclass_add_item_in_session m2=new myclass_add_item_in_session();
        m2.execute(qry_session);
    }

    /**
     * Loads module records, fills the module spinner and attaches the listener that launches the
     * report for the chosen module.
     */
    class myclass_add_item_in_session extends AsyncTask<String,String,String> {
        String arr[];
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<>();
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res= Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(rpt_module_wise_cm_report.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // Spinner position is used as an index into arr, so positions line up only while every
            // record has exactly two fields and none is skipped by the check below.
            String [] ss=res.split(":::");
            this.arr=ss;
            // A first record with more than one field marks real data; any other reply leaves the
            // spinner empty and no listener attached.
            if(ss.length>=1 && ss[0].split("__").length>1)
            {
                for(String dist_str:ss)
                {
                    String[] dist=dist_str.split("__");
                    if(dist.length==2)
                    {
                        al.add(dist[1]);
                    }
                }

                ArrayAdapter<String> da = new ArrayAdapter<String>(rpt_module_wise_cm_report.this, android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_module.setAdapter(da);

                // The spinner reports its initial selection once laid out, so the report for the
                // first module loads without user action.
                cmb_module.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        int pos=cmb_module.getSelectedItemPosition();
                        // Example: record "M2__Module Two" at position 1 gives module "M2" for the
                        // query.
                        module=arr[pos].split("__")[0];
                        String qry="select distinct cm_cnrp_id,t2.name,module_name,entry_by from T_Training_of_cadre_and_pmt t1 join M_Profile t2 on t2.user_id=t1.cm_cnrp_id where cadre_type='CM User' and block_code='"+block_code+"' and module_name='"+module+"' order by t2.name";
                        // The MRP-with-flag test must come before the general MRP branch,
                        // otherwise flagged MRP users would be scoped by clf_id instead of the VOs
                        // mapped to them; levels matching no branch keep the block-based query.
                        if (user_info.ulevel.equalsIgnoreCase("MRP User") && Connectivity.find_one_record_sql("select is_clf_not_created from M_Profile where user_id='" + user_info.user_id + "' and user_type='MRP User'").equalsIgnoreCase("1")) {
                            qry="select distinct cm_cnrp_id,t2.name,module_name,entry_by from T_Training_of_cadre_and_pmt t1 join M_Profile t2 on t1.cm_cnrp_id=t2.user_id where cadre_type='CM User'  and module_name='"+module+"' and t2.user_id in (select distinct t1.user_id from M_Profile t1 join MP_SHG_CM t2 on t1.user_id=t2.cm_id join CBO_DATA.dbo.MP_PARENT_CBO t3 on t3.CBO_ID collate database_default=t2.shg_id collate database_default where user_type='CM User' and t3.PARENT_CBO_ID collate database_default in(select vo_id from MP_MRP_VO where MRP_ID='" + user_info.user_id + "') ) order by t2.name";
                        } else if (user_info.ulevel.equalsIgnoreCase("MRP User") || user_info.ulevel.equalsIgnoreCase("CLF User")) {
                            qry = "select distinct cm_cnrp_id,t2.name,module_name,entry_by from T_Training_of_cadre_and_pmt t1 join M_Profile t2 on t1.cm_cnrp_id=t2.user_id where cadre_type='CM User' and t2.clf_id='" + user_info.clf_id + "' and module_name='"+module+"' order by t2.name";
                        } else if (user_info.ulevel.equalsIgnoreCase("VO User")) {
                            // The user's vo_id is fetched synchronously inside the listener and
                            // spliced into the query.
                            qry = "select distinct cm_cnrp_id,t2.name,module_name,entry_by from T_Training_of_cadre_and_pmt t1 join M_Profile t2 on t1.cm_cnrp_id=t2.user_id join MP_SHG_CM t3 on t3.cm_id=t2.user_id where cadre_type='CM User' and t3.vo_id='" + Connectivity.find_one_record_sql("select vo_id from M_Profile where user_id='" + user_info.user_id + "'") + "' and module_name='"+module+"' order by t2.name";
                        } else if (user_info.ulevel.equalsIgnoreCase("CM User")) {
                            qry = "select distinct cm_cnrp_id,t2.name,module_name,entry_by from T_Training_of_cadre_and_pmt t1 join M_Profile t2 on t1.cm_cnrp_id=t2.user_id where cadre_type='CM User' and t2.user_id='" + user_info.user_id + "' and module_name='"+module+"' order by t2.name";
                        }

                        // A fresh task is made per selection because an AsyncTask instance can
                        // execute only once.
                        myclass_show_module_wise_report m1=new myclass_show_module_wise_report();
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
     * Loads block records, fills the block spinner at the caller's position and tracks block
     * changes.
     */
    class myclass_add_item_in_block extends AsyncTask<String,String,String>
    {
        String arr[];
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<>();
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res= Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(rpt_module_wise_cm_report.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            String [] ss=res.split(":::");
            this.arr=ss;
            if(ss.length>=1)
            {
                if (ss[0].split("__").length > 1) {
                    for (String dist_str : ss) {
                        String[] dist = dist_str.split("__");
                        if (dist.length == 2) {
                            al.add(dist[1]);
                        }
                    }

                    ArrayAdapter<String> da = new ArrayAdapter<String>(rpt_module_wise_cm_report.this, android.R.layout.simple_spinner_item, al);
                    da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    cmb_block.setAdapter(da);
                    // Selection is set before the listener is attached, restoring the caller's
                    // position; e.g. block_pos 2 selects the third block.
                    cmb_block.setSelection(block_pos);
                    cmb_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            int pos = cmb_block.getSelectedItemPosition();
                            if (pos >= 0) {
                                // Computed before block_code is overwritten; the initial callback
                                // normally matches the intent's block, so it does not re-run the
                                // report. Example: block_code "B1" and the user picks "B2__Name"
                                // gives changed true and block_code "B2".
                                boolean changed = !arr[pos].split("__")[0].equals(block_code);
                                block_code = arr[pos].split("__")[0];
                                block_nm = arr[pos].split("__")[1];
                                AdapterView.OnItemSelectedListener module_listener = cmb_module.getOnItemSelectedListener();
                                // Re-runs the report only once the module task has attached its
                                // listener and a module is selected, reusing that listener so the
                                // new block_code takes effect.
                                if (changed && module_listener != null && cmb_module.getSelectedItemPosition() >= 0) {
                                    module_listener.onItemSelected(cmb_module, cmb_module.getSelectedView(), cmb_module.getSelectedItemPosition(), cmb_module.getSelectedItemId());
                                }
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
    /**
     * Fetches report rows and hands them to disp_all before dismissing its dialog.
     */
    class myclass_show_module_wise_report extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String res=Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(rpt_module_wise_cm_report.this,"ProgressDialog","Wait for a few Seconds");

        }

        @Override
        protected void onPostExecute(String s) {
            disp_all(s);
            pd.dismiss();
        }
    }
    // Records are separated by ":::" and fields within a record by "__"
    public void disp_all(String res)
    {
        // Collected alongside the height count, while the adapter is built straight from arr.
        ArrayList<String> al=new ArrayList<>();
        String []arr=res.split(":::");
        // The list is given a fixed height of 140 layout pixels per record, e.g. 5 records give
        // 700, so every row is laid out at once.
        int height=0;
        if(arr.length>=1)
        {
            // Same marker as the spinner tasks: a single-field first record means no rows, and the
            // list is cleared.
            if(arr[0].split("__").length>1)
            {
                for(String str:arr)
                {
                    al.add(str);
                    height=height+140;
                }
                LstViewAdapter_for_show_module_report adapter = new LstViewAdapter_for_show_module_report(this, R.layout.template_rpt_module_wise_tr_report, R.id.lbl_template_rpt_module_wise_cm_nm, arr);
                lstview.setAdapter(adapter);

                ViewGroup.LayoutParams params = lstview.getLayoutParams();
                params.height = height;
                lstview.setLayoutParams(params);
            }
            else
            {
                lstview.setAdapter(null);
            }
        }
        else
        {
            lstview.setAdapter(null);
        }
    }
    /**
     * Binds one "__"-separated report record per row into five labels.
     */
    class LstViewAdapter_for_show_module_report extends ArrayAdapter<String> {

        Context context;
        int groupid;
        String[] item_list;

        public LstViewAdapter_for_show_module_report(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context = context;
            groupid=vg;
            this.item_list=item_list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView=convertView;
            // A new holder is made each call but replaced from the row's tag, so recycled rows
            // reuse their cached labels.
            ViewHolder viewHolder = new ViewHolder();
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);
                viewHolder.lbl_sl=(TextView) rowView.findViewById(R.id.lbl_template_rpt_module_wise_report_sl);
                viewHolder.lbl_cm_id=(TextView)rowView.findViewById(R.id.lbl_template_rpt_module_wise_cm_id);
                viewHolder.lbl_cm_nm=(TextView)rowView.findViewById(R.id.lbl_template_rpt_module_wise_cm_nm);
                viewHolder.lbl_module_nm=(TextView)rowView.findViewById(R.id.lbl_template_rpt_module_wise_module_nm);
                viewHolder.lbl_entry_by=(TextView) rowView.findViewById(R.id.lbl_template_rpt_module_wise_report_entry_by);
                rowView.setTag(viewHolder);
            }
            // Each record must hold at least four fields in query column order (id, name, module,
            // entry_by); fewer throws ArrayIndexOutOfBoundsException.
            String[] items=item_list[position].split("__");
            viewHolder = (ViewHolder) rowView.getTag();
            // Serial numbers are 1-based from the row position.
            viewHolder.lbl_sl.setText(""+(position+1));
            viewHolder.lbl_cm_id.setText(items[0]);
            viewHolder.lbl_cm_nm.setText(items[1]);
            viewHolder.lbl_module_nm.setText(items[2]);
            viewHolder.lbl_entry_by.setText(items[3]);
            return rowView;
        }

        class ViewHolder{

            public TextView lbl_sl,lbl_cm_id, lbl_cm_nm, lbl_module_nm, lbl_entry_by;

        }
    }
}
