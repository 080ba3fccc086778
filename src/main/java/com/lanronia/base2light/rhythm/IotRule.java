/*
 * Serializable pairing of a device model with a Rule, identified by iotRuleActionId; copying,
 * equality and the not-supported check build on that pairing.
 */
package com.lanronia.base2light.rhythm;

import androidx.annotation.Keep;

import com.lanronia.base2home.scenes.model.DeviceModel;

import java.io.Serializable;
import java.util.Objects;

@Keep
public class IotRule implements Serializable {
    public DeviceModel deviceObj;
    public int iotRuleActionId;

    public Rule rule;

    public IotRule(DeviceModel deviceObj, Rule rule) {
        this.deviceObj = deviceObj;
        this.rule = rule;
    }

    public IotRule copy() {
        // The rule goes through its own copy(), while the device model reference is shared between
        // the original and the copy.
        IotRule iotRule = new IotRule(deviceObj, rule == null ? null : rule.copy());
        iotRule.deviceObj = this.deviceObj;
        iotRule.iotRuleActionId = this.iotRuleActionId;
        return iotRule;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        IotRule iotRule = (IotRule) obj;
        // Equality and hashCode use only iotRuleActionId, so two entries with the same id are
        // equal whatever their device or rule.
        return iotRuleActionId == iotRule.iotRuleActionId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(iotRuleActionId);
    }

    public boolean isNotSupport() {
        // A missing rule counts as not supported.
        return null == rule || rule.isNotSupport();
    }
}
