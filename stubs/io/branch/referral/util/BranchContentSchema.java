package io.branch.referral.util;

/** Stand-in for the Branch SDK (ad attribution and links): kinds of content. */
public enum BranchContentSchema {
    COMMERCE_PRODUCT, OTHER
}
