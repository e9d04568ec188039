/*
 * Shows a report of campaigns marked as conducted by the VOs of one block for a chosen year and
 * month. The report title, district and block come from the starting intent. The year spinner
 * defaults to the current year, and each year choice rebuilds the month spinner, whose listener
 * sets the year and month strings. The Show button builds a query from those strings and the block
 * code and runs it in an AsyncTask. disp_all then splits the result into rows for a ListView, one
 * templated row per VO.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class rpt_campaign_conducted extends AppCompatActivity {
    TextView lbl_dist,lbl_block,lbl_report_title;
    Spinner cmb_year,cmb_month;
    Button btn_show;
    ListView lstview;

    /**
     * Intent values plus the selected year and month; year and month stay empty strings until a
     * real item is chosen, and month holds the spinner position as text.
     */
    String report_type="",block_code="",block_nm="",dist_nm="",dist_code="",month="",month_name="",year="";
    LinearLayout lin_top;
    /**
     * pos_yy ends as the index of the last year added and is used to preselect the current year.
     */
    int pos_yy=0,pos_mm=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rpt_campaign_conducted);
        lin_top=findViewById(R.id.lin_top);
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utility.msgdlg(rpt_campaign_conducted.this, "Jeevika", ""+rpt_campaign_conducted.class.getSimpleName().toString()+".java").show();
                return false;
            }
        });

        // Extras are read as given; report_type, dist_nm and block_nm only label the screen, while
        // block_code filters the query.
        report_type=this.getIntent().getStringExtra("report_type");
        block_code=this.getIntent().getStringExtra("block_code");
        block_nm=this.getIntent().getStringExtra("block_nm");
        dist_nm=this.getIntent().getStringExtra("dist_nm");
        dist_code=this.getIntent().getStringExtra("dist_code");


        lbl_report_title = findViewById(R.id.lbl_rpt_camp_conducted_title);
        lbl_dist = findViewById(R.id.lbl_rpt_camp_conducted_dist);
        lbl_block=findViewById(R.id.lbl_rpt_camp_conducted_block);
        cmb_year=findViewById(R.id.cmb_rpt_camp_conducted_year);
        cmb_month=findViewById(R.id.cmb_rpt_camp_conducted_month);
        btn_show=findViewById(R.id.btn_rpt_camp_conducted_show);
        lstview=findViewById(R.id.lst_rpt_camp_conducted_list);

        lbl_report_title.setText(report_type);
        lbl_dist.setText(dist_nm);
        lbl_block.setText(block_nm);

        ArrayList<String> al_yy=new ArrayList<>();
        pos_yy=0;
        al_yy.add("---SELECT---");
        // Years start at 2021 and pos_yy counts each one added, so for a current year of 2024 the
        // list holds four years and pos_yy is 4, the index of "2024".
        for(int yy=2021;yy<=Utility.get_current_year();yy++)
        {
            al_yy.add(""+yy);
            pos_yy++;
        }
        ArrayAdapter<String> ad_yy=new ArrayAdapter<>(this,android.R.layout.simple_list_item_1,al_yy);
        cmb_year.setAdapter(ad_yy);
        // The selection is set before the listener is attached; a Spinner still reports its
        // selected item to the listener after layout, so the month list for the current year is
        // built at start.
        cmb_year.setSelection(pos_yy);
        cmb_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int pos=cmb_year.getSelectedItemPosition();
                if(pos>0)
                {
                    final ArrayList<String> al_month=new ArrayList<>();
                    year=al_yy.get(pos);

                    // Past years get all twelve months; the current year gets only those whose
                    // threshold get_current_month() reaches, so a value of 5 lists Jan to June.
                    if(Integer.parseInt(year)<Utility.get_current_year())
                    {
                        al_month.add("---SELECT---") ;
                        al_month.add("Jan") ;
                        al_month.add("Feb") ;
                        al_month.add("March") ;
                        al_month.add("Apr") ;
                        al_month.add("May") ;
                        al_month.add("June") ;
                        al_month.add("July") ;
                        al_month.add("Aug") ;
                        al_month.add("Sept") ;
                        al_month.add("Oct") ;
                        al_month.add("Nov") ;
                        al_month.add("Dec") ;
                    }
                    else
                    {
                        al_month.add("---SELECT---") ;
                        if(Utility.get_current_month()>=0) al_month.add("Jan") ;
                        if(Utility.get_current_month()>=1) al_month.add("Feb") ;
                        if(Utility.get_current_month()>=2) al_month.add("Mar") ;
                        if(Utility.get_current_month()>=3) al_month.add("Apr") ;
                        if(Utility.get_current_month()>=4) al_month.add("May") ;
                        if(Utility.get_current_month()>=5) al_month.add("June") ;
                        if(Utility.get_current_month()>=6) al_month.add("July") ;
                        if(Utility.get_current_month()>=7) al_month.add("Aug") ;
                        if(Utility.get_current_month()>=8) al_month.add("Sept") ;
                        if(Utility.get_current_month()>=9) al_month.add("Oct") ;
                        if(Utility.get_current_month()>=10) al_month.add("Nov") ;
                        if(Utility.get_current_month()>=11) al_month.add("Dec") ;
                    }


                    ArrayAdapter<String> ad_month=new ArrayAdapter<>(rpt_campaign_conducted.this,android.R.layout.simple_list_item_1,al_month);
                    cmb_month.setAdapter(ad_month);

                    // For the current year, the month spinner is set to the position equal to
                    // get_current_month(), counting the placeholder as position 0.
                    if(year.equalsIgnoreCase(Utility.get_current_year()+""))
                        {
                            cmb_month.setSelection(Utility.get_current_month());
                        }
                    cmb_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            int pos=cmb_month.getSelectedItemPosition();
                            if(pos>0)
                            {
                                // The position doubles as the month number, so Sept at position 9
                                // sends "9" to the query.
                                month=""+pos;
                                month_name=al_month.get(pos);

                            }
                            else {month_name="";month="";}
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                }
                else {year="";cmb_month.setAdapter(null);}
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btn_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A four-character year and a non-empty month are both required; otherwise a
                // dialog asks for them and no query runs.
                if(year.length()==4 && month.length()>0)
                {
                    // Joins entries flagged campaign_conducted='Yes' to the VO master on a
                    // collation-neutral ID match. The video name comes from the video master when
                    // one exists and from the entry's own show_video otherwise. Dates use style
                    // 105 (dd-mm-yyyy), rows are filtered by year, month and block, and quotes in
                    // the block code are doubled.
                    String qry="select t2.CBO_ID,t2.CBO_Name," +
                            "convert(varchar(20),t2.Formation_Date,105) as vo_Formation_date," +
                            "t4.Campaign_Subject,case when t3.video_name is null then t1.show_video else t3.video_name end as show_video," +
                            "t1.entry_by ,convert(varchar(20),entry_date,105) entry_date " +
                            "from T_VO_HNS_data_entry t1 " +
                            "join cbo_data.dbo.m_cbo t2 on t1.vo_id collate database_default=t2.CBO_ID collate database_default " +
                            "left join M_hns_show_video t3 on t3.video_code=t1.video_id " +
                            "left join M_camp_subject t4 on t4.sub_id=t1.hns_campaign_topics where t1.campaign_conducted='Yes' " +
                            "and year='"+year+"' and  month='"+month+"' and t2.Block_ID='"+String.valueOf(block_code).replace("'","''")+"' order by CBO_Name";

                    // An AsyncTask instance can run only once, so a new one is created on each
                    // click.
                    myclass_fetch_camp_conducted_report m1=new myclass_fetch_camp_conducted_report();
                    m1.execute(qry);

                }
                else
                {
                    Utility.msgdlg(rpt_campaign_conducted.this,"Jeevika","Please Select Year and Month Also.").show();
                }


            }
        });

    }
    /**
     * Fetches the rows off the main thread and hands the reply string to disp_all on the main
     * thread, with a progress dialog shown meanwhile.
     */
    class myclass_fetch_camp_conducted_report extends AsyncTask<String, String, String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params)
        {

            String res=Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute()
        {
            pd = ProgressDialog.show(rpt_campaign_conducted.this, "ProgressDialog", "Wait for a few Seconds");

        }

        @Override
        protected void onPostExecute(String s)
        {
            // The list is filled before the progress dialog is dismissed.
            disp_all(s);
            pd.dismiss();

        }
    }
    /**
     * Rows are split on ":::" and fields on "__"; the list is filled only if the first row has
     * more than one field, so an empty or single-field reply clears the list instead.
     */
    public void disp_all(String res)
    {
        ArrayList<String> al= new ArrayList<String>();
        String arr[]=res.split(":::");
        int height=0;
        if(arr.length>=1)
        {
            if(arr[0].split("__").length>1) {
                for (String str : arr) {
                    al.add(str);
                    // Each row adds 145 to the list height, so three rows set it to 435, sizing
                    // the ListView to show every row at once.
                    height = height + 145;
                }
                LstViewAdapter_for_show_module_report adapter = new LstViewAdapter_for_show_module_report(rpt_campaign_conducted.this, R.layout.template_rpt_campaign_conducted, R.id.lbl_template_rpt_camp_conducted_vo_nm, arr);
                lstview.setAdapter(adapter);
                ViewGroup.LayoutParams params = lstview.getLayoutParams();
                params.height=height;
                lstview.setLayoutParams(params);
                return;
            }

        }
        lstview.setAdapter(null);
    }
    /**
     * Binds each reply row to the template layout; item_list is the raw row array, and each row is
     * split on "__" in getView.
     */
    class LstViewAdapter_for_show_module_report extends ArrayAdapter<String>
    {
        Context context;
        int groupid;
        String[] item_list;
        public LstViewAdapter_for_show_module_report(Context context, int vg, int id,String[] item_list) {
            super(context, vg,id, item_list);
            this.context = context;
            this.groupid = vg;
            this.item_list= item_list;
        }
        class ViewHolder
        {
            public TextView lbl_sl;
            public TextView lbl_vo_nm;
            public TextView lbl_vo_fdate;
            public TextView lbl_subject;
            public TextView lbl_video;
            public TextView lbl_entry_by;
            public TextView lbl_entry_date;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View rowView=convertView;
            ViewHolder viewHolder=new ViewHolder();
            // Views are looked up only when a new row is inflated; a recycled row brings its
            // holder back through its tag.
            if(rowView==null)
            {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);

                viewHolder.lbl_sl = rowView.findViewById(R.id.lbl_template_rpt_camp_conducted_sl);
                viewHolder.lbl_vo_nm = rowView.findViewById(R.id.lbl_template_rpt_camp_conducted_vo_nm);
                viewHolder.lbl_vo_fdate = rowView.findViewById(R.id.lbl_template_rpt_camp_conducted_fdate);
                viewHolder.lbl_subject = rowView.findViewById(R.id.lbl_template_rpt_camp_conducted_subject);
                viewHolder.lbl_video = rowView.findViewById(R.id.lbl_template_rpt_camp_conducted_video);
                viewHolder.lbl_entry_by = rowView.findViewById(R.id.lbl_template_rpt_camp_conducted_entry_by);
                viewHolder.lbl_entry_date = rowView.findViewById(R.id.lbl_template_rpt_camp_conducted_entry_date);
                rowView.setTag(viewHolder);
            }
            // Fields follow the query's column order: field 0 is the CBO ID, which is not shown,
            // and fields 1 to 6 fill name, formation date, subject, video, entry user and entry
            // date, so each row needs at least seven fields.
            String[] items=item_list[position].split("__");
            viewHolder = (ViewHolder) rowView.getTag();

            // serial number follows the row position, since getView may run more than once per row
            viewHolder.lbl_sl.setText(""+(position+1));
            viewHolder.lbl_vo_nm.setText(items[1]);
            viewHolder.lbl_vo_fdate.setText(items[2]);
            viewHolder.lbl_subject.setText(items[3]);
            viewHolder.lbl_video.setText(items[4]);
            viewHolder.lbl_entry_by.setText(items[5]);
            viewHolder.lbl_entry_date.setText(items[6]);

            return rowView;
        }

    }
}
