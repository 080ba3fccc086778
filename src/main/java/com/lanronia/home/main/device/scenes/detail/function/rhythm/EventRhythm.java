/*
 * Holds three EventBus messages about rhythm rules: a change to one rule's enabled flag in a rule
 * group, a rule saved for a device, and a deletion by rule index and type. Each message has a
 * private constructor and a static post method that sends it on the default EventBus, so post is
 * the only way to create one from outside.
 */
package com.lanronia.home.main.device.scenes.detail.function.rhythm;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.IotRuleGroup;
import com.lanronia.base2light.rhythm.Rule;

import org.greenrobot.eventbus.EventBus;

public class EventRhythm {

    public static class RhythmRuleUpdate{
        public int ruleIndex;
        public IotRuleGroup group;
        public boolean enabled;

        private RhythmRuleUpdate(int ruleIndex, IotRuleGroup group, boolean enabled) {
            this.ruleIndex = ruleIndex;
            this.group = group;
            this.enabled = enabled;
        }

        /**
         * ruleIndex identifies which rule in the group the enabled flag refers to.
         */
        public static void post(int ruleIndex, IotRuleGroup group, boolean enabled){
            EventBus.getDefault().post(new RhythmRuleUpdate(ruleIndex,group,enabled));
        }
    }

    public static class RhythmRuleSave {

        public DeviceModel device;
        public Rule rule;

        private RhythmRuleSave(DeviceModel device, Rule rule) {
            this.device = device;
            this.rule = rule;
        }

        public static void post(DeviceModel device, Rule rule){
            EventBus.getDefault().post(new RhythmRuleSave(device,rule));
        }
    }

    public static class RhythmRuleDelete {
        public int ruleType;
        public int ruleIndex;

        /**
         * The parameters come in the order index then type, the same as post, even though the
         * fields are declared in the opposite order.
         */
        private RhythmRuleDelete(int ruleIndex, int ruleType) {
            this.ruleIndex = ruleIndex;
            this.ruleType = ruleType;
        }

        public static void post(int ruleIndex, int ruleType) {
            EventBus.getDefault().post(new RhythmRuleDelete(ruleIndex, ruleType));
        }
    }
}
