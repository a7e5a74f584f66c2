/*
 * An Option whose flag is always true, attached by several target factories.
 */
package com.ex.sdk.push.target.option;

public class DefaultOption extends Option {
    public DefaultOption() {
        super(true);
    }
}
