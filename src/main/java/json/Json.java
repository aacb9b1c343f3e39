/*
 * Holds the single Gson instance, built once when the class loads, that maps field names through
 * @JsonField and keeps unannotated private fields out of both parsing and output.
 */
package json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;

/**
 * The one Gson of the app: a field named by @JsonField goes by that name on the wire, any other
 * by its own name. A private field goes on the wire only when @JsonField names it, so a model's
 * working state (such as BaseResponse's cipher) stays off.
 */
public final class Json {
    public static final Gson GSON = new GsonBuilder()
            .setFieldNamingStrategy(field -> {
                JsonField name = field.getAnnotation(JsonField.class);
                return name != null ? name.value() : FieldNamingPolicy.IDENTITY.translateName(field);
            })
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes field) {
                    // Applies to parsing and writing alike: a private field without @JsonField is
                    // neither written nor filled from JSON, while non-private fields are not
                    // excluded by this rule.
                    return field.hasModifier(Modifier.PRIVATE) && field.getAnnotation(JsonField.class) == null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> type) {
                    // No type is skipped as a whole.
                    return false;
                }
            })
            .create();

    private Json() {
    }
}
