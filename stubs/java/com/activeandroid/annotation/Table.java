// Stand-in for ActiveAndroid (com.michaelpardo:activeandroid): names the table of a Model class. A
// subclass without its own @Table uses its superclass's.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String name();
}
