/*
 * Lets the signed-in entrepreneur record one day's purchase, sell and other-expense amounts, and
 * lists that month's saved entries. Picking a date stores it in myCalendar1 and shows it as
 * dd-MM-yyyy. A yyyy-MM-dd copy goes to a second label, and the month's list loads at once through
 * a background query. Submit runs validate, then save_data builds an insert and runs it on a
 * second background task; after a success, tapping OK reloads the list. Query results come back as
 * one delimited string, which disp_all splits into rows for LstViewAdapter.
 */
package com.example.shg_hns_app;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class daily_sell_purchase_entry_of_entrepreneur extends AppCompatActivity {

    LinearLayout lin_top;

    /**
     * A new dialog is built on every tap of the date label or icon, so this holds only the one
     * most recently shown.
     */
    DatePickerDialog dt;
    /**
     * Holds the last chosen date and starts at today, so the picker reopens on the previous
     * choice.
     */
    Calendar myCalendar1 = Calendar.getInstance();


    /**
     * Earliest date the picker allows; Calendar months are zero-based, so 0 means January and the
     * bound is 1 January 2023.
     */
    int min_yy = 2023, min_mm = 0, min_dd = 1;
    int selected_month = 0;
    /**
     * Filled once in onCreate from user_info.user_id; used as the Entry_by filter when listing and
     * as Entrepreneur_ID when saving.
     */
    String ent_id="";

    /**
     * The ymd label feeds the list query, the insert and validate; empty text means no date has
     * been chosen yet.
     */
    TextView lbl_sell_purchase_date, lbl_sell_purchase_date_ymd;
    ImageView img_sell_purchase_date;
    EditText txt_purchase_amt,txt_sell_amt,txt_other_expenditure,txt_remarks;
    TextView btn_home,btn_submit;
    ListView lstview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.daily_sell_purchase_entry_of_entrepreneur);

        lin_top = (LinearLayout) findViewById(R.id.lin_top);
        // Returning false leaves the long-press unconsumed after the dialog is shown.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(daily_sell_purchase_entry_of_entrepreneur.this,"Jeevika","daily_sell_purchase_entry_of_entrepreneur.java").show();
                return false;
            }
        });


        lbl_sell_purchase_date = (TextView) findViewById(R.id.lbl_daily_sell_purchase_entry_date);
        lbl_sell_purchase_date_ymd = (TextView) findViewById(R.id.lbl_daily_sell_purchase_entry_date_ymd);
        img_sell_purchase_date = (ImageView) findViewById(R.id.img_daily_sell_purchase_entry_date);
        txt_purchase_amt = (EditText) findViewById(R.id.txt_daily_sell_purchase_entry_purchase_amt);
        txt_sell_amt = (EditText) findViewById(R.id.txt_daily_sell_purchase_entry_sell_amt);
        txt_other_expenditure = (EditText) findViewById(R.id.txt_daily_sell_purchase_entry_other_expenditure_amt);
        txt_remarks = (EditText) findViewById(R.id.txt_daily_sell_purchase_entry_remarks);
        btn_home = (TextView) findViewById(R.id.btn_daily_sell_purchase_entry_home);
        btn_submit = (TextView) findViewById(R.id.btn_daily_sell_purchase_entry_submit);
        lstview = (ListView) findViewById(R.id.lst_daily_sell_purchase_entry_lv1);

        ent_id = user_info.user_id;

        lbl_sell_purchase_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog opens on myCalendar1's date, and its result goes through the dob
                // listener.
                dt = new DatePickerDialog(daily_sell_purchase_entry_of_entrepreneur.this, dob, myCalendar1.get(Calendar.YEAR), myCalendar1.get(Calendar
                        .MONTH), myCalendar1.get(Calendar.DAY_OF_MONTH));

                // The lower bound starts from the current instant and only year, month and day are
                // overwritten, so it keeps today's time of day.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, min_yy);
                c.set(Calendar.MONTH, min_mm);
                c.set(Calendar.DAY_OF_MONTH, min_dd);
                long minDate = c.getTime().getTime();



                dt.getDatePicker().setMinDate(minDate);

                // Adding zero days leaves the bound at now, so future dates cannot be picked.
                Calendar c1 = Calendar.getInstance();
                c1.add(Calendar.DATE, 0);
                long maxdate = c1.getTime().getTime();

                dt.getDatePicker().setMaxDate(maxdate);
                dt.show();

            }
        });
        // Same dialog setup as the date label; keep both handlers in step when changing the
        // bounds.
        img_sell_purchase_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dt = new DatePickerDialog(daily_sell_purchase_entry_of_entrepreneur.this, dob, myCalendar1.get(Calendar.YEAR), myCalendar1.get(Calendar
                        .MONTH), myCalendar1.get(Calendar.DAY_OF_MONTH));

                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, min_yy);
                c.set(Calendar.MONTH, min_mm);
                c.set(Calendar.DAY_OF_MONTH, min_dd);
                long minDate = c.getTime().getTime();



                dt.getDatePicker().setMinDate(minDate);

                Calendar c1 = Calendar.getInstance();
                c1.add(Calendar.DATE, 0);
                long maxdate = c1.getTime().getTime();

                dt.getDatePicker().setMaxDate(maxdate);
                dt.show();

            }
        });


        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // validate shows its own message on failure, so nothing is saved and no further
                // feedback is needed here.
                if(validate())
                {
                    save_data();
                }




            }
        });




    }
    /**
     * The picker reports a zero-based month, the same scale Calendar.MONTH uses, so it is stored
     * unchanged.
     */
    DatePickerDialog.OnDateSetListener dob = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar1.set(Calendar.YEAR, year);
            myCalendar1.set(Calendar.MONTH, monthOfYear);
            myCalendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updatedob();
        }

    };
    /**
     * Example: choosing 5 March 2024 shows "05-03-2024", writes "2024-03-05" to the ymd label,
     * then reloads that month's list.
     */
    private void updatedob() {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        lbl_sell_purchase_date.setText(sdf.format(myCalendar1.getTime()));
        // Derived from the label's text rather than the calendar, so the two labels always agree.
        lbl_sell_purchase_date_ymd.setText(convert_date_dmy_to_ymd(""+lbl_sell_purchase_date.getText()));

        show_sell_purchase_details();

    }
    /**
     * Returns an empty string when parsing fails, for example on empty input; validate then treats
     * the date as not chosen.
     */
    String convert_date_dmy_to_ymd(String srcdate)
    {
        String target="";

        SimpleDateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = originalFormat.parse(srcdate);
            target = targetFormat.format(date);

        }
        catch (Exception ex)
        {

        }
        return target;



    }
    void show_sell_purchase_details()
    {
        // Each row yields the date in dd-mm-yyyy (style 105), a "purchase+other" string, their sum
        // and the sell amount, with nulls as 0. Rows are filtered by entering user and by the
        // month number of the selected date, newest first. Example: purchase 500 and other 50 give
        // "500+50" and 550.
        String qry="select convert(varchar(20),Sell_Purchase_Date,105) sell_pur_date,concat(isnull(Purchase_Amount,0),'+',isnull(Other_Exp_Amount,0)) as purchase_and_other_exp,isnull(Purchase_Amount,0)+isnull(Other_Exp_Amount,0) as tot_exp,isnull(Sell_Amount,0) as sell_amt from T_Entrepreneur_Daily_Sell_Purchase_Details where Entry_by='"+ent_id+"' and month(Sell_Purchase_Date)=month('"+lbl_sell_purchase_date_ymd.getText()+"') order by Sell_Purchase_Date desc";
        myclass_show_all_sell_purchase m1=new myclass_show_all_sell_purchase();
        // An AsyncTask instance can be executed only once, so each load creates a new task.
        m1.execute(qry);


    }
    /**
     * A date must be chosen, and purchase or sell must convert to a non-zero amount. Other
     * expenditure and remarks may be blank. Only the first failing rule's message is shown.
     */
    boolean validate()
    {
        boolean flag=true;
        String msg="";
        if(lbl_sell_purchase_date_ymd.getText().length()==0)
        {
            flag=false;
            msg="Sell/Purchase के डेट को सेलेक्ट करें ।";
        }
        else if(Utility.str_to_int(""+txt_purchase_amt.getText())==0 && Utility.str_to_int(""+txt_sell_amt.getText())==0)
        {
            flag=false;
            msg="Sell or Purchase Amount को लिखें ।";
        }

        if(!flag)
        {
            Utility.msgdlg(daily_sell_purchase_entry_of_entrepreneur.this,"SHG-HNS",msg).show();
        }


        return flag;

    }
    void save_data()
    {
        // to get lat, long and address

        String lat_val = "" + Utility.getLat(daily_sell_purchase_entry_of_entrepreneur.this);
        // Location is read at submit time and stored as text in the Lat_Val, Long_val and Address
        // columns.
        String long_val = "" + Utility.getLong(daily_sell_purchase_entry_of_entrepreneur.this);
        String address = "" + Utility.getCurrentLocation(daily_sell_purchase_entry_of_entrepreneur.this);
        // Amounts pass through Utility.str_to_int, and the resulting ints are written as quoted
        // literals in the insert.
        int purchase_amt=Utility.str_to_int(""+txt_purchase_amt.getText());
        int other_exp=Utility.str_to_int(""+txt_other_expenditure.getText());
        int sell_amt=Utility.str_to_int(""+txt_sell_amt.getText());

        // free text goes into N'...' literals, so single quotes are doubled
        String remarks = ("" + txt_remarks.getText()).replace("'", "''");
        address = address.replace("'", "''");

        // Entry_Date comes from the database server's getdate(), not the device clock. Remarks and
        // address use N'' literals so non-Latin text such as Hindi is kept.
        String qry="insert into T_Entrepreneur_Daily_Sell_Purchase_Details(Entrepreneur_ID,Sell_Purchase_Date,Purchase_Amount,Other_Exp_Amount,Sell_Amount,Remarks,Entry_BY,Entry_Date,Lat_Val,Long_val,Address) values(" +
                "'"+ent_id+"','"+lbl_sell_purchase_date_ymd.getText()+"','"+purchase_amt+"','"+other_exp+"','"+sell_amt+"',N'"+remarks+"','"+user_info.user_id+"',getdate(),'"+lat_val+"','"+long_val+"',N'"+address+"')";
        myclass_new_save_data m1=new myclass_new_save_data();
        m1.execute(qry);


    }

    /**
     * Runs the insert off the UI thread through Connectivity.save_record_sql and treats the result
     * string "1" as success.
     */
    class myclass_new_save_data extends AsyncTask<String,String,String> {
        @Override
        protected String doInBackground(String... params) {

            String res = Connectivity.save_record_sql(params[0]);
            return res;
        }

        ProgressDialog pd;
        @Override
        protected void onPreExecute() {
            // Shown before the background work starts and dismissed first thing in onPostExecute,
            // which runs on the UI thread.
            pd = ProgressDialog.show(daily_sell_purchase_entry_of_entrepreneur.this, "ProgressDialog", "Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            if (res.equals("1")) {

                AlertDialog.Builder bldr= Utility.msgdlg(daily_sell_purchase_entry_of_entrepreneur.this, "HNS", "Successfully Submitted.");
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {


                        // Reloads the list for the same selected date so the new entry appears.
                        show_sell_purchase_details();


                    }
                });
                bldr.show();
            } else {
                // Any result other than "1" ends here with one generic message, whatever the
                // cause.
                Utility.msgdlg(daily_sell_purchase_entry_of_entrepreneur.this, "HNS", "Data not saved Due to Already Submitted  or Internet Problem.").show();


            }
        }
    }


    /**
     * Fetches the list rows through Connectivity.get_records_sql and hands the raw string to
     * disp_all.
     */
    class myclass_show_all_sell_purchase extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {

            String res = Connectivity.get_records_sql(params[0]);
            return res;
        }

        ProgressDialog pd;
        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(daily_sell_purchase_entry_of_entrepreneur.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            // The list is filled before the progress dialog closes.
            disp_all(s);
            pd.dismiss();
        }
    }
    public void disp_all(String res)
    {
        ArrayList<String> al = new ArrayList<>();
        // rows are separated by ":::", columns by "__"
        String arr[] = res.split(":::");
        // The first row must split into at least two "__" fields; otherwise, for example on an
        // empty string or plain error text, the list is cleared and collapsed to height 0.
        if ((arr.length >= 1) && (arr[0].split("__").length > 1)) {
            int len = 0;
            for (String str : arr) {
                al.add(str);

                // The ListView gets a fixed 125 pixels per row, so three rows give a height of
                // 375.
                len += 125;
            }

            LstViewAdapter adapter = new LstViewAdapter(this,
                    R.layout.template_daily_sell_purchase_entry_ent,
                    R.id.lbl_template_daily_sell_purchase_ent_date, arr );
            lstview.setAdapter(adapter);
            ViewGroup.LayoutParams params = lstview.getLayoutParams();
            params.height = len;
            lstview.setLayoutParams(params);
        } else {
            lstview.setAdapter(null);
            ViewGroup.LayoutParams params = lstview.getLayoutParams();
            params.height = 0;

            lstview.setLayoutParams(params);
        }



    }

    /**
     * Binds each delimited row string to the template row layout, adding a serial number.
     */
    class LstViewAdapter extends ArrayAdapter<String> {
        Context context;
        int groupid;
        String[] item_list;
        ArrayList<String> desc;

        public LstViewAdapter(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context = context;
            groupid = vg;
            this.item_list = item_list;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View rowView = convertView;
            ViewHolder viewHolder = new ViewHolder();
            // Views are looked up only when a row is first inflated; recycled rows reuse the
            // holder stored in their tag.
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);
                viewHolder.lbl_sl = (TextView) rowView.findViewById(R.id.lbl_template_daily_sell_purchase_ent_sl);
                viewHolder.lbl_date = (TextView) rowView.findViewById(R.id.lbl_template_daily_sell_purchase_ent_date);
                viewHolder.lbl_purchase_and_other_exp_amt = (TextView) rowView.findViewById(R.id.lbl_template_daily_sell_purchase_ent_purchase_amt);
                viewHolder.lbl_tot_exp = (TextView) rowView.findViewById(R.id.lbl_template_daily_sell_purchase_ent_tot_exp_amt);
                viewHolder.lbl_sell_amt = (TextView) rowView.findViewById(R.id.lbl_template_daily_sell_purchase_ent_sell_amt);
                rowView.setTag(viewHolder);
            }
            // Each row needs at least four "__" fields, in query column order: date,
            // purchase+other, total expense, sell amount.
            String arr[] = item_list[position].split("__");
            viewHolder = (ViewHolder) rowView.getTag();
            // The serial number comes from the list position, counting from 1, not from the data.
            viewHolder.lbl_sl.setText(""+(position+1));
            viewHolder.lbl_date.setText(arr[0]);
            viewHolder.lbl_purchase_and_other_exp_amt.setText(arr[1]);
            viewHolder.lbl_tot_exp.setText(arr[2]);
            viewHolder.lbl_sell_amt.setText(arr[3]);

            return rowView;
        }

        class ViewHolder {
            public TextView lbl_sl, lbl_date,lbl_purchase_and_other_exp_amt,lbl_tot_exp,lbl_sell_amt;


        }


    }


}
