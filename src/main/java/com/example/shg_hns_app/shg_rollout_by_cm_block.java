/*
 * Shows, for one block, a table of SHG training counts for sessions S1 to S20 grouped by parent
 * CBO, with column totals and a tap-through to a per-CBO screen. onCreate reads the block and
 * district from the launching intent, builds a SQL query and hands it to an AsyncTask. The task
 * fetches the rows off the UI thread through Connectivity.get_records_sql and passes the text to
 * disp_all. disp_all splits the rows on ":::" and the fields on "__", sums each session column
 * into the footer labels, and sizes the list to fit. LstViewAdapter draws each row and opens
 * shg_rollout_by_cm_clf when the name is tapped.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class shg_rollout_by_cm_block extends AppCompatActivity {
    LinearLayout lin_top;
    /**
     * Footer labels for the per-session column totals, which disp_all fills after summing every
     * row.
     */
    TextView lbl_block_nm,lbl_dist_nm,lbl_tot_s1,lbl_tot_s2,lbl_tot_s3,lbl_tot_s4,lbl_tot_s5,lbl_tot_s6,lbl_tot_s7,lbl_tot_s8,lbl_tot_s9,lbl_tot_s10,
    lbl_tot_s11,lbl_tot_s12,lbl_tot_s13,lbl_tot_s14,lbl_tot_s15,lbl_tot_s16,lbl_tot_s17,lbl_tot_s18,lbl_tot_s19,lbl_tot_s20;
    ListView lstview;
    /**
     * Values from the launching intent, shown in the header and passed on unchanged when a row is
     * opened.
     */
    String  block_code,dist_nm,block_nm;
    Button btn_download_excel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shg_rollout_by_cm_block);
        lin_top=findViewById(R.id.lin_top);
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on the top bar shows a dialog naming this source file; returning
                // false leaves the long click unconsumed.
                Utility.msgdlg(shg_rollout_by_cm_block.this,"Jeevika","shg_rollout_by_cm_block.java").show();
                return false;
            }
        });
        lbl_block_nm=findViewById(R.id.lbl_shg_rollout_by_cm_block_nm);
        lbl_dist_nm=findViewById(R.id.lbl_shg_rollout_by_cm_dist_nm);
        lstview=findViewById(R.id.lv_shg_rollout_by_cm_block);
        btn_download_excel=findViewById(R.id.btn_shg_rollout_by_cm_block_download);


        lbl_tot_s1=findViewById(R.id.lbl_shg_rollout_by_cm_s1);
        lbl_tot_s2=findViewById(R.id.lbl_shg_rollout_by_cm_s2);
        lbl_tot_s3=findViewById(R.id.lbl_shg_rollout_by_cm_s3);
        lbl_tot_s4=findViewById(R.id.lbl_shg_rollout_by_cm_s4);
        lbl_tot_s5=findViewById(R.id.lbl_shg_rollout_by_cm_s5);
        lbl_tot_s6=findViewById(R.id.lbl_shg_rollout_by_cm_s6);
        lbl_tot_s7=findViewById(R.id.lbl_shg_rollout_by_cm_s7);
        lbl_tot_s8=findViewById(R.id.lbl_shg_rollout_by_cm_s8);
        lbl_tot_s9=findViewById(R.id.lbl_shg_rollout_by_cm_s9);
        lbl_tot_s10=findViewById(R.id.lbl_shg_rollout_by_cm_s10);
        lbl_tot_s11=findViewById(R.id.lbl_shg_rollout_by_cm_s11);
        lbl_tot_s12=findViewById(R.id.lbl_shg_rollout_by_cm_s12);
        lbl_tot_s13=findViewById(R.id.lbl_shg_rollout_by_cm_s13);
        lbl_tot_s14=findViewById(R.id.lbl_shg_rollout_by_cm_s14);
        lbl_tot_s15=findViewById(R.id.lbl_shg_rollout_by_cm_s15);
        lbl_tot_s16=findViewById(R.id.lbl_shg_rollout_by_cm_s16);
        lbl_tot_s17=findViewById(R.id.lbl_shg_rollout_by_cm_s17);
        lbl_tot_s18=findViewById(R.id.lbl_shg_rollout_by_cm_s18);
        lbl_tot_s19=findViewById(R.id.lbl_shg_rollout_by_cm_s19);
        lbl_tot_s20=findViewById(R.id.lbl_shg_rollout_by_cm_s20);
        // getStringExtra returns null for a missing key, so these hold null when the caller did
        // not supply the extra.
        block_code=getIntent().getStringExtra("block_code");
        dist_nm=getIntent().getStringExtra("dist_nm");
        block_nm=getIntent().getStringExtra("block_nm");
        lbl_dist_nm.setText(dist_nm);
        lbl_block_nm.setText(block_nm);

        // escape quotes so the block code cannot break out of the SQL literal
        String safe_block_code = block_code == null ? null : block_code.replace("'", "''");
        String s1="select 'CLF Not Mapped' cbo_id,'CLF Not Mapped' cbo_name," +
                " count(distinct case when training_session='S1' then shg_id end)S1" +
                " ,count(distinct case when training_session='S2' then shg_id end)S2" +
                " ,count(distinct case when training_session='S3' then shg_id end)S3" +
                " ,count(distinct case when training_session='S4' then shg_id end)S4" +
                " ,count(distinct case when training_session='S5' then shg_id end)S5" +
                " ,count(distinct case when training_session='S6' then shg_id end)S6" +
                " ,count(distinct case when training_session='S7' then shg_id end)S7" +
                " ,count(distinct case when training_session='S8' then shg_id end)S8" +
                " ,count(distinct case when training_session='S9' then shg_id end)S9" +
                " ,count(distinct case when training_session='S10' then shg_id end)S10" +
                " ,count(distinct case when training_session='S11' then shg_id end)S11" +
                " ,count(distinct case when training_session='S12' then shg_id end)S12" +
                " ,count(distinct case when training_session='S13' then shg_id end)S13" +
                " ,count(distinct case when training_session='S14' then shg_id end)S14" +
                " ,count(distinct case when training_session='S15' then shg_id end)S15" +
                " ,count(distinct case when training_session='S16' then shg_id end)S16" +
                " ,count(distinct case when training_session='S17' then shg_id end)S17" +
                " ,count(distinct case when training_session='S18' then shg_id end)S18" +
                " ,count(distinct case when training_session='S19' then shg_id end)S19" +
                " ,count(distinct case when training_session='S20' then shg_id end)S20" +
                " from T_SHG_hns_data_entry t11 where block_code='"+safe_block_code+"' and shg_id!='' " +
                "and t11.vo_id collate database_default not in(select cbo_id from CBO_DATA.dbo.MP_PARENT_CBO)" ;
        // Each status row's VO is joined to its parent in MP_PARENT_CBO, and then to M_CBO for
        // that parent's name. S1..S20 are summed per parent and the rows are ordered by name. The
        // select list yields 22 columns in a fixed order: id, name, then S1 to S20. disp_all and
        // getView read them by index 2 to 21, so adding or reordering columns must shift those
        // indexes too. The SQL Server collate clause lets VO_ID be compared across the two
        // databases.
        String qry="select t4.CBO_ID as clf_id,t4.CBO_Name as CLF_Name,sum(t1.S1) S1,sum(t1.S2) S2,sum(t1.S3) S3,sum(t1.S4) S4,sum(t1.S5) S5," +
                "sum(t1.S6) S6,sum(t1.S7) S7,sum(t1.S8) S8,sum(t1.S9) S9,sum(t1.S10) S10,sum(t1.S11) S11,sum(t1.S12) S12," +
                "sum(t1.S13) S13,sum(t1.S14) S14,sum(t1.S15) S15,sum(t1.S16) S16,sum(t1.S17) S17,sum(t1.S18) S18," +
                "sum(t1.S19) S19,sum(t1.S20) S20 " +
                "from RPT_SHG_Training_Status t1 join CBO_DATA.dbo.MP_PARENT_CBO t3 on t1.VO_ID collate database_default=t3.CBO_ID " +
                " join CBO_DATA.dbo.M_CBO t4 on t3.PARENT_CBO_ID=t4.CBO_ID " +
                "where t1.Block_ID='"+safe_block_code+"' group by t4.CBO_ID ,t4.CBO_Name order  by t4.CBO_Name" ;
        // The query string arrives in doInBackground as params[0].
        myclass_show_shg_training_rollout_report task;
        task=new myclass_show_shg_training_rollout_report();
        task.execute(qry);

    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
     * so the progress dialog is shown before the fetch and dismissed after the results are drawn.
     */
    class myclass_show_shg_training_rollout_report extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            // Returns the raw result text, which disp_all expects as rows joined by ":::" with
            // fields joined by "__".
            String res=Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(shg_rollout_by_cm_block.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String result) {
            // Rendering runs before the dismiss, so the dialog stays up until the list and totals
            // are filled.
            disp_all(result);
            pd.dismiss();
        }
    }

    /**
     * res must not be null, since split is called on it directly. Any text without a "__" field
     * separator in its first row clears the list.
     */
    public void disp_all(String res){
        ArrayList<String> al=new ArrayList<>();
        String arr[]=res.split(":::");
        int s1=0,s2=0,s3=0,s4=0,s5=0,
        s6=0,s7=0,s8=0,s9=0,s10=0,
        s11=0,s12=0,s13=0,s14=0,s15=0,
        s16=0,s17=0,s18=0,s19=0,s20=0;
        // An empty result string still splits into one element, "", so it reaches the inner check.
        // There it has no "__" and takes the clearing branch.
        if(arr.length>=1){
            // Only the first row is tested for fields. Every row is then assumed to carry at least
            // 22 fields, or the index reads below throw.
            if(arr[0].split("__").length>1){
                int height=0;
                for(String str1:arr){
                    al.add(str1);
                    // Each row adds 90 pixels, so the list is sized to show every row at once. For
                    // example, 4 rows give a height of 360.
                    height+=90;
                    String arr_col[]=str1.split("__");
                    // Indexes 2 to 21 map to S1 to S20 in the query's select order. Index 0 is the
                    // CBO id and index 1 is its name, and neither is summed.
                    s1+=Utility.str_to_int(arr_col[2]);
                    s2+=Utility.str_to_int(arr_col[3]);
                    s3+=Utility.str_to_int(arr_col[4]);
                    s4+=Utility.str_to_int(arr_col[5]);
                    s5+=Utility.str_to_int(arr_col[6]);

                    s6+=Utility.str_to_int(arr_col[7]);
                    s7+=Utility.str_to_int(arr_col[8]);
                    s8+=Utility.str_to_int(arr_col[9]);
                    s9+=Utility.str_to_int(arr_col[10]);
                    s10+=Utility.str_to_int(arr_col[11]);

                    s11+=Utility.str_to_int(arr_col[12]);
                    s12+=Utility.str_to_int(arr_col[13]);
                    s13+=Utility.str_to_int(arr_col[14]);
                    s14+=Utility.str_to_int(arr_col[15]);
                    s15+=Utility.str_to_int(arr_col[16]);

                    s16+=Utility.str_to_int(arr_col[17]);
                    s17+=Utility.str_to_int(arr_col[18]);
                    s18+=Utility.str_to_int(arr_col[19]);
                    s19+=Utility.str_to_int(arr_col[20]);
                    s20+=Utility.str_to_int(arr_col[21]);


                    // The labels are rewritten after each row, so once the loop ends they show the
                    // full block totals. For example, two rows with S1 values 3 and 5 leave this
                    // label at 8.
                    lbl_tot_s1.setText(s1+"");
                    lbl_tot_s2.setText(s2+"");
                    lbl_tot_s3.setText(s3+"");
                    lbl_tot_s4.setText(s4+"");
                    lbl_tot_s5.setText(s5+"");
                    lbl_tot_s6.setText(s6+"");
                    lbl_tot_s7.setText(s7+"");
                    lbl_tot_s8.setText(s8+"");
                    lbl_tot_s9.setText(s9+"");
                    lbl_tot_s10.setText(s10+"");

                    lbl_tot_s11.setText(s11+"");
                    lbl_tot_s12.setText(s12+"");
                    lbl_tot_s13.setText(s13+"");
                    lbl_tot_s14.setText(s14+"");
                    lbl_tot_s15.setText(s15+"");

                    lbl_tot_s16.setText(s16+"");
                    lbl_tot_s17.setText(s17+"");
                    lbl_tot_s18.setText(s18+"");
                    lbl_tot_s19.setText(s19+"");
                    lbl_tot_s20.setText(s20+"");
                }
                // The adapter gets the raw split rows and parses each one itself, reusing the
                // state-level row template and its name TextView id.
                LstViewAdapter adapter=new LstViewAdapter(this,
                        R.layout.template_shg_rollout_by_cm_state,R.id.lbl_template_shg_rollout_by_cm_state_dist,arr);
                lstview.setAdapter(adapter);
                // Applies the height accumulated in the loop; LayoutParams height is in pixels.
                ViewGroup.LayoutParams params = lstview.getLayoutParams();
                params.height=height;
                lstview.setLayoutParams(params);
            }else{
                // With no data rows the adapter is removed and the list collapsed to zero height.
                // The footer totals are left as they were.
                lstview.setAdapter(null);
                ViewGroup.LayoutParams params = lstview.getLayoutParams();
                params.height=0;
                lstview.setLayoutParams(params);
            }
        }else{
            lstview.setAdapter(null);
            ViewGroup.LayoutParams params = lstview.getLayoutParams();
            params.height=0;
            lstview.setLayoutParams(params);
        }
    }

    /**
     * Renders each "__"-delimited row into the template and acts as the click listener for every
     * row's name label.
     */
    class LstViewAdapter extends ArrayAdapter<String> implements View.OnClickListener {
        Context context;
        String item_list[];
        /**
         * The row layout resource id, which getView inflates.
         */
        int groupid;
        ArrayList<String> desc;
        public  LstViewAdapter(Context context, int vg, int id,String[] item_list){
            super(context,vg, id, item_list);
            this.context=context;
            groupid=vg;
            this.item_list=item_list;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View tpl_vw=convertView;
            // This fresh holder is filled only when a new row view is inflated. It is then
            // replaced below by the holder stored in the view's tag, so recycled rows reuse the
            // lookups made at inflation.
            ViewHolder holder =new ViewHolder();
            if(tpl_vw == null){
                LayoutInflater inflater=(LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
                tpl_vw=inflater.inflate(groupid,parent,false);
                holder.lbl_sl=tpl_vw.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_sl);
                holder.lbl_dist_nm=tpl_vw.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_dist);
                holder.lbl_s1=tpl_vw.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s1);
                holder.lbl_s2=tpl_vw.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s2);
                holder.lbl_s3=tpl_vw.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s3);
                holder.lbl_s4=tpl_vw.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s4);
                holder.lbl_s5=tpl_vw.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s5);
                holder.lbl_s6=tpl_vw.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s6);
                holder.lbl_s7=tpl_vw.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s7);
                holder.lbl_s8=tpl_vw.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s8);
                holder.lbl_s9=tpl_vw.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s9);
                holder.lbl_s10=tpl_vw.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s10);
                holder.lbl_s11=tpl_vw.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s11);
                holder.lbl_s12=tpl_vw.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s12);
                holder.lbl_s13=tpl_vw.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s13);
                holder.lbl_s14=tpl_vw.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s14);
                holder.lbl_s15=tpl_vw.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s15);
                holder.lbl_s16=tpl_vw.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s16);
                holder.lbl_s17=tpl_vw.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s17);
                holder.lbl_s18=tpl_vw.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s18);
                holder.lbl_s19=tpl_vw.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s19);
                holder.lbl_s20=tpl_vw.findViewById(R.id.lbl_template_shg_rollout_by_cm_state_s20);
                tpl_vw.setTag(holder);

            }
            // Fields follow the query's column order: 0 is the CBO id, 1 the name, 2 to 21 the
            // session counts.
            String itm=item_list[position];
            String item[]=itm.split("__");
            holder=(ViewHolder)tpl_vw.getTag();
            // Odd positions are shaded grey and even ones transparent. Both cases must set a
            // colour because recycled views keep their previous background.
            if(position%2==1){
                tpl_vw.setBackgroundColor(Color.parseColor("#cccccc"));
            }else{
                tpl_vw.setBackgroundColor(Color.TRANSPARENT);
            }

            // The serial number is the 1-based list position.
            holder.lbl_sl.setText(""+(position+1));
            holder.lbl_dist_nm.setText(item[1]+"");
            holder.lbl_s1.setText(""+item[2]);
            holder.lbl_s2.setText(""+item[3]);
            holder.lbl_s3.setText(""+item[4]);
            holder.lbl_s4.setText(""+item[5]);
            holder.lbl_s5.setText(""+item[6]);
            holder.lbl_s6.setText(""+item[7]);
            holder.lbl_s7.setText(""+item[8]);
            holder.lbl_s8.setText(""+item[9]);
            holder.lbl_s9.setText(""+item[10]);
            holder.lbl_s10.setText(""+item[11]);

            holder.lbl_s11.setText(""+item[12]);
            holder.lbl_s12.setText(""+item[13]);
            holder.lbl_s13.setText(""+item[14]);
            holder.lbl_s14.setText(""+item[15]);
            holder.lbl_s15.setText(""+item[16]);
            holder.lbl_s16.setText(""+item[17]);
            holder.lbl_s17.setText(""+item[18]);
            holder.lbl_s18.setText(""+item[19]);
            holder.lbl_s19.setText(""+item[20]);
            holder.lbl_s20.setText(""+item[21]);
            // OR-ing in the underline flag keeps the label's existing paint flags and marks the
            // name as tappable.
            holder.lbl_dist_nm.setPaintFlags(holder.lbl_dist_nm.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            //for text click
            holder.lbl_dist_nm.setOnClickListener(this);
            // The position is stored as the tag so the shared onClick can find which row's data to
            // open.
            holder.lbl_dist_nm.setTag(position);
            return tpl_vw;
        }



        /**
         * Reads the row back from item_list by the tagged position and sends its CBO id and name
         * as clf_id and clf_nm. The block code goes under the key block_id, and the block and
         * district names are passed through.
         */
        public void onClick(View v) {
            int position=(int)v.getTag();
            String itm=item_list[position];

            String item[]=itm.split("__");
            String clf_id=item[0];
            String clf_nm=item[1];
            Intent intent=new Intent(shg_rollout_by_cm_block.this,shg_rollout_by_cm_clf.class);
            intent.putExtra("clf_id",clf_id);
            intent.putExtra("clf_nm",clf_nm);
            intent.putExtra("block_id",block_code);
            intent.putExtra("block_nm",block_nm);
            intent.putExtra("dist_nm",dist_nm);
            shg_rollout_by_cm_block.this.startActivity(intent);

        }

        /**
         * Caches the serial, name and twenty session TextViews of one row so getView sets text
         * without repeated findViewById calls.
         */
        class ViewHolder {
            public TextView lbl_sl;
            public TextView lbl_dist_nm;
            public TextView lbl_s1;
            public TextView lbl_s2;
            public TextView lbl_s3;
            public TextView lbl_s4;
            public TextView lbl_s5;
            public TextView lbl_s6;
            public TextView lbl_s7;
            public TextView lbl_s8;
            public TextView lbl_s9;
            public TextView lbl_s10;

            public TextView lbl_s11;
            public TextView lbl_s12;
            public TextView lbl_s13;
            public TextView lbl_s14;
            public TextView lbl_s15;

            public TextView lbl_s16;
            public TextView lbl_s17;
            public TextView lbl_s18;
            public TextView lbl_s19;
            public TextView lbl_s20;
        }

    }
}
