/*
 * Records a monthly review meeting of MRP users for the signed-in user's district. On start it
 * counts the district's active MRP users into a label and fills the year spinner. Picking a year
 * rebuilds the month spinner, and picking a month looks up an entry already saved for that year,
 * month and district. When one exists its values fill the form and the submit button is hidden;
 * otherwise the form stays empty for input. Submitting runs validate(), asks for confirmation and
 * inserts one row with the location, entry user and server time.
 */
package com.example.shg_hns_app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class review_meeting_of_mrp extends AppCompatActivity {
    Spinner cmb_year,cmb_month;
    EditText txt_tot_participaints,txt_agenda;
    TextView lbl_tot_mrp;
    Button btn_submit;
    /**
     * year, month and month_name are set by the spinner listeners and read by validate() and the
     * insert; an empty string means nothing chosen, and month holds the list position as text, so
     * Feb becomes "2".
     */
    String year="",month="",month_name="";
    LinearLayout lin_top;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_meeting_of_mrp);
        lin_top=findViewById(R.id.lin_top);
        // A long press on the top layout shows the class's simple name plus ".java", here
        // review_meeting_of_mrp.java, in a dialog; returning false leaves the event unconsumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utility.msgdlg(review_meeting_of_mrp.this, "Jeevika", ""+review_meeting_of_mrp.class.getSimpleName().toString()+".java").show();
                return false;
            }
        });
        cmb_year=findViewById(R.id.cmb_review_meeting_of_mrp_year);
        cmb_month=findViewById(R.id.cmb_review_meeting_of_mrp_month);
        txt_tot_participaints=findViewById(R.id.txt_review_meeting_of_mrp_tot_participaints);
        txt_agenda=findViewById(R.id.txt_review_meeting_of_mrp_agenda);
        lbl_tot_mrp=findViewById(R.id.lbl_review_meeting_of_mrp_tot_mrp);
        btn_submit=findViewById(R.id.btn_review_meeting_of_mrp_submit);

        // Counts active users of type 'MRP User' in the user's district by joining profiles to the
        // user table; the text of this count becomes lbl_tot_mrp, which validate() later checks
        // against "0" and compares with the participant number.
        String qry = "select COUNT(t1.user_id) total_mrp from M_Profile t1 join M_SHG_hns_user_table t2 on t1.user_id=t2.user_id where user_type='MRP User' and t2.active=1 and district_code='"+user_info.dist_code+"'";

        String res=Connectivity.find_one_record_sql(qry);
        lbl_tot_mrp.setText(res);

        ////////////////      Year

        ArrayList al_yy=new ArrayList();
        // Position 0 is a placeholder, so real years start at position 1 and a position of 0 means
        // nothing is chosen; years run from 2020 to the current year, so 2020 to 2023 gives four
        // years after the placeholder.
        al_yy.add("---SELECT---");
        for(int yy=2020;yy<=Utility.get_current_year();yy++)
        {
            al_yy.add(""+yy);
        }
        ArrayAdapter ad_yy=new ArrayAdapter(review_meeting_of_mrp.this,android.R.layout.simple_list_item_1,al_yy);
        cmb_year.setAdapter(ad_yy);
        cmb_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int pos=cmb_year.getSelectedItemPosition();
                if(pos>0)
                {
                    final ArrayList al_month=new ArrayList();
                    year=al_yy.get(pos).toString();


                    // Past years list all twelve months; the current year lists only months up to
                    // get_current_month(), with Jan added for any value of 0 or more, so a value
                    // of 3 gives Jan to Apr after the placeholder.
                    if(Integer.parseInt(year)<Utility.get_current_year())
                    {
                        al_month.add("---SELECT---") ;
                        al_month.add("Jan") ;
                        al_month.add("Feb") ;
                        al_month.add("March") ;
                        al_month.add("Apr") ;
                        al_month.add("May") ;
                        al_month.add("June") ;
                        al_month.add("July") ;
                        al_month.add("Aug") ;
                        al_month.add("Sept") ;
                        al_month.add("Oct") ;
                        al_month.add("Nov") ;
                        al_month.add("Dec") ;
                    }
                    else
                    {
                        al_month.add("---SELECT---") ;
                        if(Utility.get_current_month()>=0) al_month.add("Jan") ;
                        if(Utility.get_current_month()>=1) al_month.add("Feb") ;
                        if(Utility.get_current_month()>=2) al_month.add("Mar") ;
                        if(Utility.get_current_month()>=3) al_month.add("Apr") ;
                        if(Utility.get_current_month()>=4) al_month.add("May") ;
                        if(Utility.get_current_month()>=5) al_month.add("June") ;
                        if(Utility.get_current_month()>=6) al_month.add("July") ;
                        if(Utility.get_current_month()>=7) al_month.add("Aug") ;
                        if(Utility.get_current_month()>=8) al_month.add("Sept") ;
                        if(Utility.get_current_month()>=9) al_month.add("Oct") ;
                        if(Utility.get_current_month()>=10) al_month.add("Nov") ;
                        if(Utility.get_current_month()>=11) al_month.add("Dec") ;
                    }



                    ArrayAdapter ad_month=new ArrayAdapter(review_meeting_of_mrp.this,android.R.layout.simple_list_item_1,al_month);
                    cmb_month.setAdapter(ad_month);
                    // A new month listener is attached for each year choice, so it reads the
                    // al_month list built for that year.
                    cmb_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            int pos=cmb_month.getSelectedItemPosition();
                            // Fields are cleared and submit is shown first, so a month with no
                            // saved entry always starts blank and editable, even after viewing a
                            // month that had one.
                            txt_tot_participaints.setText("");
                            txt_agenda.setText("");
                            btn_submit.setVisibility(View.VISIBLE);

                            if(pos>0)
                            {
                                // The month number is the spinner position, which works because
                                // each list starts at Jan with no gaps: position 4 is Apr, stored
                                // as "4".
                                month=""+pos;
                                month_name=al_month.get(pos).toString();

                                String qry="select Total_Participaints_mrp,Agenda from t_review_meeting_of_mrp_by_staff where YEAR='"+year+"' and MONTH='"+month+"' and district_id='"+user_info.dist_code+"'";
                                String res=Connectivity.get_one_row_sql(qry);
                                // A saved row comes back as two fields joined by "__"; only when
                                // exactly two parts come back are they shown and submit hidden, so
                                // each district, year and month is entered once from this screen.
                                if(res.split("__").length==2)
                                {
                                    txt_tot_participaints.setText(res.split("__")[0]);
                                    txt_agenda.setText(res.split("__")[1]);
                                    btn_submit.setVisibility(View.GONE);
                                }


                            }
                            else
                            {
                                month="";month_name="";
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }
                else
                {
                    // Removing the month adapter leaves no month to choose until a year is picked
                    // again.
                    year="";
                    cmb_month.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        ///////     -------        Save
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean status=validate();

                // The insert runs only after validate() passes and the user confirms with Yes; No
                // does nothing.
                if(status==true) {
                    AlertDialog.Builder bldr=Utility.msgdlg(review_meeting_of_mrp.this, "Jeevika", "Are you Sure? Want to Save the Data.");
                    bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // Coordinates and address are read at confirmation time and stored
                            // with the row.
                            double lat_val=Utility.getLat(review_meeting_of_mrp.this);
                            double long_val=Utility.getLong(review_meeting_of_mrp.this);
                            String address=Utility.getCurrentLocation(review_meeting_of_mrp.this);

                            // single quotes are doubled so free text stays inside the SQL literals
                            String qry="insert into T_Review_meeting_of_mrp_by_staff(District_ID,Year,Month,Month_Name,Total_MRP,Total_Participaints_mrp,Agenda,Entry_By,Entry_Date,Lat_Val,Long_Val,Address) values('"+user_info.dist_code+"'," +
                                    "'"+year+"','"+month+"','"+month_name+"'," +
                                    "'"+lbl_tot_mrp.getText()+"','"+txt_tot_participaints.getText().toString().replace("'","''")+"',N'"+txt_agenda.getText().toString().replace("'","''")+"'," +
                                    "'"+user_info.user_id+"',getdate(),'"+lat_val+"','"+long_val+"',N'"+String.valueOf(address).replace("'","''")+"')";
                            // A reply of "1" counts as saved; any other reply is reported as an
                            // already submitted record. On success the inputs are cleared, but
                            // year, month and the MRP label stay set.
                            String res= Connectivity.save_record_sql(qry);

                            if(res.equalsIgnoreCase("1"))
                            {
                                Utility.msgdlg(review_meeting_of_mrp.this,"Jeevika","Successfully Submitted Data.").show();
                                txt_agenda.setText("");
                                txt_tot_participaints.setText("");
                            }
                            else
                            {
                                Utility.msgdlg(review_meeting_of_mrp.this,"Jeevika","Record not Submitted, Due to Already submitted.").show();
                            }
                        }
                    });
                    bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    bldr.show();
                }



            }
        });
    }
    /**
     * Checks run in order and stop at the first failure, whose message is shown in a dialog; the
     * method returns true only when every check passes. The participant count is compared after
     * str_to_int on both texts, so with a total of 12 MRP, entering 15 participants fails the
     * fourth check.
     */
    boolean validate()
    {
        boolean flag=true;
        String msg="";
        if(year.length()<1 || month_name.length()<1)
        {

            flag=false;
            msg="Please Select Year and Month.";

        }
        else if(lbl_tot_mrp.getText().toString().equalsIgnoreCase("0"))
        {
            flag=false;
            msg="No MRP found.";

        }
        else if(txt_tot_participaints.getText().length()==0)
        {
            flag=false;
            msg="Please Input Total Participaints MRP in Review Meeting.";

        }

        else if(Utility.str_to_int(""+txt_tot_participaints.getText())>Utility.str_to_int(""+lbl_tot_mrp.getText()))
        {
            flag=false;
            msg="Please Enter Correct Participaints, Participaints are larger than Total MRP.";

        }
        else if(txt_agenda.length()==0 )
        {
            flag=false;
            msg="Please Input the Agenda to Discuss in Review Meeting.";

        }

        if(!flag)
        {
            Utility.msgdlg(this,"Jeevika",msg).show();
        }

        return flag;
    }
}
