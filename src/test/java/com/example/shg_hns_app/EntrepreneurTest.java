/*
 * Robolectric tests for the MRP's entrepreneur pages and for what an entrepreneur sees after
 * logging in. Many tests build the MRP's block and CBO tree with mrp(), add entrepreneurs
 * directly, and reach each page from the options page that options() opens. The entrepreneur's own
 * tests log in with the mobile number instead, and two enterprise tests start that screen
 * directly. Each flow fills fields, submits, reads the result with submitted or dialog, and checks
 * labels, list rows through rows and cell, and stored rows by query. Several checks trace loan
 * arithmetic: the installment, the interest on each repayment and the running principal totals.
 */
package com.example.shg_hns_app;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** Entrepreneurs: profile and login, loan and repayments, monthly income, daily sales, loan status, enterprise entry. */
public class EntrepreneurTest extends AppTestBase {
    /**
     * The entrepreneur's mobile number, which also serves as User_ID and as the login id.
     */
    static final String MOB = "9876543210";

    /** An MRP of CLF1 in block B1, with two VOs, two SHGs of the first VO, and that SHG's village and panchayat. */
    static void mrp() throws Exception {
        // Block, MRP user and CBO tree in one call; the profile and loan tests start here.
        addBlock("D1", "Patna", "B1", "Phulwari");
        addUser("mrp1", "pw1", 1, "MRP User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        addCbo("CLF1", 1, "Jagriti CLF", null, "D1", "B1");
        addCbo("VO1", 2, "Asha VO", "CLF1", "D1", "B1");
        addCbo("VO2", 2, "Usha VO", "CLF1", "D1", "B1");
        addCbo("SHG1", 3, "Durga SHG", "VO1", "D1", "B1");
        addCbo("SHG2", 3, "Kali SHG", "VO1", "D1", "B1");
        // Only SHG1 gets a village, linked to a panchayat in block B1, so the profile page shows a
        // village and a panchayat for it.
        sql("update cbo_data.M_CBO set Village_ID='VIL1' where CBO_ID='SHG1'",
                "insert into cbo_data.M_Village(Panchayat_ID,VILLAGE_ID,Village_Name) values('GP1','VIL1','Rampur')",
                "insert into cbo_data.m_panchayat(BLOCK_ID,PANCHAYAT_ID,PANCHAYAT_NAME) values('B1','GP1','Rampur GP')");
    }

    static void addEntrepreneur(String id, String name, String husband) throws Exception {
        // Inserts an active entrepreneur with password pw, entered by mrp1 in D1/B1/CLF1; the
        // values are put into the SQL text as they are, so they must not contain a single quote.
        sql("insert into M_Entrepreneur_Profile(User_ID,User_Type,password,Name,Husband_Name,District_ID,Block_ID,CLF_ID,Entry_BY,active)"
                + " values('" + id + "','Entrepreneur User','pw','" + name + "','" + husband + "','D1','B1','CLF1','mrp1',1)");
    }

    static entrepreneur_entry_options options() {
        // Logs in as mrp1 and opens the options page from the home menu.
        after_login_page home = login("mrp1", "pw1");
        click(home, R.id.btn_after_login_page_enterprise_and_entrepreneur);
        return next(home, entrepreneur_entry_options.class);
    }

    static String cell(Activity a, int list, int row, int id) {
        // Finds a field by id inside a laid-out row, so `row` is a child index, as in
        // CnrpTest.row.
        ListView lv = a.findViewById(list);
        return ((TextView) lv.getChildAt(row).findViewById(id)).getText().toString();
    }

    static int rows(Activity a, int list) {
        ListView lv = a.findViewById(list);
        // Counts adapter items, not laid-out rows; a list with no adapter yet counts as 0.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    static void submitted(String message) {
        // Asserts the result dialog's text, then closes it with the positive button.
        assertEquals(message, dialog());
        clickDialog(BUTTON_POSITIVE);
    }

    @Test
    public void mrpRegistersAnEntrepreneurWhoThenLogsIn() throws Exception {
        mrp();
        // Removing the parent links of VO2 and SHG2 leaves VO1 and SHG1 as the only children of
        // their parents.
        sql("delete from cbo_data.MP_PARENT_CBO where cbo_id in ('VO2','SHG2')");
        entrepreneur_profile_by_mrp p = open(options(), R.id.btn_ent_entry_option_profile_entry, entrepreneur_profile_by_mrp.class);
        assertEquals("Jagriti CLF", text(p, R.id.lbl_ent_profile_clf));
        // Labels on this page have no space before the bracketed date, unlike the CNRP pages.
        select(p, R.id.cmb_ent_profile_vo, "Asha VO(2019-04-01)");
        select(p, R.id.cmb_ent_profile_shg, "Durga SHG(2019-04-01)");
        assertEquals("Rampur", text(p, R.id.lbl_ent_profile_village));
        assertEquals("Rampur GP", text(p, R.id.lbl_ent_profile_gp));
        type(p, R.id.txt_ent_profile_name, "Sunita Devi");
        type(p, R.id.txt_ent_profile_hus_name, "Ramesh Kumar");
        type(p, R.id.txt_ent_profile_adhar_no, "123456789012");
        type(p, R.id.txt_ent_profile_mob, MOB);
        // Typing the mobile fills the user id label with the same number.
        assertEquals(MOB, text(p, R.id.lbl_ent_profile_uid));
        type(p, R.id.txt_ent_profile_pass1, "sun@1");
        type(p, R.id.txt_ent_profile_pass2, "sun@1");
        click(p, R.id.btn_ent_profile_regs);
        submitted("Successfully Saved Profile.");
        assertTrue(p.isFinishing());
        // Panchayat and village come from SHG1's village; the new row is active and entered by
        // mrp1.
        assertEquals("Entrepreneur User|D1|B1|GP1|VIL1|CLF1|VO1|SHG1|Sunita Devi|mrp1|1", query("select concat_ws('|',User_Type,"
                + "District_ID,Block_ID,Panchayat_ID,Village_ID,CLF_ID,VO_ID,SHG_ID,Name,Entry_BY,Active) from M_Entrepreneur_Profile where User_ID='" + MOB + "'"));

        // The new user logs in with the mobile and the password set above; the home menu shows the
        // entrepreneur's buttons and hides the MRP's enterprise button.
        after_login_page home = login(MOB, "sun@1");
        assertEquals("Entrepreneur User", text(home, R.id.lbl_after_login_page_user_type));
        assertEquals("Patna", text(home, R.id.lbl_after_login_page_dist_nm));
        assertEquals("Jagriti CLF", text(home, R.id.lbl_after_login_page_clf_nm));
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_after_login_page_daily_sell_purchase_entry_by_entrepreneur).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_after_login_page_show_loan_status_of_entrepreneur).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.btn_after_login_page_enterprise_and_entrepreneur).getVisibility());
    }

    @Test
    public void profileNeedsItsFieldsAndRefusesAMobileAlreadyRegistered() throws Exception {
        mrp();
        addEntrepreneur(MOB, "Sunita", "Ramesh");
        entrepreneur_profile_by_mrp p = open(options(), R.id.btn_ent_entry_option_profile_entry, entrepreneur_profile_by_mrp.class);
        // With nothing filled in, the first check is VO and SHG.
        click(p, R.id.btn_ent_profile_regs);
        assertEquals("VO और SHG को चूनें ।", dialog());
        select(p, R.id.cmb_ent_profile_vo, "Asha VO(2019-04-01)");
        select(p, R.id.cmb_ent_profile_shg, "Kali SHG(2019-04-01)");
        type(p, R.id.txt_ent_profile_name, "Geeta");
        type(p, R.id.txt_ent_profile_hus_name, "Mohan");
        type(p, R.id.txt_ent_profile_pass1, "a");
        type(p, R.id.txt_ent_profile_pass2, "b");
        // A five-digit number fails the mobile check.
        type(p, R.id.txt_ent_profile_mob, "98765");
        click(p, R.id.btn_ent_profile_regs);
        assertEquals("मोबाईल नम्बर लिखें ।", dialog());
        // Typing a registered mobile raises a re-entry question at once; No hides the register
        // button, and a different number shows it again.
        type(p, R.id.txt_ent_profile_mob, MOB);
        assertEquals("इस जीविका सदस्य का प्रोफाइल पहले से ही एंट्री किया हुआ है, क्या आप इसे फिर से एंट्री करना चाहते है ?", dialog());
        clickDialog(android.content.DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.GONE, p.findViewById(R.id.btn_ent_profile_regs).getVisibility());
        type(p, R.id.txt_ent_profile_mob, "9876543211");
        assertEquals(View.VISIBLE, p.findViewById(R.id.btn_ent_profile_regs).getVisibility());
        // Back to the registered number, this time answering yes, so the register button stays
        // usable.
        type(p, R.id.txt_ent_profile_mob, MOB);
        clickDialog(BUTTON_POSITIVE);
        click(p, R.id.btn_ent_profile_regs);
        // The passwords a and b differ, so that check fails before any save is tried.
        assertEquals("पासवर्ड और कन्फ़र्म पासवर्ड बराबर नहीं है ।", dialog());
        type(p, R.id.txt_ent_profile_pass2, "a");
        click(p, R.id.btn_ent_profile_regs);
        // Once the passwords match, the insert is refused because the mobile is already a User_ID,
        // and the stored name stays unchanged.
        assertEquals("Profile not saved Due to Already created this user id or Internet Problem.", dialog());
        assertEquals("Sunita", query("select Name from M_Entrepreneur_Profile where User_ID='" + MOB + "'"));
    }

    @Test
    public void loanDisbursedThenTwoRepaymentsShowTheHistoryAndWhatRemains() throws Exception {
        mrp();
        addEntrepreneur(MOB, "Sunita", "Ramesh");
        // A second entrepreneur means the name spinner holds a real choice.
        addEntrepreneur("9876500000", "Geeta", "Mohan");
        // Id 50 'Other' enterprise and id 20 'Other' loan type open extra name fields in the other
        // loan test.
        sql("insert into M_Enterprise(Enterprise_ID,Enterprise_Name,active) values(1,'Dairy',1),(50,'Other',1)",
                "insert into M_Loan_type(loan_type_id,Loan_name,active) values(1,'CIF Loan',1),(20,'Other',1)");
        entrepreneur_entry_options opts = options();
        entrepreneur_loan_disbursment_entry d = open(opts, R.id.btn_ent_entry_option_loan_disbursment, entrepreneur_loan_disbursment_entry.class);
        select(d, R.id.cmb_loan_disb_entrepreneur_name, "Sunita ( Ramesh ) ");
        type(d, R.id.txt_loan_disb_loan_amount, "12000");
        select(d, R.id.cmb_loan_disb_enterprise_tot_installment_month, "12");
        // The figures here and in the other loan test fit amount/months plus 1% of the amount:
        // 12000/12 + 120 = 1120, and 5000/10 + 50 = 550.
        assertEquals("1120.0", text(d, R.id.lbl_loan_disb_loan_installment_amount));
        // Month 0 is January, zero-based as the label shows.
        pickDate(d, R.id.lbl_loan_disb_loan_date, 2024, 0, 15);
        assertEquals("15-01-2024", text(d, R.id.lbl_loan_disb_loan_date));
        select(d, R.id.cmb_loan_disb_enterprise_name, "Dairy");
        select(d, R.id.cmb_loan_disb_loan_type, "CIF Loan");
        click(d, R.id.btn_loan_disb_submit);
        submitted("Successfully Submitted.");
        assertTrue(d.isFinishing());
        // Amounts are stored with two decimals; Loan_Date is cast to a date so the text compares
        // without any time part.
        assertEquals("12000.00|2024-01-15|1120.00|12|1|1|mrp1", query("select concat_ws('|',Loan_Amount,cast(Loan_Date as date),"
                + "Per_month_installment_amount,total_installment_month,Enterprise_ID,Loan_Type_id,Entry_By) from M_Loan_Disbursment where Entrepreneur_ID='" + MOB + "'"));

        entrepreneur_loan_repayment_entry_by_mrp_new r = open(opts, R.id.btn_ent_entry_option_repayment_entry, entrepreneur_loan_repayment_entry_by_mrp_new.class);
        // This page labels entrepreneurs with no spaces inside the brackets, and labels loans by
        // type and disbursement day.
        select(r, R.id.cmb_ent_repayment_entry_by_mrp_ent_name, "Sunita (Ramesh)");
        select(r, R.id.cmb_ent_repayment_entry_by_mrp_loan_type, "CIF Loan (15 Jan 2024)");
        assertEquals("12000", text(r, R.id.lbl_ent_repayment_entry_by_mrp_loan_amt));
        assertEquals("15-01-2024", text(r, R.id.lbl_ent_repayment_entry_by_mrp_loan_date));
        // Before any repayment, the next EMI equals the installment set at disbursement.
        assertEquals("1120", text(r, R.id.lbl_ent_repayment_entry_by_mrp_next_month_emi_amt));
        // 30 days at 1% a month on 12000 is 120 interest; on 11000 it is 110
        String[][] repayments = {{"1", "14", "1120", "120.0"}, {"2", "15", "1110", "110.0"}};
        // Each entry holds a zero-based month, a day, an amount and the expected interest; 1120
        // less 120 interest leaves 1000 principal, as does 1110 less 110.
        for (String[] rep : repayments) {
            pickDate(r, R.id.lbl_ent_repayment_entry_by_mrp_repayment_date, 2024, Integer.parseInt(rep[0]), Integer.parseInt(rep[1]));
            type(r, R.id.txt_ent_repayment_entry_by_mrp_repayment_amt, rep[2]);
            assertEquals(rep[3], text(r, R.id.lbl_ent_repayment_entry_by_mrp_interest_amt));
            assertEquals("1000.0", text(r, R.id.lbl_ent_repayment_entry_by_mrp_principle_amt));
            click(r, R.id.btn_ent_repayment_entry_by_mrp_submit);
            submitted("Successfully Saved Repayment.");
        }
        // Totals: principal 1000 + 1000 = 2000, interest 120 + 110 = 230, remaining 12000 − 2000 =
        // 10000.
        assertEquals("2000", text(r, R.id.lbl_ent_repayment_entry_by_mrp_tot_repayment_principle_amt));
        assertEquals("230", text(r, R.id.lbl_ent_repayment_entry_by_mrp_tot_repayment_interest_amt));
        assertEquals("10000", text(r, R.id.lbl_ent_repayment_entry_by_mrp_tot_remaining_principle_amt));
        assertEquals("15-03-2024", text(r, R.id.lbl_ent_repayment_entry_by_mrp_last_paid_date));
        assertEquals("933", text(r, R.id.lbl_ent_repayment_entry_by_mrp_next_month_emi_amt));
        // The history lists the newest first: row 0 is the second repayment, with interest 110.
        assertEquals(2, rows(r, R.id.lst_ent_repayment_entry_by_mrp_lv1));
        assertEquals("15-03-2024", cell(r, R.id.lst_ent_repayment_entry_by_mrp_lv1, 0, R.id.lbl_template_ent_repayment_date));
        assertEquals("110", cell(r, R.id.lst_ent_repayment_entry_by_mrp_lv1, 0, R.id.lbl_template_ent_repayment_interest_amt));
        assertEquals("14-02-2024", cell(r, R.id.lst_ent_repayment_entry_by_mrp_lv1, 1, R.id.lbl_template_ent_repayment_date));
    }

    @Test
    public void monthlyIncomeEnteredForTwoMonths() throws Exception {
        mrp();
        addEntrepreneur(MOB, "Sunita", "Ramesh");
        addEntrepreneur("9876500000", "Geeta", "Mohan");
        entrepreneur_entry_options opts = options();
        // A first page submitted with nothing chosen shows the selection message.
        click(open(opts, R.id.btn_ent_entry_option_entrepreneur_monthly_income_entry, entrepreneur_monthly_income_entry_by_mrp.class),
                R.id.btn_ent_monthly_income_entry_submit);
        assertEquals("Please Select Year, Month and Entrepreneur Name.", dialog());
        // Each pass opens a fresh page, since every save finishes the one before; the third pass
        // revisits Jan with no amount to check the saved view.
        for (String[] month : new String[][]{{"Jan", "1500"}, {"Feb", "1800"}, {"Jan", null}}) {
            entrepreneur_monthly_income_entry_by_mrp m = open(opts, R.id.btn_ent_entry_option_entrepreneur_monthly_income_entry, entrepreneur_monthly_income_entry_by_mrp.class);
            select(m, R.id.cmb_ent_monthly_income_entry_year, "2024");
            select(m, R.id.cmb_ent_monthly_income_entry_month, month[0]);
            select(m, R.id.cmb_ent_monthly_income_entry_entrepreneur, MOB + " - Sunita - Ramesh");
            if (month[1] == null) {
                // a month already entered shows its amount and no submit button
                assertEquals("1500", text(m, R.id.txt_ent_monthly_income_entry_amount));
                assertEquals(View.GONE, m.findViewById(R.id.btn_ent_monthly_income_entry_submit).getVisibility());
                // Both months are listed, newest first: Feb with 1800 in row 0.
                assertEquals(2, rows(m, R.id.lst_ent_monthly_income_entry_lv1));
                assertEquals("Feb", cell(m, R.id.lst_ent_monthly_income_entry_lv1, 0, R.id.lbl_template_show_monthly_income_ent_month));
                assertEquals("1800", cell(m, R.id.lst_ent_monthly_income_entry_lv1, 0, R.id.lbl_template_show_monthly_income_ent_income));
                assertEquals("Sunita", cell(m, R.id.lst_ent_monthly_income_entry_lv1, 1, R.id.lbl_template_show_monthly_income_ent_name));
                // The break ends the loop on the read-only pass, before any typing.
                break;
            }
            type(m, R.id.txt_ent_monthly_income_entry_amount, month[1]);
            click(m, R.id.btn_ent_monthly_income_entry_submit);
            // the list under the form is read again after the save
            assertEquals(month[0].equals("Jan") ? 1 : 2, rows(m, R.id.lst_ent_monthly_income_entry_lv1));
            submitted("Successfully Submitted Data.");
            assertTrue(m.isFinishing());
        }
        // Jan is stored as month 1, with the amount to two decimals.
        assertEquals("D1|B1|CLF1|2024|1|Jan|1500.00|mrp1", query("select concat_ws('|',District_ID,Block_ID,CLF_ID,year,month,month_name,"
                + "Monthly_Income_amount,Entry_by) from T_Monthly_Entrepreneur_Income where Entrepreneur_ID='" + MOB + "' and month=1"));
    }

    @Test
    public void entrepreneurEntersDailySalesAndSeesHerLoanStatus() throws Exception {
        mrp();
        addEntrepreneur(MOB, "Sunita", "Ramesh");
        // The loan and its two repayments carry the figures that the repayment test saves, so the
        // status page is checked against the same totals.
        sql("insert into M_Loan_Disbursment(Entrepreneur_ID,Loan_Amount,Loan_Date,Per_month_installment_amount,total_installment_month)"
                        + " values('" + MOB + "',12000,'2024-01-15',1120,12)",
                "insert into T_Entrepreneur_Loan_Repayment(Loan_ID,Entrepreneur_ID,Repayment_Date,Repayment_Amount,Principle_Amount,Interest_Amount)"
                        + " values(1,'" + MOB + "','2024-02-14',1120,1000,120),(1,'" + MOB + "','2024-03-15',1110,1000,110)");
        // The entrepreneur logs in with the mobile and the password that addEntrepreneur set.
        after_login_page home = login(MOB, "pw");
        daily_sell_purchase_entry_of_entrepreneur d = open(home, R.id.btn_after_login_page_daily_sell_purchase_entry_by_entrepreneur, daily_sell_purchase_entry_of_entrepreneur.class);
        // Each day holds a day of month, purchase, other expense (blank on the second day) and
        // sale; the zero-based month 4 used below is May.
        String[][] days = {{"10", "500", "50", "800"}, {"11", "300", "", "700"}};
        for (String[] day : days) {
            pickDate(d, R.id.lbl_daily_sell_purchase_entry_date, 2024, 4, Integer.parseInt(day[0]));
            type(d, R.id.txt_daily_sell_purchase_entry_purchase_amt, day[1]);
            type(d, R.id.txt_daily_sell_purchase_entry_other_expenditure_amt, day[2]);
            type(d, R.id.txt_daily_sell_purchase_entry_sell_amt, day[3]);
            type(d, R.id.txt_daily_sell_purchase_entry_remarks, "vegetables");
            click(d, R.id.btn_daily_sell_purchase_entry_submit);
            submitted("Successfully Submitted.");
        }
        int list = R.id.lst_daily_sell_purchase_entry_lv1;
        assertEquals(2, rows(d, list));
        // Newest day first: row 0 is day 11, and row 1 is day 10, showing purchase and other
        // expense as a sum string and a total of 500 + 50 = 550.
        assertEquals("11-05-2024", cell(d, list, 0, R.id.lbl_template_daily_sell_purchase_ent_date));
        assertEquals("500.00+50.00", cell(d, list, 1, R.id.lbl_template_daily_sell_purchase_ent_purchase_amt));
        assertEquals("550", cell(d, list, 1, R.id.lbl_template_daily_sell_purchase_ent_tot_exp_amt));
        assertEquals("800", cell(d, list, 1, R.id.lbl_template_daily_sell_purchase_ent_sell_amt));
        // The entrepreneur is also the Entry_by of her own daily rows.
        assertEquals("2", query("select count(*) from T_Entrepreneur_Daily_Sell_Purchase_Details where Entrepreneur_ID='" + MOB + "' and Entry_by='" + MOB + "'"));

        // The status page reuses the repayment page's label ids for the loan figures.
        show_loan_repayment_details_of_entrepreneur s = open(home, R.id.btn_after_login_page_show_loan_status_of_entrepreneur, show_loan_repayment_details_of_entrepreneur.class);
        assertEquals("Sunita", text(s, R.id.lbl_show_ent_repayment_details_name));
        assertEquals("12000", text(s, R.id.lbl_ent_repayment_entry_by_mrp_loan_amt));
        assertEquals("15-01-2024", text(s, R.id.lbl_ent_repayment_entry_by_mrp_loan_date));
        assertEquals("2000", text(s, R.id.lbl_ent_repayment_entry_by_mrp_tot_repayment_principle_amt));
        assertEquals("230", text(s, R.id.lbl_ent_repayment_entry_by_mrp_tot_repayment_interest_amt));
        assertEquals("10000", text(s, R.id.lbl_ent_repayment_entry_by_mrp_tot_remaining_principle_amt));
        assertEquals("15-03-2024", text(s, R.id.lbl_ent_repayment_entry_by_mrp_last_paid_date));
        assertEquals("933", text(s, R.id.lbl_ent_repayment_entry_by_mrp_next_month_emi_amt));
        // The history has the older repayment in row 1, with principal 1000.
        assertEquals(2, rows(s, R.id.lst_show_ent_repayment_details_lv1));
        assertEquals("14-02-2024", cell(s, R.id.lst_show_ent_repayment_details_lv1, 1, R.id.lbl_template_ent_repayment_date));
        assertEquals("1000", cell(s, R.id.lst_show_ent_repayment_details_lv1, 1, R.id.lbl_template_ent_repayment_principle_amt));
    }

    /** Checks row `row` of an activity list and types into its EditTexts at the given child indexes. */
    static void fillRow(ListView lv, int row, int[] at, String... values) {
        // Each list row holds a layout of cells: cell 0 must be the CheckBox and the `at` indexes
        // must be TextViews, or the casts fail. `at` and values pair by index, so values needs at
        // least at.length items.
        LinearLayout cells = (LinearLayout) ((LinearLayout) lv.getChildAt(row)).getChildAt(0);
        ((CheckBox) cells.getChildAt(0)).setChecked(true);
        for (int i = 0; i < at.length; i++) {
            ((TextView) cells.getChildAt(at[i])).setText(values[i]);
        }
    }

    @Test
    public void enterpriseEntryStartedDirectlySavesGroupAndIndividualActivities() throws Exception {
        // Only the user is added, with no CBO rows.
        addUser("mrp1", "pw1", 1, "MRP User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        sql("insert into M_Group_Activity(activity_id,activity,active) values(1,'Producer Group',1),(2,'Producer Company',1)",
                "insert into M_Nutri_Enterprize_Activity(ID,Items,active) values(1,'Poultry',1),(2,'Goat Rearing',1)");
        login("mrp1", "pw1");
        // The screen is started directly after login, not through the options page.
        enterprise_and_entrepreneur e = start(enterprise_and_entrepreneur.class);
        select(e, R.id.cmb_enterprise_and_entreprenuer_year, "2024");
        select(e, R.id.cmb_enterprise_and_entreprenuer_month, "March");
        // Ticking both activity boxes fills both lists from the master rows, two rows each.
        click(e, R.id.chk_enterprise_and_entreprenuer_group_activity);
        click(e, R.id.chk_enterprise_and_entreprenuer_individual_activity);
        ListView group = e.findViewById(R.id.lv_enterprise_and_entreprenuer_group_activity);
        ListView individual = e.findViewById(R.id.lv_enterprise_and_entreprenuer_individual_activity);
        assertEquals(2, group.getChildCount());
        assertEquals(2, individual.getChildCount());
        // Group row 1 is Producer Company: cell 2 takes the PG/PC name and cell 3 the count.
        // Individual rows take only a count, in cell 2.
        fillRow(group, 1, new int[]{2, 3}, "Sakhi PC", "25");
        fillRow(individual, 0, new int[]{2}, "4");
        fillRow(individual, 1, new int[]{2}, "3");
        click(e, R.id.btn_enterprise_and_entreprenuer_submit);
        assertEquals("Are you Sure? Want to Save this Data.", dialog());
        clickDialog(BUTTON_POSITIVE);
        // One group row and two individual rows make 3 records, and the individual counts sum to 4
        // + 3 = 7.
        assertEquals("Successfully 3 Records are Saved.", dialog());
        // March is stored as month 3, with the chosen row's activity id 2 and its name.
        assertEquals("2024|3|March|1|0|2|Producer Company|Sakhi PC|25|mrp1", query("select concat_ws('|',year,month,month_name,"
                + "is_group_activity,is_individual_activity,activity_id,activity_name,pg_pc_name,tot_entreprenuer_no,entry_by)"
                + " from T_Enterprise_and_Entreprenuer_Entry_by_MRP where is_group_activity=1"));
        assertEquals("7", query("select sum(tot_entreprenuer_no) from T_Enterprise_and_Entreprenuer_Entry_by_MRP where is_individual_activity=1"));
    }

    @Test
    public void otherEnterpriseAndLoanTypeNeedANameAndARepaymentBelowTheInterestIsAllInterest() throws Exception {
        mrp();
        addEntrepreneur(MOB, "Sunita", "Ramesh");
        addEntrepreneur("9876500000", "Geeta", "Mohan");
        sql("insert into M_Enterprise(Enterprise_ID,Enterprise_Name,active) values(1,'Dairy',1),(50,'Other',1)",
                "insert into M_Loan_type(loan_type_id,Loan_name,active) values(1,'CIF Loan',1),(20,'Other',1)");
        entrepreneur_entry_options opts = options();
        entrepreneur_loan_disbursment_entry d = open(opts, R.id.btn_ent_entry_option_loan_disbursment, entrepreneur_loan_disbursment_entry.class);
        // With nothing chosen, the entrepreneur check fails first.
        click(d, R.id.btn_loan_disb_submit);
        assertEquals("Entrepreneur को चूनें ।", dialog());
        select(d, R.id.cmb_loan_disb_entrepreneur_name, "Geeta ( Mohan ) ");
        select(d, R.id.cmb_loan_disb_enterprise_tot_installment_month, "10");
        type(d, R.id.txt_loan_disb_loan_amount, "5000");
        // The date is set from the calendar image here, and from the label in the other loan test.
        pickDate(d, R.id.img_loan_disb_loan_date, 2024, 0, 15);
        View otherEnterprise = d.findViewById(R.id.lin_loan_disb_other_enterprise_name);
        assertEquals(View.GONE, otherEnterprise.getVisibility());
        select(d, R.id.cmb_loan_disb_enterprise_name, "Other");
        assertEquals(View.VISIBLE, otherEnterprise.getVisibility());
        // The other-name field sits inside the block that 'Other' shows.
        assertEquals(otherEnterprise, d.findViewById(R.id.txt_loan_disb_other_enterprise_name).getParent());
        // Once 'Other' is chosen, its name is required before saving.
        click(d, R.id.btn_loan_disb_submit);
        assertEquals("Other Enterprise Name का नाम लिखें ।", dialog());
        type(d, R.id.txt_loan_disb_other_enterprise_name, "Tailoring");
        select(d, R.id.cmb_loan_disb_loan_type, "Other");
        assertEquals(d.findViewById(R.id.lin_loan_disb_other_loan_type), d.findViewById(R.id.txt_loan_disb_other_loan_type).getParent());
        click(d, R.id.btn_loan_disb_submit);
        assertEquals("Other Loan Type का नाम लिखें ।", dialog());
        type(d, R.id.txt_loan_disb_other_loan_type, "Bank Loan");
        click(d, R.id.btn_loan_disb_submit);
        submitted("Successfully Submitted.");
        // 5000 over 10 months gives 550.00; ids 50 and 20 are the 'Other' rows, saved with the
        // names typed.
        assertEquals("550.00|50|Tailoring|20|Bank Loan", query("select concat_ws('|',Per_month_installment_amount,Enterprise_ID,"
                + "Other_Enterprise,Loan_Type_id,Other_Loan_Type) from M_Loan_Disbursment where Entrepreneur_ID='9876500000'"));

        entrepreneur_loan_repayment_entry_by_mrp_new r = open(opts, R.id.btn_ent_entry_option_repayment_entry, entrepreneur_loan_repayment_entry_by_mrp_new.class);
        select(r, R.id.cmb_ent_repayment_entry_by_mrp_ent_name, "Geeta (Mohan)");
        select(r, R.id.cmb_ent_repayment_entry_by_mrp_loan_type, "Other (15 Jan 2024)");
        // Zero-based month 1, one month after the loan.
        pickDate(r, R.id.img_ent_repayment_entry_by_mrp_repayment_date, 2024, 1, 14);
        type(r, R.id.txt_ent_repayment_entry_by_mrp_repayment_amt, "30");
        // 30 days on 5000 is 50 interest: a smaller repayment is all interest
        assertEquals("30", text(r, R.id.lbl_ent_repayment_entry_by_mrp_interest_amt));
        // The whole 30 is counted as interest, so no principal is paid.
        assertEquals("0", text(r, R.id.lbl_ent_repayment_entry_by_mrp_principle_amt));
        click(r, R.id.btn_ent_repayment_entry_by_mrp_submit);
        submitted("Successfully Saved Repayment.");
        // The same date again with a new amount: the save is refused, and the totals keep only the
        // first repayment, with 5000 remaining and 30 interest.
        pickDate(r, R.id.img_ent_repayment_entry_by_mrp_repayment_date, 2024, 1, 14);
        type(r, R.id.txt_ent_repayment_entry_by_mrp_repayment_amt, "40");
        click(r, R.id.btn_ent_repayment_entry_by_mrp_submit);
        assertEquals("Data not saved Due to Already Submitted  or Internet Problem.", dialog());
        assertEquals("5000", text(r, R.id.lbl_ent_repayment_entry_by_mrp_tot_remaining_principle_amt));
        assertEquals("30", text(r, R.id.lbl_ent_repayment_entry_by_mrp_tot_repayment_interest_amt));
    }

    @Test
    public void dailyEntryNeedsADateAndAnAmountOnceADayAndListsThatMonthOnly() throws Exception {
        addBlock("D1", "Patna", "B1", "Phulwari");
        // Only the block and the entrepreneur are set up; this test needs no MRP or CBO tree.
        addEntrepreneur(MOB, "Sunita", "Ramesh");
        // An earlier sale in the month before; it is not listed once a May date is picked, so the
        // list shows 0 rows.
        sql("insert into T_Entrepreneur_Daily_Sell_Purchase_Details(Entrepreneur_ID,Sell_Purchase_Date,Sell_Amount,Entry_by)"
                + " values('" + MOB + "','2024-04-30',900,'" + MOB + "')");
        after_login_page home = login(MOB, "pw");
        daily_sell_purchase_entry_of_entrepreneur d = open(home, R.id.btn_after_login_page_daily_sell_purchase_entry_by_entrepreneur, daily_sell_purchase_entry_of_entrepreneur.class);
        click(d, R.id.btn_daily_sell_purchase_entry_submit);
        assertEquals("Sell/Purchase के डेट को सेलेक्ट करें ।", dialog());
        pickDate(d, R.id.img_daily_sell_purchase_entry_date, 2024, 4, 10);
        assertEquals(0, rows(d, R.id.lst_daily_sell_purchase_entry_lv1));
        click(d, R.id.btn_daily_sell_purchase_entry_submit);
        assertEquals("Sell or Purchase Amount को लिखें ।", dialog());
        type(d, R.id.txt_daily_sell_purchase_entry_sell_amt, "100");
        click(d, R.id.btn_daily_sell_purchase_entry_submit);
        submitted("Successfully Submitted.");
        // A second save for the same day is refused, and the list keeps the first amount.
        type(d, R.id.txt_daily_sell_purchase_entry_sell_amt, "200");
        click(d, R.id.btn_daily_sell_purchase_entry_submit);
        assertEquals("Data not saved Due to Already Submitted  or Internet Problem.", dialog());
        assertEquals(1, rows(d, R.id.lst_daily_sell_purchase_entry_lv1));
        assertEquals("100", cell(d, R.id.lst_daily_sell_purchase_entry_lv1, 0, R.id.lbl_template_daily_sell_purchase_ent_sell_amt));
    }

    @Test
    public void enterpriseEntryNeedsAMonthAndTheCheckedRowsFilled() throws Exception {
        // The same master rows as the direct-start test.
        addUser("mrp1", "pw1", 1, "MRP User", "D1", "Patna", "B1", "Phulwari", "CLF1", "Jagriti CLF");
        sql("insert into M_Group_Activity(activity_id,activity,active) values(1,'Producer Group',1),(2,'Producer Company',1)",
                "insert into M_Nutri_Enterprize_Activity(ID,Items,active) values(1,'Poultry',1),(2,'Goat Rearing',1)");
        login("mrp1", "pw1");
        enterprise_and_entrepreneur e = start(enterprise_and_entrepreneur.class);
        // With no year or month, the save is refused at once.
        click(e, R.id.btn_enterprise_and_entreprenuer_submit);
        assertEquals("Please Select Year and Month First.", dialog());
        select(e, R.id.cmb_enterprise_and_entreprenuer_year, "2024");
        select(e, R.id.cmb_enterprise_and_entreprenuer_month, "Apr");
        click(e, R.id.chk_enterprise_and_entreprenuer_group_activity);
        click(e, R.id.chk_enterprise_and_entreprenuer_individual_activity);
        ListView group = e.findViewById(R.id.lv_enterprise_and_entreprenuer_group_activity);
        ListView individual = e.findViewById(R.id.lv_enterprise_and_entreprenuer_individual_activity);
        // A row's count field stays disabled until its box is ticked.
        View number = group.getChildAt(0).findViewById(R.id.txt_template_ent_and_ent_grp_activity_no);
        assertFalse(number.isEnabled());
        fillRow(group, 0, new int[]{3}, "5");
        assertTrue(number.isEnabled());
        // A ticked group row with a count but no name is refused.
        click(e, R.id.btn_enterprise_and_entreprenuer_submit);
        assertEquals("Please Input PG/PC Name and number in Group Activity.", dialog());
        fillRow(group, 0, new int[]{2}, "Sakhi PG");
        // Individual row 1 is only ticked, with no count, so the individual check fails.
        fillRow(individual, 1, new int[]{}, "");
        click(e, R.id.btn_enterprise_and_entreprenuer_submit);
        assertEquals("Please Input number in Individual Activity.", dialog());
        // Unticking the individual box empties its list, so only the group row is saved.
        click(e, R.id.chk_enterprise_and_entreprenuer_individual_activity);
        assertEquals(0, individual.getChildCount());
        click(e, R.id.btn_enterprise_and_entreprenuer_submit);
        // The confirmation is accepted, and 1 record is saved.
        clickDialog(BUTTON_POSITIVE);
        assertEquals("Successfully 1 Records are Saved.", dialog());
        // Apr is stored as month 4, and the group row is the only row in the table.
        assertEquals("4|Apr|Sakhi PG|5", query("select concat_ws('|',month,month_name,pg_pc_name,tot_entreprenuer_no) from T_Enterprise_and_Entreprenuer_Entry_by_MRP"));
    }
}
