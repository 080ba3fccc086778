package com.lanronia.base2home.temUnit;

import static org.junit.Assert.assertEquals;

import com.solritor.base2app.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The temperature unit that the sensor screens set: thermo-hygrometers of one family share it,
 * other skus keep their own (Fahrenheit until set), and a probe's unit is kept per device.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class TemUnitConfigTest {

    @Test
    public void aFamilySharesTheUnitAndADeviceKeepsItsOwn() {
        TemUnitConfig units = TemUnitConfig.read();
        units.setTemUnit("H5052", TemperatureUnitType.Celsius);
        assertEquals(TemperatureUnitType.Celsius, units.getTemUnit("H5071"));
        assertEquals(TemperatureUnitType.Fahrenheit, units.getTemUnit("H5075"));

        units.setTemUnit("H5055", TemperatureUnitType.Celsius);
        assertEquals(TemperatureUnitType.Celsius, units.getTemUnit("H5055"));
        assertEquals(TemperatureUnitType.Fahrenheit, units.getTemUnit("H5074"));

        units.setTemUnit("H5182", "A4:C1:38:00:51:82", TemperatureUnitType.Celsius);
        assertEquals(TemperatureUnitType.Celsius, units.getTemUnit("H5182_A4:C1:38:00:51:82"));
        assertEquals(TemperatureUnitType.Fahrenheit, units.getTemUnit("H5182"));
    }
}
