package com.gn.sdk.birepost;

public class ReportHelper {
    /**
     * Outcome of a BI report.
     */
    public interface BiInterface {
        void success();

        void fail();

        void UUidTimeOut();
    }
}
