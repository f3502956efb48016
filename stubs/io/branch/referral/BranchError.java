package io.branch.referral;

/** Stand-in for the Branch SDK (ad attribution and links): an error that it reports. */
public class BranchError {
    private final String message;

    public BranchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
