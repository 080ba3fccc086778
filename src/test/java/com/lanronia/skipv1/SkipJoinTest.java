package com.lanronia.skipv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.skipv1.sku.H5020Creator;
import com.solritor.base2app.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rope module joins the program as IhApplication creates it: its add-device item and its
 * device list creator are found under H5020.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class SkipJoinTest {

    @Test
    public void createdModuleOffersTheRope() {
        new SkipV1ApplicationImp().create();
        assertTrue(ModelMaker.getInstance().hasSkuItem("H5020"));
        assertEquals(H5020Creator.class, Creator.getInstance().getCreatorBySku("H5020").getClass());
    }
}
