/*
 * Shows a monthly report of nutrition-enterprise entries for one block: the user picks a year and
 * a month, a SQL query runs in the background, and the rows it returns are listed. onCreate reads
 * the district and block from the launching Intent, fills the year spinner, and rebuilds the month
 * spinner each time a year is chosen. The spinner listeners keep the choice in the shared fields
 * year and month, which the Show button reads to build the query. The AsyncTask passes the result
 * string to disp_all, which splits it into rows for the list adapter.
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

/**
 * Screen state is kept in fields so the anonymous listeners and the AsyncTask created in onCreate
 * can read and update it later.
 */
public class rpt_nutri_enterprize  extends AppCompatActivity
{
    LinearLayout lin_top;
    TextView lbl_report_title,lbl_dist,lbl_block;
    Spinner cmb_year,cmb_month;
    Button btn_show;
    ListView lstview;
    /**
     * year and month start empty and are set only by the spinner listeners, so the Show button
     * stays blocked until both have been picked.
     */
    String report_type="",block_code="",block_nm="",dist_nm="",dist_code="",month="",month_name="",year="";
    /**
     * pos_yy ends as the index of the last year added, the current year, because index 0 holds the
     * placeholder.
     */
    int pos_yy=0,pos_mm=0;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rpt_nutri_enterprize);
        lin_top=(LinearLayout) findViewById(R.id.lin_top);
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v)
            {
                // Returning false leaves the long click unconsumed after the dialog is shown.
                Utility.msgdlg(rpt_nutri_enterprize.this, "Jeevika", "rpt_nutri_enterprize.java").show();
                return false;
            }
        });
        report_type =getIntent().getStringExtra("report_type");
        block_code=getIntent().getStringExtra("block_code");
        block_nm =getIntent().getStringExtra("block_nm");
        dist_nm =getIntent().getStringExtra("dist_nm");
        dist_code =getIntent().getStringExtra("dist_code");
        lbl_report_title=(TextView) findViewById(R.id.lbl_rpt_nutri_enterprize_title);
        lbl_dist=(TextView) findViewById(R.id.lbl_rpt_nutri_enterprize_dist);
        lbl_block=(TextView) findViewById(R.id.lbl_rpt_nutri_enterprize_block);
        cmb_year=(Spinner) findViewById(R.id.cmb_rpt_nutri_enterprize_year);
        cmb_month=(Spinner) findViewById(R.id.cmb_rpt_nutri_enterprize_month);
        btn_show=(Button) findViewById(R.id.btn_rpt_nutri_enterprize_show);
        lstview=(ListView) findViewById(R.id.lst_rpt_nutri_enterprize_list);
        lbl_report_title.setText(report_type);
        lbl_dist.setText(dist_nm);
        lbl_block.setText(block_nm);
        // Index 0 is a placeholder, so spinner positions and list indexes match and position 0
        // means "no year chosen".
        final ArrayList<String> al_yy=new ArrayList<String>();
        pos_yy=0;
        al_yy.add("---SELECT---");
        // Adds one entry per year from 2021 up to the current year. For example, in 2024 the list
        // is placeholder, 2021, 2022, 2023, 2024, and pos_yy becomes 4, which preselects 2024.
        for(int yy= 2021; yy<=Utility.get_current_year(); yy++)
        {
            al_yy.add(""+yy);
            pos_yy++;
        }
        ArrayAdapter<String> ad_yy=new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,al_yy);
        cmb_year.setAdapter(ad_yy);
        cmb_year.setSelection(pos_yy);
        cmb_year.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                int pos=cmb_year.getSelectedItemPosition();
                if(pos>0)
                {
                    final ArrayList<String> al_month=new ArrayList<String>();
                    year=al_yy.get(pos);
                    // A past year offers all twelve months. For the current year, the branch below
                    // adds a month only once Utility.get_current_month() has reached its index, so
                    // months that have not yet come are left out.
                    if(Integer.parseInt(year)<Utility.get_current_year())
                    {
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
                        if(Utility.get_current_month()>=0) { al_month.add("Jan"); }
                        if(Utility.get_current_month()>=1) { al_month.add("Feb"); }
                        if(Utility.get_current_month()>=2) { al_month.add("Mar"); }
                        if(Utility.get_current_month()>=3) { al_month.add("Apr"); }
                        if(Utility.get_current_month()>=4) { al_month.add("May"); }
                        if(Utility.get_current_month()>=5) { al_month.add("June"); }
                        if(Utility.get_current_month()>=6) { al_month.add("July"); }
                        if(Utility.get_current_month()>=7) { al_month.add("Aug"); }
                        if(Utility.get_current_month()>=8) { al_month.add("Sept"); }
                        if(Utility.get_current_month()>=9) { al_month.add("Oct"); }
                        if(Utility.get_current_month()>=10) { al_month.add("Nov"); }
                        if(Utility.get_current_month()>=11) { al_month.add("Dec"); }
                    }
                    ArrayAdapter<String> ad_month=new ArrayAdapter<String>(rpt_nutri_enterprize.this,android.R.layout.simple_list_item_1,al_month);
                    cmb_month.setAdapter(ad_month);
                    // For the current year, the entry at position get_current_month() is
                    // preselected. With a value of 3 the list is placeholder, Jan, Feb, Mar, Apr,
                    // so "Mar" is shown. With a value of 0 the placeholder stays selected.
                    if(year.equalsIgnoreCase(""+Utility.get_current_year())){cmb_month.setSelection(Utility.get_current_month());}
                    cmb_month.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
                    {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                        {
                            int pos=cmb_month.getSelectedItemPosition();
                            if(pos>0)
                            {
                                // The month number sent to the query is the spinner position
                                // itself. This works because the placeholder takes index 0, so Jan
                                // is 1 and, for example, Aug is 8.
                                month=""+pos;
                                month_name=al_month.get(pos);
                            }
                            else
                            {
                                month="";month_name="";
                            }
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent)
                        {

                        }
                    });
                }
                else
                {
                    // Choosing the placeholder year clears the year and removes the month list, so
                    // the Show button check fails until a real year is picked again.
                    year="";
                    cmb_month.setAdapter(null);

                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
        btn_show.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A four-character year and a non-empty month mean both spinners are past their
                // placeholders. Otherwise a message asks the user to pick both.
                if(year.length()==4 && month.length()>0)
                {
                    // escape quotes so the block code cannot break out of the SQL literal
                    String block_code_sql=(block_code==null)?null:block_code.replace("'","''");
                    // The select list is CBO_ID, CBO_Name, formation date, activity item,
                    // entrepreneur total, entry_by and entry_date, in that order. The row adapter
                    // reads the fields by these positions. Dates are formatted with SQL Server
                    // style 105, and only rows with a non-null total for the chosen block, year
                    // and month are returned.
                    String qry="select t3.CBO_ID,t3.CBO_Name,convert(varchar(20),t3.Formation_Date,105) vo_fdate,t4.Items,t1.Total_Nutri_Entreprenuer,t2.entry_by,convert(varchar(20),t2.entry_date,105) entry_date from T_VO_HNS_data_entry_Nutri_Enterprize t1 join T_VO_HNS_data_entry t2 on t1.vo_entry_id=t2.vo_entry_id join cbo_data.dbo.m_cbo t3 on t2.vo_id collate database_default=t3.CBO_ID collate database_default  join M_Nutri_Enterprize_Activity t4 on t1.FNHW_item_id=t4.ID " +
                            "where Total_Nutri_Entreprenuer is not null and t3.Block_ID='"+block_code_sql+"' and t2.year='"+year+"' and  t2.month='"+month+"' order by t3.CBO_Name,t4.Items";
                    myclass_fetch_nutri_enterprize_report m1=new myclass_fetch_nutri_enterprize_report();
                    m1.execute(qry);
                }
                else
                {
                    Utility.msgdlg(rpt_nutri_enterprize.this,"Jeevika","Please Select Year and Month Also.").show();
                }


            }
        });
    }

    //******** Class for disply Records  ********
    class myclass_fetch_nutri_enterprize_report extends AsyncTask<String,String,String>
    {
        /**
         * The dialog is shown in onPreExecute and dismissed in onPostExecute, both on the UI
         * thread, so it stays up for as long as the query runs.
         */
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params)
        {
            // The query runs in doInBackground, off the main thread. The raw result string is
            // handed unchanged to onPostExecute.
            String res=Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute()
        {
            pd = ProgressDialog.show(rpt_nutri_enterprize.this, "ProgressDialog", "Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String s)
        {
            // The list is filled before the dialog is dismissed, so the user never sees the old
            // list once loading ends.
            disp_all(s);
            pd.dismiss();
        }
    }
    public void disp_all(String res)
    {
        ArrayList<String> al=new ArrayList<String>();
        // Rows in the response are separated by ":::" and fields within a row by "__".
        String []arr=res.split(":::");
        int height=0;
        // Data is treated as present only if the first row splits into more than one field. Any
        // other response, such as an empty or one-part string, clears the list instead.
        if(arr.length>=1 && (arr[0].split("__").length>1))
        {
            for(String str:arr)
            {
                // Each row adds 135 to the list height. Three rows, for example, give 405, which
                // is then set as the ListView height so every row is laid out at once.
                al.add(str);height+=135;
            }
            // The adapter receives the split array arr, not the list al. The campaign report row
            // template is reused to show these columns.
            LstViewAdapter_for_show_module_report adapter =new LstViewAdapter_for_show_module_report(this,R.layout.template_rpt_campaign_conducted,R.id.lbl_template_rpt_camp_conducted_vo_nm,arr);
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
    /**
     * Turns each "__"-separated row into one line of the report and numbers the lines from 1.
     */
    class LstViewAdapter_for_show_module_report extends ArrayAdapter<String>
    {
        Context context;
        int groupid;
        String[] item_list;
        public LstViewAdapter_for_show_module_report(Context context,int vg, int id, String[] item_list)
        {
            super(context,vg, id, item_list);
            this.context=context;
            groupid=vg;
            this.item_list=item_list;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView=convertView;
            // The fresh holder is filled only when a new row is inflated. Either way, it is
            // replaced below by the one stored in the row's tag.
            ViewHolder viewHolder=new ViewHolder();
            // A recycled convertView already has its holder attached as its tag, so its views are
            // not looked up again.
            if(rowView==null)
            {
                rowView = inflater.inflate(groupid, parent, false);
                viewHolder.lbl_sl=rowView.findViewById(R.id.lbl_template_rpt_camp_conducted_sl);
                viewHolder.lbl_vo_nm=rowView.findViewById(R.id.lbl_template_rpt_camp_conducted_vo_nm);
                viewHolder.lbl_vo_fdate=rowView.findViewById(R.id.lbl_template_rpt_camp_conducted_fdate);
                viewHolder.lbl_subject=rowView.findViewById(R.id.lbl_template_rpt_camp_conducted_subject);
                viewHolder.lbl_video=rowView.findViewById(R.id.lbl_template_rpt_camp_conducted_video);
                viewHolder.lbl_entry_by=rowView.findViewById(R.id.lbl_template_rpt_camp_conducted_entry_by);
                viewHolder.lbl_entry_date=rowView.findViewById(R.id.lbl_template_rpt_camp_conducted_entry_date);
                rowView.setTag(viewHolder);
            }
            // Field 0, the CBO_ID, is not shown. Fields 1 to 6 must all be present, or indexing
            // past the end of the array throws.
            String []item=item_list[position].split("__");
            viewHolder=(ViewHolder) rowView.getTag();
            // The serial number comes from the list position, not from the data, so it always runs
            // 1, 2, 3 in display order.
            viewHolder.lbl_sl.setText((position+1)+"");
            viewHolder.lbl_vo_nm.setText(item[1]);
            viewHolder.lbl_vo_fdate.setText(item[2]);
            viewHolder.lbl_subject.setText(item[3]);
            viewHolder.lbl_video.setText(item[4]);
            viewHolder.lbl_entry_by.setText(item[5]);
            viewHolder.lbl_entry_date.setText(item[6]);
            return rowView;
        }
        /**
         * Holds the seven label views of one row so that recycled rows can be refilled without
         * calling findViewById again.
         */
        class ViewHolder
        {
            public TextView
                    lbl_sl,lbl_vo_nm,lbl_vo_fdate,lbl_subject,lbl_video,lbl_entry_by,lbl_entry_date;
        }
    }
}
