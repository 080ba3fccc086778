package com.lanronia.temhum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.temhum.main.CreatorH5052;
import com.lanronia.temhum.main.CreatorH5071;
import com.solritor.base2app.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The module joins the program as IhApplication creates it: its add-device items and its device
 * list creators are found under the thermo-hygrometers' skus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class TemHumJoinTest {

    @Test
    public void createdModuleOffersItsSkus() {
        new TemHumApplicationImp().create();
        for (String sku : new String[]{"H5051", "H5052", "H5071"}) {
            assertTrue(sku, ModelMaker.getInstance().hasSkuItem(sku));
        }
        assertEquals(CreatorH5052.class, Creator.getInstance().getCreatorBySku("H5052").getClass());
        assertEquals(CreatorH5071.class, Creator.getInstance().getCreatorBySku("H5071").getClass());
    }
}
