/*
 * Lets the user narrow a district, block and village through three spinners that fill one after
 * another, then update CBO member data for the chosen village or block and view member-row counts.
 * onCreate loads the district list; choosing a district loads its blocks, and choosing a block
 * loads its villages, each through a background lookup query. The selection listeners store the
 * chosen codes and names in shared activity fields, which the button and image handlers read later
 * to build their requests. Each AsyncTask shows a progress dialog before its background call and
 * dismisses it when the result arrives on the UI thread.
 */
package com.example.shg_hns_app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class sync_update_cbo_member_data extends AppCompatActivity {
    Spinner cmb_dist,cmb_block,cmb_village;
    ImageView img_dist,img_block,img_village;
    TextView lbl_tot_data_in_sql,lbl_tot_data_in_orcl;
    Button btn_sync_update;
    /**
     * Current selection, shared by all tasks and listeners: each pair is set from the chosen row
     * and reset to "" when the spinner's header row (position 0) is picked.
     */
    String dist_code,dist_nm;
    String block_code,block_nm;
    String vill_code,vill_nm;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sync_update_cbo_member_data);
        cmb_dist=findViewById(R.id.cmb_update_sync_cbo_member_data_dist);
        cmb_block=findViewById(R.id.cmb_update_sync_cbo_member_data_block);
        cmb_village=findViewById(R.id.cmb_update_sync_cbo_member_data_village);

        img_dist=findViewById(R.id.img_update_sync_cbo_member_data_dist);
        img_block=findViewById(R.id.img_update_sync_cbo_member_data_block);
        img_village=findViewById(R.id.img_update_sync_cbo_member_data_village);

        lbl_tot_data_in_sql=findViewById(R.id.lbl_update_sync_cbo_member_data_tot_synched_data);
        lbl_tot_data_in_orcl=findViewById(R.id.lbl_update_sync_cbo_member_data_tot_data_in_orcl);
        btn_sync_update=findViewById(R.id.btn_update_sync_cbo_member_data);

        // Every lookup response is a list of records joined by ":::", each record being
        // "code__name", so selecting the id first lets the loaders split code from display name.
        String qry="select DISTRICT_ID, DISTRICT_NAME as District from m_district order by district_name";
        myclass_add_item_in_dist m1=new myclass_add_item_in_dist();
        m1.execute(qry);

        btn_sync_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A chosen village takes priority over a chosen block; if neither spinner is past
                // its header row, the click does nothing.
                if(cmb_village.getSelectedItemPosition()>0)
                {
                    myclass_sync_update_cbo_member_using_vill_code m1=new myclass_sync_update_cbo_member_using_vill_code();
                    m1.execute();
                }
                else if(cmb_block.getSelectedItemPosition()>0)
                {
                    myclass_sync_update_cbo_member_using_block_code m1=new myclass_sync_update_cbo_member_using_block_code();
                    m1.execute();
                }

            }
        });

        img_dist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the "---SELECT DISTRICT---" header, so it counts every member row;
                // otherwise the count is limited to dist_code.
                if(cmb_dist.getSelectedItemPosition()==0)
                {
                    String qry_sql="select count(*) from M_CBO_Member";
                    String qry_orcl="select count(*) from M_CBO_Member";
                    myclass_tot_count_data m1=new myclass_tot_count_data();
                    m1.execute(qry_sql,qry_orcl);
                }
                else
                {
                    // Both strings go to the task, but its doInBackground reads only params[0], so
                    // only the first query's result reaches the screen.
                    String qry_sql="select count(*) from M_CBO_Member where District_ID='"+dist_code+"'";
                    String qry_orcl="select count(*) from M_CBO_Member where District_ID='"+dist_code+"'";
                    myclass_tot_count_data m1=new myclass_tot_count_data();
                    m1.execute(qry_sql,qry_orcl);
                }
            }
        });

        img_block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a district chosen and the block spinner on its header, the count is by
                // district; with both chosen, by block; with no district, nothing runs.
                if(cmb_dist.getSelectedItemPosition()>0 && cmb_block.getSelectedItemPosition()==0)
                {
                    String qry_sql="select count(*) from M_CBO_Member where District_ID='"+dist_code+"'";
                    String qry_orcl="select count(*) from M_CBO_Member where District_ID='"+dist_code+"'";
                    myclass_tot_count_data m1=new myclass_tot_count_data();
                    m1.execute(qry_sql,qry_orcl);
                }
                else if(cmb_dist.getSelectedItemPosition()>0 && cmb_block.getSelectedItemPosition()>0)
                {
                    String qry_sql="select count(*) from M_CBO_Member where Block_ID='"+block_code+"'";
                    String qry_orcl="select count(*) from M_CBO_Member where Block_ID='"+block_code+"'";
                    myclass_tot_count_data m1=new myclass_tot_count_data();
                    m1.execute(qry_sql,qry_orcl);
                }
            }
        });
    }

    /**
     * Sends the update request for the currently selected village and reports how many records the
     * server said it updated.
     */
    class myclass_sync_update_cbo_member_using_vill_code extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<String>();
        String [] arr;
        protected String doInBackground(String... params) {
            // vill_code is read from the activity field when the background work runs, so it uses
            // whatever village is selected at that moment.
            String res=Connectivity.sync_update_cbo_member_data_by_vill_code(vill_code);
            return res;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is shown on the UI thread before doInBackground starts and is dismissed
            // in onPostExecute once the result message is displayed.
            pd=pd.show(sync_update_cbo_member_data.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            // The returned string is shown as-is in front of the text, so any text Connectivity
            // returns in place of a count appears in that position too.
            Utility.msgdlg(sync_update_cbo_member_data.this,"",res+" Records are updated.").show();
            pd.dismiss();
        }
    }

    /**
     * Same flow as the village task, but updates by block_code; the button runs it only when the
     * village spinner is on its "---ALL---" row or has no adapter.
     */
    class myclass_sync_update_cbo_member_using_block_code extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<String>();
        String [] arr;
        protected String doInBackground(String... params) {
            String res=Connectivity.sync_update_cbo_member_data_by_block_code(block_code);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=pd.show(sync_update_cbo_member_data.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            Utility.msgdlg(sync_update_cbo_member_data.this,"",res+" Records are updated.").show();
            pd.dismiss();
        }
    }


    /**
     * Loads the villages of the chosen block into cmb_village from a "code__name:::code__name"
     * response.
     */
    class myclass_add_item_in_village extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<String>();
        String [] arr;
        protected String doInBackground(String... params) {
            String res=Connectivity.get_records_orcl(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=pd.show(sync_update_cbo_member_data.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            arr=res.split(":::");
            // Accepts either several records or a single well-formed "code__name" record; any
            // other response, such as one plain message, goes to the dialog branch.
            if(arr.length>1 || arr[0].split("__").length==2)
            {
                // The "---ALL---" header sits at position 0, so list position i maps to arr[i-1];
                // e.g. "7__A:::9__B" yields [---ALL---, A, B], and picking B (i=2) reads arr[1],
                // giving code "9".
                al.add(0,"---ALL---");
                // Records that do not split into exactly two fields are left out of the list but
                // stay in arr, so the i-1 mapping holds only while every record has two fields.
                for(String block:arr)
                {
                    String[]vill=block.split("__");
                    if(vill.length==2)
                    {
                        al.add(vill[1]);
                    }
                }
                ArrayAdapter<String> da = new ArrayAdapter(sync_update_cbo_member_data.this,android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_village.setAdapter(da);
                cmb_village.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        int i=cmb_village.getSelectedItemPosition();
                        if(i>0)
                        {
                            vill_code=arr[i-1].split("__")[0];
                            vill_nm=arr[i-1].split("__")[1];
                        }
                        else
                        {
                            // Clearing vill_code on the header row lets the sync button fall
                            // through to the block-level update.
                            vill_code="";
                            vill_nm="";
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });


            }
            else
            {
                Utility.msgdlg(sync_update_cbo_member_data.this,"Rural Mission",res).show();
            }
        }
    }

    /**
     * Loads the blocks of the chosen district into cmb_block and chains the village load when a
     * block is picked.
     */
    class myclass_add_item_in_block extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<String>();
        String [] arr;
        protected String doInBackground(String... params) {
            String res=Connectivity.get_records_orcl(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=pd.show(sync_update_cbo_member_data.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            arr=res.split(":::");
            // Same acceptance test as the village loader: several records, or one record with
            // exactly a code and a name.
            if(arr.length>1 || arr[0].split("__").length==2)
            {
                al.add(0,"---SELECT BLOCK---");
                for(String block:arr)
                {
                    String[]blocks=block.split("__");
                    if(blocks.length==2)
                    {
                        al.add(blocks[1]);
                    }
                }
                ArrayAdapter<String> da = new ArrayAdapter(sync_update_cbo_member_data.this,android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_block.setAdapter(da);
                cmb_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        int i=cmb_block.getSelectedItemPosition();
                        if(i>0)
                        {
                            // Header is at position 0, so the block record is arr[i-1]; its code
                            // is stored before the village query is built from it.
                            block_code=arr[i-1].split("__")[0];
                            block_nm=arr[i-1].split("__")[1];
                            String qry_vill="select VILLAGE_ID,VILLAGE_NAME from m_village where BLOCK_ID='"+block_code+"' order by VILLAGE_NAME";
                            // Each selection starts a new task that builds a fresh adapter,
                            // replacing any village list from an earlier block.
                            myclass_add_item_in_village m1=new myclass_add_item_in_village();
                            m1.execute(qry_vill);
                        }
                        else
                        {
                            // Resetting the block also clears the village selection and empties
                            // the village spinner, so a stale village code cannot drive the
                            // button.
                            block_code="";
                            block_nm="";
                            vill_code="";
                            vill_nm="";
                            cmb_village.setAdapter(null);
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
            else
            {
                Utility.msgdlg(sync_update_cbo_member_data.this,"Rural Mission",res).show();
            }
        }
    }

    /**
     * Runs once from onCreate and fills cmb_district-level choices, then chains the block load on
     * selection.
     */
    class myclass_add_item_in_dist extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<String>();
        String [] arr;
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res=Connectivity.get_records_orcl(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=pd.show(sync_update_cbo_member_data.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            arr=res.split(":::");
            // Only a response with more than one record fills the spinner; a single record, a
            // message or an empty result is shown in the dialog instead.
            if(arr.length>1)
            {
                al.add(0,"---SELECT DISTRICT---");
                for(String dist:arr)
                {
                    String[]dists=dist.split("__");
                    if(dists.length==2)
                    {
                        al.add(dists[1]);
                    }
                }
                ArrayAdapter<String> da = new ArrayAdapter(sync_update_cbo_member_data.this,android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_dist.setAdapter(da);
                cmb_dist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        int i=cmb_dist.getSelectedItemPosition();
                        if(i>0)
                        {
                            // arr[i-1] skips the "---SELECT DISTRICT---" header at position 0,
                            // e.g. choosing the first district (i=1) reads arr[0].
                            dist_code=arr[i-1].split("__")[0];
                            dist_nm=arr[i-1].split("__")[1];
                            String block_qry="select BLOCK_ID,BLOCK_NAME from m_block where DISTRICT_ID='"+dist_code+"' order by BLOCK_NAME";
                            myclass_add_item_in_block m1=new myclass_add_item_in_block();
                            m1.execute(block_qry);
                        }
                        else
                        {
                            // Going back to the header clears the district and both lower spinners
                            // along with the village selection, so only the district count remains
                            // reachable.
                            dist_code="";
                            dist_nm="";
                            cmb_block.setAdapter(null);
                            vill_code="";
                            vill_nm="";
                            cmb_village.setAdapter(null);
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
            else
            {
                Utility.msgdlg(sync_update_cbo_member_data.this,"SHG-HNS",res).show();
            }
        }
    }

    /**
     * Runs a single count query and shows the returned value in the SQL total label.
     */
    class myclass_tot_count_data extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<String>();
        String [] arr;
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            // find_one_record_sql returns a single value as a string; only the first query passed
            // to execute is used here.
            String res1=Connectivity.find_one_record_sql(params[0]);
            return res1;
        }

        @Override
        protected void onPreExecute() {
            pd=pd.show(sync_update_cbo_member_data.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // The label is overwritten on every run, so it always shows the most recent count
            // requested by either image.
            lbl_tot_data_in_sql.setText("Total Data in Sql : "+res);
        }
    }


}
