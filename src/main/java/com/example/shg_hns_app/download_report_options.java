/*
 * Loads a district list from the database in the background and shows it in a spinner headed by an
 * "---ALL---" entry. The query covers every district unless the user's district code is three
 * characters long, in which case only that district is fetched. The AsyncTask parses the reply as
 * records split by ":::" with fields split by "__", and the spinner listener copies the chosen
 * record's code and name into dist_code and dist_nm.
 */
package com.example.shg_hns_app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class download_report_options extends AppCompatActivity
{
    LinearLayout lin_top;
    Spinner cmb_dist;
    Button btn_shg_training_report;

    /**
     * Current spinner choice; both stay empty while "---ALL---" (position 0) is selected.
     */
    String dist_code="";
    String dist_nm="";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_report_options);

        lin_top=findViewById(R.id.lin_top);
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(download_report_options.this,"Jeevika","download_report_options.java").show();
                return false;
            }
        });
        btn_shg_training_report=findViewById(R.id.btn_download_report_options_shg_training_report);
        cmb_dist=findViewById(R.id.cmb_download_report_options_dist);
        String query_dist="select DISTRICT_ID, DISTRICT_NAME as District from cbo_data.dbo.m_district  order by district_name";
        // A three-character district code limits the list to that one district; the code is placed
        // directly inside the quoted SQL literal.
        if(user_info.dist_code.length()==3) {
            query_dist="select DISTRICT_ID, DISTRICT_NAME as District from cbo_data.dbo.m_district where district_id = '"+user_info.dist_code+"' order by district_name";

        }
        // Runs the query off the UI thread; the spinner is filled only once onPostExecute runs.
        myclass_add_item_in_dist obj1=new myclass_add_item_in_dist();
        obj1.execute(query_dist);

    }




    void show_report() {
    }



    /**
     * onPreExecute shows a progress dialog, doInBackground fetches the raw reply through
     * Connectivity.get_records_sql, and onPostExecute parses it and fills cmb_dist.
     */
    class myclass_add_item_in_dist extends AsyncTask<String,String,String> {
        String arr[];
        ProgressDialog pd;

        ArrayList<String> al=new ArrayList<String>();

        @Override
        protected String doInBackground(String... strings) {
            publishProgress("Please Wait...");
            String response=Connectivity.get_records_sql(strings[0]);
            return response;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(download_report_options.this, "ProgressDialog",
                    "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String response) {
            // The dialog is dismissed before parsing, so it also closes when the reply is an error
            // message.
            pd.dismiss();
            // A reply made only of ":::" separators splits to an empty array and goes to the final
            // else branch.
            arr=response.split(":::");



            if(arr.length>=1) {
                // Only a first record containing "__" counts as data; any other reply is shown as
                // text in a dialog.
                if (arr[0].split("__").length > 1) {
                    // With every record well-formed, spinner position p maps to arr[p-1]; for
                    // "10__North:::11__South", picking position 2 gives dist_code "11" and dist_nm
                    // "South".
                    al.add(0,"---ALL---");
                   for(String s:arr)
                   {
                       String xx[]=s.split("__");
                       // Records without exactly two fields are left out of the list.
                       if(xx.length==2)
                        al.add(xx[1]);

                   }

                   ArrayAdapter<String> da=new ArrayAdapter<>(download_report_options.this, android.R.layout.simple_spinner_item,al);

                    da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    cmb_dist.setAdapter(da);

                    cmb_dist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            int ipos=cmb_dist.getSelectedItemPosition();
                              if(ipos>0) {
                                  dist_code = arr[ipos-1].split("__")[0];
                                  dist_nm = arr[ipos-1].split("__")[1];

                              }
                              else
                              {
                                  // Position 0 is "---ALL---", so both values are cleared.
                                  dist_code = "";
                                  dist_nm = "";
                              }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                }
                else
                {
                    Utility.msgdlg(download_report_options.this,"SHG-HNS",response).show();
                }



            }
            else
            {
                Utility.msgdlg(download_report_options.this,"SHG-HNS",response).show();
            }

        }
    }

}
