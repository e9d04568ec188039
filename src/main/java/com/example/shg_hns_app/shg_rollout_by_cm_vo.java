/*
 * Shows one VO's SHG training rollout report. onCreate reads the district, block, CLF and VO names
 * and the VO id from the launching Intent, fills the header labels, and builds a SQL query that
 * sums columns S1 to S20 per SHG for that VO. An AsyncTask runs the query through Connectivity on
 * a worker thread while a progress dialog is up, then disp_all splits the returned text into rows
 * and fields and hands them to LstViewAdapter. Tapping a row's underlined SHG name opens
 * shg_rollout_by_cm_shg, passing that SHG's id and name with the header names kept in this
 * activity's fields.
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

public class shg_rollout_by_cm_vo extends AppCompatActivity {

    LinearLayout lin_top;
    TextView lbl_dist_nm,lbl_block_nm,lbl_clf_nm,lbl_vo_nm;
    ListView lstview;
    /**
     * vo_id only filters the query; vo_nm is shown in the header and forwarded when a row is
     * tapped.
     */
    String vo_id,vo_nm;
    /**
     * Set once in onCreate and read again in LstViewAdapter.onClick, so the next screen can repeat
     * the same header.
     */
    String dist_nm,block_nm,clf_nm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shg_rollout_by_cm_vo);

        lin_top = (LinearLayout) findViewById(R.id.lin_top);
        // Returning false leaves the long press unconsumed; the dialog only reports which source
        // file backs this screen.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(shg_rollout_by_cm_vo.this,"Jeevika","shg_rollout_by_cm_vo.java").show();
                return false;
            }
        });

        lbl_vo_nm = (TextView) findViewById(R.id.lbl_shg_rollout_by_cm_vo_nm);
        lbl_clf_nm = (TextView) findViewById(R.id.lbl_shg_rollout_by_cm_clf_nm);
        lbl_block_nm = (TextView) findViewById(R.id.lbl_shg_rollout_by_cm_block_nm);
        lbl_dist_nm = (TextView) findViewById(R.id.lbl_shg_rollout_by_cm_dist_nm);
        lstview = (ListView) findViewById(R.id.lv_shg_rollout_by_cm_vo);


        // If the extra is absent, vo_id is null, and string concatenation puts the text null
        // inside the quoted filter value, so the query then compares VO_ID against that text.
        vo_id = getIntent().getStringExtra("vo_id");
        vo_nm = getIntent().getStringExtra("vo_nm");

        dist_nm = getIntent().getStringExtra("dist_nm");
        block_nm = getIntent().getStringExtra("block_nm");
        clf_nm = getIntent().getStringExtra("clf_nm");

        lbl_dist_nm.setText(dist_nm);
        lbl_block_nm.setText(block_nm);
        lbl_clf_nm.setText(clf_nm);
        lbl_vo_nm.setText(vo_nm);

        // single quotes in the id are doubled so it stays inside the SQL string literal
        String qry="select " +
                "t1.SHG_ID," +
                "t2.CBO_Name as SHG_Name," +
                "sum(t1.S1) S1," +
                "sum(t1.S2) S2," +
                "sum(t1.S3) S3," +
                "sum(t1.S4) S4," +
                "sum(t1.S5) S5," +
                "sum(t1.S6) S6," +
                "sum(t1.S7) S7," +
                "sum(t1.S8) S8," +
                "sum(t1.S9) S9," +
                "sum(t1.S10) S10," +
                "sum(t1.S11) S11," +
                "sum(t1.S12) S12," +
                "sum(t1.S13) S13," +
                "sum(t1.S14) S14," +
                "sum(t1.S15) S15," +
                "sum(t1.S16) S16," +
                "sum(t1.S17) S17," +
                "sum(t1.S18) S18," +
                "sum(t1.S19) S19," +
                "sum(t1.S20) S20 " +
                "from " +
                "RPT_SHG_Training_Status t1 " +
                "join CBO_DATA.dbo.M_CBO t2 on t2.CBO_ID collate database_default=t1.SHG_ID " +
                "where t1.VO_ID='"+(vo_id==null?null:vo_id.replace("'","''"))+"' " +
                "group by t1.SHG_ID,t2.CBO_Name order  by t2.CBO_Name";


        // The query goes to a background task because it is a network or database call; onCreate
        // returns at once and the list fills later in onPostExecute.
        shg_rollout_by_cm_vo.myclass_show_shg_training_rollout_report task=new  shg_rollout_by_cm_vo.myclass_show_shg_training_rollout_report ();
        task.execute(qry);
    }

    /**
     * AsyncTask order is onPreExecute on the UI thread, doInBackground on a worker thread, then
     * onPostExecute back on the UI thread, which is why disp_all and the dialog calls live only in
     * the pre and post steps.
     */
    class myclass_show_shg_training_rollout_report extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... qry) {

            // Only the first argument is used; execute is called with exactly one query string.
            String res= Connectivity.get_records_sql(qry[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // pd is created here and dismissed in onPostExecute, so each task instance owns
            // exactly one dialog.
            pd= ProgressDialog.show(shg_rollout_by_cm_vo.this,
                    "ProgressDialog",
                    "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The list is filled before the dialog closes, so the user never sees an empty list
            // after the wait ends.
            disp_all(s);

            pd.dismiss();
        }


    }

    /**
     * Expects rows joined by ":::" and fields within a row joined by "__". A row list is built
     * only when the first row has at least one "__" separator; otherwise the adapter is removed
     * and the list height set to zero. For example, three rows give a list height of 3 × 90 = 270
     * pixels.
     */
    public void disp_all(String res){
        ArrayList<String> array_list = new ArrayList<String>();
        String[] arr = res.split(":::");
        int tot_px=0;
        // split always returns at least one element, so an empty result reaches the inner check as
        // a single empty row with no "__" and takes the zero-height branch.
        if(arr.length >=1){
            if(arr[0].split("__").length>1){
                for(String str:arr){
                    array_list.add(str);
                    // Each row adds a fixed 90 pixels, and the height is set explicitly so the
                    // list shows every row at once instead of scrolling inside its own bounds.
                    tot_px+=90;
                }

                shg_rollout_by_cm_vo.LstViewAdapter adapter=new shg_rollout_by_cm_vo.LstViewAdapter(shg_rollout_by_cm_vo.this,R.layout.template_shg_rollout_by_cm_state,R.id.lbl_template_shg_rollout_by_cm_state_dist,arr);
                lstview.setAdapter(adapter);
                ViewGroup.LayoutParams layoutParams = lstview.getLayoutParams();
                layoutParams.height = tot_px;
                lstview.setLayoutParams(layoutParams);
            }
            else{
                lstview.setAdapter(null);
                ViewGroup.LayoutParams layoutParams = lstview.getLayoutParams();
                layoutParams.height = 0;
                lstview.setLayoutParams(layoutParams);
            }

        }
        else{
            lstview.setAdapter(null);
            ViewGroup.LayoutParams layoutParams = lstview.getLayoutParams();
            layoutParams.height = 0;
            lstview.setLayoutParams(layoutParams);
        }
    }

    /**
     * Binds one result row per list item and also handles taps on the name label. item_list is the
     * same array given to the superclass, so positions in getView and onClick index the same rows.
     */
    class LstViewAdapter extends ArrayAdapter<String> implements View.OnClickListener{
        Context context;
        int groupid;
        String[] item_list;
        ArrayList<String> desc;
        public LstViewAdapter(Context context, int vg, int id,String[] item_list) {
            super(context, vg, id, item_list);
            this.context = context;
            this.groupid = vg;
            this.item_list = item_list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row_view = convertView;
            // A fresh holder is filled only when a row is inflated; for a recycled row it is
            // replaced below by the holder stored in the row's tag, which avoids repeating the
            // twenty-two findViewById calls.
            shg_rollout_by_cm_vo.LstViewAdapter.ViewHolder viewHolder = new shg_rollout_by_cm_vo.LstViewAdapter.ViewHolder();
            if(row_view== null)
            {
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row_view = inflater.inflate(groupid, parent, false);


                viewHolder.lbl_sl = (TextView) row_view.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_sl);
                viewHolder.lbl_dist_nm = (TextView) row_view.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_dist);

                viewHolder.lbl_s1 = (TextView) row_view.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s1);
                viewHolder.lbl_s2 = (TextView) row_view.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s2);
                viewHolder.lbl_s3 = (TextView) row_view.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s3);
                viewHolder.lbl_s4 = (TextView) row_view.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s4);
                viewHolder.lbl_s5 = (TextView) row_view.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s5);
                viewHolder.lbl_s6 = (TextView) row_view.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s6);
                viewHolder.lbl_s7 = (TextView) row_view.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s7);
                viewHolder.lbl_s8 = (TextView) row_view.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s8);
                viewHolder.lbl_s9 = (TextView) row_view.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s9);
                viewHolder.lbl_s10 = (TextView) row_view.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s10);
                viewHolder.lbl_s11 = (TextView) row_view.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s11);
                viewHolder.lbl_s12 = (TextView) row_view.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s12);
                viewHolder.lbl_s13 = (TextView) row_view.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s13);
                viewHolder.lbl_s14 = (TextView) row_view.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s14);
                viewHolder.lbl_s15 = (TextView) row_view.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s15);
                viewHolder.lbl_s16 = (TextView) row_view.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s16);
                viewHolder.lbl_s17 = (TextView) row_view.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s17);
                viewHolder.lbl_s18 = (TextView) row_view.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s18);
                viewHolder.lbl_s19 = (TextView) row_view.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s19);
                viewHolder.lbl_s20 = (TextView) row_view.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s20);



                row_view.setTag(viewHolder);
            }

            // Field 0 is the SHG id, field 1 the name, and fields 2 to 21 fill S1 to S20 in the
            // order the query selects them, so a row needs 22 fields.
            String[] arr_data = item_list[position].split("__");
            viewHolder = (shg_rollout_by_cm_vo.LstViewAdapter.ViewHolder) row_view.getTag();


            // Odd positions, that is the second, fourth and so on, get a shaded background.
            // Recycled rows are reset explicitly in both branches so an old shade is never carried
            // over.
            if(position%2==1){row_view.setBackgroundColor(Color.parseColor("#cccccc"));}
            else{row_view.setBackgroundColor(Color.TRANSPARENT);}

            // The serial number is the 1-based position, not a value from the data, so position 0
            // shows "1".
            viewHolder.lbl_sl.setText(""+(position+1));
            viewHolder.lbl_dist_nm.setText(arr_data[1]);

            viewHolder.lbl_s1.setText(arr_data[2]);
            viewHolder.lbl_s2.setText(arr_data[3]);
            viewHolder.lbl_s3.setText(arr_data[4]);
            viewHolder.lbl_s4.setText(arr_data[5]);
            viewHolder.lbl_s5.setText(arr_data[6]);
            viewHolder.lbl_s6.setText(arr_data[7]);
            viewHolder.lbl_s7.setText(arr_data[8]);
            viewHolder.lbl_s8.setText(arr_data[9]);
            viewHolder.lbl_s9.setText(arr_data[10]);
            viewHolder.lbl_s10.setText(arr_data[11]);
            viewHolder.lbl_s11.setText(arr_data[12]);
            viewHolder.lbl_s12.setText(arr_data[13]);
            viewHolder.lbl_s13.setText(arr_data[14]);
            viewHolder.lbl_s14.setText(arr_data[15]);
            viewHolder.lbl_s15.setText(arr_data[16]);
            viewHolder.lbl_s16.setText(arr_data[17]);
            viewHolder.lbl_s17.setText(arr_data[18]);
            viewHolder.lbl_s18.setText(arr_data[19]);
            viewHolder.lbl_s19.setText(arr_data[20]);
            viewHolder.lbl_s20.setText(arr_data[21]);



            // The underline marks the name as tappable; OR-ing the flag keeps whatever paint flags
            // the label already has.
            viewHolder.lbl_dist_nm.setPaintFlags(viewHolder.lbl_dist_nm.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            viewHolder.lbl_dist_nm.setOnClickListener(this);
            // The position is stored on the label so the shared onClick can tell which row was
            // tapped, since a recycled label may belong to a different row each time getView runs.
            viewHolder.lbl_dist_nm.setTag(position);


            return row_view;
        }

        @Override
        public void onClick(View v) {
            // The tag holds the position set in getView, and that row is split again to get its id
            // and name instead of being read from the label.
            int pos_id = (Integer) v.getTag();

            String[] arr_data = item_list[pos_id].split("__");
            String shg_id = arr_data[0];
            String shg_nm = arr_data[1];

            // Only the SHG id and the four header names are passed on; the summed S values are not
            // forwarded.
            Intent intent = new Intent(shg_rollout_by_cm_vo.this,  shg_rollout_by_cm_shg.class);
            intent.putExtra("shg_id",shg_id);
            intent.putExtra("shg_nm",shg_nm);
            intent.putExtra("vo_nm",  shg_rollout_by_cm_vo.this. vo_nm);
            intent.putExtra("clf_nm",  shg_rollout_by_cm_vo.this.clf_nm);
            intent.putExtra("block_nm", shg_rollout_by_cm_vo.this.block_nm);
            intent.putExtra("dist_nm", shg_rollout_by_cm_vo.this.dist_nm);

            startActivity(intent);

        }

        /**
         * Holds references to one row's labels and is kept as the row view's tag for as long as
         * that view is recycled.
         */
        class ViewHolder{
            public TextView
                    lbl_sl,
                    lbl_dist_nm,

                    lbl_s1,
                    lbl_s2,
                    lbl_s3,
                    lbl_s4,
                    lbl_s5,
                    lbl_s6,
                    lbl_s7,
                    lbl_s8,
                    lbl_s9,
                    lbl_s10,
                    lbl_s11,
                    lbl_s12,
                    lbl_s13,
                    lbl_s14,
                    lbl_s15,
                    lbl_s16,
                    lbl_s17,
                    lbl_s18,
                    lbl_s19,

                    lbl_s20

            ;
        }
    }

}
