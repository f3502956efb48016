package io.branch.referral.util;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Branch SDK (ad attribution and links): how a link is tagged and where it leads. */
public class LinkProperties {
    private final Map<String, String> properties = new HashMap<>();

    public LinkProperties setChannel(String channel) {
        properties.put("~channel", channel);
        return this;
    }

    public LinkProperties setFeature(String feature) {
        properties.put("~feature", feature);
        return this;
    }

    public LinkProperties setCampaign(String campaign) {
        properties.put("~campaign", campaign);
        return this;
    }

    public LinkProperties addControlParameter(String key, String value) {
        properties.put(key, value);
        return this;
    }

    public Map<String, String> getProperties() {
        return properties;
    }
}
