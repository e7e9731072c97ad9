package com.telrolia.framework.inject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Qualifies the Context of the activity (or service) an object graph was built for.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface Activity {
}
