package com.lanronia.bulblightstringv2.pact;

import androidx.annotation.Keep;

@Keep
public class BleExt {
    public String address;
    public String bleName;
}
