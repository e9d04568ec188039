/*
 * Records one training session in T_CLF_SAC_VO_HSC_Training. On creation an AsyncTask loads the
 * active training names into the spinner and keeps the raw rows, so a selection can be mapped back
 * to its Training_ID. The date labels are filled through a picker limited to the range from the
 * min_yy/min_mm/min_dd fields up to today. Submit runs validate, asks for confirmation and then
 * calls save_data, which builds one insert per ticked checkbox and sends them as a single batch
 * through a second AsyncTask. The fields training_id and training_name, set by the spinner
 * listener, are shared by validate and save_data.
 */
package com.example.shg_hns_app;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class clf_sac_and_ob_training_entry_by_mrp extends AppCompatActivity {
    LinearLayout lin_top;
    LinearLayout lin_other_training;
    TextView lbl_training_date, lbl_training_date_ymd;
    ImageView img_training_date;
    EditText txt_other_training;
    Spinner cmb_training_name;
    CheckBox chk_clf_sac, chk_ob_member;
    TextView btn_home, btn_submit;

    /**
     * Holds the last picked date and seeds the picker each time it opens, so reopening shows the
     * previous choice.
     */
    Calendar myCalendar_training_date = Calendar.getInstance();
    DatePickerDialog dt;
    /**
     * Together with min_mm and min_dd, this forms the earliest selectable day, which is applied in
     * both date click handlers.
     */
    int min_yy = 2023;
    int min_mm = 0;
    int min_dd = 1;//--JAN=0,DEC=11

    /**
     * Set from the spinner selection and cleared to empty when the placeholder is chosen; validate
     * treats an empty training_id as no selection.
     */
    String training_id="",training_name="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clf_sac_and_ob_training_entry_by_mrp);

        lin_top=(LinearLayout) findViewById(R.id.lin_top);
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utility.msgdlg(clf_sac_and_ob_training_entry_by_mrp.this,"Jeevika","clf_sac_and_ob_training_entry_by_mrp.java").show();
                return false;
            }
        });

        lin_other_training = (LinearLayout) findViewById(R.id.lin_clf_sac_training_other_training);
        // Hidden until a training whose Training_ID is "10" is chosen.
        lin_other_training.setVisibility(View.GONE);
        lbl_training_date = (TextView) findViewById(R.id.lbl_clf_sac_training_entry_date);
        lbl_training_date_ymd = (TextView) findViewById(R.id.lbl_clf_sac_training_entry_date_ymd);
        img_training_date = (ImageView) findViewById(R.id.img_clf_sac_training_entry_date);
        txt_other_training = (EditText) findViewById(R.id.txt_clf_sac_training_entry_other_training_name);
        cmb_training_name = (Spinner) findViewById(R.id.cmb_clf_sac_training_entry_training_name);
        chk_clf_sac = (CheckBox) findViewById(R.id.chk_clf_sac_training_entry_clf_sac);
        chk_ob_member = (CheckBox) findViewById(R.id.chk_clf_sac_training_entry_ob_member);
        btn_home = (TextView) findViewById(R.id.btn_clf_sac_training_entry_home);
        btn_submit = (TextView) findViewById(R.id.btn_clf_sac_training_entry_submit);

        //Get Training Name
        String qry = "select Training_ID,Training_Name from M_CLF_SAC_Training_Name where Active=1 order by Training_ID";
        // Loading runs off the main thread. Until it finishes the spinner has no adapter and
        // training_id stays empty, so submit fails validation.
        myclass_add_training m1 = new myclass_add_training();
        m1.execute(qry);

        // The label and the icon both open the same picker setup.
        lbl_training_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dt = new DatePickerDialog(clf_sac_and_ob_training_entry_by_mrp.this, dob, myCalendar_training_date
                        .get(Calendar.YEAR), myCalendar_training_date.get(Calendar.MONTH),
                        myCalendar_training_date.get(Calendar.DAY_OF_MONTH));
                //----Min+Max Date in Calendar
                Calendar c1 = Calendar.getInstance();
                c1.set(Calendar.YEAR, min_yy);
                c1.set(Calendar.MONTH, min_mm);
                c1.set(Calendar.DAY_OF_MONTH, min_dd);
                // c1 starts as the current moment and only its year, month and day are replaced,
                // so the minimum keeps the current time of day.
                long minDate = c1.getTime().getTime();
                dt.getDatePicker().setMinDate(minDate);

                // Adding zero days leaves c1 at the present moment, which makes today the latest
                // selectable date.
                c1 = Calendar.getInstance();
                int days_to_add = 0;
                c1.add(Calendar.DATE, days_to_add);
                long maxDate = c1.getTime().getTime();
                dt.getDatePicker().setMaxDate(maxDate);
                dt.show();

            }
        });
        // Same picker setup as the label's handler, so any change to the date limits must be made
        // in both places.
        img_training_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dt = new DatePickerDialog(clf_sac_and_ob_training_entry_by_mrp.this, dob, myCalendar_training_date
                        .get(Calendar.YEAR), myCalendar_training_date.get(Calendar.MONTH),
                        myCalendar_training_date.get(Calendar.DAY_OF_MONTH));
                //----Min+Max Date in Calendar
                Calendar c1 = Calendar.getInstance();
                c1.set(Calendar.YEAR, min_yy);
                c1.set(Calendar.MONTH, min_mm);
                c1.set(Calendar.DAY_OF_MONTH, min_dd);
                long minDate = c1.getTime().getTime();
                dt.getDatePicker().setMinDate(minDate);

                c1 = Calendar.getInstance();
                int days_to_add = 0;
                c1.add(Calendar.DATE, days_to_add);
                long maxDate = c1.getTime().getTime();
                dt.getDatePicker().setMaxDate(maxDate);
                dt.show();

            }
        });
        // Nothing is sent until validate passes and the user confirms with Yes; No just closes the
        // dialog.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {
                    AlertDialog.Builder bldr = Utility.msgdlg(clf_sac_and_ob_training_entry_by_mrp.this, "Jeevika", "Are you Sure? Want to Save this Data.");
                    bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            save_data();
                        }
                    });
                    bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    bldr.show();
                }
            }
        });
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Copies the picked day into myCalendar_training_date. monthOfYear is zero-based like
     * Calendar.MONTH, so it is stored as given.
     */
    DatePickerDialog.OnDateSetListener dob = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar_training_date.set(Calendar.YEAR, year);
            myCalendar_training_date.set(Calendar.MONTH, monthOfYear);
            myCalendar_training_date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updatedob();
        }
    };

    /**
     * Shows the date to the user as dd-MM-yyyy and keeps a yyyy-MM-dd copy in a second label. That
     * copy is the value validate checks and save_data inserts.
     */
    private void updatedob() {
        //--Set Date as dd-MM-yyyy
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        lbl_training_date.setText(sdf.format(myCalendar_training_date.getTime()));
        //--Set Date as yyyy-MM-dd
        lbl_training_date_ymd.setText(convert_date_dmy_to_ymd("" + lbl_training_date.getText()));
    }

    //-----Date Convert dd-MM-yyyy to Target Dateformat yyyy-MM-dd
    String convert_date_dmy_to_ymd(String srcdate) {
        // An unparseable input is caught silently and yields an empty string, which validate then
        // reports as a missing training date.
        String target = "";
        SimpleDateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = originalFormat.parse(srcdate);
            target = targetFormat.format(date);
        } catch (Exception e) {
        }
        return target;
    }
    /**
     * Location, address and the optional other-training text are read once and reused for both
     * inserts.
     */
    void save_data() {
        double lat_val=Utility.getLat(this);
        double long_val=Utility.getLong(this);
        // Single quotes are doubled so the text stays inside the SQL literals
        String address=String.valueOf(Utility.getCurrentLocation(this)).replace("'", "''");
        // The free-text name is sent only while its panel is visible, so text typed before
        // switching to another training is dropped.
        String other_training=lin_other_training.getVisibility()==View.VISIBLE ? txt_other_training.getText().toString().replace("'", "''") : "";
        String qry="";
        // Each ticked checkbox adds its own insert and stores its caption in Training_Given_to.
        // Ticking both therefore produces two rows in one batch that differ only in that column.
        // Trained_VO_ID is left empty, and Entry_Date comes from getdate() on the database side.
        if(chk_clf_sac.isChecked()==true) {
            qry +="insert into T_CLF_SAC_VO_HSC_Training(District_ID,Block_ID,CLF_ID,Training_Date,Training_ID,Other_Training_Name," +
                    "Training_Given_to,Trained_VO_ID,Entry_By,Entry_Date,Lat_Val,Long_Val,Address) values('"+user_info.dist_code+"',"+
                    "'"+user_info.block_code+"','"+user_info.clf_id+"','"+lbl_training_date_ymd.getText()+"','"+training_id+"',N'"+other_training+"'," +
                    "'"+chk_clf_sac.getText()+"','','"+user_info.user_id+"',getdate(),'" + lat_val + "','" + long_val + "',N'" + address + "') ";
        }
        if(chk_ob_member.isChecked()==true) {
            qry +="insert into T_CLF_SAC_VO_HSC_Training(District_ID,Block_ID,CLF_ID,Training_Date,Training_ID,Other_Training_Name," +
                    "Training_Given_to,Trained_VO_ID,Entry_By,Entry_Date,Lat_Val,Long_Val,Address) values('"+user_info.dist_code+"',"+
                    "'"+user_info.block_code+"','"+user_info.clf_id+"','"+lbl_training_date_ymd.getText()+"','"+training_id+"',N'"+other_training+"'," +
                    "'"+chk_ob_member.getText()+"','','"+user_info.user_id+"',getdate(),'" + lat_val + "','" + long_val + "',N'" + address + "')";
        }


        // An empty string means no checkbox was ticked. validate already blocks that case, so this
        // check only guards direct calls.
        if(qry.length()>10) {
            myclass_save_data m1 = new myclass_save_data();
            m1.execute(qry);
        }
    }
    class myclass_save_data extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params) {
            String rs = Connectivity.save_record_sql(params[0]);
            return rs;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(clf_sac_and_ob_training_entry_by_mrp.this, "ProgressDialog","Wait for a few Seconds...");

        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // Both "1" and "2" count as success; any other reply keeps the form open and shows an
            // error.
            if(res.equalsIgnoreCase("1") || res.equalsIgnoreCase("2")) {

                AlertDialog.Builder bldr = Utility.msgdlg(clf_sac_and_ob_training_entry_by_mrp.this, "Jeevika", "रिपोर्ट सफलतापूर्वक जमा हो गया है |");
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The screen closes only after the user acknowledges the success dialog.
                        finish();
                    }
                });
                bldr.show();
            }else
            {
                Utility.msgdlg(clf_sac_and_ob_training_entry_by_mrp.this,"Jeevika","Data not Submiteed.").show();
            }
        }
    }
    /**
     * Checks run in this order and stop at the first failure, showing one message: date, then
     * training, then the other-training text when the name is Others, then at least one recipient
     * checkbox. The other-text check trims, so a name made only of spaces is rejected.
     */
    boolean validate()
    {
        boolean flag=true;
        String msg="";

        if(lbl_training_date_ymd.getText().length()==0)
        {
            flag=false;
            msg="Please Select Training Date.";
        }else if(training_id.length()==0)
        {
            flag=false;
            msg="Please Select Training Name.";
        }else if(training_name.equalsIgnoreCase("Others") && txt_other_training.getText().toString().trim().length() == 0)
        {
            flag = false;
            msg = "Please Enter Others Training Name";
        }else if(chk_clf_sac.isChecked()==false && chk_ob_member.isChecked()==false)
        {
            flag=false;
            msg="Please Select Training given to.";
        }

        if(flag==false)
        {
            Utility.msgdlg(this,"Jeevika",msg).show();
        }
        return flag;
    }

    class myclass_add_training extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        /**
         * al holds the spinner labels with a placeholder at index 0, and arr keeps the raw rows,
         * so spinner position pos maps to arr[pos-1].
         */
        ArrayList<String> al = new ArrayList<String>();
        String[] arr;

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res = Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(clf_sac_and_ob_training_entry_by_mrp.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // The reply is expected as rows separated by ":::", with each row as id__name. An
            // empty reply still splits into one element, which then fails the "__" check and shows
            // Training Not Found.
            arr = res.split(":::");
            if (arr.length >= 1) {
                if (arr[0].split("__").length > 1) {
                    al.add(0, "---SELECT TRAINING---");
                    for (String str : arr) {
                        String[] dist = str.split("__");
                        // Rows without exactly two fields get no label.
                        if (dist.length == 2) {
                            al.add(dist[1]);
                        }
                    }
                    ArrayAdapter<String> da = new ArrayAdapter<>(clf_sac_and_ob_training_entry_by_mrp.this, android.R.layout.simple_spinner_item, al);
                    da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    cmb_training_name.setAdapter(da);
                    cmb_training_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // The panel is hidden first on every selection, so it stays visible
                            // only in the id 10 case below.
                            lin_other_training.setVisibility(View.GONE);
                            int pos = cmb_training_name.getSelectedItemPosition();
                            if(pos>0)
                            {
                                // With rows 3__A and 10__Others, choosing position 2 reads arr[1],
                                // sets training_id to 10 and training_name to Others, and shows
                                // the panel.
                                training_id = arr[pos-1].split("__")[0];
                                training_name = arr[pos-1].split("__")[1];

                                if(training_id.equalsIgnoreCase("10"))
                                {
                                    lin_other_training.setVisibility(View.VISIBLE);
                                }
                            }else
                            {
                                training_id = "";
                                training_name = "";
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                } else {
                    Utility.msgdlg(clf_sac_and_ob_training_entry_by_mrp.this, "Jeevika", "Training Not Found.").show();
                }
            } else {
                Utility.msgdlg(clf_sac_and_ob_training_entry_by_mrp.this, "Jeevika", "Training Not Found.").show();
            }
        }
    }
}
