// Stand-in for InMobi SDK's InMobiAdRequestStatus (com.inmobi.monetization:inmobi-ads, not served):
// why a load failed.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    public enum StatusCode {
        NO_FILL
    }

    private final StatusCode statusCode;

    public InMobiAdRequestStatus(StatusCode statusCode) {
        this.statusCode = statusCode;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        // Fixed text whatever the status code, where InMobi's message depends on the failure.
        return "No ad to serve (ads stand-in)";
    }
}
