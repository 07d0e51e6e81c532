/*
 * View contract for income data: a ProfitSummaryBean for the total, and ProfitIncomBean results
 * for two queries, each tagged with a label string.
 */
package com.branebex.mall.view;

import com.branebex.mall.bean.ProfitIncomBean;
import com.branebex.mall.bean.ProfitSummaryBean;

public interface ProfileActivityV extends MvpView {
    void getIncomeAll(ProfitSummaryBean profitSummaryBean);

    void getIncomeAndOut(ProfitIncomBean profitIncomBean,String label);

    void getWillIncome(ProfitIncomBean profitIncomBean,String label);

}
