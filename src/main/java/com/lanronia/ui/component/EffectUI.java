package com.lanronia.ui.component;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.R;
import com.lanronia.base2home.util.ClickUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * The "effects" entry of a light's control screen: a tap posts EffectClickEvent, on which the
 * screen opens its effect list. Taps while disabled or in quick repeat are dropped.
 */
public class EffectUI extends AbsUI {

    public EffectUI(AppCompatActivity activity) {
        super(activity, R.layout.compoent_effect_ui);
        getRootView().findViewById(R.id.effect_container).setOnClickListener(v -> onClickEffect());
    }

    private void onClickEffect() {
        if (ClickUtil.instance.isRapidClick() || !isEnabled()) {
            return;
        }
        EffectClickEvent.postEvent();
    }

    public View getView() {
        return getRootView();
    }

    public View getContentView() {
        return getRootView();
    }

    public void show() {
        show2();
    }

    public void onDestroy() {
        if (!isDestroyed()) {
            destroy();
        }
    }

    public static class EffectClickEvent {
        private EffectClickEvent() {
        }

        static void postEvent() {
            EventBus.getDefault().post(new EffectClickEvent());
        }
    }
}
