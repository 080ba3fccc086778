// Stand-in for AWS IoT's MQTT client (not served): reads the client certificate's keystore.
package com.amazonaws.mobileconnectors.iot;

import java.io.InputStream;
import java.security.KeyStore;

public class AWSIotKeystoreHelper {
    /**
     * Loads the keystore from the stream (the platform's default type) and checks that it holds
     * the certificate alias.
     */
    public static KeyStore getIotKeystore(String certId, InputStream keystore, String password) {
        try {
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            ks.load(keystore, password == null ? null : password.toCharArray());
            if (!ks.containsAlias(certId)) {
                throw new IllegalArgumentException("no certificate " + certId + " in the keystore");
            }
            return ks;
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("keystore cannot be read", e);
        }
    }
}
