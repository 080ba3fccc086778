/*
 * Defines a minimal screen on AbsNetActivity over the splash layout, together with a hand-written
 * ButterKnife binding for it. The test drives that screen through its lifecycle with Robolectric,
 * posts ErrorResponses on the default bus and reads the toasts that result. After destroy it
 * checks that the screen has left the bus, ActivityMgr and its bound view.
 */
package com.solritor.base2app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.viewpager.widget.ViewPager;

import com.solritor.base2app.R;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import butterknife.BindView;
import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * A screen on the activity base: its layout is set and its views bound, it is the top of
 * ActivityMgr, it hears the EventBus while it lives, and an error answer to one of its own
 * requests is shown to the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class AbsNetActivityTest {

    /**
     * Both ids must exist in activity_splash, or setup fails while the layout is set and bound.
     */
    public static class PagerActivity extends AbsNetActivity {
        @BindView(R.id.splash_view_pager)
        ViewPager pager;

        @Override
        protected int getLayout() {
            return R.layout.activity_splash;
        }

        @Override
        protected int getAcContentRootViewId() {
            return R.id.ac_splash_container;
        }
    }

    /**
     * ButterKnife's binding for PagerActivity, in the style of the generated ones.
     */
    public static class PagerActivity_ViewBinding implements Unbinder {
        private PagerActivity target;

        /**
         * ButterKnife finds this class by the activity's binary name plus _ViewBinding, that is
         * AbsNetActivityTest$PagerActivity_ViewBinding, and calls this (target, View) constructor
         * with the screen's view tree.
         */
        public PagerActivity_ViewBinding(PagerActivity target, View source) {
            this.target = target;
            // Throws if the id is missing from the tree or the view is not a ViewPager, so a
            // layout change shows up at setup.
            target.pager = Utils.findRequiredViewAsType(source, R.id.splash_view_pager, "field 'pager'", ViewPager.class);
        }

        @Override
        @CallSuper
        public void unbind() {
            PagerActivity target = this.target;
            // A null target means unbind already ran; a second call throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;
            // Clearing the field is what the test checks after destroy.
            target.pager = null;
        }
    }

    private static ErrorResponse error(String transaction, int status, String message) {
        // code is the status as text, e.g. 451 gives "451".
        return new ErrorResponse(new BaseRequest(transaction), status, String.valueOf(status), message);
    }

    @Test
    public void screenBindsHearsItsErrorsAndLetsGoOnDestroy() {
        ActivityController<PagerActivity> controller = Robolectric.buildActivity(PagerActivity.class).setup();
        PagerActivity activity = controller.get();

        assertSame(activity.findViewById(R.id.splash_view_pager), activity.pager);
        assertSame(activity, ActivityMgr.getInstance().getTopActivity());
        assertTrue(EventBus.getDefault().isRegistered(activity));

        // The transaction was not made by the screen's transactions, so no toast appears.
        EventBus.getDefault().post(error("someone-else", 500, "not mine"));
        assertNull(ShadowToast.getTextOfLatestToast());

        // A transaction from the screen's own transactions: the server's message is shown as the
        // toast.
        EventBus.getDefault().post(error(activity.transactions.createTransaction(), 451, "not registered"));
        assertEquals("not registered", ShadowToast.getTextOfLatestToast());

        // A broken network carries no message, so the screen shows its network_anomaly string
        // instead.
        EventBus.getDefault().post(error(activity.transactions.createTransaction(), ErrorResponse.STATUS_NETWORK_BROKEN, null));
        assertEquals(activity.getString(R.string.network_anomaly), ShadowToast.getTextOfLatestToast());

        // Destroying the screen unregisters it from the bus, unbinds its views and removes it from
        // the top of ActivityMgr.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
        assertNull(activity.pager);
        assertNotSame(activity, ActivityMgr.getInstance().getTopActivity());
    }
}
