/*
 * Shows the state of a connection attempt in an AbsUI panel and turns taps into EventBus events.
 * The caller supplies every message string at construction. updateUi(status) then picks which of
 * the reconnect button, failure text, loading view and device-closed text are visible, and it
 * remembers the status. A tap on the reconnect button posts an EventClickIotConnect with clickType
 * 2. A tap on the failure text posts clickType 1, but only while the remembered status is 3.
 */
package com.lanronia.ui.component;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.EventBus;

public class IotConnectUI extends AbsUI {

    @BindView(R2.id.btn_iot_reconnect)

    TextView btnIotReconnectTv;

    @BindView(R2.id.fail_des)

    TextView failDesTv;

    @BindView(R2.id.device_close_des)

    TextView deviceCloseDesTv;

    @BindView(R2.id.loading)

    View loading;

    /**
     * Starts at 1, so tapping the failure text does nothing until updateUi(3) has been called.
     */
    private int uiStatus = 1;//连接中:1 ， 连接失败 :2

    private String btnTextStatus3;

    private String btnTextStatus2;

    private String failDesStatus2;

    private String failDesStatus3;



    public IotConnectUI(AppCompatActivity appCompatActivity, String btnTextStatus3, String btnTextStatus2, String failDesStatus2, String failDesStatus3, String deviceClosed) {

        super(appCompatActivity, R.layout.compoent_iot_connect_ui_layout);

        this.btnTextStatus3 = btnTextStatus3;

        this.btnTextStatus2 = btnTextStatus2;

        this.failDesStatus2 = failDesStatus2;

        this.failDesStatus3 = failDesStatus3;

        // deviceCloseDesTv must already be bound when the AbsUI constructor returns, because it is
        // written to here.
        deviceCloseDesTv.setText(deviceClosed);

    }



    /**
     * Every branch sets all four views, so the result depends only on status and not on the
     * previous one. Any status other than 2, 3 or 4 (for example 1 or 0) falls through to the
     * loading layout.
     */
    public void updateUi(int status) {

        show2();

        this.uiStatus = status;

        if (LogInfra.openLog()) {

            LogInfra.Log.i("IotConnectUI", "updateIotConnect() uiStatus = " + status);

        }

        if (3 == status) {

            btnIotReconnectTv.setVisibility(View.VISIBLE);

            btnIotReconnectTv.setText(btnTextStatus3);

            failDesTv.setVisibility(View.VISIBLE);

            // Status 3 renders its failure text through ResUtil.fromHtml, while status 2 below
            // sets failDesStatus2 as plain text.
            failDesTv.setText(ResUtil.fromHtml(failDesStatus3));

            loading.setVisibility(View.GONE);

            deviceCloseDesTv.setVisibility(View.GONE);

        } else if (2 == status) {//IOT连接失败

            btnIotReconnectTv.setVisibility(View.VISIBLE);

            btnIotReconnectTv.setText(btnTextStatus2);

            failDesTv.setVisibility(View.VISIBLE);

            failDesTv.setText(failDesStatus2);

            loading.setVisibility(View.GONE);

            deviceCloseDesTv.setVisibility(View.GONE);

        } else if (4 == status) {

            btnIotReconnectTv.setVisibility(View.GONE);

            failDesTv.setVisibility(View.GONE);

            loading.setVisibility(View.GONE);

            deviceCloseDesTv.setVisibility(View.VISIBLE);

        } else {//连接中

            btnIotReconnectTv.setVisibility(View.GONE);

            failDesTv.setVisibility(View.GONE);

            loading.setVisibility(View.VISIBLE);

            deviceCloseDesTv.setVisibility(View.GONE);

        }

    }



    @OnClick({R2.id.btn_iot_reconnect})

    public void onClickBtnIotReconnect() {

        // This early return comes on top of the debouncing listener that the binding installs.
        if (ClickUtil.instance.isRapidClick()) {

            return;

        }

        EventClickIotConnect.send(2);

    }



    @OnClick({R2.id.fail_des})

    public void onClickFailDes() {

        if (ClickUtil.instance.isRapidClick()) {

            return;

        }

        if (uiStatus == 3) {

            EventClickIotConnect.send(1);

        }

    }



    public static class EventClickIotConnect {

        //2重新连接iot 1检查网路

        public int clickType;



        /**
         * The private constructor leaves send() as the only creator of events here, so clickType
         * is set before each post.
         */
        private EventClickIotConnect() {

        }



        public static void send(int clickType) {

            EventClickIotConnect eventClickIotConnect = new EventClickIotConnect();

            eventClickIotConnect.clickType = clickType;

            EventBus.getDefault().post(eventClickIotConnect);

        }

    }



}
