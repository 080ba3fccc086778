/*
 * Keeps an ordered list of processors in a lazily created singleton. Each scan result and click is
 * offered to them in turn, stopping at the first one that claims it. addProcessorFirst lets a
 * processor run ahead of those already registered.
 */
package com.lanronia.base2home.main.choose;

import android.app.Activity;

import com.lanronia.ble.event.ScanEvent;

import java.util.ArrayList;
import java.util.List;

public class BleProcessorManager implements IBleProcessor {
    /**
     * The nested holder's instance is created when getInstance first touches it, following
     * class-initialization rules.
     */
    private static class Builder {
        private static BleProcessorManager instance = new BleProcessorManager();
    }

    private List<IBleProcessor> processors = new ArrayList<>();

    public static BleProcessorManager getInstance() {
        return Builder.instance;
    }

    private BleProcessorManager() {

    }

    public void addProcessor(IBleProcessor processor) {
        processors.add(processor);
    }

    public void addProcessorFirst(IBleProcessor processor) {
        processors.add(0, processor);
    }

    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel model, boolean isShowChangeDeviceActivity) {
        // The first processor returning true ends the loop. False from every processor means none
        // handled the click.
        for (IBleProcessor processor : processors) {
            if (processor.onItemClick(activity, model, isShowChangeDeviceActivity)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public BaseBleDeviceModel parse(ScanEvent event) {
        // The first non-null model wins, so an earlier processor hides later ones that would parse
        // the same event.
        for (IBleProcessor processor : processors) {
            BaseBleDeviceModel model = processor.parse(event);
            if (model != null) {
                return model;
            }
        }
        return null;
    }

}
