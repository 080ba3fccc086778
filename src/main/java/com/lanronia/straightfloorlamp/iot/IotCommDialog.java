/*
 * Wi-Fi communication dialog for this device: the base AbsWifiCommDialogV2 asks createCmd for a
 * CmdTurn built from the checked state, and treats "status" as the expected reply command.
 */
package com.lanronia.straightfloorlamp.iot;

import android.content.Context;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.light.AbsWifiCommDialogV2;

public class IotCommDialog extends AbsWifiCommDialogV2 {

    private IotCommDialog(Context context, String topic, String expectedCmd, String attr, boolean connectApi, boolean requiredCheckPact, CheckPactListener listener) {
        super(context, topic, expectedCmd, attr, connectApi, requiredCheckPact, listener);
    }

    /**
     * Factory for the private constructor; every argument passes unchanged to the base class.
     */
    public static IotCommDialog create(Context context, String topic, String expectedCmd, String attr, boolean connectApi, boolean requiredCheckPact, CheckPactListener listener) {
        return new IotCommDialog(context, topic, expectedCmd, attr, connectApi, requiredCheckPact, listener);
    }

    @Override
    protected AbsCmd createCmd(boolean checked) {
        return new CmdTurn(checked);
    }

    @Override
    protected String getExpectedCmd() {
        // Returns "status" regardless of the expectedCmd argument passed to create.
        return "status";
    }
}
