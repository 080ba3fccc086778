/*
 * A clickable item that posts a DiyClickEvent carrying its position on the default EventBus when
 * its container is clicked and the UI is enabled. Clicks that ClickUtil reports as rapid are
 * dropped before the enabled check.
 */
package com.lanronia.ui.component;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.ClickUtil;

import org.greenrobot.eventbus.EventBus;

public class DiyUI extends AbsUI {

    @BindView(R2.id.diy_name)
    TextView diyNameTv;

    private int position;

    protected DiyUI() {
        super(null, 0);
    }

    @OnClick(R2.id.container_diy_ui)
    public void onClickDiy() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (!this.isEnabled()) {
            return;
        }
        DiyClickEvent.postEvent(position);
    }

    public static class DiyClickEvent {
        /**
         * Only postEvent sets this, because the constructor is private; subscribers read it
         * through getPosition.
         */
        private int position;

        private DiyClickEvent() {
        }

        public int getPosition() {
            return position;
        }

        static void postEvent(int position) {
            DiyClickEvent event = new DiyClickEvent();
            event.position = position;
            EventBus.getDefault().post(event);
        }
    }

}
