/*
 * Shows a kitchen-garden report for a block: once a year and month are chosen, it loads totals of
 * VOs, SHGs and members with have_nutri_garden=1, fills a VO spinner, then an SHG spinner for the
 * chosen VO, and finally a member list for the chosen SHG. Each step is an AsyncTask that runs SQL
 * through Connectivity on a background thread and, in onPostExecute, fills views and attaches the
 * listener that starts the next step. The shared fields year, month, block_code and vo_id are read
 * by later queries, so each must be set before the step that uses it runs. Results come back as
 * rows joined by ":::" with columns joined by "__".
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

public class rpt_kitchen_garden_report extends AppCompatActivity {
    LinearLayout lin_top,lin_clf_nm;
    TextView lbl_report_title,lbl_dist,lbl_block,lbl_clf_nm,lbl_tot_vo,lbl_tot_shg, lbl_tot_mem_having_kg;
    Spinner cmb_vo,cmb_shg,cmb_year,cmb_month;
    ListView lstview;
    String report_type="",block_code="",block_nm="",dist_nm="",dist_code="";
    /**
     * month holds the month spinner position as text ("1" to "12") and month_name holds its label.
     * Both are empty strings while the placeholder is selected, and every query embeds month as it
     * stands.
     */
    String vo_id="",vo_nm="",shg_id="",shg_nm="", month="",month_name="",year="";
    /**
     * After the year loop, pos_yy is the index of the newest year, so that year starts out
     * selected.
     */
    int pos_yy=0,pos_mm=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rpt_kitchen_garden_report);
        lin_top=(LinearLayout)findViewById(R.id.lin_top);
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(rpt_kitchen_garden_report.this,"HNS App","rpt_kitchen_garden_report.java").show();
                // Returning false leaves the long click unconsumed after the dialog is shown.
                return false;
            }
        });
        // These extras come from the launching screen. block_code is what scopes the block-level
        // queries below.
        report_type=getIntent().getStringExtra("report_type");
        block_code=getIntent().getStringExtra("block_code");
        block_nm=getIntent().getStringExtra("block_nm");
        dist_nm=getIntent().getStringExtra("dist_nm");
        dist_code=getIntent().getStringExtra("dist_code");

        lin_clf_nm=(LinearLayout) findViewById(R.id.lin_rpt_kitchen_garden_clf_nm);
        lbl_report_title=(TextView) findViewById(R.id.lbl_rpt_kit_garden_report_title);
        lbl_dist=(TextView) findViewById(R.id.lbl_rpt_kit_garden_report_dist);
        lbl_block=(TextView) findViewById(R.id.lbl_rpt_kit_garden_report_block);
        lbl_clf_nm=(TextView) findViewById(R.id.lbl_rpt_kitchen_garden_clf_nm);

        lbl_tot_vo=(TextView) findViewById(R.id.lbl_rpt_kitchen_garden_report_tot_vo);
        lbl_tot_shg=(TextView) findViewById(R.id.lbl_rpt_kitchen_garden_report_tot_shg);
        lbl_tot_mem_having_kg=(TextView) findViewById(R.id.lbl_rpt_kitchen_garden_report_tot_mem);

        cmb_vo=(Spinner) findViewById(R.id.cmb_rpt_kit_garden_report_vo);
        cmb_shg=(Spinner) findViewById(R.id.cmb_rpt_kit_garden_report_shg);
        cmb_year=(Spinner) findViewById(R.id.cmb_rpt_kitchen_garden_year);
        cmb_month=(Spinner) findViewById(R.id.cmb_rpt_kitchen_garden_month);

        // The CLF name row stays hidden unless the user level check just below shows it.
        lin_clf_nm.setVisibility(View.GONE);
        lstview= (ListView) findViewById(R.id.lst_rpt_kit_garden_report_list);
        lbl_report_title.setText(report_type);
        lbl_dist.setText(dist_nm);
        lbl_block.setText(block_nm);

        // For these two levels, show_report scopes the VO list by the user's CLF id instead of the
        // block.
        if(user_info.ulevel.equalsIgnoreCase("MRP User")|| user_info.ulevel.equalsIgnoreCase("CLF User"))
        {   lbl_clf_nm.setText(user_info.clf_name);
            lin_clf_nm.setVisibility(View.VISIBLE);
        }

        final ArrayList<String> al_yy=new ArrayList();
        al_yy.add("---SELECT---");pos_yy=0;
        // Example: if get_current_year() returns 2023, the list is SELECT, 2021, 2022, 2023 and
        // pos_yy ends at 3.
        for(int yy=2021;yy<=Utility.get_current_year();yy++)
        {
            al_yy.add(yy+"");
            pos_yy++;
        }

        final ArrayAdapter<String> ad_yy=new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,al_yy);
        cmb_year.setAdapter(ad_yy);
        // A spinner reports its selection once it lays out, so the listener set below still runs
        // for this preselected year and builds the month list without any user action.
        cmb_year.setSelection(pos_yy);
        cmb_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int pos=cmb_year.getSelectedItemPosition();
                // Position 0 is the placeholder. Choosing it clears year and removes the month
                // adapter.
                if(pos>0) {
                    final ArrayList<String> al_month = new ArrayList();

                    year=al_yy.get(pos);
                    // Past years offer all twelve months. For the current year, a month appears
                    // only when get_current_month() is at least that month's threshold, with 0
                    // admitting Jan.
                    if(Integer.parseInt(year)< Utility.get_current_year()) {
                        al_month.add("---SELECT---");
                        al_month.add("Jan");
                        al_month.add("Feb");
                        al_month.add("March");
                        al_month.add("Apr");
                        al_month.add("May");
                        al_month.add("June");
                        al_month.add("July");
                        al_month.add("Aug");
                        al_month.add("Sept");
                        al_month.add("Oct");
                        al_month.add("Nov");
                        al_month.add("Dec");
                    }
                    else
                    {
                        al_month.add("---SELECT---");
                        // Example: if get_current_month() returns 4, Jan through May are added,
                        // giving six entries with the placeholder.
                        if(Utility.get_current_month()>=0) { al_month.add("Jan"); }
                        if(Utility.get_current_month()>=1) {  al_month.add("Feb"); }
                        if(Utility.get_current_month()>=2) {  al_month.add("Mar"); }
                        if(Utility.get_current_month()>=3) {  al_month.add("Apr"); }
                        if(Utility.get_current_month()>=4) {  al_month.add("May"); }
                        if(Utility.get_current_month()>=5) {  al_month.add("June"); }
                        if(Utility.get_current_month()>=6) {  al_month.add("July"); }
                        if(Utility.get_current_month()>=7) {  al_month.add("Aug"); }
                        if(Utility.get_current_month()>=8) {  al_month.add("Sept"); }
                        if(Utility.get_current_month()>=9) {  al_month.add("Oct"); }
                        if(Utility.get_current_month()>=10) {  al_month.add("Nov"); }
                        if(Utility.get_current_month()>=11) {  al_month.add("Dec"); }
                    }
                    ArrayAdapter<String> ad_month=new ArrayAdapter<String>(rpt_kitchen_garden_report.this,android.R.layout.simple_list_item_1,al_month);
                    cmb_month.setAdapter(ad_month);
                    // The selected position equals the value get_current_month() returns. For
                    // example, 4 selects position 4, which is Apr.
                    if(year.equalsIgnoreCase(Utility.get_current_year()+""))
                    {  cmb_month.setSelection(Utility.get_current_month()); }

                    // A new month listener is attached each time a year is chosen. It captures
                    // that year's al_month, so month_name always comes from the current list.
                    cmb_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The VO and SHG spinners and the list are cleared so that nothing
                            // from the previous period stays visible while the new queries run.
                            lstview.setAdapter(null);cmb_vo.setAdapter(null); cmb_shg.setAdapter(null);
                            int pos=cmb_month.getSelectedItemPosition();
                            if(pos>0)
                            {
                                // The spinner position is the month number because index 0 is the
                                // placeholder. For example, Apr at position 4 gives "4".
                                month = pos+"";
                                month_name = al_month.get(pos);
                            }
                            else {
                                month_name = "";
                                month = "";
                            }
                            // This also runs when the placeholder is selected, in which case the
                            // queries compare month against an empty string.
                            show_report();
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                }
                else {
                    year = "";
                    cmb_month.setAdapter(null);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    void show_report()
    {
        // The count task and the VO-list task run at the same time, and each shows its own
        // progress dialog.
        show_count_tot_vo_shg_mem();
        // The subquery collects the distinct VO ids with at least one member entry marked
        // have_nutri_garden=1 for this block, year and month. Each VO is labelled as "name
        // (formation date)".
        String qry = "select cbo_id,concat(CBO_Name,' (',Formation_Date,')')" +
                " as vo_name from CBO_DATA.dbo.M_CBO where CBO_ID collate database_default in(select distinct t1.vo_id from T_SHG_hns_data_entry t1 join T_SHG_hns_data_entry_member_details t2 on" +
                " t1.entry_id=t2.entry_id where t1.block_code='" + block_code + "' and year= '" + year + "' and  month='" + month + "' and have_nutri_garden=1)  order by CBO_Name";

        // This replaces the block filter with the VOs whose parent CBO is the user's CLF id.
        if(user_info.ulevel.equalsIgnoreCase("MRP User")|| user_info.ulevel.equalsIgnoreCase("CLF User")) {
            qry = "select cbo_id,concat(CBO_Name,' (',Formation_Date,')')" +
                    " as vo_name from CBO_DATA.dbo.M_CBO where CBO_ID collate database_default in(select distinct t1.vo_id from T_SHG_hns_data_entry t1 join T_SHG_hns_data_entry_member_details t2 on" +
                    " t1.entry_id=t2.entry_id where t1.vo_id collate database_default in (select CBO_ID from cbo_data.dbo.MP_PARENT_CBO where PARENT_CBO_ID='"+user_info.clf_id+"') and year= '" + year + "' and  month='" + month + "' and have_nutri_garden=1)  order by CBO_Name";
        }
        myclass_add_item_in_vo m=new myclass_add_item_in_vo();
        m.execute(qry);
    }
    void show_count_tot_vo_shg_mem()
    {
        // Unlike the VO list, these totals always filter by block_code, whatever the user level.
        String qry="select count(distinct vo_id) tot_vo,count(distinct shg_id) tot_shg,count(distinct member_id) tot_mem_having_kit_gar from T_SHG_hns_data_entry t1 join " +
        "T_SHG_hns_data_entry_member_details t2 on t1.entry_id=t2.entry_id  where block_code='" +block_code +"' and have_nutri_garden=1 and year= '" + year + "' and month='"+month+"'" ;
                (new myclass_show_count_tot_vo_shg_mem()).execute(qry);


    }
    public void disp_all(String res)
    {
        // h grows by 150 for each row and becomes the list height in pixels. Example: 4 rows give
        // 600.
        int h=0;
        ArrayList al=new ArrayList();
        String[] arr=res.split(":::");
        if(arr.length>=1)
        {      if(arr[0].split("__").length>1)
                {for(String s:arr)
                    {  al.add(s);
                        h=h+150;
                    }
                    // The adapter receives the raw row strings in arr. The al list is filled
                    // alongside it but not passed on.
                    LstViewAdapter_for_show_module_report ad = new LstViewAdapter_for_show_module_report(this, R.layout.template_rpt_kitchen_garden, R.id.lbl_template_rpt_module_wise_cm_nm, arr);
                    lstview.setAdapter(ad);
                    ViewGroup.LayoutParams params = lstview.getLayoutParams();
                    params.height = h;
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
    class LstViewAdapter_for_show_module_report extends ArrayAdapter<String> {
        Context context;
        int groupid;
        String[] item_list;
        public LstViewAdapter_for_show_module_report(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context = context;
            groupid = vg;
            this.item_list = item_list;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View rowView = convertView;
            // This fresh holder is used only when a new row is inflated. For a recycled row, the
            // holder stored in the tag replaces it at the getTag call below.
            LstViewAdapter_for_show_module_report.ViewHolder viewHolder=new LstViewAdapter_for_show_module_report.ViewHolder();
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);

                viewHolder.lbl_sl = (TextView) rowView.findViewById(R.id.lbl_template_rpt_module_wise_report_sl);
                viewHolder.lbl_mem_id = (TextView) rowView.findViewById(R.id.lbl_template_rpt_module_wise_cm_id);
                viewHolder.lbl_mem_nm = (TextView) rowView.findViewById(R.id.lbl_template_rpt_module_wise_cm_nm);
                viewHolder.lbl_hus_nm = (TextView) rowView.findViewById(R.id.lbl_template_rpt_module_wise_module_nm);
                viewHolder.lbl_entry_by = (TextView) rowView.findViewById(R.id.lbl_template_rpt_module_wise_report_entry_by);
                rowView.setTag(viewHolder);
            }

            // Each row must split into at least four parts, in the column order of the member
            // query: member_id, member_name, hus_fat_name and entry_by.
            String[] items = item_list[position].split("__");

            viewHolder = (LstViewAdapter_for_show_module_report.ViewHolder) rowView.getTag();
            viewHolder.lbl_sl.setText((position + 1) + "");
            viewHolder.lbl_mem_id.setText(items[0]);
            viewHolder.lbl_mem_nm.setText(items[1]);
            viewHolder.lbl_hus_nm.setText(items[2]);
            viewHolder.lbl_entry_by.setText(items[3]);
            return rowView;
        }

        class ViewHolder {
            public TextView lbl_sl,lbl_mem_id,lbl_mem_nm,lbl_hus_nm,lbl_entry_by;
        }
    }
    /**
     * Runs the member query for the chosen SHG and passes the raw result to disp_all.
     */
    class myclass_fetch_kit_garden_report extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String res= Connectivity.get_records_sql(params[0]);
            return res;

        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(rpt_kitchen_garden_report.this,"ProgressDialog","Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String r) {
            // The list is filled before the progress dialog is dismissed.
            disp_all(r);
            pd.dismiss();

        }
    }

    class myclass_add_item_in_vo extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        String[] arr;
        ArrayList<String> al=new ArrayList();
        @Override
        protected String doInBackground(String... params) {

            publishProgress("Please Wait...");
            String res = Connectivity.get_records_sql(params[0]);

            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(rpt_kitchen_garden_report.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String r) {
            pd.dismiss();
            String[] ss=r.split(":::");
            String[] dist;
            arr=ss;
            // The spinner is filled when there are several rows, or when the single row has
            // exactly an id and a name.
            if (ss.length>1 || ss[0].split("__").length==2)
            {
                for(String s:ss)
                {
                    dist=s.split("__");
                    // Only rows with two parts add a label, while arr keeps every row. The spinner
                    // position indexes arr directly, so positions match only while every row
                    // splits into exactly two parts.
                    if(dist.length==2)
                    {   al.add(dist[1]);
                    }
                }
                ArrayAdapter<String> da=new ArrayAdapter<String>(rpt_kitchen_garden_report.this,android.R.layout.simple_spinner_item,al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_vo.setAdapter(da);
                // Because the spinner reports its first item once it lays out, the SHG list loads
                // for the first VO without the user picking one.
                cmb_vo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        int pos = cmb_vo.getSelectedItemPosition();
                        vo_id = arr[pos].split("__")[0];
                        vo_nm = arr[pos].split("__")[1];
                        // SHGs are found by vo_id, year and month only; the block and CLF filters
                        // are not repeated here.
                        String qry = "select cbo_id,concat(CBO_Name,' (',Formation_Date,')') as shg_name from CBO_DATA.dbo.M_CBO where CBO_ID collate database_default in(select " +
                                "shg_id from T_SHG_hns_data_entry t1 join T_SHG_hns_data_entry_member_details t2 on t1.entry_id=t2.entry_id where  " +
                                "year= '" + year + "' and  month='" + month + "' and have_nutri_garden=1 and vo_id='" + vo_id + "') order by CBO_Name";

                        myclass_add_item_in_shg m1 = new myclass_add_item_in_shg();
                        m1.execute(qry);
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        }
    }
    class myclass_add_item_in_shg extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        String[] arr;
        ArrayList<String> al=new ArrayList();

        @Override
        protected String doInBackground(String... params) {

            publishProgress("Please Wait...");
            String res= Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(rpt_kitchen_garden_report.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String r) {
            pd.dismiss();
            String[] ss=r.split(":::");
            String[] dist;
            arr=ss;
            // The guard and the id/name parsing match the VO task, so the same rule on two-part
            // rows keeps the positions aligned.
            if (ss.length>1 || ss[0].split("__").length==2)
            {
                for(String s:ss)
                {
                    dist=s.split("__");
                    if(dist.length==2)
                    {al.add(dist[1]);}
                }

                ArrayAdapter<String> da=new ArrayAdapter<String>(rpt_kitchen_garden_report.this,android.R.layout.simple_spinner_item,al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_shg.setAdapter(da);
                // Picking an SHG, including the first one reported automatically, runs the member
                // query for it.
                cmb_shg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        int pos=cmb_shg.getSelectedItemPosition();
                        // shg_id comes from the first part of the row at the spinner position and
                        // feeds the member query below.
                        shg_id=arr[pos].split("__")[0];
                        shg_nm=arr[pos].split("__")[1];

                        // The member rows are sorted by member name and then by husband or father
                        // name, and their column order must match the order getView reads.
                        String qry="select member_id,member_name,hus_fat_name,entry_by from T_SHG_hns_data_entry t1 join " +
                                "T_SHG_hns_data_entry_member_details t2 on t1.entry_id=t2.entry_id where   year= '" + year + "' and  month='" + month + "' and have_nutri_garden=1 and " +
                                "t1.shg_id='" + shg_id + "' order by member_name,hus_fat_name";
                        myclass_fetch_kit_garden_report m1=new myclass_fetch_kit_garden_report();
                        m1.execute(qry);
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?>  arg0) {
                    }
                });
            }
        }
    }

    class myclass_show_count_tot_vo_shg_mem extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        String[] arr;
        ArrayList<String> al=new ArrayList();

        @Override
        protected String doInBackground(String... params) {

            publishProgress("Please Wait...");
            // get_one_row_sql is used here because the count query always returns a single row.
            String res= Connectivity.get_one_row_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(rpt_kitchen_garden_report.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String r) {
            pd.dismiss();
            arr=r.split("__");

            // The labels are cleared first, so a reply that does not split into exactly three
            // parts leaves them blank instead of showing old totals.
            lbl_tot_vo.setText("");
            lbl_tot_shg.setText("");
            lbl_tot_mem_having_kg.setText("");
            if(arr.length==3)
            {
                lbl_tot_vo.setText(arr[0]);
                lbl_tot_shg.setText(arr[1]);
                lbl_tot_mem_having_kg.setText(arr[2]);
            }
        }
    }
}
