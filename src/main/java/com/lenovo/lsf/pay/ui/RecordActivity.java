/*
 * Shows one list of records, chosen once by the record_type extra, in an XListView whose pull-down
 * and pull-up gestures call onRefresh and onLoadMore. loadRecords sends a paged request for the
 * current page of that type. RecordCallback fills chargeRecords or consumeRecords, sets the page
 * count and calls updateList. Page numbers, lists and adapters exist for both types, but only the
 * pair matching recordType is set on the list or read by updateList.
 */
package com.lenovo.lsf.pay.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lenovo.lsf.pay.net.PayRequestManager;
import com.lenovo.lsf.pay.request.TransactionListRequest;
import com.lenovo.lsf.pay.session.SessionStore;
import com.lenovo.lsf.pay.ui.widget.XListView;
import com.lenovo.lsf.pay.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's charge records (record_type 0) or consume records (any other type), a page at a
 * time: pulling down loads the first page again, pulling up or tapping the footer the next one.
 */
public class RecordActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Sent as the page size of every request; the number of pages comes back in each answer
     * instead of being worked out here.
     */
    static final int PAGE_SIZE = 10;

    /**
     * 0 means charge records and any other value consume records; read once from the intent,
     * defaulting to 0.
     */
    int recordType;
    Context resourceContext;
    /**
     * Filled by RecordCallback, which clears a list on a refresh answer and then appends the
     * page's elements.
     */
    List chargeRecords = new ArrayList();
    List consumeRecords = new ArrayList();
    /**
     * Built with true for charge and false for consume; updateList notifies whichever one matches
     * recordType.
     */
    RecordListAdapter chargeAdapter;
    RecordListAdapter consumeAdapter;
    // Pages count from 1; the page counts come with each answer.
    int chargePage = 1, chargePageCount, consumePage = 1, consumePageCount;
    private XListView listView;
    private View noRecordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resourceContext = this;
        // A missing extra gives 0, so the screen falls back to charge records.
        recordType = getIntent().getIntExtra("record_type", 0);
        setContentView(ResourceUtil.getLayoutId(resourceContext, "com_lenovo_lsf_pay_activity_record"));
        noRecordView = findViewById(ResourceUtil.getViewId(resourceContext, "ll_no_record"));
        ((TextView) findViewById(ResourceUtil.getViewId(resourceContext, "no_traderecord_tv"))).setText(ResourceUtil.getStringId(resourceContext,
                recordType == 0 ? "com_lenovo_lsf_pay_traderecord_no_charge_tip_text" : "com_lenovo_lsf_pay_traderecord_no_pay_tip_text"));
        chargeAdapter = new RecordListAdapter(this, true);
        consumeAdapter = new RecordListAdapter(this, false);
        listView = (XListView) findViewById(ResourceUtil.getViewId(resourceContext, "xListView"));
        listView.setAdapter(recordType == 0 ? chargeAdapter : consumeAdapter);
        // Pull-up loading stays off until an answer shows a later page exists; updateList turns it
        // on then.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new RecordItemClickListener(this));
        // The first load is a refresh, so whatever is in the list is replaced with page 1.
        loadRecords(this, true);
    }

    @Override
    public String getChargeTitle() {
        return getString(ResourceUtil.getStringId(this, recordType == 0 ? "com_lenovo_lsf_pay_charge_record" : "com_lenovo_lsf_pay_record"));
    }

    /** Asks for the current page; refresh replaces the list with it, otherwise it is appended. */
    static void loadRecords(RecordActivity owner, boolean refresh) {
        TransactionListRequest request = new TransactionListRequest();
        request.setAuthName(SessionStore.getInstance().account);
        request.setPageSize(PAGE_SIZE);
        // The two record types use different request calls on the same request object, and each
        // request gets its own RecordCallback remembering whether to replace or append.
        if (owner.recordType == 0) {
            request.setCurPage(owner.chargePage);
            PayRequestManager.getInstance().fetchRecords(owner, request, new RecordCallback(owner, refresh));
        } else {
            request.setCurPage(owner.consumePage);
            PayRequestManager.getInstance().fetchRecordsPage(owner, request, new RecordCallback(owner, refresh));
        }
    }

    @Override
    public void onRefresh() {
        // Both page numbers go back to 1; the refresh answer then clears the active list before
        // adding page 1.
        chargePage = 1;
        consumePage = 1;
        loadRecords(this, true);
    }

    @Override
    public void onLoadMore() {
        // Posted to the list's queue, so RecordLoadMoreTask runs on the UI thread after this
        // listener call returns.
        listView.post(new RecordLoadMoreTask(this));
    }

    /**
     * Called after every answer, success or failure: it stops both list animations, redraws the
     * active adapter and decides whether pull-up stays on.
     */
    final void updateList() {
        listView.stopRefresh();
        listView.stopLoadMore();
        List records = recordType == 0 ? chargeRecords : consumeRecords;
        (recordType == 0 ? chargeAdapter : consumeAdapter).notifyDataSetChanged();
        // On page 2 of 3 pull-up stays on; at page 3 of 3 it turns off. A page count of 0 after a
        // failed first load keeps it off, since 1 < 0 is false.
        listView.setPullLoadEnable(recordType == 0 ? chargePage < chargePageCount : consumePage < consumePageCount);
        noRecordView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
