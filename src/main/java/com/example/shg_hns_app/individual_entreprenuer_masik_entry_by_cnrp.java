/*
 * Lets a user of the cluster in user_info pick a year, month and enterprise type, see member
 * entries already stored for that cluster and period, open a member-selection screen, and store
 * one monthly submission row. In onCreate, choosing a year rebuilds the month spinner, and
 * choosing a month loads existing rows through an AsyncTask into a ListView sized to fit them. The
 * spinner listeners write the shared fields year, month, month_name and enterpreneur_type, and
 * every query reads them, so a year and month must be chosen before the lookups match the screen.
 * Database results arrive as one string, with records split by ":::" and columns by "__".
 */
package com.example.shg_hns_app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

public class individual_entreprenuer_masik_entry_by_cnrp extends AppCompatActivity {

    LinearLayout lin_top;
    Button btn_submit,btn_exit;
    ListView lstview_enterpreneur_member_details;
    TextView btn_select_enterpreneur_member;
    TextView lbl_clf_nm;
    Spinner cmb_year,cmb_month;
    Spinner cmb_enterpreneur_type;

    /**
     * Selected period: month is the one-based month position as text, and month_name is its label.
     * Intent extras set them first, and the spinner listeners overwrite them.
     */
    String year="",month="",month_name="";
    String clf_id="";
    /**
     * ID column of the chosen enterprise activity, or empty while the placeholder is selected.
     * select_enterpreneur_member will not continue while it is empty.
     */
    String enterpreneur_type="";
    /**
     * Spinner positions, where 0 is the placeholder. They are forwarded to the selection screen
     * along with the text values.
     */
    int year_index=0,month_index=0;

    /**
     * Raw activity records, read as ID, Items, Items_Hindi. Spinner position p maps to element
     * p-1.
     */
    String[] arr_enterpreneur;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.individual_entreprenuer_masik_entry_by_cnrp);

        lin_top=findViewById(R.id.lin_top);
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Long-pressing the top layout shows the screen's class name in a dialog.
                // Returning false leaves the event unconsumed.
                Utility.msgdlg(individual_entreprenuer_masik_entry_by_cnrp.this,"Jeevika","individual_entreprenuer_masik_entry_by_cnrp.java").show();
                return false;
            }
        });

        final Intent intent = getIntent();
        // Restores the selection from the launching Intent. Missing index extras fall back to 0,
        // the placeholder.
        year_index=intent.getIntExtra("year_index",0);
        month_index=getIntent().getIntExtra("month_index",0);
        year=getIntent().getStringExtra("year");
        month=getIntent().getStringExtra("month");
        month_name=getIntent().getStringExtra("month_nm");

        cmb_year=(Spinner) findViewById(R.id.cmb_individual_entreprenuer_masik_entry_by_cnrp_year);
        cmb_month=(Spinner) findViewById(R.id.cmb_individual_entreprenuer_masik_entry_by_cnrp_month);
        cmb_enterpreneur_type=(Spinner) findViewById(R.id.cmb_individual_entreprenuer_masik_entry_by_cnrp_enterprize_type);
        lstview_enterpreneur_member_details=(ListView) findViewById(R.id.lv_individual_entreprenuer_masik_entry_by_cnrp_enterprenuer_member);
        btn_select_enterpreneur_member=(TextView) findViewById(R.id.btn_individual_entreprenuer_masik_entry_by_cnrp_select_enterpreneur_member);
        btn_submit=(Button) findViewById(R.id.btn_individual_entreprenuer_masik_entry_by_cnrp_submit);
        btn_exit=(Button) findViewById(R.id.btn_individual_entreprenuer_masik_entry_by_cnrp_exit);

        lbl_clf_nm=(TextView) findViewById(R.id.lbl_individual_entreprenuer_masik_entry_by_cnrp_clf_nm);
        lbl_clf_nm.setText(user_info.clf_name);
        clf_id=user_info.clf_id;

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(validate()==true)
                {
                    save_data();
                }
            }
        });

        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //populate enterpreneur type
        ArrayList<String> al=new ArrayList<>();
        String qry="SELECT ID,Items,Items_Hindi  FROM M_Nutri_Enterprize_Activity where active=1 order by Items_Hindi";
        // The lookup runs on the UI thread inside onCreate. The placeholder takes position 0, and
        // only records that split into exactly three columns add their Hindi name (third column)
        // to the list.
        arr_enterpreneur=Connectivity.get_records_sql(qry).split(":::");
        if(arr_enterpreneur.length>=1 && arr_enterpreneur[0].split("__").length>0)
        {
            al.add(0,"---SELECT ---");
            for(String tmp:arr_enterpreneur)
            {
                String[] dist=tmp.split("__");
                if(dist.length==3)
                {
                    al.add(dist[2]);
                }
            }
            ArrayAdapter<String> da=new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,al);
            da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
            cmb_enterpreneur_type.setAdapter(da);
            cmb_enterpreneur_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    int pos=cmb_enterpreneur_type.getSelectedItemPosition();
                    if(pos>0)
                    {
                        // Subtracts 1 to skip the placeholder and keeps column 0, the ID. For
                        // example, position 2 reads arr_enterpreneur[1].
                        enterpreneur_type=arr_enterpreneur[pos-1].split("__")[0];
                    }
                    else
                    {
                        enterpreneur_type="";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        }

        ArrayList<String> al_yy=new ArrayList<>();
        al_yy.add("---SELECT---");
        // Position 1 is 2021, and each later position is one year more, up to
        // Utility.get_current_year(). This makes al_yy.get(pos) the year text for the chosen
        // position.
        for(int yy=2021;yy<=Utility.get_current_year();yy++)
        {
            al_yy.add(yy+"");
        }

        //spinner for year
        ArrayAdapter<String> ad_yy=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,al_yy);
        cmb_year.setAdapter(ad_yy);
        // Selecting the restored index fires the listener below, which rebuilds the month list for
        // that year.
        cmb_year.setSelection(year_index);
        cmb_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int pos=cmb_year.getSelectedItemPosition();
                year_index=pos;
                if(pos>0)
                {
                    ArrayList<String> al_month=new ArrayList<>();
                    year=al_yy.get(pos);
                    //show month
                    if((Integer.parseInt(year))<Utility.get_current_year())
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
                        // For the current year, a month is added for each index from 0 up to
                        // Utility.get_current_month(). If it returns 3, the list is placeholder,
                        // Jan, Feb, Mar, Apr.
                        if(Utility.get_current_month()>=0)
                            al_month.add("Jan");
                        if(Utility.get_current_month()>=1)
                            al_month.add("Feb");
                        if(Utility.get_current_month()>=2)
                            al_month.add("Mar");
                        if(Utility.get_current_month()>=3)
                            al_month.add("Apr");
                        if(Utility.get_current_month()>=4)
                            al_month.add("May");
                        if(Utility.get_current_month()>=5)
                            al_month.add("June");
                        if(Utility.get_current_month()>=6)
                            al_month.add("July");
                        if(Utility.get_current_month()>=7)
                            al_month.add("Aug");
                        if(Utility.get_current_month()>=8)
                            al_month.add("Sept");
                        if(Utility.get_current_month()>=9)
                            al_month.add("Oct");
                        if(Utility.get_current_month()>=10)
                            al_month.add("Nov");
                        if(Utility.get_current_month()>=11)
                            al_month.add("Dec");
                    }

                    ArrayAdapter<String> ad_month=new ArrayAdapter<String>(individual_entreprenuer_masik_entry_by_cnrp.this, android.R.layout.simple_list_item_1,al_month);
                    cmb_month.setAdapter(ad_month);
                    // The restored month index is used only if it fits the rebuilt list. A
                    // current-year list can be shorter than the one it was saved from, so larger
                    // indices fall back to the placeholder.
                    cmb_month.setSelection(month_index<al_month.size()?month_index:0);
                    cmb_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                            // Collapses the list to zero height before reloading, so rows from the
                            // previous period don't stay visible while the query runs.
                            ViewGroup.LayoutParams params2=lstview_enterpreneur_member_details.getLayoutParams();
                            params2.height= 0;
                            lstview_enterpreneur_member_details.setLayoutParams(params2);

                            int pos=cmb_month.getSelectedItemPosition();
                            month_index=pos;
                            if(pos>0)
                            {
                                // Choosing "Apr" at position 4 sets month to "4". On the
                                // placeholder, month and month_name keep their previous values,
                                // and the reload below still runs with them.
                                month=pos+"";
                                month_name=al_month.get(pos);
                            }
                            show_existing_enterpreneur_member_entry_details();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }
                else
                {
                    // Clears the month spinner when the year placeholder is chosen. month_index
                    // keeps its last value.
                    cmb_month.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //select enterpreneur member
        btn_select_enterpreneur_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Year and month must both be off the placeholder. The report check then decides
                // whether selection may start or a dialog says this month's report was already
                // submitted.
                if(year_index>0 && month_index>0)
                {
                    if(is_data_not_submitted()==true)
                        select_enterpreneur_member();
                    else
                    {
                        Utility.msgdlg(individual_entreprenuer_masik_entry_by_cnrp.this,"Jeevika","इस महिने का रिपोर्ट पहले से ही जमा हो चुका है|").show();
                    }

                }
                else
                {
                    Utility.msgdlg(individual_entreprenuer_masik_entry_by_cnrp.this,"Jeevika","साल और महीना को चुनें|").show();
                }
            }
        });

    }


    void save_data()
    {
        // Inserts one submission row for the period and the user's district, block and cluster.
        // The timestamp comes from the database's getdate(). The insert runs in myclass_save_data,
        // and the outcome is shown in a dialog.
        String qry="insert into T_Entrepreneur_CNRP_Monthly_Data_Entry(year,month,month_name,dist_id,block_id,clf_id,entry_by,entry_date) values('"+
                sql_str(year)+"','"+sql_str(month)+"','"+sql_str(month_name)+"','"+sql_str(user_info.dist_code)+"','"+sql_str(user_info.block_code)+"','"+sql_str(user_info.clf_id)+"','"+sql_str(user_info.user_id)+"',getdate())";
        myclass_save_data m1=new myclass_save_data();
        m1.execute(qry);

    }


    /**
     * Doubles each single quote, so the value stays inside the quoted literal it is concatenated
     * into. null is returned unchanged.
     */
    private static String sql_str(String value)
    {
        return value==null ? null : value.replace("'","''");
    }


    boolean validate()
    {
        boolean flag=true;
        String msg="";

        if(flag==false)
        {
            Utility.msgdlg(this,"Jeevika",msg).show();
        }

        return flag;
    }


    boolean is_data_not_submitted()
    {
        // Counts submission rows for this year, month and cluster. The query runs on the calling
        // thread.
        String qry="select COUNT(*) from T_Entrepreneur_CNRP_Monthly_Data_Entry where YEAR='"+sql_str(year)+"' and MONTH='"+sql_str(month)+"' and clf_id='"+sql_str(clf_id)+"'";
        String res=Connectivity.find_one_record_sql(qry);
        // Returns true only when the count comes back as exactly "0". Any other reply, including
        // one or more rows, counts as submitted.
        return res.equalsIgnoreCase("0");
    }


    void select_enterpreneur_member()
    {
        // Requires a chosen month and enterprise type. It then passes the whole selection to
        // select_enterpreneur_member_by_cnrp and closes this screen, so the back button does not
        // return here.
        if(month_index>0 && (enterpreneur_type.length()>0))
        {
            Intent p1 = new Intent(this, select_enterpreneur_member_by_cnrp.class);
            p1.putExtra("year_index",year_index);
            p1.putExtra("month_index",month_index);
            p1.putExtra("year",year);
            p1.putExtra("month",month);
            p1.putExtra("month_nm",month_name);
            p1.putExtra("enterpreneur_type",enterpreneur_type);
            startActivity(p1);
            finish();
        }
        else
        {
            Utility.msgdlg(this,"Jeevika","पहले साल और महिना को चुनें").show();
        }
    }


    void show_existing_enterpreneur_member_entry_details()
    {

        // The column order vo_name, shg_name, mem_name, hus_name, Items_Hindi is the order the
        // adapter reads as items[0] to items[4]. The join adds the activity's Hindi name to each
        // member row.
        String qry="SELECT vo_name,shg_name,mem_name,hus_name,t2.Items_Hindi FROM T_CNRP_Enterpreneur_member_details t1 join M_Nutri_Enterprize_Activity t2 on t2.ID=t1.enterpreneur_id" +
                "    where t1.year='"+sql_str(year)+"' and month='"+sql_str(month)+"' and t1.clf_id='"+sql_str(clf_id)+"' order by vo_name,shg_name,mem_name";
        myclass_show_existing_enterpreneur_member_details m1=new myclass_show_existing_enterpreneur_member_details();
        m1.execute(qry);

    }


    /**
     * Shows a progress dialog on the UI thread, runs the query off it, then hands the raw result
     * to disp_all2 on the UI thread before dismissing the dialog.
     */
    class myclass_show_existing_enterpreneur_member_details extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String res= Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(individual_entreprenuer_masik_entry_by_cnrp.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {

            disp_all2(s);
            pd.dismiss();
        }



    }


    public void disp_all2(String res) {
        ArrayList<String> al=new ArrayList<String>();
        String[] arr=res.split(":::");
        int height = 0;
        // Fills the list only when the first record has more than one column, which is how a
        // result with data is told apart. Otherwise the adapter is removed.
        if(arr.length>=1 && arr[0].split("__").length>1){

            for (String tmp:arr
            ) {
                al.add(tmp);
                // Adds 220 pixels per row, so the ListView is tall enough to show every row. For
                // example, 3 records give a height of 660.
                height+=220;
            }

            LstViewAdapter_for_enterpreneur_member_report adapter = new LstViewAdapter_for_enterpreneur_member_report(this, R.layout.template_monthly_data_entry_by_cnrp_enterprenuer_member,R.id.lbl_template_monthly_data_entry_by_cnrp_enterprenuer_vo_nm,arr);
            lstview_enterpreneur_member_details.setAdapter(adapter);

            ViewGroup.LayoutParams params2=lstview_enterpreneur_member_details.getLayoutParams();
            params2.height=height;
            lstview_enterpreneur_member_details.setLayoutParams(params2);

        }
        else
        {
            lstview_enterpreneur_member_details.setAdapter(null);
        }
    }


    /**
     * Binds each raw record string to one row of the member template. It splits the record at
     * display time rather than storing parsed columns.
     */
    class LstViewAdapter_for_enterpreneur_member_report extends ArrayAdapter<String> {
        Context context;
        int groupid;
        String[] item_list;

        public LstViewAdapter_for_enterpreneur_member_report(Context context, int vg, int id,String[] item_list) {
            super(context, vg, id,item_list);
            this.context = context;
            this.groupid=vg;
            this.item_list=item_list;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View rowView = convertView;
            // The ViewHolder built here is used only for a freshly inflated row. For a recycled
            // row it is replaced by the one stored in the row's tag.
            ViewHolder viewHolder = new ViewHolder();
            // reuse views
            if (rowView == null) {

                LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView=inflater.inflate(groupid, parent, false);

                // configure view holder
                viewHolder.lbl_sl = (TextView) rowView.findViewById(R.id.lbl_template_monthly_data_entry_by_cnrp_enterprenuer_sl);
                viewHolder.lbl_enterprize_nm = (TextView) rowView.findViewById(R.id.lbl_template_monthly_data_entry_by_cnrp_enterprenuer_enterprize_nm);
                viewHolder.lbl_vo_nm = (TextView) rowView.findViewById(R.id.lbl_template_monthly_data_entry_by_cnrp_enterprenuer_vo_nm);
                viewHolder.lbl_shg_nm = (TextView) rowView.findViewById(R.id.lbl_template_monthly_data_entry_by_cnrp_enterprenuer_shg_nm);
                viewHolder.lbl_mem_nm = (TextView) rowView.findViewById(R.id.lbl_template_monthly_data_entry_by_cnrp_enterprenuer_mem_nm);
                viewHolder.lbl_hus_nm=(TextView) rowView.findViewById(R.id.lbl_template_monthly_data_entry_by_cnrp_enterprenuer_hus_nm);
                rowView.setTag(viewHolder);

            }

            // Expects at least five "__"-separated columns per record. The serial number shown is
            // the one-based position.
            String[] items=item_list[position].split("__");
            viewHolder=(ViewHolder) rowView.getTag();
            viewHolder.lbl_sl.setText(""+(position+1));
            viewHolder.lbl_vo_nm.setText(items[0]);
            viewHolder.lbl_shg_nm.setText(items[1]);
            viewHolder.lbl_mem_nm.setText(items[2]);
            viewHolder.lbl_hus_nm.setText(items[3]);
            viewHolder.lbl_enterprize_nm.setText(items[4]);

            return rowView;

        }



        class ViewHolder {


            public TextView lbl_sl,lbl_enterprize_nm,lbl_vo_nm,lbl_shg_nm,lbl_mem_nm,lbl_hus_nm;

        }
    }




    /**
     * Runs the insert off the UI thread. A reply of "1" (case-insensitive) counts as success, and
     * the user gets a success or failure dialog.
     */
    class myclass_save_data extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String rs=Connectivity.save_record_sql(params[0]);
            return rs;
        }

        @Override
        protected void onPreExecute() {
            pd= ProgressDialog.show(individual_entreprenuer_masik_entry_by_cnrp.this,"ProgressDialog","Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            if(res.equalsIgnoreCase("1"))
            {
                Utility.msgdlg(individual_entreprenuer_masik_entry_by_cnrp.this,"Jeevika","सफलता पूर्वक रिपोर्ट सुरक्षित हो गया है").show();

            }
            else
            {
                Utility.msgdlg(individual_entreprenuer_masik_entry_by_cnrp.this,"Jeevika","रिपोर्ट सुरक्षित नहीं  हुआ है|").show();
            }
        }
    }
}
