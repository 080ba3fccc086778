/*
 * Checks that creating the baby-monitor module registers both the H7212 and H7214 skus with the
 * add-device ModelMaker, and maps each sku to its own creator class in the Creator registry.
 */
package com.lanronia.h721214;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.h721214.sku.h7212.H7212Creator;
import com.lanronia.h721214.sku.h7214.H7214Creator;
import com.solritor.base2app.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The baby monitors as the program joins them (H721214ApplicationImp.create): both are offered for
 * adding and listed by their own creators.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class H721214JoinTest {

    @Test
    public void createdModuleOffersAndListsBothMonitors() {
        // The lookups below depend on this call having registered the skus first; nothing else in
        // the test adds them.
        new H721214ApplicationImp().create();
        assertTrue(ModelMaker.getInstance().hasSkuItem("H7212"));
        assertTrue(ModelMaker.getInstance().hasSkuItem("H7214"));
        // Exact class equality rather than instanceof, so a creator of a shared parent type or of
        // the other monitor fails the check.
        assertEquals(H7212Creator.class, Creator.getInstance().getCreatorBySku("H7212").getClass());
        assertEquals(H7214Creator.class, Creator.getInstance().getCreatorBySku("H7214").getClass());
    }
}
