/*
 * Menu screen for entrepreneur data entry. onCreate inflates the layout, makes a long press on the
 * top bar show a message dialog, and gives each of four buttons a click handler that starts its
 * own entry activity. The handlers share no state: each click builds a fresh explicit Intent and
 * does not finish this screen, so it stays open beneath the started activity.
 */
package com.example.shg_hns_app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class entrepreneur_entry_options extends AppCompatActivity {

    LinearLayout lin_top;
    /**
     * Assigned in onCreate and still null before it runs.
     */
    Button btn_ent_profile_entry,btn_loan_disbursment,btn_ent_repayment_entry,btn_show_ent_monthly_income;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entrepreneur_entry_options);
        lin_top = findViewById(R.id.lin_top);
        // long press on the top bar shows the name of this screen's source file
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utility.msgdlg(entrepreneur_entry_options.this,"Jeevika","entrepreneur_entry_options.java").show();
                // Returning false leaves the long click unconsumed, so the view may still do its
                // normal long-click handling, such as a context menu, after the dialog opens.
                return false;
            }
        });
        // Each ID must exist in the layout set above; otherwise findViewById returns null and the
        // setOnClickListener call below throws a NullPointerException.
        btn_ent_profile_entry = findViewById(R.id.btn_ent_entry_option_profile_entry);
        btn_loan_disbursment = findViewById(R.id.btn_ent_entry_option_loan_disbursment);
        btn_ent_repayment_entry = findViewById(R.id.btn_ent_entry_option_repayment_entry);
        btn_show_ent_monthly_income = findViewById(R.id.btn_ent_entry_option_entrepreneur_monthly_income_entry);

        btn_ent_profile_entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An explicit Intent with no extras, so the target screen gets no data from this
                // menu.
                Intent intent = new Intent(entrepreneur_entry_options.this,entrepreneur_profile_by_mrp.class);
                startActivity(intent);
            }
        });
        btn_loan_disbursment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(entrepreneur_entry_options.this,entrepreneur_loan_disbursment_entry.class);
                startActivity(intent);
            }
        });
        btn_ent_repayment_entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(entrepreneur_entry_options.this,entrepreneur_loan_repayment_entry_by_mrp_new.class);
                startActivity(intent);
            }
        });
        btn_show_ent_monthly_income.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(entrepreneur_entry_options.this,entrepreneur_monthly_income_entry_by_mrp.class);
                startActivity(intent);
            }
        });
    }
}
