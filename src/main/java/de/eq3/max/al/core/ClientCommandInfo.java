/*
 * Runtime-retained annotation that gives a client command its scope, read back through
 * ClientCommand.info().
 */
package de.eq3.max.al.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ClientCommandInfo {
    ClientCommandScope scope();
}
