/*
 * Turns raw response bodies into plain JSON. decode unwraps an encrypted envelope through
 * BaseResponse.decodeData, and parseResponse passes the result to HelperClass to get a
 * StreamResponse.
 */
package util;

import com.app.watch.play123movies.helper.HelperClass;
import com.app.watch.play123movies.models.BaseResponse;
import com.app.watch.play123movies.models.StreamResponse;
import com.google.gson.JsonElement;

import json.Json;

/**
 * Reads raw response bodies.
 */
public class StringUtils {

    /**
     * A body whose encdata is set becomes the JSON it decrypts to; any other body stays as it is.
     */
    public static String decode(String json) {
        // Every body is first read as a BaseResponse only to look for encdata; an empty body
        // parses to null and is returned unchanged.
        BaseResponse response = Json.GSON.fromJson(json, BaseResponse.class);
        if (response != null && response.encData != null && !response.encData.isEmpty()) {
            JsonElement decoded = response.decodeData(JsonElement.class);
            // If decoding yields null, the original body is returned instead of an empty result.
            if (decoded != null) {
                return decoded.toString();
            }
        }
        return json;
    }

    /**
     * Throws when the body is not a sources response.
     */
    public static StreamResponse parseResponse(String json) {
        return HelperClass.parseStreamResponse(decode(json));
    }
}
