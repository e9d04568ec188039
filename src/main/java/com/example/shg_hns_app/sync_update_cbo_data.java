/*
 * Lets the user narrow a choice from district to block and then ask the server, through
 * Connectivity, to update CBO data for the chosen block. onCreate loads districts into the first
 * spinner; picking a district stores its ID and starts a second task that loads that district's
 * blocks into the second spinner, whose listener stores the block ID in block_code. The button
 * requires block_code and then starts a third task that sends it to Connectivity and shows the
 * returned text. The tasks share the activity's code fields and each shows a ProgressDialog while
 * it runs.
 */
package com.example.shg_hns_app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class sync_update_cbo_data extends AppCompatActivity {

    Spinner cmb_dist,cmb_block;
    Button btn_sync_update;
    /**
     * Each code is null until its spinner first reports a selection, empty while a hint row is
     * chosen or after a reset, and otherwise the ID part of the chosen record.
     */
    String dist_code,dist_nm,block_code,block_nm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sync_update_cbo_data);
        cmb_dist=(Spinner)findViewById(R.id.cmb_update_sync_cbo_data_dist);
        cmb_block=(Spinner)findViewById(R.id.cmb_update_sync_cbo_data_block);
        btn_sync_update=(Button)findViewById(R.id.btn_update_sync_cbo_data_sync_update);
        //set item in district
        String qry="select DISTRICT_ID, DISTRICT_NAME as District from m_district order by district_name";
        // A new task is created because an AsyncTask instance can be executed only once.
        sync_update_cbo_data.myclass_add_item_in_dist m1=new myclass_add_item_in_dist();
        m1.execute(qry);
        btn_sync_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the block is checked, since a block list is loaded only after a district is
                // chosen, so a block code implies a district.
                if(block_code==null || block_code.isEmpty()){
                    Utility.msgdlg(sync_update_cbo_data.this,"SHG-HNS","Please select a block.").show();
                    return;
                }
                myclass_sync_update_cbo_data m1=new sync_update_cbo_data.myclass_sync_update_cbo_data();
                m1.execute();
            }
        });
    }



    //set item in dist
    class myclass_add_item_in_dist extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        /**
         * The district records stay here after onPostExecute so the listener can turn a spinner
         * position back into an ID.
         */
        String[] arr=null;
        ArrayList<String> al=new ArrayList<String>();
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res="";
            res=Connectivity.get_records_orcl(params[0]); // call database connection
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(sync_update_cbo_data.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            pd.dismiss();
            arr=s.split(":::");    //split the data into array with respect to :::
            // The district list is built only when the split gives at least two pieces; otherwise
            // the raw response is shown as a message.
            if(arr.length>1){    //checking for no record
                // The hint at index 0 shifts every name one place. Example: "7__A:::9__B" gives
                // the list ["---SELECT DISTRICT---","A","B"].
                al.add(0,"---SELECT DISTRICT---");   //add hint on 1st position of array with index on 0
                for(String itr:arr){
                    String[] dist=itr.split("__");  //Subsplit by splitter __
                    if(dist.length==2){   //check for length of after subsplit
                        al.add(dist[1]);    //initially  pass description
                    }
                }

                ArrayAdapter<String> da=new ArrayAdapter<String>(sync_update_cbo_data.this,android.R.layout.simple_spinner_item,al); //Assign array to adapter
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);

                cmb_dist.setAdapter(da);
                cmb_dist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        int pos=cmb_dist.getSelectedItemPosition();  // get selected item position
                        if(pos>0){
                            //set dist code
                            dist_code=arr[pos-1].split("__")[0];
                            dist_nm=arr[pos-1].split("__")[1];

                            //To get Block query
                            String block_qry="select BLOCK_ID,BLOCK_NAME from m_block where DISTRICT_ID='"+dist_code+"' order by BLOCK_NAME";
                            myclass_add_item_in_block m1=new myclass_add_item_in_block();
                            m1.execute(block_qry);

                        }else{
                            // Choosing the hint row clears both districts and blocks, and removing
                            // the block adapter empties the second spinner so no block from the
                            // earlier district stays selectable or stored.
                            dist_code="";
                            dist_nm="";
                            block_code="";
                            block_nm="";
                            cmb_block.setAdapter(null);
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            }else {
                Utility.msgdlg(sync_update_cbo_data.this,"SHG-HNS",s).show();
            }
        }
    }

    //set item in block

    class myclass_add_item_in_block extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        /**
         * This task keeps its own block records, separate from the district task's arr, for its
         * own listener.
         */
        String[] arr=null;
        ArrayList<String> al=new ArrayList<String>();
        @Override
        protected String doInBackground(String... params) {
            String res="";
            res=Connectivity.get_records_orcl(params[0]); // call database connection
            return res;
        }

        @Override // display before pending function is run
        protected void onPreExecute() {
            pd=ProgressDialog.show(sync_update_cbo_data.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override      // function after background is excuted
        protected void onPostExecute(String s) {
            pd.dismiss();
            arr=s.split(":::");    //split the data into array with respect to :::
            // Unlike the district list, one block is accepted here: "5__X" splits into one record,
            // but that record has two fields, so the list becomes ["---SELECT BLOCK---","X"]. A
            // text without "__" is shown as a message instead.
            if(arr.length>1 || arr[0].split("__").length==2){    //checking for no record
                al.add(0,"---SELECT BLOCK---");   //add hint on 1st position of array with index on 0
                for(String itr:arr){
                    String[] block=itr.split("__");  //Subsplit by splitter __
                    if(block.length==2){   //check for length of after subsplit
                        al.add(block[1]);    //initially  pass description
                    }
                }

                ArrayAdapter<String> da=new ArrayAdapter<String>(sync_update_cbo_data.this,android.R.layout.simple_spinner_item,al); //Assign array to adapter
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);

                cmb_block.setAdapter(da);
                cmb_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        int pos=cmb_block.getSelectedItemPosition();  // get selected item position
                        if(pos>0){
                            //set block code
                            block_code=arr[pos-1].split("__")[0];
                            block_nm=arr[pos-1].split("__")[1];
                        }else{
                            // The hint row leaves block_code empty, so the button refuses to start
                            // the update.
                            block_code="";
                            block_nm="";
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            }else {
                Utility.msgdlg(sync_update_cbo_data.this,"Gramseva",s).show();
            }
        }
    }

    //sync_update_cbo_data
    class myclass_sync_update_cbo_data extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        String[] arr=null;
        ArrayList<String> al=new ArrayList<String>();
        @Override
        protected String doInBackground(String... params) {
            String res="";
            // block_code is read on the background thread when the task runs, after the click
            // handler has checked it.
            res=Connectivity.sync_update_cbo_data(block_code);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(sync_update_cbo_data.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            // The returned text is shown with " Records are updated." appended, whatever that text
            // holds.
            Utility.msgdlg(sync_update_cbo_data.this,"",s+" Records are updated.").show();
            pd.dismiss();
        }
    }

}
