/*
 * Shows a settings screen whose four alarm switches mirror the server-side warn state of the
 * logged-in terminal, plus links to the message list and the electronic fence screen. onCreate
 * builds the views first, then loadAlarmSettings fetches the current states and sets each switch
 * from the returned AlarmTypeCode and Valid pairs. When the user flips a switch, onCheckedChanged
 * maps the switch's view id to the same type code and sends the new value with setWarnState. Both
 * requests show the shared loadingView and hide it again in every callback, whether the call fails
 * or succeeds.
 */
package com.jaltato.baoshimacar.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.jaltato.baoshimacar.R;
import com.jaltato.baoshimacar.http.HttpClientManager;
import com.jaltato.baoshimacar.http.interfaces.HttpResultListener;
import com.jaltato.baoshimacar.views.LoadingView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the single checked-change listener for all four switches, so one handler serves them
 * all.
 */
public class MoreActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Holds the activity itself so the anonymous click listeners below can build their intents
     * with it.
     */
    private Context context = null;
    private Switch weilanSwitch;
    private Switch zhengdongSwitch;
    private Switch duandianSwitch;
    private Switch fancheSwitch;
    private LoadingView loadingView;
    private RelativeLayout msgListLayout;
    private RelativeLayout lampSetLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        ImmersionBar.with(this).init();
        context = this;
        // initViews must run before loadAlarmSettings, which reads loadingView and the switch
        // fields that initViews assigns; in the other order those fields would still be null.
        initViews();
        initData();
        loadAlarmSettings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("CutPasteId")
    private void initViews() {
        TextView titleTextView = findViewById(R.id.center_title);
        titleTextView.setText("更多功能");
        findViewById(R.id.back_btn).setOnClickListener(view -> finish());
        weilanSwitch = findViewById(R.id.switch_bt_weilan);
        zhengdongSwitch = findViewById(R.id.net_switch_bt_zhengdong);
        duandianSwitch = findViewById(R.id.switch_bt_duandian);
        fancheSwitch = findViewById(R.id.switch_bt_fanche);
        loadingView = findViewById(R.id.loading);
        // The spinner stays hidden until a request starts.
        loadingView.setVisibility(View.GONE);

        // All four switches share this listener, and onCheckedChanged tells them apart only by
        // view id.
        weilanSwitch.setOnCheckedChangeListener(this);
        zhengdongSwitch.setOnCheckedChangeListener(this);
        duandianSwitch.setOnCheckedChangeListener(this);
        fancheSwitch.setOnCheckedChangeListener(this);

        msgListLayout = findViewById(R.id.net_msg_list);
        msgListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MsgInfoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        lampSetLayout = findViewById(R.id.lamp_set);
        lampSetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.net_dianziweilan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ElectronicFenceActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // For any login type other than 1, the fence entry and the net_switch_lin view are set to
        // GONE, so they take no layout space rather than just being invisible.
        if(app.getLoginType()!=1){
            findViewById(R.id.net_dianziweilan).setVisibility(View.GONE);
            findViewById(R.id.net_switch_lin).setVisibility(View.GONE);
        }
    }

    private void initData() {
    }

    /**
     * Shows the spinner, then requests the warn states for app.loginInfo.terminalId, and hides the
     * spinner again in whichever callback answers.
     */
    private void loadAlarmSettings() {
        loadingView.setVisibility(View.VISIBLE);
        HttpClientManager.getInstance(this).getWarnState(app.loginInfo.terminalId, new HttpResultListener.HttpWarnStateListener() {
            @Override
            public void fail(String error) {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void success() {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void successjson(JSONArray jsonArray) {
                loadingView.setVisibility(View.GONE);
                // The switch updates are posted to the UI thread because setChecked changes views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            // With these defaults, a null array entry keeps type -1, matches no
                            // branch below, and is skipped; optBoolean yields false when "Valid"
                            // is missing.
                            int alarmType = -1;
                            boolean isChecked = true;
                            if (jsonObject != null) {
                                alarmType = jsonObject.optInt("AlarmTypeCode", -1);
                                isChecked = jsonObject.optBoolean("Valid");
                            }
                            // For example, {"AlarmTypeCode":6,"Valid":false} unchecks
                            // zhengdongSwitch, and codes other than 8, 6, 5 and 13 are ignored; if
                            // a code appears twice, the later entry wins.
                            if (alarmType == 8) {
                                weilanSwitch.setChecked(isChecked);
                            } else if (alarmType == 6) {
                                zhengdongSwitch.setChecked(isChecked);
                            } else if (alarmType == 5) {
                                duandianSwitch.setChecked(isChecked);
                            } else if (alarmType == 13) {
                                fancheSwitch.setChecked(isChecked);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        // Only react to changes made by the user, not to setChecked() calls
        if (!buttonView.isPressed()) return;
        // Each switch id maps to the same type code that loadAlarmSettings reads, so a value read
        // and a value written refer to the same alarm; the spinner is shown only for a known id.
        final int alarmType;
        switch (buttonView.getId()) {
            case R.id.net_switch_bt_zhengdong:
                loadingView.setVisibility(View.VISIBLE);
                alarmType = 6;
                break;

            case R.id.switch_bt_duandian:
                loadingView.setVisibility(View.VISIBLE);
                alarmType = 5;
                break;

            case R.id.switch_bt_fanche:
                loadingView.setVisibility(View.VISIBLE);
                alarmType = 13;
                break;

            case R.id.switch_bt_weilan:
                loadingView.setVisibility(View.VISIBLE);
                alarmType = 8;
                break;

            default:
                alarmType = -1;
                break;
        }
        // An unrecognised id returns here, before any request is sent and without showing the
        // spinner.
        if (alarmType == -1) return;
        // Sends the new checked state for this terminal and type; every callback only hides the
        // spinner, so the switch keeps the value the user set.
        HttpClientManager.getInstance(this).setWarnState(
                app.loginInfo.terminalId, alarmType, isChecked, new HttpResultListener.HttpWarnStateListener() {
                    @Override
                    public void fail(String error) {
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void success() {
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void successjson(JSONArray jsonArray) {
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

}
