package com.lanronia.pact_bbqv1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.lanronia.base2home.main.choose.BaseBleDeviceChooseActivity;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2home.sku.SkuItem;
import com.lanronia.base2home.sku.SkuModel;
import com.lanronia.pact_bbqv1.add.PairAc;
import com.solritor.base2app.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Adding an H5181: its entry in the add-device list (the server's SKU model, resolved by the
 * module's maker) opens the pairing guide, whose done button opens the BLE device choice for
 * that SKU.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class BbqV1AddJobTest {

    @Test
    public void addEntryOpensPairingThenTheDeviceChoice() {
        new BarbecueV1ApplicationImp().create();
        SkuModel listed = new Gson().fromJson(
                "{\"modelName\":\"Meat thermometer\",\"showingSku\":\"H5181\",\"online\":true,"
                        + "\"products\":[{\"sku\":\"H5181\",\"goodsType\":28}]}", SkuModel.class);
        SkuItem entry = ModelMaker.getInstance().createSkuItem(listed);
        Activity addList = Robolectric.buildActivity(Activity.class).setup().get();
        entry.getItem().onItemClick(addList, listed);

        Intent pairing = shadowOf(addList).getNextStartedActivity();
        assertEquals(PairAc.class.getName(), pairing.getComponent().getClassName());
        PairAc pairAc = Robolectric.buildActivity(PairAc.class, pairing).setup().get();
        pairAc.findViewById(R.id.pair_done).performClick();
        Intent choose = shadowOf(pairAc).getNextStartedActivity();
        assertEquals(BaseBleDeviceChooseActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals("H5181", choose.getStringExtra("intent_key_sku_name"));
    }
}
