package io.branch.referral.util;

/** Stand-in for the Branch SDK (ad attribution and links): currencies. */
public enum CurrencyType {
    USD, EUR
}
