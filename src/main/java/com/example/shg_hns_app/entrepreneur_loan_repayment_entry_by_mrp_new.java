/*
 * Records a loan repayment for one entrepreneur and shows that loan's summary and repayment
 * history. On start, a background task fills the entrepreneur spinner. Choosing an entrepreneur
 * fills the loan spinner. Choosing a loan loads the summary, splits the entered amount into
 * interest and principal, and loads the history list. Editing the amount or picking a date repeats
 * the split. Submit validates the form and inserts a row; on success the summary and history
 * reload. State is shared through ent_id, loan_id, the min_* picker bounds and label texts that
 * later steps read back. Query results use ":::" between rows and "__" between columns.
 */
package com.example.shg_hns_app;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Activity that ties the spinners, date picker, amount box and history list to server queries sent
 * through Connectivity.
 */
public class entrepreneur_loan_repayment_entry_by_mrp_new extends AppCompatActivity
{
    LinearLayout lin_top;
    Spinner cmb_entrepreneur_name,cmb_loan_type;
    TextView lbl_loan_date,lbl_tot_installment,lbl_tot_repayment_principle_amt,lbl_tot_repayment_interest_amt,
            lbl_next_month_emi_amt,lbl_loan_amount,lbl_tot_remaining_principle_amt,lbl_last_repayment_date,
            lbl_repayment_date,lbl_repayment_date_ymd,lbl_principle_amt,lbl_interest_amt;
    ImageView img_repayment_date;
    EditText txt_repayment_amt;
    TextView btn_home,btn_submit;
    ListView lstview;
    DatePickerDialog dt;
    /**
     * Holds the chosen repayment date; it starts at the current time, so each picker opens on the
     * last date picked or on today.
     */
    Calendar myCalendar1 = Calendar.getInstance();

    // DatePicker minimum
    int min_yy=2022,min_mm=1-1,min_dd=1;

    //Global Variable
    String ent_id="",ent_nm="",loan_id="";
    /**
     * Binds the views, wires every listener and starts the entrepreneur load. Loan data comes only
     * after the user selects entries in both spinners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entrepreneur_loan_repayment_entry_by_mrp_new);

        lin_top=(LinearLayout)findViewById(R.id.lin_top);
        //Component Define
        cmb_entrepreneur_name=(Spinner)findViewById(R.id.cmb_ent_repayment_entry_by_mrp_ent_name);
        cmb_loan_type=(Spinner)findViewById(R.id.cmb_ent_repayment_entry_by_mrp_loan_type);
        lbl_loan_amount=(TextView)findViewById(R.id.lbl_ent_repayment_entry_by_mrp_loan_amt);
        lbl_loan_date=(TextView)findViewById(R.id.lbl_ent_repayment_entry_by_mrp_loan_date);
        lbl_tot_installment=(TextView)findViewById(R.id.lbl_ent_repayment_entry_by_mrp_tot_installment);
        lbl_repayment_date=(TextView)findViewById(R.id.lbl_ent_repayment_entry_by_mrp_repayment_date);
        lbl_repayment_date_ymd=(TextView)findViewById(R.id.lbl_ent_repayment_entry_by_mrp_repayment_date_ymd);
        lbl_tot_repayment_principle_amt=(TextView)findViewById(R.id.lbl_ent_repayment_entry_by_mrp_tot_repayment_principle_amt);
        lbl_tot_repayment_interest_amt=(TextView)findViewById(R.id.lbl_ent_repayment_entry_by_mrp_tot_repayment_interest_amt);
        lbl_tot_remaining_principle_amt=(TextView)findViewById(R.id.lbl_ent_repayment_entry_by_mrp_tot_remaining_principle_amt);
        lbl_last_repayment_date=(TextView)findViewById(R.id.lbl_ent_repayment_entry_by_mrp_last_paid_date);
        lbl_principle_amt=(TextView)findViewById(R.id.lbl_ent_repayment_entry_by_mrp_principle_amt);
        lbl_interest_amt=(TextView)findViewById(R.id.lbl_ent_repayment_entry_by_mrp_interest_amt);
        lbl_next_month_emi_amt=(TextView)findViewById(R.id.lbl_ent_repayment_entry_by_mrp_next_month_emi_amt);
        img_repayment_date=(ImageView)findViewById(R.id.img_ent_repayment_entry_by_mrp_repayment_date);
        txt_repayment_amt=(EditText)findViewById(R.id.txt_ent_repayment_entry_by_mrp_repayment_amt);
        btn_home=(TextView)findViewById(R.id.btn_ent_repayment_entry_by_mrp_home);
        btn_submit=(TextView)findViewById(R.id.btn_ent_repayment_entry_by_mrp_submit);
        lstview = (ListView) findViewById(R.id.lst_ent_repayment_entry_by_mrp_lv1);

        //About Msg
        lin_top=(LinearLayout) findViewById(R.id.lin_top);
        // A long press on the top layout shows a dialog naming this source file. Returning false
        // leaves the long click unconsumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(entrepreneur_loan_repayment_entry_by_mrp_new.this, "Jeevika","entrepreneur_loan_repayment_entry_by_mrp_new.java").show();
                return false;
            }
        });

        //Repayment Amount Change Event
        txt_repayment_amt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recalculates after every edit, so each keystroke runs the day-count query in
                // calculate_amount again.
                calculate_amount();
            }
        });


        //Show Entrepreneur Name
        String qry="select USER_ID,concat(Name,' (',Husband_Name,')') from M_Entrepreneur_Profile where Entry_BY='"+user_info.user_id+"' and active=1 order by Name";
        // The query lists active entrepreneurs entered by the signed-in user, sorted by name. Each
        // row is id__name (husband name), and the task parses rows in that shape.
        myclass_add_item_in_enterprise m1=new myclass_add_item_in_enterprise();
        m1.execute(qry);

        // Date Change Event
        lbl_repayment_date.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The picker opens on myCalendar1. Its lower bound comes from
                // min_yy/min_mm/min_dd, which start at the first day of 2022. show_loan_details
                // moves that bound to the day after the loan date, or to the last repayment date.
                // The month fields are zero-based, as Calendar expects.
                dt=new DatePickerDialog(entrepreneur_loan_repayment_entry_by_mrp_new.this,dob,myCalendar1.get(Calendar.YEAR),myCalendar1.get(Calendar.MONTH),myCalendar1.get(Calendar.DATE));
                //setMinDate
                Calendar c1 = Calendar.getInstance();
                c1.set(Calendar.YEAR, min_yy);
                c1.set(Calendar.MONTH, min_mm);
                c1.set(Calendar.DATE, min_dd);
                long minDate = c1.getTime().getTime();
                dt.getDatePicker().setMinDate(minDate);

                //setMaxDate
                Calendar c2 = Calendar.getInstance();
                // Adding zero days leaves c2 at the current moment, so dates after now cannot be
                // picked.
                c2.add(Calendar.DATE, 0);
                long maxDate = c2.getTime().getTime();
                dt.getDatePicker().setMaxDate(maxDate);
                dt.show();
            }
        });

        img_repayment_date.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Repeats the label's picker setup for the calendar icon; any change to the bounds
                // must be made in both handlers.
                dt=new DatePickerDialog(entrepreneur_loan_repayment_entry_by_mrp_new.this,dob,myCalendar1.get(Calendar.YEAR),myCalendar1.get(Calendar.MONTH),myCalendar1.get(Calendar.DATE));

                //setMinDate
                Calendar c1 = Calendar.getInstance();
                c1.set(Calendar.YEAR, min_yy);
                c1.set(Calendar.MONTH, min_mm);
                c1.set(Calendar.DATE,min_dd);
                long minDate = c1.getTime().getTime();
                dt.getDatePicker().setMinDate(minDate);

                //setMaxDate
                Calendar c2 = Calendar.getInstance();
                c2.add(Calendar.DATE, 0);
                long maxDate = c2.getTime().getTime();
                dt.getDatePicker().setMaxDate(maxDate);
                dt.show();
            }
        });

        //Home Button
        btn_home.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to whichever activity is below it.
                finish();
            }
        });


        //Submit Button
        btn_submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Nothing is sent unless every check in validate passes.
                if(validate())
                    save_data();
            }
        });
    }

    // Pricipal And Interest Amount Calculate
    void calculate_amount()
    {
        // Remaining principal comes from the label that show_loan_details fills. By default the
        // day count runs from the loan's disbursement date to the chosen repayment date
        // (yyyy-MM-dd label).
        double principle_amt=Utility.str_to_double(""+lbl_tot_remaining_principle_amt.getText());
        String qry="select DATEDIFF(Day,Loan_Date,'"+lbl_repayment_date_ymd.getText()+"') as tot_days from M_Loan_Disbursment where Entrepreneur_ID='"+ent_id+"' and loan_id='"+loan_id+"'";
        // The content description holds year-month-day parts joined by hyphens, without zero
        // padding, as set in show_loan_details.
        String last_paid_date=""+lbl_last_repayment_date.getContentDescription();
        // With no past repayment the label holds a single space (the query's isnull default), so a
        // length above 2 means a real last-paid date. Days are then counted from that date
        // instead.
        if(lbl_last_repayment_date.getText().length()>2)
            qry="select DATEDIFF(Day,'"+last_paid_date+"','"+lbl_repayment_date_ymd.getText()+"') as tot_days";

        // The day count is fetched directly from the server; it is not handled by one of the
        // AsyncTask classes.
        int tot_days=Utility.str_to_int(Connectivity.find_one_record_sql(qry));
        // Interest is principal times days divided by 3000. Example: 30000 remaining over 30 days
        // gives 30000*30/3000 = 300.
        double tot_interest=(double) (1*principle_amt*tot_days)/3000;
        // If the amount cannot cover the interest, the whole amount is booked as interest and
        // principal is 0. Example: 200 against 300 interest gives interest 200, principal 0.
        if(Utility.str_to_int(""+txt_repayment_amt.getText())<tot_interest)
        {
            lbl_interest_amt.setText(""+txt_repayment_amt.getText());
            lbl_principle_amt.setText("0");
        }
        else
        {
            // Otherwise interest is rounded up and the rest is principal. Example: amount 1000
            // with interest 299.4 gives interest 300.0 and principal 700.0; Math.ceil returns a
            // double, so the text carries ".0".
            lbl_interest_amt.setText(""+Math.ceil(tot_interest));

            lbl_principle_amt.setText(""+(Utility.str_to_double(""+txt_repayment_amt.getText())-Math.ceil(tot_interest)));
        }
    }

    /**
     * Writes the picked date twice. The dd-MM-yyyy form is for display; the yyyy-MM-dd form feeds
     * the SQL. The split is then recalculated for the new day count.
     */
    private void updatedob()
    {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        lbl_repayment_date.setText(sdf.format(myCalendar1.getTime()));
        lbl_repayment_date_ymd.setText(convert_date_dmy_to_ymd(""+lbl_repayment_date.getText()));
        calculate_amount();
    }

    //Convert Date To Other Date Format
    String convert_date_dmy_to_ymd(String srcdate)
    {
        // Returns an empty string when srcdate does not parse as dd-MM-yyyy. validate then rejects
        // the empty ymd label.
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
     * Receives the picker result; monthOfYear is zero-based, matching Calendar.MONTH, so it is
     * stored unchanged.
     */
    DatePickerDialog.OnDateSetListener dob = new DatePickerDialog.OnDateSetListener()
    {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar1.set(Calendar.YEAR, year);
            myCalendar1.set(Calendar.MONTH, monthOfYear);
            myCalendar1.set(Calendar.DATE, dayOfMonth);
            updatedob();
        }
    };

    // Validation
    boolean validate()
    {
        // Checks run in order and only the first failure is reported. Order: entrepreneur, loan,
        // non-zero amount, then a chosen date.
        boolean flag=true;
        String msg="";
        if(ent_id.length()==0)
        {
            flag=false;
            msg="Please Select Entrepreneur Name.";
        }
        else if(loan_id.length()==0)
        {
            flag=false;
            msg="Please Select Loan Type.";
        }
        else if(Utility.str_to_int(""+txt_repayment_amt.getText())==0)
        {
            flag=false;
            msg="Repayment Amount को लिखें ।";
        }
        else if(lbl_repayment_date_ymd.getText().length()==0)
        {
            flag=false;
            msg="Loan Repayment के डेट को सेलेक्ट करें ।";
        }

        if(flag==false)
            Utility.msgdlg(entrepreneur_loan_repayment_entry_by_mrp_new.this,"SHG-HNS",msg).show();
        return flag;
    }


    //Save Data
    void save_data()
    {
        // Builds one insert from the current labels. Principal and interest are whatever
        // calculate_amount last wrote, and the entry time comes from the server's getdate().
        String qry;
        qry="insert into T_Entrepreneur_Loan_Repayment(Loan_ID,Entrepreneur_ID,Repayment_Date,Repayment_Amount,Principle_Amount,Interest_Amount,Entry_By,Entry_date) values(";
        double repayment_amt=Utility.str_to_double(""+txt_repayment_amt.getText());
        double principle_amt=Utility.str_to_double(""+lbl_principle_amt.getText());
        double interest_amt=Utility.str_to_double(""+lbl_interest_amt.getText());
        // Amounts are inserted as Java double text, for example 700.0, and Entry_By is the
        // signed-in user's id.
        qry=qry+"'"+loan_id+"','"+ent_id+"','"+lbl_repayment_date_ymd.getText()+"','"+repayment_amt+"','"+principle_amt+"','"+interest_amt+"','"+user_info.user_id+"',getdate())";
        myclass_new_save_data m1=new myclass_new_save_data();
        m1.execute(qry);
    }

    //Show Loan Details
    void show_loan_details()
    {
        // One grouped row per loan with 15 columns: entrepreneur id, loan amount, loan date (style
        // 105), installment count, paid principal, paid interest, remaining principal, then
        // year/month/day of the day after the loan date. Next come last paid date, that date's
        // year/month/day (0 when none) and next EMI. Next EMI is remaining/installments +
        // remaining/100; for example 12000 remaining over 12 months gives 1000 + 120 = 1120.
        String qry="select t1.Entrepreneur_ID,Loan_Amount,convert(varchar(20),t1.Loan_Date,105) as loan_date,total_installment_month as installment"+
                ",sum(isnull(t2.Principle_Amount,0)) as total_paid_principle_amt,sum(isnull(t2.Interest_Amount,0)) as total_paid_interest_amt"+
                ",t1.Loan_Amount-sum(isnull(t2.Principle_Amount,0)) as total_rem_principle_amt,YEAR(DATEADD(Day,1, t1.Loan_Date)) as yy"+
                ",Month(DATEADD(Day,1, t1.Loan_Date)) as mm,Day(DATEADD(Day,1, t1.Loan_Date)) as dd"+
                ",isnull( convert(varchar(20), max(t2.Repayment_Date),105),' ') as last_paid_date"+
                ",isnull(year(max(t2.Repayment_Date)),0) last_paid_date_yy,isnull(Month(max(t2.Repayment_Date)),0) last_paid_date_mm,isnull(Day(max(t2.Repayment_Date)),0) last_paid_date_dd"+
                ",convert(decimal(18,0), ((t1.Loan_Amount-sum(isnull(t2.Principle_Amount,0)))/t1.total_installment_month)+(t1.Loan_Amount-sum(isnull(t2.Principle_Amount,0)))/100) as next_emi"+
                " from M_Loan_Disbursment t1 left join T_Entrepreneur_Loan_Repayment t2 on t1.Entrepreneur_ID=t2.Entrepreneur_ID and t1.Loan_ID=t2.Loan_ID"+
                " where t1.Entrepreneur_ID='"+ent_id+"' and t1.Loan_ID='"+loan_id+"' group by t1.Entrepreneur_ID,t1.Loan_Amount,t1.Loan_Date,t1.per_month_installment_amount,t1.total_installment_month";


        // Runs on the calling thread. Callers depend on the labels being filled when this returns,
        // because calculate_amount reads them right after.
        String res= Connectivity.get_one_row_sql(qry);
        // The labels are filled only when all 15 columns are present; otherwise they keep their
        // previous text.
        if(res.split("__").length==15)
        {
            String[] arr=res.split("__");
            lbl_loan_amount.setText(arr[1]);
            lbl_loan_date.setText(arr[2]);
            lbl_tot_installment.setText(arr[3]);
            lbl_tot_repayment_principle_amt.setText(arr[4]);
            lbl_tot_repayment_interest_amt.setText(arr[5]);
            lbl_tot_remaining_principle_amt.setText(arr[6]);
            // Month minus one turns the server's 1-based month into the picker's 0-based month. By
            // default the earliest date is the day after disbursement.
            min_yy=Utility.str_to_int(arr[7]);
            min_mm=Utility.str_to_int(arr[8])-1;
            min_dd=Utility.str_to_int(arr[9]);

            lbl_last_repayment_date.setText(arr[10]);
            // When a repayment exists, the lower bound becomes the last repayment date itself,
            // replacing the day-after-disbursement bound.
            if(arr[10].length()>2)
            {
                min_yy=Utility.str_to_int(arr[11]);
                min_mm=Utility.str_to_int(arr[12])-1;
                min_dd=Utility.str_to_int(arr[13]);
            }

            // Always set, even as 0-0-0 when nothing was paid. calculate_amount reads it only when
            // the visible date text is longer than 2.
            lbl_last_repayment_date.setContentDescription(arr[11]+"-"+arr[12]+"-"+arr[13]);
            lbl_next_month_emi_amt.setText(arr[14]);

        }
    }


    //Show Repayment Details
    void show_repayment_details()
    {
        // History rows come out newest first as date__principal__interest, the order the list
        // adapter reads.
        String qry_repay_list="select Convert(varchar(20),Repayment_date,105) as Repayment_date ,Principle_Amount,Interest_Amount"+
                " from T_Entrepreneur_Loan_Repayment where Entrepreneur_ID='"+ent_id+"' and loan_id='"+loan_id+"' order by Repayment_date desc";
        myclass_show_all_repayment m1=new myclass_show_all_repayment();
        m1.execute(qry_repay_list);
    }


    //Display All Repayment Details
    public void disp_all(String str_rec)
    {
        // Each row adds 125 pixels to the list height so it does not scroll inside the page; for
        // example, 4 repayments give 500.
        ArrayList<String> al = new ArrayList<String>();
        int tot=0;

        String arr[]=str_rec.split(":::");
        // Splitting an empty result still gives one empty element, so the "__" test is what
        // detects that there are no rows. The list then collapses to height 0.
        if(arr.length>=1 && arr[0].split("__").length>1)
        {
            for(String str:arr)
            {
                al.add(str);
                tot=tot+125;
            }

            LstViewAdapter adapter = new LstViewAdapter(this,R.layout.template_entrepreneur_loan_repayment,R.id.lbl_template_ent_repayment_date, arr);
            lstview.setAdapter(adapter);
            ViewGroup.LayoutParams params = lstview.getLayoutParams();
            params.height=tot;
            lstview.setLayoutParams(params);
        }
        else
        {
            lstview.setAdapter(null);
            ViewGroup.LayoutParams params = lstview.getLayoutParams();
            params.height=0;
            lstview.setLayoutParams(params);
        }
    }

    ////////////////////// Repayment Details Array Adapter ////////////////////////
    class LstViewAdapter extends ArrayAdapter<String>
    {
        /**
         * Layout resource id inflated for each row.
         */
        int groupid;
        ArrayList<String> desc;
        Context context;
        String[] item_list;
        /**
         * Keeps the raw row strings; getView splits them on "__" when it draws each row.
         */
        public LstViewAdapter(Context context, int vg, int id, String[]  item_list)
        {
            super(context, vg, id,item_list);
            this.context = context;
            groupid = vg;
            this.item_list = item_list;
        }

        //class to hold reference
        class ViewHolder
        {
            public TextView lbl_sl, lbl_pmt_date,lbl_principle_amt,lbl_interest_amt;

        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // New rows are inflated once and their TextViews cached in a ViewHolder stored as the
            // tag; recycled rows reuse it. Parts 0 to 2 fill date, principal and interest, and the
            // serial number is position + 1.
            ViewHolder viewHolder;
            View rowView = convertView;
            if (rowView == null)
            {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);
                viewHolder = new ViewHolder();

                viewHolder.lbl_sl = (TextView) rowView.findViewById(R.id.lbl_template_ent_repayment_sl);
                viewHolder.lbl_pmt_date = (TextView) rowView.findViewById(R.id.lbl_template_ent_repayment_date);
                viewHolder.lbl_principle_amt= (TextView) rowView.findViewById(R.id.lbl_template_ent_repayment_principle_amt);
                viewHolder.lbl_interest_amt= (TextView) rowView.findViewById(R.id.lbl_template_ent_repayment_interest_amt);
                // store the holder with the view.
                rowView.setTag(viewHolder);
            }

            // No need to do findViewById() everytime, so that we can save time
            String[] items=item_list[position].split("__");
            viewHolder = (ViewHolder) rowView.getTag();
            viewHolder.lbl_sl.setText("" + (position + 1));
            viewHolder.lbl_pmt_date.setText(items[0]);
            viewHolder.lbl_principle_amt.setText(items[1]);
            viewHolder.lbl_interest_amt.setText(items[2]);

            return rowView;
        }
    }


    //Show All Repayments In List
    class myclass_show_all_repayment extends AsyncTask<String, String, String>
    {
        /**
         * Fetches the history off the main thread, then draws the list and closes the progress
         * dialog in onPostExecute.
         */
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params)
        {
            String res= Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute()
        {
            pd=ProgressDialog.show(entrepreneur_loan_repayment_entry_by_mrp_new.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s)
        {
            disp_all(s);
            pd.dismiss();
        }
    }


    //Show Loan Type In Spinner
    class myclass_add_item_in_loan_type extends AsyncTask<String, String, String>
    {
        /**
         * Raw rows are kept so the listener can map spinner position pos to arr[pos-1]; position 0
         * is the prompt item.
         */
        String[] arr;
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<String>();

        @Override
        protected String doInBackground(String... params)
        {
            String qry=params[0];
            String res= Connectivity.get_records_sql(qry);
            return res;
        }

        @Override
        protected void onPreExecute()
        {
            pd=ProgressDialog.show(entrepreneur_loan_repayment_entry_by_mrp_new.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res)
        {
            // Rows that do not split into exactly two parts are left out of the spinner.
            pd.dismiss();
            arr=res.split(":::");
            if(arr.length>=1)
            {
                al.add(0,"---SELECT LOAN TYPE---");
                for (String str:arr)
                {
                    String vo[]=str.split("__");
                    if(vo.length==2)
                        al.add(vo[1]);
                }
                ArrayAdapter<String> da = new ArrayAdapter<String>(entrepreneur_loan_repayment_entry_by_mrp_new.this,android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_loan_type.setAdapter(da);
                // Selecting a loan clears the summary labels, then loads details, then splits the
                // amount, then loads history. show_loan_details must run first because
                // calculate_amount reads the remaining principal and last-paid labels it fills.
                cmb_loan_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        lbl_loan_amount.setText("");
                        lbl_loan_date.setText("");
                        lbl_next_month_emi_amt.setText("");
                        lbl_principle_amt.setText("");
                        lbl_interest_amt.setText("");
                        lbl_tot_installment.setText("");
                        lbl_tot_remaining_principle_amt.setText("");
                        lbl_tot_repayment_principle_amt.setText("");
                        lbl_tot_repayment_interest_amt.setText("");

                        // The prompt at position 0 clears loan_id and collapses the list, so
                        // validate blocks submit.
                        int pos=cmb_loan_type.getSelectedItemPosition();
                        if(pos>0)
                        {
                            loan_id=arr[pos-1].split("__")[0];
                            show_loan_details();
                            calculate_amount();
                            show_repayment_details();
                        }
                        else
                        {
                            loan_id="";
                            lstview.setAdapter(null);
                            ViewGroup.LayoutParams params = lstview.getLayoutParams();
                            params.height=0;
                            lstview.setLayoutParams(params);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        }
    }


    //Show Entrepreneurs In Spinner
    class myclass_add_item_in_enterprise extends AsyncTask<String, String, String>
    {
        /**
         * Same pattern as the loan task: arr is kept so spinner position pos maps to arr[pos-1],
         * after the prompt at position 0.
         */
        String[] arr;
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<String>();

        @Override
        protected String doInBackground(String... params)
        {
            String qry=params[0];
            String res= Connectivity.get_records_sql(qry);
            return res;
        }

        @Override
        protected void onPreExecute()
        {
            pd=ProgressDialog.show(entrepreneur_loan_repayment_entry_by_mrp_new.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res)
        {
            pd.dismiss();
            arr=res.split(":::");
            if(arr.length>=1)
            {
                al.add(0,"---SELECT ENTREPRENEUR---");
                for (String str:arr)
                {
                    String vo[]=str.split("__");
                    if(vo.length==2)
                        al.add(vo[1]);
                }
                ArrayAdapter<String> da = new ArrayAdapter<String>(entrepreneur_loan_repayment_entry_by_mrp_new.this,android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_entrepreneur_name.setAdapter(da);
                cmb_entrepreneur_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                    {
                        // Only these two labels are cleared here; the loan spinner's own listener
                        // clears the rest once a loan is chosen again.
                        lbl_loan_amount.setText("");
                        lbl_loan_date.setText("");

                        int pos=cmb_entrepreneur_name.getSelectedItemPosition();
                        if(pos>0)
                        {
                            // The first column is the entrepreneur id used in every later query;
                            // the second is the display name.
                            ent_id=arr[pos-1].split("__")[0];
                            ent_nm=arr[pos-1].split("__")[1];
                            // Loans for the chosen entrepreneur, each as Loan_ID__loan name
                            // (disbursement date in style 106); this starts the loan spinner task.
                            String qry="select t1.Loan_ID,concat(t2.loan_name,' (',convert(varchar(20),t1.loan_date,106),')') loan_type from M_Loan_Disbursment t1 join M_Loan_Type t2 on t1.loan_type_id=t2.loan_type_id where Entrepreneur_id='"+ent_id+"'";
                            myclass_add_item_in_loan_type m1=new myclass_add_item_in_loan_type();
                            m1.execute(qry);
                        }
                        else
                        {
                            ent_id="";
                            ent_nm="";
                            loan_id="";
                            // Resetting the entrepreneur also drops the loan spinner, loan_id and
                            // the history list, so no stale loan can be submitted.
                            cmb_loan_type.setAdapter(null);
                            lstview.setAdapter(null);
                            ViewGroup.LayoutParams params = lstview.getLayoutParams();
                            params.height=0;
                            lstview.setLayoutParams(params);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        }
    }


    //Save Data
    class myclass_new_save_data extends AsyncTask<String, String, String>
    {
        /**
         * Sends the insert off the main thread; the result string decides which dialog appears.
         */
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params)
        {
            String res= Connectivity.save_record_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute()
        {
            pd=ProgressDialog.show(entrepreneur_loan_repayment_entry_by_mrp_new.this,"ProgressDialog","Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String res)
        {
            pd.dismiss();
            // Only the result "1" counts as saved; any other value shows the not-saved message.
            if(res.equals("1"))
            {
                AlertDialog.Builder bldr=Utility.msgdlg(entrepreneur_loan_repayment_entry_by_mrp_new.this,"Jeevika","Successfully Saved Repayment.");
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // After OK, the summary and history reload so the remaining principal,
                        // last-paid date and picker lower bound reflect the new row. The amount
                        // box keeps its text.
                        show_loan_details();
                        show_repayment_details();
                    }
                });
                bldr.show();
            }
            else
            {
                Utility.msgdlg(entrepreneur_loan_repayment_entry_by_mrp_new.this,"HNS","Data not saved Due to Already Submitted  or Internet Problem.").show();
            }
        }
    }
}
