// Stands in for the server database's work that keeps an entrepreneur's profile loan columns to her latest disbursed loan.
package webservice;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import org.h2.api.Trigger;

/** After an insert into M_Loan_Disbursment: the latest loan of each entrepreneur goes into her M_Entrepreneur_Profile row. */
public class ProfileLoan implements Trigger {
    @Override
    public void fire(Connection c, Object[] oldRow, Object[] newRow) throws SQLException {
        try (Statement s = c.createStatement()) {
            s.executeUpdate("update shg_hns.M_Entrepreneur_Profile p set (Loan_Amount_Received, Loan_Receiving_Date,"
                    + " per_month_installment_amount, total_installment_month) = (select Loan_Amount, Loan_Date,"
                    + " Per_month_installment_amount, total_installment_month from shg_hns.M_Loan_Disbursment d"
                    + " where d.Entrepreneur_ID = p.User_ID order by Loan_ID desc fetch first 1 row only)"
                    + " where exists (select 1 from shg_hns.M_Loan_Disbursment d where d.Entrepreneur_ID = p.User_ID)");
        }
    }
}
