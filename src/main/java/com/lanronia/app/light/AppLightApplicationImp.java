/*
 * Acts as one IApplication that fans out to many others. create builds a fixed set of module
 * implementations, calls create on each in argument order and stores them, then starts the
 * OldDiyInfoParser check. Every other lifecycle callback walks the stored list in that same order
 * and forwards the call. The list is the only shared state, so callbacks made before create reach
 * no module.
 */
package com.lanronia.app.light;

import com.lanronia.barelightv1.BLightApplicationImp;
import com.lanronia.base2light.Base2lightApplicationImp;
import com.lanronia.base2light.ac.diy.OldDiyInfoParser;
import com.lanronia.bulblightstringv1.BLSV1ApplicationImp;
import com.lanronia.bulblightv1.BLV1ApplicationImp;
import com.lanronia.bulblightv2.BLV2ApplicationImp;
import com.lanronia.carlightv1.CarV1ApplicationImp;
import com.lanronia.chassislightv1.ChLV1ApplicationImp;
import com.lanronia.dreamcolorlightv1.DreamColorV1ApplicationImp;
import com.lanronia.dreamcolorlightv2.DreamColorV2ApplicationImp;
import com.lanronia.h6001.H6001ApplicationImp;
import com.lanronia.h6085.H6085ApplicationImp;
import com.lanronia.h608689.H608689ApplicationImp;
import com.lanronia.h6101.H6101ApplicationImp;
import com.lanronia.h6102.H6102ApplicationImp;
import com.lanronia.h6104.H6104ApplicationImp;
import com.lanronia.h6105.H6105ApplicationImp;
import com.lanronia.h6113.H6113ApplicationImp;
import com.lanronia.h6114.H6114ApplicationImp;
import com.lanronia.h6119.H6119ApplicationImp;
import com.lanronia.h612526.H612526ApplicationImp;
import com.lanronia.h6127.H6127ApplicationImp;
import com.lanronia.h6129.H6129ApplicationImp;
import com.lanronia.h613839.H613839ApplicationImp;
import com.lanronia.h6159.H6159ApplicationImp;
import com.lanronia.h6160.H6160ApplicationImp;
import com.lanronia.h6165.H6165ApplicationImp;
import com.lanronia.h6181.H6181ApplicationImp;
import com.lanronia.h6182.H6182ApplicationImp;
import com.lanronia.h6185.H6185ApplicationImp;
import com.lanronia.h6188.H6188ApplicationImp;
import com.lanronia.h700123.H700123ApplicationImp;
import com.lanronia.h7004.H7004ApplicationImp;
import com.lanronia.h7014.H7014ApplicationImp;
import com.lanronia.h7017.H7017ApplicationImp;
import com.lanronia.h7022.H7022ApplicationImp;
import com.lanronia.h7024.H7024ApplicationImp;
import com.lanronia.h7308.H7308ApplicationImp;
import com.lanronia.h73101217.H73101217ApplicationImp;
import com.lanronia.h7318.H7318ApplicationImp;
import com.lanronia.homelightv1.HomeStringLightV1ApplicationImp;
import com.lanronia.pact_tvlightv2.TvV2ApplicationImp;
import com.lanronia.pact_tvlightv3.TvV3ApplicationImp;
import com.lanronia.pact_tvlightv4.TvV4ApplicationImp;
import com.lanronia.plugv1.PlugV1ApplicationImp;
import com.lanronia.stringlightv2.SlV2ApplicationImp;
import com.lanronia.tvlightv1.TvV1ApplicationImp;
import com.solritor.base2app.IApplication;

import java.util.ArrayList;
import java.util.List;

public class AppLightApplicationImp implements IApplication {
    /**
     * Filled only by startApplications; its order is the argument order and therefore the order in
     * which every forwarded callback runs.
     */
    private List<IApplication> applications = new ArrayList<>();

    private void startApplications(IApplication... iApplications) {
        // A null or empty argument returns before the clear, so any list from an earlier call
        // stays in place.
        if (iApplications == null || iApplications.length == 0) {
            return;
        }
        // Clearing first makes a second create replace the list rather than append duplicates; the
        // replaced instances receive no close call.
        applications.clear();
        for (IApplication iApplication : iApplications) {
            // Each module is created before it is added, so if one create throws, the loop stops
            // and the list holds only the modules before it.
            iApplication.create();
            applications.add(iApplication);
        }
    }

    @Override
    public void app2Background() {
        // There is no exception handling here or in the other forwarders, so a module that throws
        // keeps the rest of the list from receiving the call.
        for (IApplication iApplication : applications) {
            iApplication.app2Background();
        }
    }

    @Override
    public void app2Foreground() {
        for (IApplication iApplication : applications) {
            iApplication.app2Foreground();
        }
    }

    @Override
    public void close() {
        // The list is left intact after closing, so later callbacks still reach the closed
        // modules.
        for (IApplication iApplication : applications) {
            iApplication.close();
        }
    }

    @Override
    public void create() {
        // Base2lightApplicationImp comes first, so it is created and receives each forwarded
        // callback before any other module.
        startApplications(new Base2lightApplicationImp(), new H608689ApplicationImp(), new H7022ApplicationImp(), new H6185ApplicationImp(),
                new H7024ApplicationImp(), new H6119ApplicationImp(), new H6188ApplicationImp(), new H613839ApplicationImp(),
                new H612526ApplicationImp(), new SlV2ApplicationImp(), new H6114ApplicationImp(), new H6001ApplicationImp(),
                new H6159ApplicationImp(), new H6181ApplicationImp(), new H6182ApplicationImp(), new H6127ApplicationImp(),
                new H6165ApplicationImp(), new H73101217ApplicationImp(), new H7308ApplicationImp(), new H6129ApplicationImp(),
                new H6113ApplicationImp(), new H6102ApplicationImp(), new H6105ApplicationImp(), new H6101ApplicationImp(),
                new H7318ApplicationImp(), new H7017ApplicationImp(), new H7004ApplicationImp(), new H6160ApplicationImp(),
                new H6085ApplicationImp(), new H6104ApplicationImp(), new H700123ApplicationImp(), new H7014ApplicationImp(),
                new CarV1ApplicationImp(), new PlugV1ApplicationImp(), new BLSV1ApplicationImp(), new ChLV1ApplicationImp(),
                new TvV1ApplicationImp(), new BLightApplicationImp(), new HomeStringLightV1ApplicationImp(),
                new DreamColorV1ApplicationImp(), new BLV1ApplicationImp(), new BLV2ApplicationImp(), new DreamColorV2ApplicationImp(),
                new TvV2ApplicationImp(), new TvV3ApplicationImp(), new TvV4ApplicationImp());

        // Runs after startApplications returns, that is, after every module listed above has had
        // create called.
        OldDiyInfoParser.instance.startCheck();
    }

    @Override
    public void onDevicesList() {
        for (IApplication iApplication : applications) {
            iApplication.onDevicesList();
        }
    }

    @Override
    public void onLogout() {
        // Modules stay in the list after logout, so they keep receiving callbacks afterwards.
        for (IApplication iApplication : applications) {
            iApplication.onLogout();
        }
    }
}
