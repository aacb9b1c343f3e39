/*
 * Marks a model field with its JSON name. RUNTIME retention is what lets Json.GSON find it by
 * reflection, and the FIELD target limits it to fields.
 */
package json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The name of a model field on the wire, such as "status_code" for statusCode. Json.GSON reads it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonField {
    String value();
}
