/*
 * Persists whether the user has reported an issue. read loads the stored config, or creates and
 * writes a default with the flag false, and updateReportIssue and clear change the flag and write
 * it back at once.
 */
package com.lanronia.base2home.community.feedback;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

public class IssueConfig extends AbsConfig {

    private boolean reportIssue;

    public static IssueConfig read() {
        IssueConfig issueBean = StorageInfra.get(IssueConfig.class);
        if(issueBean == null){
            issueBean = new IssueConfig();
            issueBean.writeDef();
        }
        return issueBean;
    }

    @Override
    protected void initDefaultAttrs() {
        reportIssue = false;
    }

    void updateReportIssue(boolean reportIssue) {
        this.reportIssue = reportIssue;
        writeDef();
    }

    void clear(){
        reportIssue = false;
        writeDef();
    }

    boolean isReportIssue() {
        return reportIssue;
    }

}
