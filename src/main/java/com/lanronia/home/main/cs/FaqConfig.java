/*
 * Persisted list of Faq items: read loads the stored copy or writes a default whose list starts
 * empty, saveFaqs replaces the list and persists at once, and hadFaqs reports whether any items
 * are stored.
 */
package com.lanronia.home.main.cs;

import com.lanronia.base2home.main.tab.Faq;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.ArrayList;
import java.util.List;

public class FaqConfig extends AbsConfig {
    private List<Faq> faqs = new ArrayList<>();

    public static FaqConfig read() {
        FaqConfig faqConfig = StorageInfra.get(FaqConfig.class);
        if (null == faqConfig) {
            faqConfig = new FaqConfig();
            faqConfig.writeDef();
        }
        return faqConfig;
    }

    public void saveFaqs(List<Faq> faqs) {
        // A null argument is stored as an empty list, so getFaqs returns a list after any save.
        this.faqs = null == faqs ? new ArrayList<>() : faqs;
        writeDef();
    }

    public List<Faq> getFaqs() {
        return faqs;
    }

    public boolean hadFaqs() {
        // Also guards against null, which covers a stored copy whose list came back absent.
        return null != faqs && !faqs.isEmpty();
    }

    @Override
    protected void initDefaultAttrs() {

    }
}
