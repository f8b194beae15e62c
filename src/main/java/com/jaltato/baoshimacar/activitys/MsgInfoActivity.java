/*
 * Lists the logged-in user's alarm messages, fetched from the server when the screen opens.
 * onCreate gets the database handle and the application object, then initViews wires the adapter,
 * and only after that does loadMessages run. loadMessages requests messages for five alarm type
 * codes, turns each JSON entry into an AlarmMessage, appends it to the shared messages list, and
 * hands that list to the adapter. A success without data shows a centred toast instead.
 */
package com.jaltato.baoshimacar.activitys;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.jaltato.baoshimacar.PhoneApplication;
import com.jaltato.baoshimacar.R;
import com.jaltato.baoshimacar.adapter.AlarmMessageAdapter;
import com.jaltato.baoshimacar.bean.AlarmMessage;
import com.jaltato.baoshimacar.db.MessageDatabase;
import com.jaltato.baoshimacar.http.HttpClientManager;
import com.jaltato.baoshimacar.http.interfaces.HttpResultListener;
import com.jaltato.baoshimacar.utils.TimeUtils;
import com.jaltato.baoshimacar.utils.ToastUtils;
import com.jaltato.baoshimacar.views.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsgInfoActivity extends AppCompatActivity {

    private Context context;
    private ListView msgListView;
    private MessageDatabase database;
    private PhoneApplication app;
    private LoadingView loadingView;
    private AlarmMessageAdapter adapter;
    /**
     * The in-memory list the adapter is fed; entries are only ever appended to it.
     */
    private List<AlarmMessage> messages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_info);
        ImmersionBar.with(this).init();
        context = this;
        database = MessageDatabase.getInstance(this);
        app = (PhoneApplication) context.getApplicationContext();
        // initViews has to come first because loadMessages uses loadingView and adapter.
        initViews();
        loadMessages();
    }

    private void loadMessages() {
        // The type codes sent to the server to select which alarms are returned.
        final ArrayList<Integer> types = new ArrayList<>();
        types.add(8);
        types.add(6);
        types.add(4);
        types.add(5);
        types.add(13);

        // 这里直接将从服务器加载下来的数据并没有存到数据库中
        loadingView.setVisibility(View.VISIBLE);
        // Queries by user id, unlike the per-terminal warn-state calls in MoreActivity.
        HttpClientManager.getInstance(this).getWarnMessages(app.loginInfo.userId, 0,
                500, types, false, new HttpResultListener.HttpWarnStateListener() {
            @Override
            public void fail(String error) {
                loadingView.setVisibility(View.GONE);
            }

            // A success with no data means there are no messages, so the user gets a toast instead
            // of an empty list with no explanation.
            @Override
            public void success() {
                loadingView.setVisibility(View.GONE);
                ToastUtils.Companion.show(context, "无消息", Gravity.CENTER);
            }

            @Override
            public void successjson(JSONArray jsonArray) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            if (jsonObject != null) {
                                String name = jsonObject.optString("TerminalName");
                                String content = jsonObject.optString("AlarmName");
                                String timeStr = jsonObject.optString("BeginTime");
                                // The null fallback, together with the check below against the
                                // literal text "null", keeps a missing or JSON-null fence name off
                                // the message.
                                String fenceName = jsonObject.optString("FenceName", null);
                                // Falls back to the current time when BeginTime is missing or
                                // empty.
                                long time = System.currentTimeMillis();
                                if (!TextUtils.isEmpty(timeStr)) {
                                    time = TimeUtils.parseTime(timeStr);
                                }
                                // Every message gets the application's current terminalId instead
                                // of any id taken from the entry.
                                AlarmMessage msg = new AlarmMessage(name, app.loginInfo.terminalId, content, time);
                                if (!TextUtils.isEmpty(fenceName) &&
                                        !fenceName.equalsIgnoreCase("null")) {
                                    msg.setFenceName(fenceName);
                                }
                                messages.add(msg);
                            }
                        }
                        // The adapter is refreshed once, after the whole array has been parsed.
                        adapter.setData(messages);
                    }
                });
            }
        });
        adapter.setData(messages);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Creates the adapter and attaches it to the list, and finds the spinner and hides it until
     * loading starts.
     */
    private void initViews() {
        msgListView = findViewById(R.id.msg_list);
        adapter = new AlarmMessageAdapter();
        msgListView.setAdapter(adapter);
        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);
    }
}
