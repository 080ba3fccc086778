/*
 * Result of a data-links query: one Data entry per task, with its links and a state code.
 */
package com.lanronia.base2newth.net;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class ResponseDataLinks extends BaseResponse {
    /**
     * State codes run from 0 to 3. No helper tests for 0, so a task still processing, or carrying
     * an unknown code, makes dataSuc, noData and inError all return false.
     */
    public static final int state_processing = 0;
    public static final int state_suc = 1;
    public static final int state_no_data = 2;
    public static final int state_in_error = 3;
    public List<Data> data;

    @Keep
    public static class Data {
        public int taskId;
        public List<String> links;
        public int state;

        public boolean dataSuc() {
            return state == state_suc;
        }

        public boolean noData() {
            return state == state_no_data;
        }

        public boolean inError() {
            return state == state_in_error;
        }
    }


}
