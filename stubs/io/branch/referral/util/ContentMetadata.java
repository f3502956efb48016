/*
 * Keeps custom and standard values alike in one flat map, which toJSON copies into a JSONObject.
 */
package io.branch.referral.util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Stand-in for the Branch SDK (ad attribution and links): data that goes with content or a link. */
public class ContentMetadata {
    private final Map<String, Object> data = new HashMap<>();

    public ContentMetadata addCustomMetadata(String key, String value) {
        data.put(key, value);
        return this;
    }

    public ContentMetadata setContentSchema(BranchContentSchema schema) {
        data.put("$content_schema", schema.name());
        return this;
    }

    public ContentMetadata setProductName(String productName) {
        data.put("$product_name", productName);
        return this;
    }

    public ContentMetadata setQuantity(Double quantity) {
        data.put("$quantity", quantity);
        return this;
    }

    public ContentMetadata setSku(String sku) {
        data.put("$sku", sku);
        return this;
    }

    public JSONObject toJSON() {
        return new JSONObject(data);
    }
}
