package com.lanronia.scalev1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.lanronia.base2home.main.choose.BaseBleDeviceChooseActivity;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2home.sku.SkuItem;
import com.lanronia.base2home.sku.SkuModel;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.scalev1.add.PairAc;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Adding the scale: with an account on the phone, its item in the add-device list opens the
 * scale's pairing guide, and the guide's done opens the Bluetooth device chooser for H5010.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ScalePairJobTest {

    @Test
    public void addListItemLeadsThroughTheGuideToTheChooser() throws Exception {
        new ScaleV1ApplicationImp().create();
        AccountConfig.read().updateToken("pair@example.com", 5, "account/5", "key", "secret", "token-5");
        // the add list's entry for the scale, as the server's sku list gives it
        SkuModel model = new Gson().fromJson("{\"online\":true,\"showingSku\":\"H5010\",\"products\":[{\"sku\":\"H5010\"}]}", SkuModel.class);
        SkuItem entry = ModelMaker.getInstance().createSkuItem(model);

        AppCompatActivity addList = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        entry.getItem().onItemClick(addList, entry.getModel());
        Intent guide = shadowOf(addList).getNextStartedActivity();
        assertEquals(PairAc.class.getName(), guide.getComponent().getClassName());
        PairAc pair = Robolectric.buildActivity(PairAc.class, guide).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Tap.tap(pair.findViewById(R.id.guide_done));

        Intent chooser = shadowOf(pair).getNextStartedActivity();
        assertEquals(BaseBleDeviceChooseActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals("H5010", chooser.getStringExtra("intent_key_sku_name"));
    }
}
