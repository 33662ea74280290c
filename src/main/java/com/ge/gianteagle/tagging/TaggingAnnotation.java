package com.ge.gianteagle.tagging;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the analytics page of a screen. A class sets either key/value, section/pageName or
 * channel/pageName; key, section and channel name the section, value and pageName the page.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TaggingAnnotation {

    String key() default "";

    String value() default "";

    String pageName() default "";

    String section() default "";

    String channel() default "";
}
