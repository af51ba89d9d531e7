/*
 * Wraps a purchase's JSON text and signature, parsing the text once in the constructor, so that a
 * malformed string fails there with JSONException.
 */
package app.smartspace;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    public final JSONObject jsonObject;
    public final String json;
    public final String signature;

    public Purchase(String json, String signature) throws JSONException {
        this.json = json;
        this.signature = signature;
        jsonObject = new JSONObject(json);
    }

    public String getOrderId() {
        // optString returns an empty string, not null, when orderId is absent.
        return jsonObject.optString("orderId");
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Purchase)) return false;
        final Purchase that = (Purchase) other;
        return TextUtils.equals(this.json, that.json)
                && TextUtils.equals(this.signature, that.signature);
    }

    @Override
    public int hashCode() {
        // Hashing only the JSON stays consistent with equals, because equal purchases always have
        // identical json.
        return json.hashCode();
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + json;
    }

}
