package io.branch.referral.util;

/** Stand-in for the Branch SDK (ad attribution and links): its standard event names. */
public enum BRANCH_STANDARD_EVENT {
    ADD_TO_CART, PURCHASE, VIEW_ITEM, VIEW_ITEMS
}
