/*
 * Shows a state-wide table of summed session counts, one row per district, with a footer of column
 * totals. onCreate binds the twenty total labels and starts an AsyncTask. The task shows a
 * progress dialog, runs a grouped query off the main thread and passes the delimited result to
 * disp_all on the UI thread. disp_all accumulates the twenty per-column totals and builds
 * LstViewAdapter over the raw rows. Tapping a district name opens shg_rollout_by_cm_dist for that
 * district, passing its id and name.
 */
package com.example.shg_hns_app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class shg_rollout_by_cm_state extends AppCompatActivity {

    ListView lstview;
    LinearLayout lin_top;
    /**
     * Footer labels for the per-column totals; lbl_tot_sN shows the sum of column SN over all
     * rows.
     */
    TextView lbl_tot_s1,lbl_tot_s2,lbl_tot_s3,lbl_tot_s4,lbl_tot_s5,lbl_tot_s6,lbl_tot_s7,lbl_tot_s8,lbl_tot_s9,lbl_tot_s10,lbl_tot_s11,lbl_tot_s12,lbl_tot_s13,lbl_tot_s14,lbl_tot_s15,lbl_tot_s16,lbl_tot_s17,lbl_tot_s18,lbl_tot_s19,lbl_tot_s20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.shg_rollout_by_cm_state);


        lin_top=(LinearLayout)findViewById(R.id.lin_top);
        // Long-pressing the top bar shows a dialog naming this screen's source file; returning
        // false leaves the long click unconsumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utility.msgdlg(shg_rollout_by_cm_state.this,"Jeevika","shg_rollout_by_cm_state.java").show();
                return false;
            }
        });

        lstview=(ListView) findViewById(R.id.lv_shg_rollout_by_cm_state);


        lbl_tot_s1 =(TextView)findViewById(R.id.lbl_shg_rollout_by_cm_s1);
        lbl_tot_s2 =(TextView)findViewById(R.id.lbl_shg_rollout_by_cm_s2);
        lbl_tot_s3 =(TextView)findViewById(R.id.lbl_shg_rollout_by_cm_s3);
        lbl_tot_s4 =(TextView)findViewById(R.id.lbl_shg_rollout_by_cm_s4);
        lbl_tot_s5 =(TextView)findViewById(R.id.lbl_shg_rollout_by_cm_s5);
        lbl_tot_s6 =(TextView)findViewById(R.id.lbl_shg_rollout_by_cm_s6);
        lbl_tot_s7 =(TextView)findViewById(R.id.lbl_shg_rollout_by_cm_s7);
        lbl_tot_s8 =(TextView)findViewById(R.id.lbl_shg_rollout_by_cm_s8);
        lbl_tot_s9 =(TextView)findViewById(R.id.lbl_shg_rollout_by_cm_s9);
        lbl_tot_s10 =(TextView)findViewById(R.id.lbl_shg_rollout_by_cm_s10);
        lbl_tot_s11 =(TextView)findViewById(R.id.lbl_shg_rollout_by_cm_s11);
        lbl_tot_s12 =(TextView)findViewById(R.id.lbl_shg_rollout_by_cm_s12);
        lbl_tot_s13 =(TextView)findViewById(R.id.lbl_shg_rollout_by_cm_s13);
        lbl_tot_s14 =(TextView)findViewById(R.id.lbl_shg_rollout_by_cm_s14);
        lbl_tot_s15 =(TextView)findViewById(R.id.lbl_shg_rollout_by_cm_s15);
        lbl_tot_s16 =(TextView)findViewById(R.id.lbl_shg_rollout_by_cm_s16);
        lbl_tot_s17 =(TextView)findViewById(R.id.lbl_shg_rollout_by_cm_s17);
        lbl_tot_s18 =(TextView)findViewById(R.id.lbl_shg_rollout_by_cm_s18);
        lbl_tot_s19 =(TextView)findViewById(R.id.lbl_shg_rollout_by_cm_s19);
        lbl_tot_s20 =(TextView)findViewById(R.id.lbl_shg_rollout_by_cm_s20);

        // Each result row holds District_ID at index 0, DISTRICT_NAME at 1 and S1 to S20 at 2 to
        // 21, summed per district and sorted by district name.
        String qry ="select t2.District_ID,t2.DISTRICT_NAME,sum(t1.S1) S1,sum(t1.S2) S2,sum(t1.S3) S3,sum(t1.S4) S4,sum(t1.S5) S5,sum(t1.S6) S6,sum(t1.S7) S7,sum(t1.S8) S8,sum(t1.S9) S9,sum(t1.S10) S10,sum(t1.S11) S11,sum(t1.S12) S12,sum(t1.S13) S13,sum(t1.S14) S14,sum(t1.S15) S15,sum(t1.S16) S16,sum(t1.S17) S17,sum(t1.S18) S18,sum(t1.S19) S19,sum(t1.S20) S20 from RPT_SHG_Training_Status t1 join M_District t2 on t1.District_ID=t2.District_ID group by t2.District_ID,t2.DISTRICT_NAME order by t2.DISTRICT_NAME";

        // A new task is made for each run because an AsyncTask can execute only once.
        myclass_show_shg_training_rollout_report m1  =new myclass_show_shg_training_rollout_report();
        m1.execute(qry);



    }



    // rows are separated by ":::" and columns by "__"; the session totals are summed over all districts
    public void disp_all(String res){
        ArrayList<String> al = new ArrayList<String>();
        String[] arr=res.split(":::");
        int hei=0;

        // Local running sums, reset to zero each time disp_all is called, so the footer reflects
        // only the current result.
        int tot_s1=0,tot_s2=0,tot_s3=0,tot_s4=0,tot_s5=0,tot_s6=0,tot_s7=0,tot_s8=0,tot_s9=0,tot_s10=0,tot_s11=0,tot_s12=0,tot_s13=0,tot_s14=0,tot_s15=0,tot_s16=0,tot_s17=0,tot_s18=0,tot_s19=0,tot_s20=0;
        // An empty result, or a first row without any "__", clears the adapter and collapses the
        // list to height 0 before any total label is written. For example, "" splits into one row
        // with one column, so it takes this branch.
        if((arr.length<1) || (arr[0].split("__").length<=1)) {
            lstview.setAdapter(null);
            ViewGroup.LayoutParams params = lstview.getLayoutParams();
            params.height = 0;
            lstview.setLayoutParams(params);
            return;
        }
        for (String s: arr) {
            al.add(s);
            // Each district row adds 90 pixels, so 4 districts give a fixed list height of 360.
            hei+=90;
            String[] arr_col = s.split("__");
            // Column SN sits at index N+1 of the split row, so S1 is read from index 2 and S20
            // from index 21.
            tot_s1 =tot_s1+ Utility.str_to_int(arr_col[2]);
            tot_s2 =tot_s2+ Utility.str_to_int(arr_col[3]);
            tot_s3 =tot_s3+ Utility.str_to_int(arr_col[4]);
            tot_s4 =tot_s4+ Utility.str_to_int(arr_col[5]);
            tot_s5 =tot_s5+ Utility.str_to_int(arr_col[6]);
            tot_s6 =tot_s6+ Utility.str_to_int(arr_col[7]);
            tot_s7 =tot_s7+ Utility.str_to_int(arr_col[8]);
            tot_s8 =tot_s8+ Utility.str_to_int(arr_col[9]);
            tot_s9 =tot_s9+ Utility.str_to_int(arr_col[10]);
            tot_s10 =tot_s10+ Utility.str_to_int(arr_col[11]);
            tot_s11 =tot_s11+ Utility.str_to_int(arr_col[12]);
            tot_s12 =tot_s12+ Utility.str_to_int(arr_col[13]);
            tot_s13 =tot_s13+ Utility.str_to_int(arr_col[14]);
            tot_s14 =tot_s14+ Utility.str_to_int(arr_col[15]);
            tot_s15 =tot_s15+ Utility.str_to_int(arr_col[16]);
            tot_s16 =tot_s16+ Utility.str_to_int(arr_col[17]);
            tot_s17 =tot_s17+ Utility.str_to_int(arr_col[18]);
            tot_s18 =tot_s18+ Utility.str_to_int(arr_col[19]);
            tot_s19 =tot_s19+ Utility.str_to_int(arr_col[20]);
            tot_s20 =tot_s20+ Utility.str_to_int(arr_col[21]);
            // The labels are rewritten after every row, so once the loop ends they hold the full
            // sums; for example, S1 values of 4 and 6 in two rows leave lbl_tot_s1 showing 10.
            lbl_tot_s1.setText(tot_s1+"");
            lbl_tot_s2.setText(tot_s2+"");
            lbl_tot_s3.setText(tot_s3+"");
            lbl_tot_s4.setText(tot_s4+"");
            lbl_tot_s5.setText(tot_s5+"");
            lbl_tot_s6.setText(tot_s6+"");
            lbl_tot_s7.setText(tot_s7+"");
            lbl_tot_s8.setText(tot_s8+"");
            lbl_tot_s9.setText(tot_s9+"");
            lbl_tot_s10.setText(tot_s10+"");
            lbl_tot_s11.setText(tot_s11+"");
            lbl_tot_s12.setText(tot_s12+"");
            lbl_tot_s13.setText(tot_s13+"");
            lbl_tot_s14.setText(tot_s14+"");
            lbl_tot_s15.setText(tot_s15+"");
            lbl_tot_s16.setText(tot_s16+"");
            lbl_tot_s17.setText(tot_s17+"");
            lbl_tot_s18.setText(tot_s18+"");
            lbl_tot_s19.setText(tot_s19+"");
            lbl_tot_s20.setText(tot_s20+"");

        }


        // The adapter is given the raw arr, so each ":::" segment becomes one row, and its count
        // equals arr.length.
        LstViewAdapter adapter = new LstViewAdapter (this, R.layout.template_shg_rollout_by_cm_state,R.id.lbl_template_shg_rollout_by_cm_state_dist,arr);
        lstview.setAdapter(adapter);
        ViewGroup.LayoutParams params = lstview.getLayoutParams();
        params.height = hei;
        lstview.setLayoutParams(params);

    }


    /**
     * One adapter instance acts as the click listener for every row's district label; the row is
     * recovered from the label's tag.
     */
    class LstViewAdapter extends ArrayAdapter<String>  implements View.OnClickListener {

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

        public View getView(final int position, View convertView, ViewGroup parent) {

            View rowView=convertView;
            // This holder is filled only when a row is newly inflated; for a recycled row it is
            // replaced by the holder kept in the view's tag.
            ViewHolder viewHolder = new  ViewHolder();

            if(rowView==null) {
                LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView=inflater.inflate(groupid, parent, false);

                viewHolder.lbl_sl=(TextView)rowView.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_sl);
                viewHolder.lbl_dist_nm=(TextView)rowView.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_dist);
                viewHolder.lbl_s1=(TextView)rowView.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s1);
                viewHolder.lbl_s2=(TextView)rowView.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s2);
                viewHolder.lbl_s3=(TextView)rowView.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s3);
                viewHolder.lbl_s4=(TextView)rowView.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s4);
                viewHolder.lbl_s5=(TextView)rowView.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s5);
                viewHolder.lbl_s6=(TextView)rowView.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s6);
                viewHolder.lbl_s7=(TextView)rowView.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s7);
                viewHolder.lbl_s8=(TextView)rowView.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s8);
                viewHolder.lbl_s9=(TextView)rowView.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s9);
                viewHolder.lbl_s10=(TextView)rowView.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s10);
                viewHolder.lbl_s11=(TextView)rowView.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s11);
                viewHolder.lbl_s12=(TextView)rowView.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s12);
                viewHolder.lbl_s13=(TextView)rowView.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s13);
                viewHolder.lbl_s14=(TextView)rowView.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s14);
                viewHolder.lbl_s15=(TextView)rowView.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s15);
                viewHolder.lbl_s16=(TextView)rowView.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s16);
                viewHolder.lbl_s17=(TextView)rowView.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s17);
                viewHolder.lbl_s18=(TextView)rowView.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s18);
                viewHolder.lbl_s19=(TextView)rowView.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s19);
                viewHolder.lbl_s20=(TextView)rowView.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s20);
                rowView.setTag(viewHolder);
            }



            // Split again on each bind because the adapter keeps only the unsplit row strings.
            String[] items=item_list[position].split("__");


            viewHolder = (ViewHolder) rowView.getTag();

            // Odd positions get a grey background and even ones a transparent one. Both branches
            // are needed because a recycled view keeps whatever background its previous row set.
            if(position%2==1)
            {
                rowView.setBackgroundColor(Color.parseColor("#cccccc"));
            }
            else
            {
                rowView.setBackgroundColor(Color.TRANSPARENT);
            }
            // The serial number counts from 1, while District_ID at index 0 is not shown.
            viewHolder.lbl_sl.setText((position+1)+"");
            viewHolder.lbl_dist_nm.setText(items[1]);
            viewHolder.lbl_s1.setText(items[2]);
            viewHolder.lbl_s2.setText(items[3]);
            viewHolder.lbl_s3.setText(items[4]);
            viewHolder.lbl_s4.setText(items[5]);
            viewHolder.lbl_s5.setText(items[6]);
            viewHolder.lbl_s6.setText(items[7]);
            viewHolder.lbl_s7.setText(items[8]);
            viewHolder.lbl_s8.setText(items[9]);
            viewHolder.lbl_s9.setText(items[10]);
            viewHolder.lbl_s10.setText(items[11]);
            viewHolder.lbl_s11.setText(items[12]);
            viewHolder.lbl_s12.setText(items[13]);
            viewHolder.lbl_s13.setText(items[14]);
            viewHolder.lbl_s14.setText(items[15]);
            viewHolder.lbl_s15.setText(items[16]);
            viewHolder.lbl_s16.setText(items[17]);
            viewHolder.lbl_s17.setText(items[18]);
            viewHolder.lbl_s18.setText(items[19]);
            viewHolder.lbl_s19.setText(items[20]);
            viewHolder.lbl_s20.setText(items[21]);
            // The underline and the listener mark the name as tappable; OR-ing the flag keeps the
            // label's existing paint flags.
            viewHolder.lbl_dist_nm.setPaintFlags(viewHolder.lbl_dist_nm.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            viewHolder.lbl_dist_nm.setOnClickListener(this);
            // The position is stored on every bind, so a recycled label always points at the row
            // it currently shows.
            viewHolder.lbl_dist_nm.setTag(position);





            return  rowView;


        }

        // opens the district report for the tapped district name
        @Override
        public  void onClick(View v) {
            // The tag holds a boxed Integer set in getView, and it is unboxed here to select the
            // tapped row.
            int pos=(int)v.getTag();
            String[] item=item_list[pos].split("__");
            String dist_id=item[0];
            String dist_nm=item[1];

            // The district screen receives the district id under "dist_code" and its name under
            // "dist_nm".
            Intent p1 = new Intent(shg_rollout_by_cm_state.this,shg_rollout_by_cm_dist.class);

            p1.putExtra("dist_code",dist_id);
            p1.putExtra("dist_nm",dist_nm);
            startActivity(p1);

        }

        class ViewHolder {
            public TextView lbl_sl,lbl_dist_nm,lbl_s1,lbl_s2,lbl_s3,lbl_s4,lbl_s5,lbl_s6,lbl_s7,lbl_s8,lbl_s9,lbl_s10,lbl_s11,lbl_s12,lbl_s13,lbl_s14,lbl_s15,lbl_s16,lbl_s17,lbl_s18,lbl_s19,lbl_s20;
        }

    }

    /**
     * onPreExecute shows the dialog and onPostExecute dismisses it, both on the UI thread, and
     * they share it through pd.
     */
    class myclass_show_shg_training_rollout_report extends AsyncTask<String,String,String> {

        ProgressDialog pd;

        //Background task
        @Override
        protected String doInBackground(String... par_qry) {
            // Runs the SQL from execute off the main thread and returns the delimited text that
            // disp_all parses.
            String res= Connectivity.get_records_sql(par_qry[0]);
            return  res;
        }

        //Before calling the execute method
        @Override
        protected void onPreExecute() {

            pd=ProgressDialog.show(shg_rollout_by_cm_state.this,"ProgressDialog","Wait for a few Seconds");

        }

        //After background task is completed
        @Override
        protected void onPostExecute(String res_fm_b) {
            // disp_all runs before the dialog is dismissed, so the dialog stays up while the list
            // and totals are filled.
            disp_all(res_fm_b);
            pd.dismiss();
        }
    }
}
