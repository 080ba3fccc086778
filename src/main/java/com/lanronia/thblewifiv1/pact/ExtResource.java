package com.lanronia.thblewifiv1.pact;

import androidx.annotation.Keep;

@Keep
public class ExtResource {
    public String skuUrl;
    public String ext;
}
