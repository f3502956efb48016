package io.branch.indexing;

import android.content.Context;

import io.branch.referral.Branch;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Branch SDK (ad attribution and links): a piece of content that a link can point
 * to. Its short link is made by Branch's stand-in link service, which keeps the content's metadata
 * and the link properties under it.
 */
public class BranchUniversalObject {

    public enum CONTENT_INDEX_MODE {
        PUBLIC, PRIVATE
    }

    private final Map<String, Object> fields = new HashMap<>();
    private ContentMetadata metadata = new ContentMetadata();

    public BranchUniversalObject setCanonicalIdentifier(String canonicalIdentifier) {
        fields.put("$canonical_identifier", canonicalIdentifier);
        return this;
    }

    public BranchUniversalObject setTitle(String title) {
        fields.put("$og_title", title);
        return this;
    }

    public BranchUniversalObject setContentDescription(String description) {
        fields.put("$og_description", description);
        return this;
    }

    public BranchUniversalObject setContentImageUrl(String imageUrl) {
        fields.put("$og_image_url", imageUrl);
        return this;
    }

    public BranchUniversalObject setContentIndexingMode(CONTENT_INDEX_MODE indexMode) {
        fields.put("$publicly_indexable", indexMode == CONTENT_INDEX_MODE.PUBLIC);
        return this;
    }

    public BranchUniversalObject setLocalIndexMode(CONTENT_INDEX_MODE localIndexMode) {
        fields.put("$locally_indexable", localIndexMode == CONTENT_INDEX_MODE.PUBLIC);
        return this;
    }

    public BranchUniversalObject setContentMetadata(ContentMetadata metadata) {
        this.metadata = metadata;
        return this;
    }

    /** The content's fields with its metadata's entries beside them, as a link carries them. */
    public JSONObject toJSON() {
        JSONObject json = metadata.toJSON();
        try {
            for (Map.Entry<String, Object> field : fields.entrySet()) json.put(field.getKey(), field.getValue());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public void generateShortUrl(Context context, LinkProperties linkProperties, Branch.BranchLinkCreateListener callback) {
        JSONObject data = toJSON();
        try {
            for (Map.Entry<String, String> property : linkProperties.getProperties().entrySet()) {
                data.put(property.getKey(), property.getValue());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Branch.getInstance().createShortLink(data, callback);
    }
}
