/*
 * Lets a user pick a VO under the CLF id held in user_info, then an SHG under that VO, then any of
 * that SHG's members, and stores one entrepreneur-detail row per ticked member for the year and
 * month passed in by the previous screen. Each step runs a SQL query through Connectivity on an
 * AsyncTask. Its onPostExecute fills the next widget and attaches the listener that starts the
 * following query, so the VO spinner, SHG spinner and member list fill strictly in that order.
 * Query results arrive as one string that the code splits into rows on ":::" and columns on "__".
 * The ids and names chosen at each step live in activity fields that the final insert statements
 * read, and both saving and closing return to individual_entreprenuer_masik_entry_by_cnrp with the
 * period extras.
 */
package com.example.shg_hns_app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class select_enterpreneur_member_by_cnrp extends AppCompatActivity {
    /**
     * The ids and names are set by the spinner listeners and read when the insert statements are
     * built; vo_id and shg_id are reset to "" when the matching spinner goes back to its header
     * entry.
     */
    String clf_id,vo_id,shg_id,clf_nm,vo_nm,shg_nm;
    Spinner cmb_vo,cmb_shg;ListView lstview1;
    ArrayList<String> al_shg_members=new ArrayList<>();
    Button btn_submit,btn_close;
    String hh_visit_entry_id="",meeting_with="",enterpreneur_type="";
    LinearLayout lin_top;
    int year_index=0,month_index=0;
    String year="",month="",month_nm="";
    /**
     * Raw rows from the last member query, one "id__name__(husband)__hindi name__(hindi husband)"
     * string each; at save time an index here is matched against the same position in the list's
     * checked map.
     */
    String arr_member[]={};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_enterpreneur_member_by_cnrp);

        lin_top=findViewById(R.id.lin_top);
        // A long press shows the source file name in a dialog; returning false leaves the event
        // unconsumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                Utility.msgdlg(select_enterpreneur_member_by_cnrp.this,"SHG Portal","select_enterpreneur_member_by_cnrp.java").show();
                return false;
            }
        });

        // The period fields come from the launching intent and are passed back when this screen
        // leaves; absent int extras default to 0, and absent string extras come back as null.
        year_index=getIntent().getIntExtra("year_index",0);
        month_index=getIntent().getIntExtra("month_index",0);
        year=getIntent().getStringExtra("year");
        month=getIntent().getStringExtra("month");
        month_nm=getIntent().getStringExtra("month_nm");
        enterpreneur_type=getIntent().getStringExtra("enterpreneur_type");

        cmb_vo=findViewById(R.id.cmb_select_enterpreneur_member_by_cnrp_vo);
        cmb_shg=findViewById(R.id.cmb_select_enterpreneur_member_by_cnrp_shg);
        lstview1=findViewById(R.id.lst_select_enterpreneur_member_by_cnrp_lv1);
        // Multiple-choice mode makes the list keep a checked flag per position, which is what
        // is_checked_hh_visited reads when saving.
        lstview1.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        btn_submit=findViewById(R.id.btn_select_enterpreneur_member_by_cnrp_submit);
        btn_close=findViewById(R.id.btn_select_enterpreneur_member_by_cnrp_exit);
        clf_id=user_info.clf_id;

        // Loads the VOs whose parent CBO is this CLF; each row has three columns (id, English name
        // with formation date, Hindi name with formation date), and only the third is shown in the
        // spinner.
        String qry_vo_sql="select cbo_id,concat(cbo_name,' ( ',FORMATION_DATE,' ) '),concat(CBO_NAME_HINDI,' ( ',FORMATION_DATE,' ) ') from cbo_data.dbo.m_cbo where cbo_id in(select cbo_id from cbo_data.dbo.MP_Parent_cbo where parent_cbo_id='"+sql_literal(clf_id)+"') order by cbo_name";
        myclass_show_vo m1=new myclass_show_vo();
        m1.execute(new String[]{qry_vo_sql});

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                close_page_confirmation();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving starts only after the user answers Yes; No just closes the dialog.
                AlertDialog.Builder bldr=Utility.msgdlg(select_enterpreneur_member_by_cnrp.this,"SHG Portal","Are you sure? Want to Submit the above data");
                bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        save_HH_Visit_member_Details();
                    }
                });

                bldr.show();
            }
        });
    }
    /**
     * Builds one insert statement per ticked member and joins them with ":::" so myclass_save_data
     * can split and run them one by one; the period, district, block, CLF, VO and SHG values come
     * from fields, and the member values from arr_member.
     */
    void save_HH_Visit_member_Details()
    {
        String member_id,qry="",member_name,hus_name;
        String t_arr[];
        for (int k=0;k<arr_member.length;k++)
        {
            // Unticked positions are skipped before any splitting, so only ticked rows need the
            // full five-column layout.
            if(!is_checked_hh_visited(k)) continue;
            t_arr=arr_member[k].split("__");

            member_id=t_arr[0];
            member_name=t_arr[1];
            hus_name=t_arr[2].trim();
            // strip the surrounding brackets from the husband's name
            if(hus_name.split("\\(").length>1)
            {
                // For "(Ram Kumar)" the split gives "" and "Ram Kumar)", and dropping the last
                // character leaves "Ram Kumar"; a name without "(" is kept as it is.
                hus_name=hus_name.split("\\(")[1];
                hus_name=hus_name.substring(0,hus_name.length()-1);
            }

            if(is_checked_hh_visited(k))
            {

                // Names go in as N'' literals so Hindi or other Unicode text is kept, every value
                // passes through sql_literal first, and getdate() stamps the entry time on the
                // database side.
                qry=qry+"insert into T_CNRP_Enterpreneur_member_details(year,month,month_name,dist_id,block_id,clf_id,vo_id,vo_name,shg_id,shg_name,member_id,mem_name,hus_name,enterpreneur_id,entry_by,entry_date) values('"+sql_literal(year)+"','"+sql_literal(month)+"','"+sql_literal(month_nm)+"','"+sql_literal(user_info.dist_code)+"','"+sql_literal(user_info.block_code)+"','"+sql_literal(clf_id)+"','"+sql_literal(vo_id)+"','"+sql_literal(vo_nm)+"','"+sql_literal(shg_id)+"','"+sql_literal(shg_nm)+"','"+sql_literal(member_id)+"',N'"+sql_literal(member_name)+"',N'"+sql_literal(hus_name)+"','"+sql_literal(enterpreneur_type)+"','"+sql_literal(user_info.user_id)+"',getdate() ):::";
            }
        }

        // With nothing ticked, qry is "", which splits to a single empty string of length 0, so
        // the no-selection message is shown instead of starting a save.
        if(qry.split(":::")[0].length()>1)
        {
            myclass_save_data m1=new myclass_save_data();
            m1.execute(new String[]{qry});
        }
        else
        {
            Utility.msgdlg(select_enterpreneur_member_by_cnrp.this,"","No any SHG Members are Selected.").show();
        }
    }

    /**
     * Doubles every single quote so the value stays inside its quoted SQL literal, e.g. ab'c
     * becomes ab''c; a null value becomes the text "null".
     */
    private static String sql_literal(Object value)
    {
        return String.valueOf(value).replace("'","''");
    }

    boolean is_checked_hh_visited(int position) {
        // Positions that were never ticked are absent from the map and read as false.
        SparseBooleanArray checked = lstview1.getCheckedItemPositions();
        return checked.get(position);
    }
    public void disp_all(String res) // shows the fetched SHG members as a multiple-choice list
    {
        // The list height is set by hand to 145 pixels per shown member, e.g. 4 members give 580,
        // so the list is sized to show every row.
        int height=0;
        ArrayList<String> al = new ArrayList<String>();
        String[] ss = res.split(":::");
        arr_member=ss;
        String[] t_arr;

        // Data is recognised by a "__" in the first row; a result without one clears the list
        // adapter, so the previous SHG's members are not left on screen.
        if(ss.length>=1) {
            if(ss[0].split("__").length>1)
            {
                for(String str:ss) {
                    t_arr = str.split("__");
                    if (t_arr.length > 1) {
                        // Each entry shows the Hindi name and the bracketed Hindi husband name
                        // (columns 3 and 4) on two lines.
                        al.add(t_arr[3]+"\n"+t_arr[4]);
                        height=height+145;
                    }
                }
                al_shg_members=al;
                lstview1.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, al));
                ViewGroup.LayoutParams params = lstview1.getLayoutParams();
                params.height = height;
                lstview1.setLayoutParams(params);
                lstview1.requestLayout();
            }
            else
                lstview1.setAdapter(null);
        }
        else
            lstview1.setAdapter(null);

    }
    /**
     * Runs the member query off the UI thread and hands the result to disp_all, keeping the
     * progress dialog up until the list is built.
     */
    class myclass_show_shg_members extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            String res=Connectivity.get_records_sql(strings[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(select_enterpreneur_member_by_cnrp.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            disp_all(res);
            pd.dismiss();
        }
    }
    /**
     * Runs the SHG query for the chosen VO, fills cmb_shg with a header entry followed by the
     * third column of each three-column row, and attaches the listener that loads that SHG's
     * members.
     */
    class myclass_show_shg extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<>();
        String arr[];
        @Override
        protected String doInBackground(String... strings) {

            publishProgress(new String[]{"Please Wait..."});
            String res=Connectivity.get_records_sql(strings[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(select_enterpreneur_member_by_cnrp.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();

            String[] ss=res.split(":::");
            // The raw rows are kept so a spinner position can be mapped back to that row's id and
            // name.
            arr=ss;
            if(ss.length>=1) {
                if(ss[0].split("__").length>0)
                {
                    // The header sits at index 0, so spinner position pos maps to arr[pos-1];
                    // picking the second SHG (pos 2) reads arr[1].
                    al.add(0,"---SELECT SHG---");
                    String[] dist;
                    for(String str:ss) {
                        dist = str.split("__");
                        if (dist.length == 3) {

                            al.add(dist[2]);
                        }
                    }
                    ArrayAdapter<String> da=new ArrayAdapter<>(select_enterpreneur_member_by_cnrp.this, android.R.layout.simple_spinner_item,al);
                    da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    cmb_shg.setAdapter(da);

                    cmb_shg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            int pos=cmb_shg.getSelectedItemPosition();
                            if(pos>0)
                            {
                                // Column 0 is the SHG id and column 1 the English name with
                                // formation date, which is stored as shg_nm in the insert.
                                shg_id=arr[pos-1].split("__")[0];
                                shg_nm=arr[pos-1].split("__")[1];

                                // Members are those linked to this SHG through mp_cbo_member with
                                // DESIGNATION_ID 12, in a CBO with CBO_TYPE_ID 3; husband names
                                // come back wrapped in brackets, which
                                // save_HH_Visit_member_Details strips before inserting.
                                String qry_sql="select t4.member_id,  t4.NAME,'('+t4.HUSBAND_NAME+')',t4.NAME_HINDI,'('+t4.HUSBAND_NAME_HINDI+')' from cbo_data.dbo.m_cbo_member t1 join   cbo_data.dbo.mp_cbo_member t2 on t1.MEMBER_ID=t2.MEMBER_ID join cbo_data.dbo.m_cbo_member t4 on t4.member_id=t2.member_id join cbo_data.dbo.m_cbo t3 on t2.CBO_ID=t3.CBO_ID  where t3.CBO_TYPE_ID=3  and t2.DESIGNATION_ID=12 and t3.CBO_ID='"+sql_literal(shg_id)+"' order by t4.NAME,t4.HUSBAND_NAME";
                                myclass_show_shg_members m1=new myclass_show_shg_members();
                                m1.execute(new String[]{qry_sql});
                            }
                            else
                            {
                                // Choosing the header again clears the chosen SHG and empties the
                                // member list.
                                shg_id="";
                                lstview1.setAdapter(null);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }
                else
                {
                    shg_id="";
                    cmb_shg.setAdapter(null);
                }
            }
            else
            {
                shg_id="";
                cmb_shg.setAdapter(null);
            }
        }
    }
    /**
     * Works like myclass_show_shg one level up: it loads the VO rows, fills cmb_vo behind a header
     * entry, and on a real choice starts myclass_show_shg with that VO's id.
     */
    class myclass_show_vo extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<>();
        String arr[];
        @Override
        protected String doInBackground(String... strings) {

            publishProgress(new String[]{"Please Wait..."});
            String res=Connectivity.get_records_sql(strings[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(select_enterpreneur_member_by_cnrp.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();

            String[] ss=res.split(":::");
            arr=ss;
            if(ss.length>=1) {
                if(ss[0].split("__").length>0)
                {
                    al.add(0,"---SELECT VO---");
                    String[] dist;
                    for(String str:ss) {
                        dist = str.split("__");
                        if (dist.length == 3) {

                            al.add(dist[2]);
                        }
                    }
                    ArrayAdapter<String> da=new ArrayAdapter<>(select_enterpreneur_member_by_cnrp.this, android.R.layout.simple_spinner_item,al);
                    da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    cmb_vo.setAdapter(da);

                    cmb_vo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            int pos=cmb_vo.getSelectedItemPosition();
                            if(pos>0)
                            {
                                // Same pos-1 mapping as the SHG spinner: column 0 becomes vo_id
                                // and column 1 vo_nm.
                                vo_id=arr[pos-1].split("__")[0];
                                vo_nm=arr[pos-1].split("__")[1];
                                String qry_shg_sql="select cbo_id,concat(cbo_name,' ( ',FORMATION_DATE,' ) '),concat(CBO_NAME_HINDI,' ( ',FORMATION_DATE,' ) ') from cbo_data.dbo.m_cbo where cbo_id in(select cbo_id from cbo_data.dbo.MP_Parent_cbo where parent_cbo_id='"+sql_literal(vo_id)+"') order by cbo_name";
                                myclass_show_shg m1=new myclass_show_shg();
                                m1.execute(new String[]{qry_shg_sql});
                            }
                            else
                            {
                                // Going back to the VO header clears both ids and empties the SHG
                                // spinner and the member list, so no SHG from the earlier VO stays
                                // selected.
                                vo_id="";
                                shg_id="";
                                cmb_shg.setAdapter(null);
                                lstview1.setAdapter(null);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }
                else
                {
                    // With no usable VO rows, the ids are cleared and the SHG spinner emptied.
                    vo_id="";
                    shg_id="";
                    cmb_shg.setAdapter(null);
                }
            }
            else
            {
                vo_id="";
                shg_id="";
                cmb_shg.setAdapter(null);
            }
        }
    }
    /**
     * The back button goes through the same confirmation as the Close button.
     */
    @Override
    public void onBackPressed() {
        close_page_confirmation();
    }
    void close_page_confirmation()
    {
        AlertDialog.Builder bldr=Utility.msgdlg(select_enterpreneur_member_by_cnrp.this,"SHG Portal","Are you sure? Want to Close this Page ?");
        bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The return intent carries the year and month fields but not enterpreneur_type.
                finish();
                Intent p1=new Intent(select_enterpreneur_member_by_cnrp.this,individual_entreprenuer_masik_entry_by_cnrp.class);
                p1.putExtra("year_index",year_index);
                p1.putExtra("month_index",month_index);
                p1.putExtra("year",year);
                p1.putExtra("month",month);
                p1.putExtra("month_nm",month_nm);
                startActivity(p1);

            }
        });
        bldr.show();
    }

    /**
     * Runs each ":::"-separated insert in turn on the background thread and counts the ones for
     * which save_record_sql returns "1".
     */
    class myclass_save_data extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {

            int res=0;
            String msg;
            String[] qry_arr=strings[0].split(":::");
            for(String qry:qry_arr)
            {
                if(Connectivity.save_record_sql(qry).equalsIgnoreCase("1"))
                    res=res+1;
            }
            // With 3 members ticked and 2 inserts accepted the message is "2 Data Successfully
            // Saved."; when none are accepted it reads "Data Already Saved." whatever the cause.
            if(res>0)
                msg=res+" Data Successfully Saved.";
            else
                msg="Data Already Saved.";

            return msg;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(select_enterpreneur_member_by_cnrp.this,"ProgressDialog","Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String res) {

            pd.dismiss();
            AlertDialog.Builder bldr = Utility.msgdlg(select_enterpreneur_member_by_cnrp.this,"SHG Portal",res);
            // OK starts the previous screen with the period and enterpreneur_type extras, then
            // finishes this one, so a save leaves the page whatever the count.
            bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    Intent p1=new Intent(select_enterpreneur_member_by_cnrp.this,individual_entreprenuer_masik_entry_by_cnrp.class);
                    p1.putExtra("year_index",year_index);
                    p1.putExtra("month_index",month_index);
                    p1.putExtra("year",year);
                    p1.putExtra("month",month);
                    p1.putExtra("month_nm",month_nm);
                    p1.putExtra("enterpreneur_type",enterpreneur_type);
                    startActivity(p1);
                    finish();
                }
            });

            bldr.show();
        }
    }
}
