/*
 * Provides a screen where the signed-in user records, for one campaign, one VO, a year and a
 * month, how many beneficiaries were targeted, visited at home and took part. On creation it
 * starts two background loads, one for the active campaigns and one for the user's VOs, and builds
 * the year spinner locally; choosing a year rebuilds the month spinner. The chosen ids sit in
 * shared string fields set by the spinner listeners, and each change of month, campaign or VO
 * calls show_existing_data, which fills the form from a saved row and hides Save if one exists.
 * Save runs validate, then a confirmation dialog, then a background insert.
 */
package com.example.shg_hns_app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class campaign_entry_by_mrp extends AppCompatActivity {
    Spinner cmb_campaign, cmb_vo, cmb_year, cmb_month;
    EditText txt_target_beneficiary, txt_home_visit_beneficiary, txt_participated_beneficiary;
    Button btn_save, btn_cancel;
    LinearLayout lin_top;
    /**
     * Selection state shared by the spinner listeners, validate, show_existing_data and save_data;
     * an empty string means nothing is chosen, and the checks test lengths to detect that.
     */
    String camp_id = "", camp_subject = "";
    String vo_id = "", vo_name = "", vo_name_hin = "", vo_formation_date = "";
    /**
     * year holds the four-digit year text, month the spinner position as text (the third month
     * gives "3"), and month_name the label shown at that position.
     */
    String year = "", month = "", month_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.campaign_entry_by_mrp);
        lin_top = findViewById(R.id.lin_top);
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(campaign_entry_by_mrp.this, "Jeevika", "campaign_entry_by_mrp.java").show();
                // Returning false leaves the long click unconsumed, so the dialog naming this
                // screen appears without blocking other long-click handling.
                return false;
            }
        });

        cmb_campaign = findViewById(R.id.cmb_campaign_entry_camp_name);
        cmb_vo = findViewById(R.id.cmb_campaign_entry_vo_name);
        cmb_year = findViewById(R.id.cmb_campaign_entry_year);
        cmb_month = findViewById(R.id.cmb_campaign_entry_month);

        txt_target_beneficiary = findViewById(R.id.txt_campaign_entry_target_beneficiaries);
        txt_home_visit_beneficiary = findViewById(R.id.txt_campaign_entry_beneficiaries_home_visit);
        txt_participated_beneficiary = findViewById(R.id.txt_campaign_entry_beneficiaries_participated);

        btn_save = findViewById(R.id.btn_campaign_entry_submit);
        btn_cancel = findViewById(R.id.btn_campaign_entry_cancel);

        // Returns two columns per row, id then subject, which is the row shape myclass_campaign
        // accepts.
        String qry_campaign = "select sub_id,Campaign_Subject from M_camp_subject where active=1 order by sub_id";
        myclass_campaign m_camp = new myclass_campaign();
        m_camp.execute(qry_campaign);

        // Unions two sources of CBO_TYPE_ID 2 records: those whose parent CBO is the user's clf_id
        // in M_Profile, and those linked to the user in MP_MRP_VO. The five columns per row are
        // id, name with formation date, name, Hindi name with formation date and formation date.
        // UNION drops rows found by both branches.
        String qry_vo = "select t1.CBO_ID,concat(t1.CBO_Name, '(',t1.Formation_Date,')'),t1.CBO_Name,concat(t1.CBO_NAME_HINDI, '(',t1.Formation_Date,')'),t1.Formation_Date  from CBO_DATA.dbo.M_CBO t1 join CBO_DATA.dbo.MP_PARENT_CBO t2 on t1.CBO_ID=t2.CBO_ID where t1.CBO_TYPE_ID=2 and t2.PARENT_CBO_ID collate database_default =(select clf_id from M_Profile where user_id='" + sql_str(user_info.user_id) + "') union select t1.CBO_ID,concat(t1.CBO_Name, '(',t1.Formation_Date,')'),t1.CBO_Name,concat(t1.CBO_NAME_HINDI, '(',t1.Formation_Date,')'),t1.Formation_Date  from CBO_DATA.dbo.M_CBO t1 join MP_MRP_VO t2 on t1.CBO_ID collate database_default=t2.VO_ID collate database_default where t1.CBO_TYPE_ID=2 and t2.MRP_ID='" + sql_str(user_info.user_id) + "' order by t1.CBO_Name";
        myclass_show_vo m1 = new myclass_show_vo();
        m1.execute(qry_vo);

        // Position 0 is a placeholder, so with a current year of 2024 the list is "---SELECT---",
        // "2022", "2023", "2024".
        final ArrayList<String> al_yy = new ArrayList<>();
        al_yy.add("---SELECT---");
        for (int yy = 2022; yy <= Utility.get_current_year(); yy++) {
            al_yy.add("" + yy);
        }
        ArrayAdapter<String> ad_yy = new ArrayAdapter<>(this, R.layout.spinner_item_large, al_yy);
        ad_yy.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        cmb_year.setAdapter(ad_yy);
        cmb_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any year change clears month and month_name, so a month chosen for an earlier
                // year is never kept with the new year.
                int pos = cmb_year.getSelectedItemPosition();
                if (pos > 0) {
                    final ArrayList<String> al_month = new ArrayList<>();
                    year = al_yy.get(pos);
                    month = "";
                    month_name = "";
                    // A past year offers all twelve months; the current year offers only months up
                    // to the current one.
                    if (Integer.parseInt(year) < Utility.get_current_year()) {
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
                    } else {
                        al_month.add("---SELECT---");
                        // Each test adds one more month, so a current-month value of 4 yields Jan
                        // to May, five entries after the placeholder.
                        if (Utility.get_current_month() >= 0)
                            al_month.add("Jan");
                        if (Utility.get_current_month() >= 1)
                            al_month.add("Feb");
                        if (Utility.get_current_month() >= 2)
                            al_month.add("Mar");
                        if (Utility.get_current_month() >= 3)
                            al_month.add("Apr");
                        if (Utility.get_current_month() >= 4)
                            al_month.add("May");
                        if (Utility.get_current_month() >= 5)
                            al_month.add("June");
                        if (Utility.get_current_month() >= 6)
                            al_month.add("July");
                        if (Utility.get_current_month() >= 7)
                            al_month.add("Aug");
                        if (Utility.get_current_month() >= 8)
                            al_month.add("Sept");
                        if (Utility.get_current_month() >= 9)
                            al_month.add("Oct");
                        if (Utility.get_current_month() >= 10)
                            al_month.add("Nov");
                        if (Utility.get_current_month() >= 11)
                            al_month.add("Dec");
                    }
                    ArrayAdapter<String> ad_month = new ArrayAdapter<String>(campaign_entry_by_mrp.this, R.layout.spinner_item_large, al_month);
                    ad_month.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    cmb_month.setAdapter(ad_month);
                    // A new listener is attached each time a year is chosen, capturing that year's
                    // al_month so month_name is read from the list actually shown.
                    cmb_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            int pos = cmb_month.getSelectedItemPosition();
                            if (pos > 0) {
                                // The month number comes from the spinner position, not the label,
                                // so position 3 stores "3" whatever the label reads.
                                month = "" + pos;
                                month_name = al_month.get(pos);
                            } else {
                                month = "";
                                month_name = "";
                            }
                            // Re-checks for a saved row because year, month, campaign and VO
                            // together identify an entry.
                            show_existing_data();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                } else {
                    year = "";
                    month = "";
                    month_name = "";
                    // Removing the adapter empties the month spinner until a real year is picked
                    // again.
                    cmb_month.setAdapter(null);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog appears only after every field passes; validate shows
                // its own message otherwise.
                if (validate()) {
                    AlertDialog.Builder bldr;
                    bldr = Utility.msgdlg(campaign_entry_by_mrp.this, "Jeevika", "Are you Sure? Want to Save this Data.");
                    bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The insert starts only on Yes; No just closes the dialog.
                            save_data();
                        }
                    });
                    bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    bldr.show();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder bldr;
                bldr = Utility.msgdlg(campaign_entry_by_mrp.this, "Jeevika", "Are you Sure? Want to Close this page.");
                bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes the screen only after the user confirms.
                        finish();
                    }
                });
                bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                bldr.show();
            }
        });
    }

    // Doubles single quotes so the value can sit inside a SQL string literal.
    static String sql_str(Object value) {
        // Concatenating with "" turns any value into text first (a null becomes "null"), then each
        // quote is doubled, so O'Neil becomes O''Neil.
        return ("" + value).replace("'", "''");
    }

    void save_data() {
        // Location values are turned into text so they can pass through sql_str like the other
        // fields.
        String lat_val = "" + Utility.getLat(this);
        String long_val = "" + Utility.getLong(this);
        String address = "" + Utility.getCurrentLocation(this);
        // entry_date is set by the database's getdate(), not by the device clock; every other
        // value, including the typed counts, is quoted text.
        String qry = "insert into T_VO_Campaign_Entry_By_MRP(year,month,month_nm,campaign_id,vo_id,target_beneficiary,home_visit_beneficiary,participated_beneficiary,entry_by,entry_date,lat_val,long_val,address) values('" + sql_str(year) + "','" + sql_str(month) + "','" + sql_str(month_name) + "','" + sql_str(camp_id) + "','" + sql_str(vo_id) + "','" + sql_str(txt_target_beneficiary.getText()) + "','" + sql_str(txt_home_visit_beneficiary.getText()) + "','" + sql_str(txt_participated_beneficiary.getText()) + "','" + sql_str(user_info.user_id) + "',getdate(),'" + sql_str(lat_val) + "','" + sql_str(long_val) + "','" + sql_str(address) + "')";
        myclass_save_data m1 = new myclass_save_data();
        m1.execute(qry);
    }

    // Loads an already saved entry for the selected year, month, campaign and VO and hides the save button if found.
    void show_existing_data() {
        // Runs only when all four selections are present; vo_id must be longer than one character
        // here, unlike the empty check in validate.
        if (year.length() == 4 && month.length() > 0 && camp_id.length() > 0 && vo_id.length() > 1) {
            String qry = "select target_beneficiary,home_visit_beneficiary,participated_beneficiary from T_VO_Campaign_Entry_By_MRP where year='" + sql_str(year) + "' and month='" + sql_str(month) + "' and campaign_id='" + sql_str(camp_id) + "' and vo_id='" + sql_str(vo_id) + "'";
            // The single result row arrives as one string with columns joined by "__".
            String arr[] = Connectivity.get_one_row_sql(qry).split("__");
            // Exactly three parts means a saved row was found; any other result is treated as no
            // entry.
            if (arr.length == 3) {
                txt_target_beneficiary.setText(arr[0]);
                txt_home_visit_beneficiary.setText(arr[1]);
                txt_participated_beneficiary.setText(arr[2]);
                // Hiding Save stops a second entry for the same year, month, campaign and VO from
                // this screen.
                btn_save.setVisibility(View.GONE);
            } else {
                txt_target_beneficiary.setText("");
                txt_home_visit_beneficiary.setText("");
                txt_participated_beneficiary.setText("");
                // Save reappears when the new combination has no saved row, and the cleared fields
                // are ready for input.
                btn_save.setVisibility(View.VISIBLE);
            }
        }
    }

    boolean validate() {
        boolean flag = true;
        String msg = "";

        // Checks run in order and only the first failure's message is shown; later checks assume
        // earlier ones passed.
        if (year.length() < 4 || month.length() < 1) {
            flag = false;
            msg = "Please Select Year and month.";
        } else if (camp_id.length() == 0) {
            flag = false;
            msg = "Please Select Campaign";
        } else if (vo_id.length() == 0) {
            flag = false;
            msg = "Please Select VO.";
        } else if (txt_target_beneficiary.getText().toString().length() == 0) {
            flag = false;
            msg = "Please Input no of target beneficiaries.";
        } else if (txt_home_visit_beneficiary.getText().toString().length() == 0) {
            flag = false;
            msg = "Please Input no of home visit beneficiaries.";
        } else if (txt_participated_beneficiary.getText().toString().length() == 0) {
            flag = false;
            msg = "Please Input no of Participiated beneficiaries.";
        } else if (Utility.str_to_int(txt_home_visit_beneficiary.getText().toString()) > Utility.str_to_int(txt_target_beneficiary.getText().toString())) {
            flag = false;
            msg = "Home Visit Beneficiaries are larger than target beneficiaries.";
        } else if (Utility.str_to_int(txt_participated_beneficiary.getText().toString()) > Utility.str_to_int(txt_target_beneficiary.getText().toString())) {
            flag = false;
            msg = "Participated Beneficiaries are larger than target beneficiaries.";
        }
        // Only a failure shows a dialog; success returns quietly so the caller can ask for
        // confirmation.
        if (flag == false)
            Utility.msgdlg(this, "Jeevika", msg).show();
        return flag;
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly, without the confirmation Cancel asks for.
        finish();
    }

    /**
     * Standard AsyncTask flow: onPreExecute shows a progress dialog on the UI thread,
     * doInBackground runs the query off it, and onPostExecute dismisses the dialog and fills the
     * VO spinner.
     */
    class myclass_show_vo extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        ArrayList<String> al = new ArrayList<String>();
        String arr[];

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res = Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(campaign_entry_by_mrp.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // Rows are separated by ":::" and columns by "__".
            arr = res.split(":::");
            // A first row with fewer than two columns is taken to be a message rather than data,
            // and is shown in a dialog instead.
            if (arr.length >= 1 && arr[0].split("__").length >= 2) {
                // The placeholder takes position 0, so spinner position n maps to row n - 1 of
                // arr.
                al.add(0, "---SELECT VO---");
                for (String row : arr) {
                    String dist[] = row.split("__");
                    // Only five-column rows are listed, and the label shown is the Hindi name with
                    // formation date.
                    if (dist.length == 5) {
                        al.add(dist[3]);
                    }
                }
                ArrayAdapter<String> da = new ArrayAdapter<String>(campaign_entry_by_mrp.this, R.layout.spinner_item_large, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_vo.setAdapter(da);
                cmb_vo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        int pos = cmb_vo.getSelectedItemPosition();
                        if (pos > 0) {
                            // Subtracting one skips the placeholder; the id and names are read
                            // back from the same row by column index.
                            vo_id = arr[pos - 1].split("__")[0];
                            vo_name = arr[pos - 1].split("__")[2];
                            vo_name_hin = arr[pos - 1].split("__")[3];
                            vo_formation_date = arr[pos - 1].split("__")[4];
                        } else {
                            vo_id = "";
                            vo_name = "";
                            vo_name_hin = "";
                            vo_formation_date = "";
                        }
                        // A VO change re-checks for a saved entry, just as month and campaign
                        // changes do.
                        show_existing_data();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } else {
                // Whatever text came back, such as a server message, is shown to the user as is.
                Utility.msgdlg(campaign_entry_by_mrp.this, "SHG-HNS", res).show();
            }
        }
    }

    /**
     * Same load, parse and spinner-binding flow as myclass_show_vo, for the campaign spinner with
     * two-column rows.
     */
    class myclass_campaign extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        ArrayList<String> al = new ArrayList<String>();
        String arr[];

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res = Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(campaign_entry_by_mrp.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            arr = res.split(":::");
            // A first row with fewer than two columns makes the whole result be shown as a message
            // instead of a list.
            if (arr.length >= 1 && arr[0].split("__").length >= 2) {
                al.add(0, "---SELECT CAMPAIGN---");
                for (String row : arr) {
                    String dist[] = row.split("__");
                    // Only rows with exactly id and subject are listed; the subject is the text
                    // shown.
                    if (dist.length == 2) {
                        al.add(dist[1]);
                    }
                }
                ArrayAdapter<String> da = new ArrayAdapter<String>(campaign_entry_by_mrp.this, R.layout.spinner_item_large, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_campaign.setAdapter(da);
                cmb_campaign.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        int pos = cmb_campaign.getSelectedItemPosition();
                        if (pos > 0) {
                            // Position pos reads row pos - 1 because position 0 holds the
                            // placeholder.
                            camp_id = arr[pos - 1].split("__")[0];
                            camp_subject = arr[pos - 1].split("__")[1];
                        } else {
                            camp_id = "";
                            camp_subject = "";
                        }
                        // Choosing a campaign re-runs the saved-entry lookup with the new camp_id.
                        show_existing_data();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

            } else {
                Utility.msgdlg(campaign_entry_by_mrp.this, "SHG-HNS", res).show();
            }
        }
    }


    /**
     * Runs the insert built by save_data in the background and reports the outcome in a dialog.
     */
    class myclass_save_data extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        ArrayList<String> al = new ArrayList<String>();
        String arr[];

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            // The returned text is interpreted only by onPostExecute below.
            String res = Connectivity.save_record_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(campaign_entry_by_mrp.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // Counts as success only when the result is at most one character and not "0", so "1"
            // succeeds while "0" or a longer message fails.
            if (!(res.equalsIgnoreCase("0") || res.length() > 1)) {
                Utility.msgdlg(campaign_entry_by_mrp.this, "Jeevika", "सफलता पूर्वक रिपोर्ट सुरक्षित हो गया है\n").show();
                // The count fields are cleared after a successful save; year and month stay
                // selected for the next entry.
                txt_target_beneficiary.setText("");
                txt_home_visit_beneficiary.setText("");
                txt_participated_beneficiary.setText("");
                // Resetting both spinners to the placeholder, when the selection changes, makes
                // their listeners clear vo_id and camp_id.
                cmb_vo.setSelection(0);
                cmb_campaign.setSelection(0);
            } else {
                // On failure the fields and selections are kept so the user can try again.
                Utility.msgdlg(campaign_entry_by_mrp.this, "Jeevika", "डाटा सुरक्षित नहीं  हुआ है|").show();
            }
        }
    }

}
