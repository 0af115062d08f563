/*
 * Shows the settings screen for the fields that people signing up must fill in, with a back arrow
 * and a "done" label in the action bar. onCreate sets the layout and action bar, then caches the
 * check box, verify switch, custom-item button and container. The left action-bar view closes the
 * screen.
 */
package com.melvelix.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.melvelix.customer.R;

public class PublicEventJonerSetActivity extends BaseActivity {

    private CheckBox joinerTelCheck;            //填写手机号选项
    private Switch verifySwitch;                //报名审核开关
    private Button addCustomItemBtn;            //添加自定义选项的按钮
    private LinearLayout otherItemContainer;    //自定义选项容器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signpeople_msg_edit);
        setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "设置报名者填写项", "完成");
        findViews();
        getActionBarLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Only looks the views up; nothing here attaches listeners or changes their state, so they
     * keep their layout defaults.
     */
    private void findViews() {
        joinerTelCheck = (CheckBox) findViewById(R.id.joiner_tel_check);
        verifySwitch = (Switch) findViewById(R.id.joiner_vertify_switch);
        otherItemContainer = (LinearLayout) findViewById(R.id.other_container);
        addCustomItemBtn = (Button) findViewById(R.id.add_joner_item_btn);
    }
}
