/*
 * Records a loan given to an entrepreneur by collecting the borrower, the enterprise, the loan
 * type, the amount, the instalment count and the receiving date, then inserting one row into
 * M_Loan_Disbursment. onCreate wires the widgets and starts three background queries that fill the
 * entrepreneur, enterprise and loan-type spinners. Each spinner's listener stores the chosen id in
 * a shared field. Amount and instalment changes recompute the monthly instalment shown in a label.
 * Submit runs validate and, only if every check passes, save_data, which builds the insert and
 * hands it to a background task that reports the outcome.
 */
package com.example.shg_hns_app;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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

/**
 * Screen state lives in the fields below: the listeners write the selected ids, and validate and
 * save_data read them later, so each must be set before submit.
 */
public class entrepreneur_loan_disbursment_entry extends AppCompatActivity {
    Calendar myCalendar1 = Calendar.getInstance();
    /**
     * Lower bound for the date picker; the month is zero-based as in Calendar, so 0 is January and
     * the earliest date is 1 January of min_yy.
     */
    int min_yy=2022,min_mm=0,min_dd=1;
    LinearLayout lin_top,lin_other_enterprise,lin_other_loan_type;
    Button btn_back,btn_submit;TextView lbl_user_id,lbl_loan_date,lbl_loan_installment_amount,lbl_loan_date_ymd;
    EditText txt_other_enterprise_name,txt_loan_amount,txt_other_loan_type;
    ImageView img_loan_date;
    Spinner cmb_entrepreneur_name,cmb_enerprise_name,cmb_tot_installment_month,cmb_loan_type;
    /**
     * Each id is "" until its spinner has a real selection; the listeners reset it to "" when the
     * placeholder at position 0 is chosen.
     */
    String entrepreneur_id="",enterprise_id="",enterprise_nm="",tot_installment_month="",loan_type_id="";
    DatePickerDialog dt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entrepreneur_loan_disbursment_entry);
        lin_top= (LinearLayout) findViewById(R.id.lin_top);
        // Long-pressing the top bar shows a dialog naming this source file; returning false leaves
        // the long click unconsumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(entrepreneur_loan_disbursment_entry.this,"Jeevika","entrepreneur_loan_disbursment_entry.java").show();
                return false;
            }
        });
        lin_other_enterprise= (LinearLayout) findViewById(R.id.lin_loan_disb_other_enterprise_name);
        // The two "other" input rows start hidden and are shown only when the enterprise or
        // loan-type listener picks the matching id.
        lin_other_enterprise.setVisibility(View.GONE);

        lin_other_loan_type= (LinearLayout) findViewById(R.id.lin_loan_disb_other_loan_type);
        lin_other_loan_type.setVisibility(View.GONE);

        lbl_loan_date= (TextView) findViewById(R.id.lbl_loan_disb_loan_date);
        lbl_loan_date_ymd= (TextView) findViewById(R.id.lbl_loan_disb_loan_date_ymd);

        txt_other_enterprise_name= (EditText) findViewById(R.id.txt_loan_disb_other_enterprise_name);
        txt_loan_amount= (EditText) findViewById(R.id.txt_loan_disb_loan_amount);
        txt_other_loan_type= (EditText) findViewById(R.id.txt_loan_disb_other_loan_type);
        lbl_loan_installment_amount= (TextView) findViewById(R.id.lbl_loan_disb_loan_installment_amount);

        img_loan_date= (ImageView) findViewById(R.id.img_loan_disb_loan_date);

        cmb_entrepreneur_name= (Spinner) findViewById(R.id.cmb_loan_disb_entrepreneur_name);
        cmb_enerprise_name= (Spinner) findViewById(R.id.cmb_loan_disb_enterprise_name);
        cmb_tot_installment_month= (Spinner) findViewById(R.id.cmb_loan_disb_enterprise_tot_installment_month);
        cmb_loan_type= (Spinner) findViewById(R.id.cmb_loan_disb_loan_type);

        btn_back= (Button) findViewById(R.id.btn_loan_disb_back);
        btn_submit= (Button) findViewById(R.id.btn_loan_disb_submit);

        // Instalment choices are a placeholder at position 0 followed by "2" through "24", so a
        // position above zero maps directly to its label's value.
        final ArrayList<String> al_yy = new ArrayList<>();
        al_yy.add("---SELECT---");
        for (int yy = 2; yy <= 24; yy++) {
            al_yy.add("" + yy);
        }
        ArrayAdapter<String> ad_yy = new ArrayAdapter<String>(this, R.layout.spinner_item_large, al_yy);
        ad_yy.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        cmb_tot_installment_month.setAdapter(ad_yy);
        cmb_tot_installment_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int pos = cmb_tot_installment_month.getSelectedItemPosition();
                // Only a real choice stores the month count and recomputes the instalment; the
                // placeholder clears the count, which validate then rejects.
                if (pos > 0) {
                    tot_installment_month=al_yy.get(pos);
                    calculate_EMI();
                } else {
                    tot_installment_month="";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Lists only the entrepreneurs entered by the current user; each result row carries the id
        // and a display name of the form "Name ( Husband_Name )".
        String qry_entrepreneur="select User_ID,concat(Name,' ( ',Husband_Name,' ) ') as ent_name from M_Entrepreneur_Profile where Entry_BY='"+user_info.user_id+"' order by name";
        myclass_add_item_in_entrepreneur m1=new myclass_add_item_in_entrepreneur();
        m1.execute(qry_entrepreneur);

        String vo_enterprise="select Enterprise_ID,Enterprise_Name from M_Enterprise where active=1 order by Enterprise_ID";
        myclass_add_item_in_enterprise m2=new myclass_add_item_in_enterprise();
        m2.execute(vo_enterprise);

        String qry_loan_type="select loan_type_id,Loan_name from M_Loan_type where active=1 order by loan_type_id";
        myclass_add_item_in_loan_type m3=new myclass_add_item_in_loan_type();
        m3.execute(qry_loan_type);

        // Every edit to the amount recalculates the instalment, so the label tracks the typed
        // value without a separate button.
        txt_loan_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                calculate_EMI();
            }
        });

        lbl_loan_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the last chosen date held in myCalendar1, which starts as
                // today.
                dt = new DatePickerDialog(entrepreneur_loan_disbursment_entry.this, dob, myCalendar1
                        .get(Calendar.YEAR), myCalendar1.get(Calendar.MONTH),
                        myCalendar1.get(Calendar.DAY_OF_MONTH));
                Calendar c1 = Calendar.getInstance();
                c1.set(Calendar.YEAR, min_yy);
                c1.set(Calendar.MONTH, min_mm);
                c1.set(Calendar.DAY_OF_MONTH, min_dd);
                // Earliest selectable day is built from min_yy, min_mm and min_dd, keeping the
                // current time of day.
                long minDate = c1.getTime().getTime();
                dt.getDatePicker().setMinDate(minDate);
                long maxDate=0L;
                Calendar c2 = Calendar.getInstance();
                c2.add(Calendar.DAY_OF_MONTH, 0);
                // Latest selectable day is the current moment, so no future loan date can be
                // picked.
                maxDate = c2.getTime().getTime();
                dt.getDatePicker().setMaxDate(maxDate);
                dt.show();
            }
        });

        img_loan_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same picker setup as the date label, so tapping either the text or the icon
                // gives identical bounds.
                dt = new DatePickerDialog(entrepreneur_loan_disbursment_entry.this, dob, myCalendar1
                        .get(Calendar.YEAR), myCalendar1.get(Calendar.MONTH),
                        myCalendar1.get(Calendar.DAY_OF_MONTH));
                Calendar c1 = Calendar.getInstance();
                c1.set(Calendar.YEAR, min_yy);
                c1.set(Calendar.MONTH, min_mm);
                c1.set(Calendar.DAY_OF_MONTH, min_dd);
                long minDate = c1.getTime().getTime();
                dt.getDatePicker().setMinDate(minDate);
                long maxDate=0L;
                Calendar c2 = Calendar.getInstance();
                c2.add(Calendar.DAY_OF_MONTH, 0);
                maxDate = c2.getTime().getTime();
                dt.getDatePicker().setMaxDate(maxDate);
                dt.show();
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The insert is built and sent only when every check in validate passes; otherwise
                // validate has already shown the reason.
                if(validate()) {
                    save_data();
                }
            }
        });
    }

    // Doubles single quotes so free text can be placed inside a SQL string literal
    String sql_text(Object value)
    {
        // Converts any value to text first, so an Editable or a null becomes a string before
        // quotes are doubled; for example O'Neil becomes O''Neil.
        return ("" + value).replace("'", "''");
    }

    /**
     * Builds one insert row from the stored ids, the form text and the device location, and sends
     * it to the server in the background.
     */
    void save_data()
    {
        String lat_val=Utility.getLat(this)+"";
        String long_val=Utility.getLong(this)+"";
        String address=Utility.getCurrentLocation(this);
        // Entry_Date uses the database's getdate(), so the server clock stamps the row; Loan_Date
        // comes from the hidden yyyy-MM-dd label, and the instalment is copied as the label's
        // text.
        String qry="insert into M_Loan_Disbursment(Entrepreneur_ID,Loan_Amount,Loan_Date,Per_month_installment_amount,total_installment_month,Enterprise_ID,Other_Enterprise,Loan_Type_id,Other_Loan_Type,Entry_By,Entry_Date,Lat_Val,Long_Val,Address) values('"+entrepreneur_id+"','"+sql_text(txt_loan_amount.getText())+"','"+lbl_loan_date_ymd.getText()+"','"+lbl_loan_installment_amount.getText()+"','"+tot_installment_month+"','"+enterprise_id+"','"+sql_text(txt_other_enterprise_name.getText())+"','"+loan_type_id+"','"+sql_text(txt_other_loan_type.getText())+"','"+user_info.user_id+"',getdate(),'"+lat_val+"','"+long_val+"','"+sql_text(address)+"')";
        myclass_new_save_data m1 = new myclass_new_save_data();
        m1.execute(qry);
    }

    /**
     * Clears the label first, so it stays empty until an instalment count is chosen.
     */
    void calculate_EMI() {
        int tot_inst = Utility.str_to_int(tot_installment_month);
        lbl_loan_installment_amount.setText("");
        if (tot_inst > 0) {
            double loan_amt = Utility.str_to_double(txt_loan_amount.getText() + "");
            // The instalment is one percent of the amount plus an equal share of the principal,
            // rounded up: 12000 over 12 months gives 120 + 1000 = 1120, and 10000 over 3 gives 100
            // + 3333.33, shown as 3434.0 because Math.ceil returns a double.
            double emi = (loan_amt / 100) + (loan_amt / tot_inst);
            lbl_loan_installment_amount.setText(Math.ceil(emi) + "");
        }
    }

    /**
     * Shows the date as dd-MM-yyyy for the user and keeps a yyyy-MM-dd copy for the insert; for
     * example 5 March 2023 becomes "05-03-2023" and then "2023-03-05".
     */
    private void updatedob() {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        lbl_loan_date.setText(sdf.format(myCalendar1.getTime()));
        lbl_loan_date_ymd.setText(convert_date_dmy_to_ymd(lbl_loan_date.getText()+""));
    }
    /**
     * Shared by both date pickers; it copies the picked day into myCalendar1 before formatting, so
     * the next picker opens on that day.
     */
    DatePickerDialog.OnDateSetListener dob = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            myCalendar1.set(Calendar.YEAR, year);
            myCalendar1.set(Calendar.MONTH, monthOfYear);
            myCalendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updatedob();
        }
    };

    /**
     * Returns "" when the text does not parse as dd-MM-yyyy, which validate treats the same as no
     * date chosen.
     */
    String convert_date_dmy_to_ymd(String srcdate) {

        String target = "";
        SimpleDateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = originalFormat.parse(srcdate);
            target = targetFormat.format(date);
        } catch (Exception ex) {
        }
        return target;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one message is shown; the
     * order is entrepreneur, instalment count, amount, date, enterprise, other enterprise name,
     * loan type and other loan type.
     */
    boolean validate() {
        boolean flag = true;
        String msg = "";
        // Uses <= 0 here, so an entrepreneur spinner whose list has not loaded yet also fails this
        // check.
        if (cmb_entrepreneur_name.getSelectedItemPosition() <= 0) {
            flag = false;
            msg = "Entrepreneur को चूनें ।";
        }
        else if (tot_installment_month.length() == 0) {
            flag = false;
            msg = "ब्याज अदायगी का कुल महीना को चूनें ।";
        }
        else if (Utility.str_to_int(txt_loan_amount.getText() + "") == 0) {
            flag = false;
            msg = "Loan Amount को लिखें ।";
        }
        else if (lbl_loan_date_ymd.getText().length() == 0) {
            flag = false;
            msg = "Loan Receiving के डेट को सेलेक्ट करें ।";
        }
        else if (cmb_enerprise_name.getSelectedItemPosition() == 0) {
            flag = false;
            msg = "Enterprise Name को चूनें ।";
        }
        else if (enterprise_id.equalsIgnoreCase("50") && txt_other_enterprise_name.getText().toString().trim().length() == 0) {
            flag = false;
            msg = "Other Enterprise Name का नाम लिखें ।";
        }
        else if (cmb_loan_type.getSelectedItemPosition() == 0) {
            flag = false;
            msg = "Loan Type को चूनें ।";
        }
        else if (loan_type_id.equalsIgnoreCase("20") && txt_other_loan_type.getText().toString().trim().length() == 0) {
            flag = false;
            msg = "Other Loan Type का नाम लिखें ।";
        }
        if (!flag) {
            Utility.msgdlg(this, "SHG-HNS", msg).show();
        }
        return flag;
    }

    /**
     * Loads entrepreneurs into the first spinner; the raw result is kept in arr so the listener
     * can map a spinner position back to an id.
     */
    class myclass_add_item_in_entrepreneur extends AsyncTask<String, String, String> {
        String[] arr;
        ProgressDialog pd;
        ArrayList<String> al = new ArrayList<String>();

        @Override
        protected String doInBackground(String... qry) {
            String res = Connectivity.get_records_sql(qry[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog is shown before the query starts and dismissed first in
            // onPostExecute.
            pd = ProgressDialog.show(entrepreneur_loan_disbursment_entry.this, "ProgressDialog",
                    "Wait for a few Seconds");

        }

        @Override
        protected void onPostExecute(final String result) {
            pd.dismiss();
            // Records are separated by ":::" and fields by "__", with the id first and the label
            // second.
            arr = result.split(":::");
            if (arr.length >= 1) {
                // The list is built only when the first record holds more than one field, so an
                // empty or malformed result leaves the spinner without an adapter.
                if (arr[0].split("__").length > 1) {
                    al.add(0, "---SELECT ENTREPRENEUR---");
                    for (String str : arr) {
                        String vo[] = str.split("__");
                        if (vo.length == 2) {
                            al.add(vo[1]);
                        }
                    }
                    ArrayAdapter<String> da = new ArrayAdapter<String>(entrepreneur_loan_disbursment_entry.this,
                            android.R.layout.simple_spinner_item, al);
                    da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    cmb_entrepreneur_name.setAdapter(da);
                    cmb_entrepreneur_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            int pos=cmb_entrepreneur_name.getSelectedItemPosition();
                            if(pos>0)
                            {
                                // Position pos maps to arr[pos-1] because position 0 is the
                                // placeholder; labels and ids line up only as long as every record
                                // yields exactly two fields.
                                entrepreneur_id=arr[pos-1].split("__")[0];
                            }
                            else
                            {
                                entrepreneur_id="";
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            }
        }
    }

    /**
     * Fills the enterprise spinner the same way, but builds the list whenever the result has any
     * record at all.
     */
    class myclass_add_item_in_enterprise extends AsyncTask<String, String, String> {
        String[] arr;
        ProgressDialog pd;
        ArrayList<String> al = new ArrayList<String>();

        @Override
        protected String doInBackground(String... qry) {
            String res = Connectivity.get_records_sql(qry[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(entrepreneur_loan_disbursment_entry.this, "ProgressDialog",
                    "Wait for a few Seconds");

        }

        @Override
        protected void onPostExecute(final String result) {
            pd.dismiss();
            arr = result.split(":::");
            if (arr.length >= 1) {
                al.add(0, "---SELECT ENTERPRISE---");
                for (String str : arr) {
                    String vo[] = str.split("__");
                    if (vo.length == 2) {
                        al.add(vo[1]);
                    }
                }
                ArrayAdapter<String> da = new ArrayAdapter<String>(entrepreneur_loan_disbursment_entry.this,
                        android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_enerprise_name.setAdapter(da);
                cmb_enerprise_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Each new choice hides and clears the other-name row first, so text typed
                        // for one choice never carries over to the next.
                        lin_other_enterprise.setVisibility(View.GONE);
                        txt_other_enterprise_name.setText("");
                        int pos=cmb_enerprise_name.getSelectedItemPosition();
                        if(pos>0)
                        {
                            // Both id and name are taken from the same record; the id decides
                            // whether the other-name row is shown, and enterprise_nm is stored for
                            // later reads.
                            enterprise_id=arr[pos-1].split("__")[0];
                            enterprise_nm=arr[pos-1].split("__")[1];
                            if(enterprise_id.equalsIgnoreCase("50")) //अन्य
                            {
                                lin_other_enterprise.setVisibility(View.VISIBLE);
                            }
                        }
                        else
                        {
                            enterprise_id="";
                            enterprise_nm="";
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        }
    }

    /**
     * Fills the loan-type spinner with the same record format and position mapping as the other
     * two loaders.
     */
    class myclass_add_item_in_loan_type extends AsyncTask<String, String, String> {
        String[] arr;
        ProgressDialog pd;
        ArrayList<String> al = new ArrayList<String>();

        @Override
        protected String doInBackground(String... qry) {
            String res = Connectivity.get_records_sql(qry[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(entrepreneur_loan_disbursment_entry.this, "ProgressDialog",
                    "Wait for a few Seconds");

        }

        @Override
        protected void onPostExecute(final String result) {
            pd.dismiss();
            arr = result.split(":::");
            if (arr.length >= 1) {
                al.add(0, "---SELECT LOAN TYPE---");
                for (String str : arr) {
                    String vo[] = str.split("__");
                    if (vo.length == 2) {
                        al.add(vo[1]);
                    }
                }
                ArrayAdapter<String> da = new ArrayAdapter<String>(entrepreneur_loan_disbursment_entry.this,
                        android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_loan_type.setAdapter(da);
                cmb_loan_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // As with enterprises, the other-type row is hidden and emptied before the
                        // new selection is applied.
                        lin_other_loan_type.setVisibility(View.GONE);
                        txt_other_loan_type.setText("");
                        int pos=cmb_loan_type.getSelectedItemPosition();
                        if(pos>0)
                        {
                            loan_type_id=arr[pos-1].split("__")[0];
                            if(loan_type_id.equalsIgnoreCase("20")) //अन्य
                            {
                                lin_other_loan_type.setVisibility(View.VISIBLE);
                            }
                        }
                        else
                        {
                            loan_type_id="";
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        }
    }

    /**
     * Sends the built insert to the server and tells the user whether the save succeeded.
     */
    class myclass_new_save_data extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String res = Connectivity.save_record_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {

            pd = ProgressDialog.show(entrepreneur_loan_disbursment_entry.this, "ProgressDialog",
                    "Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // Only the exact reply "1" counts as success; pressing OK then closes the screen,
            // while any other reply leaves the form filled so the user can resubmit.
            if (res.equals("1")) {
                AlertDialog.Builder bldr= Utility.msgdlg(entrepreneur_loan_disbursment_entry.this,"HNS","Successfully Submitted.");
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
                bldr.show();
            } else {
                Utility.msgdlg(entrepreneur_loan_disbursment_entry.this,"HNS","Data Not Submitted.").show();
            }
        }
    }
}
