/*
 * Shows the CNRP monthly-report menu of five entry screens. onCreate inflates the layout and wires
 * a long press on the top bar that pops up a dialog naming this source file. It then gives each of
 * the five buttons a click handler that starts one entry screen. No Intent carries extras, so each
 * entry screen must find its own context. The activity holds only view references, so once
 * onCreate has run nothing depends on the order of taps.
 */
package com.example.shg_hns_app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

//the CNRP's monthly report (masik prativedan): one button for each entry screen
public class masik_prativedan_entry_by_cnrp extends AppCompatActivity {
    /**
     * Top container of the layout; its only use is the long-press handler set in onCreate.
     */
    LinearLayout lin_top;
    /**
     * Each button is looked up once in onCreate and used only to attach its click listener there.
     */
    Button btn_shg_rollout,btn_cbo_and_home_visit,btn_campaign,btn_convergence,btn_individual_entreprenuer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById below, or those lookups would return null and the
        // listener calls would throw.
        setContentView(R.layout.masik_prativedan_entry_by_cnrp);
        lin_top=findViewById(R.id.lin_top);
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(masik_prativedan_entry_by_cnrp.this,"Jeevika","masik_prativedan_entry_by_cnrp.java").show();
                // Returning false reports the long press as not consumed, so the view may still go
                // on with its own default long-press handling after the dialog is shown.
                return false;
            }
        });

        // Each id must exist in the masik_prativedan_entry_by_cnrp layout; a missing id gives null
        // and the matching setOnClickListener call fails.
        btn_shg_rollout=findViewById(R.id.btn_masik_prativedan_entry_by_cnrp_shg_rollout);
        btn_cbo_and_home_visit=findViewById(R.id.btn_masik_prativedan_entry_by_cnrp_cbo_and_home_visit);
        btn_campaign=findViewById(R.id.btn_masik_prativedan_entry_by_cnrp_campaign);
        btn_convergence=findViewById(R.id.btn_masik_prativedan_entry_by_cnrp_convergence);
        btn_individual_entreprenuer=findViewById(R.id.btn_masik_prativedan_entry_by_cnrp_individual_entreprenuer);

        btn_shg_rollout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry screen is pushed on top of this menu without finishing it, so Back
                // returns here.
                Intent intent=new Intent(masik_prativedan_entry_by_cnrp.this,shg_rollout_masik_entry_by_cnrp.class);
                startActivity(intent);
            }
        });

        btn_cbo_and_home_visit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(masik_prativedan_entry_by_cnrp.this,cbo_and_home_visit_masik_entry_by_cnrp.class);
                startActivity(intent);
            }
        });

        btn_campaign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(masik_prativedan_entry_by_cnrp.this,campaign_masik_entry_by_cnrp.class);
                startActivity(intent);
            }
        });

        btn_convergence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(masik_prativedan_entry_by_cnrp.this,convergence_masik_entry_by_cnrp.class);
                startActivity(intent);
            }
        });

        btn_individual_entreprenuer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(masik_prativedan_entry_by_cnrp.this,individual_entreprenuer_masik_entry_by_cnrp.class);
                startActivity(intent);
            }
        });
    }
}
