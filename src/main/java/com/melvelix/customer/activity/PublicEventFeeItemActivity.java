/*
 * Builds a list of fee rows that the user can add and remove, with no more than five rows allowed.
 * The first row is added in onCreate, and each later row comes from the add button. maps links
 * each row's close view to its row, so tapping close removes that row. After every add or remove,
 * the add button is hidden at five rows and shown below five.
 */
package com.melvelix.customer.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvelix.customer.R;

import java.util.HashMap;
import java.util.Map;

public class PublicEventFeeItemActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout feeItemListView;
    private Button addFeeBtn;
    /**
     * Keyed by each row's close view, which is the view its click listener receives, so a tap can
     * find and remove its own row.
     */
    private Map<TextView, View> maps = new HashMap<TextView, View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_event_fee_add);
        setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "设置活动费用", "完成");
        findViews();
        feeItemListView.addView(getItemView());
        getActionBarLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void findViews() {
        feeItemListView = (LinearLayout) findViewById(R.id.feeitem_listview);
        addFeeBtn = (Button) findViewById(R.id.add_fee_item_btn);
        addFeeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_fee_item_btn:
                feeItemListView.addView(getItemView());
                // Example: with 4 rows, tapping add makes 5, which hides the button, so the list
                // cannot reach 6.
                if (feeItemListView.getChildCount() < 5) {
                    addFeeBtn.setVisibility(View.VISIBLE);
                } else {
                    addFeeBtn.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    private View getItemView() {
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_signup_fee, null);
        final TextView close = (TextView) itemView.findViewById(R.id.item_signup_fee_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lookup uses the tapped close view itself; if it yields nothing, no row is
                // removed, but the add button state is still recomputed.
                View item = maps.get(v);
                if (item != null) {
                    feeItemListView.removeView(item);
                    maps.remove(v);
                }
                // Example: removing one of 5 rows leaves 4, which shows the add button again.
                if (feeItemListView.getChildCount() < 5) {
                    addFeeBtn.setVisibility(View.VISIBLE);
                } else {
                    addFeeBtn.setVisibility(View.GONE);
                }
            }
        });
        // The first row is built while the list is still empty, so its close view keeps the
        // layout's default visibility; every later row gets a visible close view.
        if (feeItemListView.getChildCount() > 0) {
            close.setVisibility(View.VISIBLE);
        }
        maps.put(close, itemView);
        return itemView;
    }

    /**
     * Plain holder for one fee row's name, amount and count as strings.
     */
    public class EventFeeItem {
        String feeName;
        String feeJine;
        String feeCount;

        public String getFeeName() {
            return feeName;
        }

        public void setFeeName(String feeName) {
            this.feeName = feeName;
        }

        public String getFeeJine() {
            return feeJine;
        }

        public void setFeeJine(String feeJine) {
            this.feeJine = feeJine;
        }

        public String getFeeCount() {
            return feeCount;
        }

        public void setFeeCount(String feeCount) {
            this.feeCount = feeCount;
        }
    }
}
