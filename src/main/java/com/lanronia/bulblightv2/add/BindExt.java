/*
 * A settings record that ConnectDialog turns into JSON when binding a device. @Keep stops code
 * shrinking from removing or renaming it.
 */
package com.lanronia.bulblightv2.add;

import androidx.annotation.Keep;

@Keep
public class BindExt {
    public String deviceName;
    public String bleName;
    public String address;
    public int pactType;
    public int pactCode;

    public BindExt(int pactType, int pactCode) {
        this.pactType = pactType;
        this.pactCode = pactCode;
    }
}
